package com.nordenex.hepaiandroid.common.component;

import cn.vivi.recyclercomp.CompStatus;

/**
 * MyBaseActivity for a screen that loads its data: the start and refresh calls show the loading
 * state and call loadData, which sets the state when the data arrives.
 */
public class MyDataActivity extends MyBaseActivity {

    /** Loads the screen's data; screens that load override it or requestData. */
    public void loadData() {
        requestData();
    }

    public void requestData() {
    }

    public void startLoad() {
        setCompStatus(CompStatus.EMPTY_REFRESHING);
        loadData();
    }

    public void startLoading() {
        startLoad();
    }

    public void refresh() {
        loadData();
    }

    public void refreshData() {
        loadData();
    }

    public void clearDataTitleBar() {
        clearTitleBar();
    }

    @Override
    protected void onStatusClick() {
        onReload();
    }

    /** Tap on the error or empty state: loads again. */
    public void onReload() {
        startLoad();
    }
}
