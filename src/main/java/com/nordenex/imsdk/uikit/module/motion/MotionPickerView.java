/*
 * Composite motion picker built like the emoticon picker: category tabs sit above a pager run by a
 * lazily built StickerPagerController2, kept in step through selectedIndex and onPageSelected.
 * Unlike the emoticon picker, the tab adapter is created on the first successful category load,
 * and no system category is prepended. That first load also posts an Options event with value 0.
 * Selecting page 1 posts the same kind of event with that index. Refresh events from the event bus
 * schedule a category reload 300 ms later, debounced by removing any earlier post.
 */
package com.nordenex.imsdk.uikit.module.motion;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.nordenex.imsdk.uikit.module.emoji.StickerCategory;
import com.nordenex.libimsdk.R;

import java.util.List;

import unnamed.EventBus2;
import unnamed.AudioConfig;
import unnamed.MotionCategoryAdapter;
import unnamed.StickerActionListener;
import unnamed.CategoryClickListener;
import unnamed.Options;
import unnamed.PageSelectListener;
import unnamed.StickerManager3;
import unnamed.StickerPagerController2;
import unnamed.Subscribe2;

/**
 * 组合动作选择器。
 */
public class MotionPickerView extends LinearLayout implements PageSelectListener {
    /**
     * Page index whose selection posts an Options event; the event for page 0 is posted when the
     * tab adapter is first built.
     */
    private static final int TAB_INDEX_EVENT = 1;
    private ViewPager            viewPager;

    private LinearLayout         bottomLayout;

    private RecyclerView         tabRecycler;

    private MotionCategoryAdapter tabAdapter;

    private StickerActionListener config;
    private StickerPagerController2 motionController;

    private boolean              initialized;

    private int                  selectedIndex;

    private Handler              handler;
    public MotionPickerView(Context context, AttributeSet attrs){
        super(context, attrs);
        handler = new Handler();
        init(context);
    }

    public MotionPickerView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        handler = new Handler();
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MotionPickerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        super(context, attrs, defStyleAttr, defStyleRes);
        handler = new Handler();
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.emoji_layout, this);
        initViews();
    }

    private void initViews() {
        viewPager = findViewById(R.id.emoj_view_pager);
        bottomLayout = findViewById(R.id.layout_scr_bottom);
        tabRecycler = findViewById(R.id.emoj_tab_recyclerview);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tabRecycler.setLayoutManager(manager);
    }

    /**
     * 绑定点击事件监听
     */
    public void bindConfig(StickerActionListener listener) {
        this.config = listener;
        if (!initialized) {
            // The flag is set before loading, so later bindConfig calls never retry a load that
            // found no provider; only a refresh event can still build the tabs.
            initialized = true;
            refreshCategories();
            this.getMoticonView().refresh();

            StickerManager3.StickerActionListener actionListener = StickerManager3.getInstance().getActionListener();
            if (actionListener != null) {
                // Passes false, where the emoticon picker passes true; when the check is done, the
                // store entry is made visible and the whole tab list redrawn, if the tabs exist by
                // then.
                actionListener.checkStickerPackage(false, new StickerManager3.StickerActionListener.DoneCallback() {
                    @Override
                    public void onDone() {
                        if (tabAdapter != null) {
                            tabAdapter.setStoreVisible(true);
                            tabAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }
    }

    private void refreshCategories() {
        StickerManager3.CategoryProvider categoryProvider = StickerManager3.getInstance().getCategoryProvider();
        if (categoryProvider == null) {
            return;
        }
        final List<StickerCategory> categories = categoryProvider.loadCategories(false);
        // The adapter is built once; later calls only hand it the new list.
        if (tabAdapter == null) {
            EventBus2.getDefault().post(new Options.Builder().setValue(0));

            // The adapter gets its own list from a second loadCategories call, while the list from
            // the first call is the one passed to updateCategories below.
            tabAdapter = new MotionCategoryAdapter(categoryProvider.loadCategories(false), tabRecycler);
            tabAdapter.setListener(new CategoryClickListener() {
                @Override
                public void onCategorySelected(int index, StickerCategory category) {
                    getMoticonView().selectCategory(index);
                }
            });
            tabRecycler.setAdapter(tabAdapter);
        }

        // An index at or beyond the new list's count falls back to 0.
        selectedIndex = selectedIndex < categories.size() ? selectedIndex : 0;
        tabAdapter.updateCategories(categories, selectedIndex);
    }

    public StickerPagerController2 getMoticonView() {
        if (motionController == null) {
            // Built on first use with the config set at that time; tab clicks route to
            // selectCategory and page changes come back to onPageSelected.
            motionController = new StickerPagerController2(getContext(), config, viewPager, bottomLayout);
            motionController.setSelectionListener(this);
        }
        return motionController;
    }

    @Override
    public void onPageSelected(int index) {
        if (selectedIndex != index) {
            selectedIndex = index;
            if (index == TAB_INDEX_EVENT) {
                EventBus2.getDefault().post(new Options.Builder().setValue(index));
            }
            if (tabAdapter != null) {
                // Same offset as in the emoticon picker: up to index 3 the tab itself is scrolled
                // to, beyond that a tab three further on, e.g. index 4 scrolls position 7 into
                // view. Scrolling is skipped while the adapter is missing.
                tabRecycler.scrollToPosition(index <= 3 ? index : index + 3);
                tabAdapter.setSelectedPosition(index);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus2.getDefault().register(this);
    }

    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshCategories();
            // Reloads the pager at the kept index, which refreshCategories resets to 0 if the new
            // list is too short.
            getMoticonView().reloadCategory(selectedIndex);
        }
    };

    @Subscribe2
    public void onEventMainThread(AudioConfig.RefreshEvent event) {
        // Drops any pending refresh before posting, so a burst of refresh events less than 300 ms
        // apart causes one reload.
        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, 300);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus2.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }
}
