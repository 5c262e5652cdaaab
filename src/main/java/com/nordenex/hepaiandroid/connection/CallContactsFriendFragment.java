/*
 * Reads the device contacts on a worker thread, uploads them as Base64 to the server, and lists
 * the returned friends. The friends are sorted by the first letter of the pinyin of their names,
 * with a side bar of those letters for jumping through the list. The field friends holds the full
 * sorted result. The adapter's own data is a separate list that filterFriends clears and refills
 * from friends, so narrowing the view never loses loaded friends. When reading fails for lack of
 * permission, getContacts asks for it, and the hosting activity calls loadData again once it is
 * granted.
 */
package com.nordenex.hepaiandroid.connection;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.vivi.recyclercomp.CompStatus;
import cn.vivi.recyclercomp.LoadState;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.application.beans.Friend;
import com.nordenex.hepaiandroid.common.view.wheelview.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseListAdapter;
import unnamed.ApiConfig;
import unnamed.BasePullableListFragment;
import unnamed.ProgressDialog;
import unnamed.HttpClient;
import unnamed.PagedResponse;
import unnamed.ResponseCallback2;
import unnamed.RequestParams;
import unnamed.PinyinUtil;
import unnamed.SpanUtils;
import unnamed.FriendContactAdapter;
import unnamed.ObjectUtils;

@SuppressLint("ValidFragment")
public class CallContactsFriendFragment extends BasePullableListFragment {
	
	/**
	 * Shared with CallContactsFriendActivity, which matches it in its permission callback before
	 * reloading.
	 */
	public static final int requestCodeContacts = 121;
	private LinearLayoutManager layoutManager;
	private TextView emptyView;
	/**
	 * Replaced as a whole by each successful upload; filterFriends only reads from it.
	 */
	private List<Friend> friends = new ArrayList<Friend>();//好友列表数据
	private PagedResponse<Friend> friendTable = new PagedResponse<Friend>(Friend.class);
	private PinyinUtil pinyinUtil;
	private ProgressDialog progressDialog = new ProgressDialog();
	SideBar sideBar;
	LinearLayout sideBarLayout;
	@Override
	public RecyclerView.LayoutManager createLayoutManager() {
		// Kept in a field so the side bar listener can scroll through it.
		layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// init runs first because it sets up the list and the pinyin helper that the upload
		// callback needs; loading then starts as soon as the view exists.
		init();
		loadData();
		return view;
	}

