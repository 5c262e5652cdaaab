/*
 * Shows the beauty settings panel of the live screen, with a horizontal list of five presets and
 * up to three seek bars for grind, whiten and ruddy. Picking a preset calls
 * LiveActivity.applyBeautyPreset with that item's limit value. updateFilterUi then reads the
 * activity's first filter back to decide which seek bars are shown and where their thumbs sit.
 * Moving any seek bar forwards its raw progress to the matching LiveActivity setter, so the host
 * is expected to be a LiveActivity.
 */
package unnamed;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.ksyun.media.streamer.filter.imgtex.ImgBeautyProFilter;
import com.ksyun.media.streamer.filter.imgtex.ImgFilterBase;
import com.obrania.R;
import com.obrania.activity.LiveActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 美颜滤镜设置
 */
public class BeautyFilterFragment extends BaseFragment3 implements SeekBar.OnSeekBarChangeListener {
    /**
     * Each row wraps one seek bar and is hidden when the current filter does not support that
     * setting.
     */
    private LinearLayout grindLayout;
    private LinearLayout whitenLayout;
    private LinearLayout ruddyLayout;
    private SeekBar grindSeekBar;
    private SeekBar whitenSeekBar;
    private SeekBar ruddySeekBar;
    private RecyclerView filterList;
    private LiveFilterAdapter filterAdapter;

    @Override protected int getLayoutId() {
        return R.layout.fragment_filter;
    }

    @Override protected void initViews() {
        grindLayout = findView(R.id.grind_ll);
        whitenLayout = findView(R.id.whiten_ll);
        ruddyLayout = findView(R.id.ruddy_ll);
        grindSeekBar = findView(R.id.grind_seek_bar);
        grindSeekBar.setOnSeekBarChangeListener(this);

        whitenSeekBar = findView(R.id.whiten_seek_bar);
        whitenSeekBar.setOnSeekBarChangeListener(this);

        ruddySeekBar = findView(R.id.ruddy_seek_bar);
        ruddySeekBar.setOnSeekBarChangeListener(this);

        filterList = findView(R.id.rv_filter);
    }

    /**
     * Uses filterList, so initViews must already have run. Position 1 is marked selected before
     * the items are set, so the second preset starts selected.
     */
    @Override protected void initData() {
        filterAdapter = new LiveFilterAdapter(getActivity());
        filterAdapter.setSelectedPosition(1);
        // Runs before any preset is clicked, so the sliders first show whatever filter the
        // activity already holds.
        updateFilterUi();
        filterList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        filterList.setAdapter(filterAdapter);
        List<NamedCount> datas = new ArrayList<>();
        // The third argument is what getLimit returns, and so what applyBeautyPreset receives when
        // this row is clicked.
        datas.add(new NamedCount("原图", R.mipmap.live_filter_normal, 0));
        datas.add(new NamedCount("红润", R.mipmap.live_beauty_pro, 23));
        datas.add(new NamedCount("甜美", R.mipmap.live_beauty_smooth, 20));
        datas.add(new NamedCount("自然", R.mipmap.live_beauty_illusion, 18));
        datas.add(new NamedCount("柔光", R.mipmap.live_beauty_soft, 16));
        filterAdapter.setItems(datas);
        filterAdapter.setChildClickListener(new BaseRecyclerAdapter.OnChildClickListener() {
            @Override public void onChildClick(View view, int position) {
                filterAdapter.setSelectedPosition(position);
                // Redraws every row so both the old and the new selection refresh.
                filterAdapter.notifyDataSetChanged();
                NamedCount namedCount = filterAdapter.getItem(position);
                if (namedCount != null) {
                    ((LiveActivity) getActivity()).applyBeautyPreset(namedCount.getLimit());
                }
                // Runs after the preset is applied, so the sliders reflect the filter the activity
                // holds now.
                updateFilterUi();
            }
        });
    }

    /**
     * 不同滤镜显示不同seek bar
     */
    private void updateFilterUi() {
        // Does nothing when the host is not a LiveActivity, which leaves the rows as the layout
        // declares them.
        if (getActivity() instanceof LiveActivity) {
            ImgFilterBase mFilter = ((LiveActivity) getActivity()).getFirstFilter();
            if (mFilter != null) {
                grindLayout.setVisibility(mFilter.isGrindRatioSupported() ? View.VISIBLE : View.GONE);
                whitenLayout.setVisibility(mFilter.isWhitenRatioSupported() ? View.VISIBLE : View.GONE);
                ruddyLayout.setVisibility(mFilter.isRuddyRatioSupported() ? View.VISIBLE : View.GONE);

                // Ratios are scaled by 100 and truncated by the int cast. For example, a grind
                // ratio of 0.5 gives progress 50, and 0.257 gives 25.
                grindSeekBar.setProgress((int) (mFilter.getGrindRatio() * 100));
                whitenSeekBar.setProgress((int) (mFilter.getWhitenRatio() * 100));

                int value = (int) (mFilter.getRuddyRatio() * 100);
                // For ImgBeautyProFilter progress is 50 + ratio × 50. A ratio of 0 sits at 50 and
                // 0.4 sits at 70, where other filters would show 40.
                if (mFilter instanceof ImgBeautyProFilter) { // ImgBeautyProFilter的ruddy值映射到另一区间
                    value = (int) (50 + mFilter.getRuddyRatio() * 50);
                }
                // A programmatic setProgress fires onProgressChanged when the value changes, so
                // these values are also sent back to LiveActivity.
                ruddySeekBar.setProgress(value);
            } else {
                grindLayout.setVisibility(View.GONE);
                whitenLayout.setVisibility(View.GONE);
                ruddyLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * fromUser is ignored, so both drags and the calls from updateFilterUi reach the setters. The
     * seek bar id picks the target, and any other id is dropped.
     */
    @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int id = seekBar.getId();
        if (id == R.id.grind_seek_bar) {
            ((LiveActivity) getActivity()).setBeautyGrind(progress);
        } else if (id == R.id.whiten_seek_bar) {
            ((LiveActivity) getActivity()).setBeautyWhiten(progress);
        } else if (id == R.id.ruddy_seek_bar) {
            ((LiveActivity) getActivity()).setBeautyRuddy(progress);
        }
    }

    @Override public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
