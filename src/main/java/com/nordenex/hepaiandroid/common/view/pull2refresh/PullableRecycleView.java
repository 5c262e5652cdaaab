/*
 * Lets a RecyclerView tell PullToRefreshLayout whether it sits at its start (isEnabledState, which
 * allows a pull) or at its end (isActiveState), judged from a linear or grid layout manager's
 * visible positions.
 */
package com.nordenex.hepaiandroid.common.view.pull2refresh;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import unnamed.BooleanStateProvider;

/**
 * Recycleview，可通过下拉刷新的Recycleview
 */
public class PullableRecycleView extends RecyclerView implements BooleanStateProvider {


	public PullableRecycleView(Context context) {
		super(context);
	}

	public PullableRecycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableRecycleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean isEnabledState() {
		LinearLayoutManager linearLayoutManager=null;
		if(getLayoutManager() instanceof LinearLayoutManager ||getLayoutManager() instanceof GridLayoutManager){
			linearLayoutManager = (LinearLayoutManager) getLayoutManager();
		}
		// At the start means item 0 is the first visible item and its view's top is not above this
		// view's top edge; an empty adapter also counts, so the header can be pulled.
		if(linearLayoutManager!=null){

			if(getAdapter().getItemCount()==0) {
				return true;
			}
			else if(linearLayoutManager.findFirstVisibleItemPosition()==0&& getChildAt(0).getTop()>=0) {
				return true;
			}
		}

		// Any other layout manager, or none, never allows a pull.
		return false;
	}

	@Override
	public boolean isActiveState() {
		LinearLayoutManager linearLayoutManager=null;
		if(getLayoutManager() instanceof LinearLayoutManager ||getLayoutManager() instanceof GridLayoutManager){
			linearLayoutManager = (LinearLayoutManager) getLayoutManager();
		}
		// The last visible item's view is the child at index last − first; it must exist and its
		// bottom must lie within the measured height, and an empty list also counts as at the end.
		if(linearLayoutManager!=null){

			if(getAdapter().getItemCount()==0) {
				return true;
			}
			else if(linearLayoutManager.findLastVisibleItemPosition()==getAdapter().getItemCount()-1
					&&( getChildAt(linearLayoutManager.findLastVisibleItemPosition()-linearLayoutManager.findFirstVisibleItemPosition())!=null&& getChildAt(linearLayoutManager.findLastVisibleItemPosition()-linearLayoutManager.findFirstVisibleItemPosition()).getBottom()<=getMeasuredHeight())) {
				return true;
			}
		}
		return false;
	}
}
