/*
 * Shows a pull-to-refresh list of contact requests fetched page by page from CONTACT_REQUEST_LIST.
 * The page field holds the last page requested. Pull-down and the error-view button reset it to 0,
 * and load-more leaves it as it is, so requestPage's ++page sends 1 or the next page.
 * handleContactPage replaces the rows for page 1 and appends rows for later pages. It also toggles
 * the toolbar's right text, which opens a confirm dialog. If the user confirms, clearAllRequests
 * posts a clear and empties the list.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.nordenex.hepaiandroidnew.entity.json.resp.UserContactRequestInfoRespEntity;
import com.obrania.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactRequestFragment extends BasePullListFragment {

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        initToolbar(rootView);
        loadData();
    }

    @Override
    protected View createEmptyView(LayoutInflater inflater,
                                   ViewGroup container, Bundle savedInstanceState) {
        View view = super.createEmptyView(inflater, container, savedInstanceState);
        TextView textView = (TextView) super.findView(view, R.id.txv_empty);
        // Replaces the base empty-view text with this screen's message.
        textView.setText("您暂时没有好友申请噢！");
        return view;
    }

    /**
     * Created on the first createAdapter call and reused after that, so every call returns the
     * same instance.
     */
    private ContactRequestAdapter adapter;

    @Override
    protected HeaderFooterAdapter2 createAdapter() {
        if (ObjectUtils.isNull(adapter)) {
            adapter = new ContactRequestAdapter(getContext(), getChildFragmentManager());
        }
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    /**
     * Number of the last page requested. A value of 0 means the next request sends page 1.
     */
    private int page = 0;

    @Override
    protected PullToRefreshLayout.OnRefreshListener createRefreshListener() {
        return new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout view) {
                // A reset to 0 makes the next request page 1, so handleContactPage clears the old
                // rows before adding the new ones.
                page = 0;
                requestPage();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout view) {
                // The page number is not reset, so this fetches the page after the last one
                // requested.
                requestPage();
            }
        };
    }

    @Override
    protected View createErrorView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.createErrorView(inflater, container, savedInstanceState);
        View btn = view.findViewById(R.id.btn_invalid_network);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the error view starts over at page 1.
                page = 0;
                requestPage();
            }
        });
        return view;
    }

    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the toolbar's right text opens the clear dialog. Other views routed here are
            // ignored.
            switch (v.getId()) {
                case R.id.txv_toolbar_right:
                    showClearDialog();
                    break;
                default:
                    break;
            }
        }
    };

    private void initToolbar(View rootView) {
        ToolbarView toolbarView = super.getToolbarListener();
        toolbarView.setTitleText("新朋友");
        toolbarView.setLeftIcon(0);
        toolbarView.setRightText("清空");
        toolbarView.setRightTextVisibility(View.VISIBLE);
        toolbarView.setRightTextClickListener(rightClickListener);
    }

    private void loadData() {
        // Status 10001 is set once, before the first request. Later pulls skip it.
        super.switchStatus(10001);
        requestPage();
    }

    /**
     * ++page advances the counter before the request is sent, and an error code steps it back.
     * Load-more therefore asks again for a page that failed.
     */
    private void requestPage() {
        if (NetworkUtils2.isNetworkAvailable(getContext())) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("page", ++page);
                jsonObject.put("is_hide", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.sendGetRequest(ApiConfig.CONTACT_REQUEST_LIST, jsonObject,
                    new ApiCallback<ContactRequestPage>(ContactRequestPage.class) {
                        @Override
                        public boolean onSuccess(ContactRequestPage respEntity) {
                            handleContactPage(respEntity);
                            return false;
                        }

                        @Override
                        public boolean onErrorCode(int code) {
                            page--;
                            // With no rows to show, the screen switches to 10004, the status also
                            // used when offline. Otherwise the existing rows stay, and the pull
                            // returns to idle so the user can try again.
                            if (adapter.getDataList().isEmpty()) {
                                switchStatus(10004);
                            } else {
                                setRefreshState(PullToRefreshLayout.STATE_IDLE);
                            }
                            return false;
                        }
                    });
        } else {
            // The page number is not advanced here, because ++page only runs when the network is
            // available.
            switchStatus(10004);
        }
    }

    /**
     * Only page 1 clears old rows. Later pages are appended through addAll.
     */
    private void handleContactPage(ContactRequestPage respEntity) {
        if (ObjectUtils.isNull(getActivity()) || ObjectUtils.isNull(respEntity)) {
            return;
        }
        ArrayList<UserContactRequestInfoRespEntity> list = respEntity.getRequests();
        if (page == 1) {
            // An empty or missing page 1 shows status 10005 and hides the clear action. It returns
            // before any row is removed.
            if (ObjectUtils.isNull(list) || ObjectUtils.isNotNull(list) && list.size() == 0) {
                super.switchStatus(10005);
                getToolbarListener().setRightTextVisibility(View.GONE);
                return;
            } else {
                adapter.getDataList().clear();
                adapter.notifyDataSetChanged();
                getToolbarListener().setRightTextVisibility(View.VISIBLE);
            }
        }
        super.switchStatus(10006);

        // hasMore of 0 marks loading done. Any other value leaves the list idle for another
        // load-more.
        if (respEntity.getHasMore() == 0) {
            setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
        } else {
            setRefreshState(PullToRefreshLayout.STATE_IDLE);
        }
        adapter.addAll(list);
    }

    private void clearAllRequests() {
        // Sends an empty body. On success it empties the rows and shows 10005, the same status as
        // an empty page 1. On an error code the list stays as it is.
        ApiRequestBuilder.postJsonString(
                ApiConfig2.ApiUrls.CLEAR_CONTACT_REQUESTS, "",
                new ApiCallback<BaseResponse2>(BaseResponse2.class) {
                    @Override
                    public boolean onSuccess(BaseResponse2 respEntity) {
                        adapter.getDataList().clear();
                        adapter.notifyDataSetChanged();
                        switchStatus(10005);
                        return false;
                    }

                    @Override
                    public boolean onErrorCode(int code) {
                        return false;
                    }
                });
    }

    private void showClearDialog() {
        // Confirming runs clearAllRequests. The dialog is owned by this fragment's child fragment
        // manager.
        AlertDialogFragment alertDialogFragment = new AlertDialogFragment("是否移除所有好友请求？");
        alertDialogFragment.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface dialog) {
                clearAllRequests();
            }
        });
        alertDialogFragment.showDialog(getChildFragmentManager());
    }

}
