/*
 * Composite emoticon picker: a horizontal tab strip of sticker categories sits above a pager run
 * by a lazily built StickerPagerController. Clicking a tab moves the pager to that category. The
 * pager reports page changes back through onPageSelected, which scrolls to and highlights the
 * matching tab, and selectedIndex is the state both directions share. The first bindConfig call
 * loads the categories and selects category 0. Reload events from the event bus, received only
 * while attached, rebuild the categories after a 300 ms delay and reset the pager to the
 * remembered index.
 */
package com.nordenex.imsdk.uikit.module.emoji;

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

import com.nordenex.libimsdk.R;

import java.util.List;

import unnamed.EmojiClickListener;
import unnamed.EventBus2;
import unnamed.AudioConfig;
import unnamed.CategoryClickListener;
import unnamed.PageSelectListener;
import unnamed.StickerCategoryAdapter2;
import unnamed.StickerManager3;
import unnamed.StickerPagerController;
import unnamed.Subscribe2;

/**
 * 组合表情选择器。
 */
public class EmoticonPikcerView extends LinearLayout implements PageSelectListener {

    private ViewPager            viewPager;

    private LinearLayout         bottomLayout;

    private RecyclerView         tabRecycler;

    private StickerCategoryAdapter2 tabAdapter;

    private EmojiClickListener   config;
    private StickerPagerController emoticonController;

    private boolean              initialized;

    private int                  selectedIndex;

    private Handler              handler;

    public EmoticonPikcerView(Context context, AttributeSet attrs){
        super(context, attrs);
        handler = new Handler();
        init(context);
    }

    public EmoticonPikcerView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        handler = new Handler();
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EmoticonPikcerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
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

        tabAdapter = new StickerCategoryAdapter2(tabRecycler, null);
        tabAdapter.setOnCategoryClickListener(new CategoryClickListener() {
            @Override
            public void onCategorySelected(int position, StickerCategory category) {
                getMoticonView().setSelectedCategory(position);
            }
        });
        tabRecycler.setAdapter(tabAdapter);
    }

    /**
     * 绑定点击事件监听
     */
    public void bindConfig(EmojiClickListener listener) {
        this.config = listener;
        // Only the first call loads categories, selects category 0 and starts the package check.
        // Later calls just replace config, and a controller that was already built keeps its old
        // one.
        if (!initialized) {
            refreshCategories();
            initialized = true;
            this.getMoticonView().setSelectedCategory(0);
            StickerManager3.StickerActionListener actionListener = StickerManager3.getInstance().getActionListener();
            if (actionListener != null) {
                // Passes true, where the motion picker passes false; when the check finishes, the
                // tab adapter's badge is switched on if the adapter still exists.
                actionListener.checkStickerPackage(true, new StickerManager3.StickerActionListener.DoneCallback() {
                    @Override
                    public void onDone() {
                        if (tabAdapter != null) {
                            tabAdapter.setShowNewBadge(true);
                        }
                    }
                });
            }
        }
    }

    private void refreshCategories() {
        StickerManager3.CategoryProvider categoryProvider = StickerManager3.getInstance().getCategoryProvider();
        // Without a provider nothing changes: the adapter keeps its old categories and
        // selectedIndex is not rechecked.
        if (categoryProvider == null) {
            return;
        }
        final List<StickerCategory> categories = categoryProvider.loadCategories(true);
        // A system category is always inserted at index 0, so provider categories start at 1; a
        // provider returning 3 categories yields 4 tabs. The list returned by loadCategories is
        // modified in place.
        StickerCategory systemCategory = new StickerCategory();
        systemCategory.setSystem(true);
        categories.add(0, systemCategory);

        // This compares against the count of the new list; an index at or beyond it falls back
        // to 0.
        selectedIndex = selectedIndex < categories.size() ? selectedIndex : 0;
        tabAdapter.setCategories(categories, selectedIndex);
    }

    /**
     * Built on first use with whatever config holds at that moment; registering this view as
     * listener makes the pager report page changes to onPageSelected.
     */
    public StickerPagerController getMoticonView() {
        if (emoticonController == null) {
            emoticonController = new StickerPagerController(getContext(), config, viewPager, bottomLayout);
            emoticonController.setPageCategoryListener(this);
        }
        return emoticonController;
    }

    @Override
    public void onPageSelected(int index) {
        if (selectedIndex != index) {
            selectedIndex = index;
            // Up to index 3 the tab itself is scrolled into view; past that the target lies three
            // tabs further, e.g. index 5 scrolls position 8 into view.
            tabRecycler.scrollToPosition(index <= 3 ? index : index + 3);
            if (tabAdapter != null) {
                tabAdapter.setSelectedPosition(index);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus2.getDefault().register(this);
        // A reload that arrived while detached left refreshPending set and had its post removed,
        // so it is rescheduled here.
        if (refreshPending) {
            handler.postDelayed(refreshRunnable, 300);
        }
    }

    private boolean refreshPending;

    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshPending = false;
            refreshCategories();
            getMoticonView().resetToCategory(selectedIndex);
        }
    };

    @Subscribe2
    public void onEventMainThread(AudioConfig.ReloadEvent event) {
        // Removing the earlier post first collapses reload events that come less than 300 ms apart
        // into a single refresh.
        handler.removeCallbacks(refreshRunnable);
        refreshPending = true;
        handler.postDelayed(refreshRunnable, 300);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus2.getDefault().unregister(this);
        // Removing the post stops a refresh on a detached view; refreshPending stays true, so
        // onAttachedToWindow runs the refresh later.
        handler.removeCallbacks(refreshRunnable);
        super.onDetachedFromWindow();
    }
}
