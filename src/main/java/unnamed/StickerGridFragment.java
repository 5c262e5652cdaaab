/*
 * Shows the recommended stickers cached by StickerRecommendManager in a grid. Tapping a sticker
 * reports a view event with the originating page and returns the sticker's path under
 * "key_sticker_path" with StickerNavigator.RESULT_SELECT, finishing the activity. initView binds
 * the grid and fills it. The data is expected to be cached already: the browse fragment creates
 * this page only after getRecommend has returned a non-null resource.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.imagedeal.model.StickerInfo;
import com.nordenex.hepaiandroidnew.imagedeal.model.StickerResource;

public class StickerGridFragment extends BaseFragment2 {

    private GridView gridView;
    private StickerResource stickerResource;
    /**
     * Originating page passed on to the view report; it defaults to 0 when the argument is absent.
     */
    private int fromPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            fromPage = bundle.getInt("KEY_FROM_PAGE",0);
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stick_browse_good, container,
                false);
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        bindViews(view);
        setupGrid();
    }

    private void bindViews(View view) {
        gridView = (GridView) view.findViewById(R.id.gv_recommend);
    }

    private void setupGrid() {
        stickerResource = StickerRecommendManager.getInstance().getRecommend();
        // The adapter and the click handler read the same list from the resource, so a grid
        // position indexes straight into it.
        gridView.setAdapter(new StickerGridAdapter(getActivity(), stickerResource.getList()));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                StickerInfo stickerInfo = stickerResource.getList().get(position);
                // Null entries are ignored and the activity stays open.
                if (stickerInfo != null) {
                    EventReporter.reportStickerView(stickerInfo.getPaster_id(),fromPage);
                    Intent intent = new Intent();
                    intent.putExtra("key_sticker_path",
                            stickerInfo.getPaster_path());
                    // The path travels in the result intent; the caller reads it under
                    // "key_sticker_path".
                    getActivity().setResult(StickerNavigator.RESULT_SELECT, intent);
                    getActivity().finish();
                }
            }
        });
    }
}
