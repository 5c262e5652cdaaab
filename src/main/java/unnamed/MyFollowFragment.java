/*
 * Shows people fetched page by page from LIST_URL with type 1 in a pullable list backed by
 * MyFollowAdapter. Every resume empties the list, resets page and reloads through loadData, and
 * ListCallback fills the shared peopleList. A tap opens a chat with the row's a_user_id. A
 * confirmed long press sends a cancel-follow request for the signed-in account and removes the row
 * without waiting for the reply.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.vivi.recyclercomp.CompStatus;

import com.nordenex.hepaiandroid.personal.MyFollowAdapter;

@SuppressLint("ValidFragment")
public class MyFollowFragment extends BasePullableListFragment {

    /**
     * Reused across requests. hasMoreData from the last reply decides whether loadData moves to
     * the next page.
     */
    private PagedResponse<MyFollowAdapter.PeopleInfo> peopleList = new PagedResponse<>(MyFollowAdapter.PeopleInfo.class);
    private int page;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Because onResume follows onCreateView, the list is set up here and then cleared and
        // reloaded again on first display.
        refresh();
        return view;
    }

    public void refresh() {
        page = 0;
        setRefreshEnabled(false);
        setUpList();
    }

    @Override
    public void onResume() {
        super.onResume();
        setCompStatus(CompStatus.EMPTY_REFRESHING);
        page = 0;
        // page is reset and the adapter emptied before reload, so returning to the screen never
        // shows entries from an earlier visit.
        getRecyclerAdapter().getDataList().clear();
        getRecyclerAdapter().notifyDataSetChanged();
        reload();
    }

    @Override
    public BaseListAdapter createAdapter() {
        return new MyFollowAdapter(getContext(), null);
    }

    @Override
    public void loadData() {
        RequestParams requestParams = ApiConfig.getBaseParams(getContext());
        // If the last reply reported no more data, the same page is requested again. Example: page
        // 0 with hasMoreData true sends page 1.
        if (peopleList.hasMoreData()) {
            page++;
        }
        requestParams.put("page", "" + page);
        requestParams.put("type", "1");
        HttpRequester httpRequester = new HttpClient(getContext(), peopleList);
        ListCallback listCallback = new ListCallback<>(this, peopleList);
        httpRequester.get(ApiConfig.LIST_URL, requestParams, listCallback);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        super.onItemClick(parent, view, position, id);

        if (position >= 0) {
            AlertDialogFragment mAlertDialog = new AlertDialogFragment("确定删除吗?");
            mAlertDialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
                @Override
                public void onClick(DialogInterface dia) {

                    // Uses the position captured at the long press, looked up when the user
                    // confirms.
                    MyFollowAdapter.PeopleInfo equipment = (MyFollowAdapter.PeopleInfo) getRecyclerAdapter().getDataList().get(position);
                    if (equipment != null) {
                        cancelFollow(equipment);
                    }
                    // Removal does not depend on the request: the row goes at once, and
                    // notifyItemRangeChanged rebinds the rows that shifted up.
                    getRecyclerAdapter().getDataList().remove(position);
                    getRecyclerAdapter().notifyItemRemoved(position);
                    getRecyclerAdapter().notifyItemRangeChanged(position, getRecyclerAdapter().getDataList().size());
                }
            });
            mAlertDialog.show(getChildFragmentManager());
            mAlertDialog.setCancelButtonVisible(true);
        }
        return true;
    }

    /**
     * Sends nothing unless logged in. user_id is the signed-in account and a_user_id is the
     * followed person, and the outcome is only shown as a toast.
     */
    private void cancelFollow(MyFollowAdapter.PeopleInfo equipment) {
        if (AccountManager.getInstance().isLogin()) {
            RequestParams requestParams = ApiConfig.getBaseParams(getContext());
            requestParams.put("user_id", AccountManager.getInstance().getUser().getUser_id());
            requestParams.put("a_user_id", equipment.getA_user_id());
            // way "2" cancels the follow
            requestParams.put("way", "2");
            PagedResponse<Object> pagedResponse = new PagedResponse<>(Object.class);
            HttpClient httpClient = new HttpClient(getContext(), pagedResponse);
            httpClient.post(HttpClient.buildUrl(ApiConfig.FOLLOW_URL, ApiConfig.getBaseParams(getContext())), requestParams, new ResponseCallback2<Object>() {

                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(Object data) {
                    ToastUtils2.showMessage("取消成功");
                }

                @Override
                public void onError(Throwable httpException, int errorNo, String strMsg) {
                    ToastUtils2.showMessage(strMsg);
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);

        // get throws if position is outside the data list, so the click position must match the
        // adapter's data.
        MyFollowAdapter.PeopleInfo equipment = (MyFollowAdapter.PeopleInfo) getRecyclerAdapter().getDataList().get(position);
        // The check and the chat both use a_user_id, the followed user.
        if (equipment != null && !TextUtils.isEmpty(equipment.getA_user_id())) {
            ChatNavigator.openUserChat(getContext(), equipment.getA_user_id());
        }
    }
}