	@Override
	public View createContentView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_callfriendconnects, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        sideBar = (SideBar) view.findViewById(R.id.sidrbar);
        sideBarLayout = (LinearLayout) view.findViewById(R.id.sidrbar_ll);
        setRecyclerView(recyclerView);
		return view;
	}

	@Override
	public View createEmptyView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.layout_empty_data_no_button, null);
		emptyView = (TextView) view.findViewById(R.id.tv_nodata);
		// This text is replaced after a successful load, when the same empty view comes to mean
		// that a search found nobody.
		emptyView.setText("未能读取联系人，无法为您召集通讯录好友");
		return view;
	}

	private void init(){
		setCompStatus(CompStatus.CONTENT);
		setLoadMoreEnabled(false);//取消上拉加载下一页
		setupList();
		pinyinUtil = PinyinUtil.getInstance();
	}
	
	@Override
	public BaseListAdapter createAdapter() {
		return new FriendContactAdapter(getActivity(),
				null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void loadData() {
		new AsyncTask<Void, Void, JSONArray>(){

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Shown before the read starts; each path out of onPostExecute dismisses it,
				// including the upload error path.
				progressDialog.show(getActivity().getSupportFragmentManager(),"mProgressDialog");
			}

			@Override
			protected JSONArray doInBackground(Void... params) {
				// Runs on a worker thread and calls readContacts directly; without the permission
				// the query throws, and null makes onPostExecute ask for it.
				try {
					return readContacts();
				} catch (SecurityException e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(JSONArray result) {
				super.onPostExecute(result);
				// When ObjectUtils.isNotEmpty accepts the array, the upload's callbacks dismiss
				// the dialog; otherwise it is dismissed here. Only a null result, the
				// SecurityException case, goes on to getContacts.
				if(ObjectUtils.isNotEmpty(result)){
					uploadContacts(result);
				}else{
					if(progressDialog != null && !progressDialog.isHidden()){
						progressDialog.dismissAllowingStateLoss();
					}
					if (result == null) {
						getContacts();
					}
				}

			}
			
		}.execute();
	}

	private void uploadContacts(JSONArray array) {
		// A fresh response holder for this request; it shadows the field of the same name.
		final PagedResponse<Friend> friendTable = new PagedResponse<Friend>(Friend.class);

		final RequestParams params = ApiConfig.getBaseParams(getContext());
		// The whole contacts array is sent as a single Base64 string of its JSON text;
		// Base64.DEFAULT wraps the output with line breaks.
		params.put("contacts_data",
				Base64.encodeToString(array.toString().getBytes(),
						Base64.DEFAULT));
		HttpClient client = new HttpClient(getContext(), friendTable);
		client.post(HttpClient.buildUrl(ApiConfig.URL_CONTACTS_FRIENDS, params), params, new ResponseCallback2<List<Friend>>() {
			@Override
			public void onStart() {
				
			}

			@Override
			public void onSuccess(List<Friend> response) {
				// An empty or null reply only switches to the empty view, and friends keeps its
				// previous contents.
				if(response != null && response.size() > 0){
					//清空好友数据
					getAdapter().getData().clear();
					// Both the adapter data and friends are emptied before refilling, so a
					// repeated load replaces the list instead of appending to it.
					friends.clear();
					getAdapter().notifyDataSetChanged();
					
					//添加第一个字母
					List<Friend> sourceDateList = tagFirstLetters(response);
					
					// 根据a-z进行排序源数据
					Collections.sort(sourceDateList,new FriendFirstLetterComparator());
					friends = sourceDateList;
					
					//重新将好友列表加入adapter
					int start = getAdapter().getData().size();
					// start is 0 here because the data was just cleared, so the range notification
					// covers the whole new list.
					getAdapter().getData().addAll(sourceDateList);
					getAdapter().notifyItemRangeInserted(start, sourceDateList.size());
					refreshComplete();
					
					getLastUserId();
					sideBarLayout.setVisibility(View.VISIBLE);
					// Letters are collected in list order, so after the sort they already come out
					// ascending.
					sideBar.setLetters(collectFirstLetters(sourceDateList), false);
					setupSideBar();
					setCompStatus(CompStatus.CONTENT);
					// From here on an empty view means the filter matched nobody.
					emptyView.setText("搜索不到该用户");
				}else{
					setCompStatus(CompStatus.EMPTY);
				}
				setLoadState(LoadState.FINISH);
				progressDialog.dismissAllowingStateLoss();
			}

			@Override
			public void onError(Throwable e, int errorNo, String strMsg) {
				// On failure the list shown before stays as it was; only the loading state and the
				// dialog are reset.
				setLoadState(LoadState.FINISH);
				progressDialog.dismissAllowingStateLoss();
			}
		});
	}

	/**
	 * Returns each first letter once, in order of first appearance; friends tagged #, A, A, C give
	 * #, A, C.
	 */
	private List<String> collectFirstLetters(List<Friend> sourceDateList) {
		List<String> firstLetters = new ArrayList<String>();
		for (int i = 0; i < sourceDateList.size(); i++) {
			String firStr = sourceDateList.get(i).getFirst_letter();
			if (!firstLetters.contains(firStr)) {
				firstLetters.add(firStr);
			}
		}
		return firstLetters;
	}

	/**
	 * Tags each friend in place with an uppercase first letter and returns a new list without the
	 * friends whose name, or its pinyin, is empty. If toPinyin returns text starting with "l", the
	 * letter is "L"; if it starts with a digit such as "8", the letter is "#".
	 */
	private List<Friend> tagFirstLetters(List<Friend> list) {
		List<Friend> sourceDateList = new ArrayList<Friend>();
		int size = list.size();
		for (int i = 0; i < size; i++) {
			Friend friend = list.get(i);
			String temp = list.get(i).getName();
			if(!TextUtils.isEmpty(temp)){
				temp = pinyinUtil.toPinyin(temp);
				if(!TextUtils.isEmpty(temp)){
					String firstLetter = temp.substring(0, 1).toUpperCase();// 提取首字母
					if (firstLetter.matches("[A-Z]")) {
						friend.setFirst_letter(firstLetter.toUpperCase());
					} else {
						friend.setFirst_letter("#");
					}
					sourceDateList.add(friend);
				}
			}
		}
		return sourceDateList;
	}
	/**
	 * Returns the user id of the last item in the adapter's data, or "0" when the data is empty.
	 */
	private String getLastUserId() {
		int size = getAdapter().getDataCount();
		if(size > 0){
			return ((Friend) getAdapter().getData().get(size - 1)).getUser_id();
		}
		return "0";
	}
	
	/**
	 * 读取通讯录列表
	 */
	public JSONArray getContacts() {
        JSONArray contacts = new JSONArray();
		// Before Android 6.0 the permission is granted at install time, so the runtime check is
		// made only from API 23 on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                // The request goes through the activity, so the answer reaches
                // CallContactsFriendActivity.onRequestPermissionsResult, which calls loadData
                // again. Meanwhile an empty array is returned.
                ActivityCompat.requestPermissions(getActivity(), new String[] { Manifest.permission.READ_CONTACTS },
						requestCodeContacts);
                return contacts;
			}
		}
		return readContacts();
	}
	/**
	 * 读取联系人列表
	 */
	public JSONArray readContacts(){
		JSONArray contacts = new JSONArray();
		// A detached fragment has no activity, and the result is then an empty array.
		if(ObjectUtils.isNotEmpty(getActivity())){
		ContentResolver cr = getActivity().getContentResolver();// 得到ContentResolver对象
		Cursor cursor = cr.query(
				ContactsContract.Contacts.CONTENT_URI, null,
				null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				JSONObject contact = new JSONObject();
				String name = cursor
						.getString(cursor
								.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				try {
					contact.put("name", name);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				String id = cursor.getString(cursor
						.getColumnIndex(ContactsContract.Contacts._ID));
				// One phone query per contact, filtered by that contact's _ID.
				Cursor phones = cr
						.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
								null, ("contact_id=" + id), null, null);
				if (ObjectUtils.isNotEmpty(phones)) {
					while (phones.moveToNext()) {
						// 得到指定联系人的电话号码,
						// 由于一个联系人会有多个联系方式,故通过while进行遍历
						String phoneNumber = phones.getString(phones
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						try {
							// put replaces any earlier value under the same key, so a contact with
							// several numbers keeps only the last one read. A contact with no
							// numbers carries only a name.
							contact.put("mobile_number",phoneNumber);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					phones.close();
				}
				contacts.put(contact);
			}
			cursor.close();
		}
		
		}
		return contacts;
	}

	/**
	 * Rebuilds the adapter data from friends. A null or empty query restores the whole list; any
	 * other query keeps the friends whose shown name or mobile number contains it. Returns false,
	 * with the adapter untouched, while nothing has been loaded.
	 */
	public boolean filterFriends(String query) {
		if(friends.size() > 0){
			//清空通讯录列表
			getAdapter().getData().clear();
			getAdapter().notifyDataSetChanged();
			
			int start = getAdapter().getData().size();
			//根据前缀，匹配通讯录好友
			if(query != null && query.length() > 0){
				String msg;
				List<Friend> filteredFriends = new ArrayList<Friend>();
				for(int i =0 ;i< friends.size() ; i++){
					Friend temp = friends.get(i);
					// Status 2 matches against the user nickname, and every other status against
					// the contact name. A blank name skips the friend even when its number would
					// match. Matching is a case-sensitive substring test, so the query 138 keeps
					// mobile 13812345678.
					if(temp.getStatus() == 2){
						if(!SpanUtils.isBlank(temp.getUser_nickname())){
							msg = temp.getUser_nickname();
							if(msg.contains(query)){
								filteredFriends.add(temp);
							}else if(!SpanUtils.isBlank(temp.getMobile_number())
									&&temp.getMobile_number().indexOf(query) > -1){
								filteredFriends.add(temp);
							}
						} 
					}else{
						if(!SpanUtils.isBlank(temp.getName())){
							msg = temp.getName();
							if(msg.contains(query)){
								filteredFriends.add(temp);
							}else if(!SpanUtils.isBlank(temp.getMobile_number())
									&&temp.getMobile_number().indexOf(query) > -1){
								filteredFriends.add(temp);
							}
						}
					}
				}
				//将通讯录列表重新加载
				getAdapter().getData().addAll(filteredFriends);
				getAdapter().notifyItemRangeInserted(start, filteredFriends.size());
			}else{
				//将通讯录列表重新加载
				getAdapter().getData().addAll(friends);
				getAdapter().notifyItemRangeInserted(start, friends.size());
			}
			return true;
		}
		return false;
	}

	@Override
	public void onRefresh() {
		super.onRefresh();
		
	}
	/**
     * 设置SideBar
     */
    private void setupSideBar() {
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = ((FriendContactAdapter)getAdapter()).findFirstLetterPosition(s.charAt(0));
                // A -1 result leaves the list where it is; otherwise offset 0 puts the first
                // friend with that letter at the top.
                if (position != -1) {
                  layoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        });

    }
    /**
     * 按首字母排序好友
     */
    static class FriendFirstLetterComparator implements Comparator{
        /**
         * A raw Comparator that casts to Friend. It relies on tagFirstLetters having set
         * first_letter on every friend it compares, since a null letter would throw.
         */
        public int compare(Object o1, Object o2) {
            return compareFirstLetter((Friend)o1,(Friend) o2);
        }
        public int compareFirstLetter(Friend p1,Friend p2){
            return p1.getFirst_letter().compareTo(p2.getFirst_letter());
        }
    }
}
