/*
 * Hosts the contacts-friend screen: a SearchView on top and a CallContactsFriendFragment below,
 * which is looked up in the inflated layout once the views exist. Each change of the query text
 * goes to the fragment's filterFriends, and a granted contacts permission makes the fragment load
 * its data again. The SearchView is also kept in a static field, and onDestroy clears that field
 * only while it still points at this activity's own view.
 */
package com.nordenex.hepaiandroid.connection;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.vivi.recyclercomp.CompStatus;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.component.MyBaseActivity;

import java.lang.reflect.Field;

public class CallContactsFriendActivity extends MyBaseActivity implements SearchView.OnQueryTextListener{
	private final String tag = CallContactsFriendActivity.class.getSimpleName();
    CallContactsFriendFragment fragment;
	public static SearchView searchView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ADJUST_PAN pans the window to keep the focused search field visible instead of resizing
		// the layout.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setTitle("召集通讯录好友");
		clearTitleBar();
		setCompStatus(CompStatus.CONTENT);
		initViews();
	}
	
	public void initViews(){
		// search_src_text is the inner text field of the SearchView; casting it lets its colours,
		// size, padding and gravity be set directly.
		searchView = (SearchView)findViewById(R.id.et_search_contacts);
		SearchView.SearchAutoComplete textView = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
	    //设置输入的文字颜色
		textView.setTextColor(getResources().getColor(R.color.color_2e2e2e));
		//设置输入框提示文字样式
		textView.setHintTextColor(getResources().getColor(R.color.color_c3c3c3));
		textView.setTextSize(14);
		textView.setPadding(0, 5, 0, 0);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		searchView.setQueryHint("请输入姓名/手机号");
		searchView.setIconifiedByDefault(false);
		searchView.setOnQueryTextListener(this);
		removeSearchPlateBackground(searchView);
		// The fragment is found only after the layout is in place, and both the text-change
		// callback and the permission callback below call into it.
		fragment = (CallContactsFriendFragment) getSupportFragmentManager().findFragmentById(R.id.connection_callcontactsfriend_fragment);
		
	}
	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_call_contactsfriend, null);
		return view;
	}

	@Override
	protected void onDestroy() {
		// Comparing with this activity's own view means a newer instance that has already replaced
		// the static field keeps its reference.
		if (searchView == findViewById(R.id.et_search_contacts)) {
			searchView = null;
		}
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The contacts are read again once the permission asked for by the fragment is granted.
		if (requestCode == CallContactsFriendFragment.requestCodeContacts && grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			fragment.loadData();
		}
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		
		// Returning false leaves a submit to the SearchView's default handling, since filtering
		// already happens on every text change.
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Returns true only when the fragment has a loaded list to filter. An empty list gives
		// false, and what is shown stays unchanged.
		return fragment.filterFriends(newText);
	}

	/**
	   * 去除搜索框背景
	   */
	  public void removeSearchPlateBackground(SearchView searchView) {
	    try {
	      // getDeclaredField looks only at fields declared on the exact runtime class. If that
	      // class has no mSearchPlate, the exception is caught and the plate keeps its background.
	      Field seachFiled = searchView.getClass().getDeclaredField("mSearchPlate");
	      seachFiled.setAccessible(true);
	      View v = (View) seachFiled.get(searchView);
	      v.setBackgroundColor(getResources().getColor(R.color.color_00000000));
	    } catch (Exception e) {
	      e.printStackTrace();
	    }
	  }
	
}
