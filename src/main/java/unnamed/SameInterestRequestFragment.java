/*
 * Shows incoming interest requests as a paged pull-to-refresh list, with an optional header
 * holding up to three top entries. fetchRequests pre-increments the shared page counter before
 * each GET. onRequestSuccess then checks that counter: page 1 resets the rows, the count text and
 * the header, and every page appends its rows. Refresh and the error-view retry reset the counter
 * to 0, and load-more continues from it. Header entries are bound through RequestViewHolder, whose
 * taps lead to accept, long-press removal, chat and identity screens. The share layout and the
 * toolbar's clear text share one click listener that dispatches by view id.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.common.view.SexAgeView;
import com.nordenex.hepaiandroid.discovery.DragCardsActivity;
import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.nordenex.hepaiandroidnew.dao.ContactEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.UserInterestRequestInfoRespEntity;
import com.nordenex.hepaiandroidnew.ui.widgets.CheckContentView;
import com.obrania.R;
import com.umeng.analytics.MobclickAgent;
import com.zwf.youmengsharelib.ShareConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 感兴趣的请求列表
 */
public class SameInterestRequestFragment extends BasePullListFragment {

    /**
     * Holds the count text; attachView assigns it and setCount writes it. It must be assigned
     * before the first successful page can call setCount.
     */
    private TextView countView;

    /**
     * Created lazily by createAdapter and then reused. onRequestSuccess and clearAllRequests
     * change this same instance's data list directly.
     */
    private InterestRequestAdapter3 adapter;

    /**
     * Last page number requested; 0 means nothing has been requested since the last reset. Because
     * fetchRequests pre-increments it, a reset to 0 makes the next request send page 1.
     */
    private int page = 0;


    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.nordenex.hepaiandroid.R.layout.fragment_message_same_interest_request_list, container, false);
    }

    @Override
    protected View createEmptyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The empty view's button opens DragCardsActivity with a tag string and a type extra of 1.
        View view = inflater.inflate(com.nordenex.hepaiandroid.R.layout.layout_empty_contacts, container, false);
        TextView txv_empty = (TextView) findView(view, R.id.txv_empty);
        txv_empty.setText("您暂时没有感兴趣的人噢！");
        Button btnEmpty = (Button) findView(view, com.nordenex.hepaiandroid.R.id.btn_empty);
        btnEmpty.setText("去发现好友吧~");
        btnEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(),DragCardsActivity.class);
                intent.putExtra("extra_from_tag","好友");
                intent.putExtra("extra_tag_from_type",1);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        // attachView runs before initData so that countView and the toolbar are set up before any
        // fetch callback can touch them.
        attachView(rootView);
        initData();
    }

    @Override
    protected HeaderFooterAdapter2 createAdapter() {
        // Only the first call builds the adapter, so the list and the adapter field always refer
        // to one object.
        if(ObjectUtils.isNull(adapter)) {
            adapter = new InterestRequestAdapter3(getActivity(),getChildFragmentManager());
        }
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected View createErrorView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.createErrorView(inflater, container, savedInstanceState);
        View btnInvalidNetwork = v.findViewById(R.id.btn_invalid_network);
        btnInvalidNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry starts again from page 1: page goes to 0 and fetchRequests raises it to 1.
                page = 0;
                fetchRequests();
            }
        });
        return v;
    }

    @Override
    protected PullToRefreshLayout.OnRefreshListener createRefreshListener() {
        return new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // A pull-down refresh reloads from page 1, and onRequestSuccess then clears the
                // existing rows.
                page = 0;
                fetchRequests();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Load-more keeps the counter. For example, after page 2 has loaded, this sends
                // page 3.
                fetchRequests();
            }
        };
    }

    private void attachView(View rootView){
        // The toolbar's right text "清空" shares clickListener with the share layout; its view id
        // selects confirmClearAll.
        ToolbarView toolBarListener = super.getToolbarListener();
        toolBarListener.setTitleText("好友申请");
        toolBarListener.setLeftIcon(0);
        toolBarListener.setRightText("清空");
        toolBarListener.setRightTextVisibility(View.VISIBLE);
        toolBarListener.setRightTextClickListener(clickListener);

        // Tapping the share layout goes through the same listener and opens sharing to the targets
        // from getShareTargets.
        LinearLayout linearShare = (LinearLayout) findView(rootView, com.nordenex.hepaiandroid.R.id.lil_share);
        linearShare.setOnClickListener(clickListener);

        countView = (TextView) findView(rootView,com.nordenex.hepaiandroid.R.id.txv_same_interest_count);
    }

    private void initData(){
        // Sets status 10001 before the first request is sent.
        super.switchStatus(10001);
        fetchRequests();
    }

    private void fetchRequests(){
        // Without a network the page counter is left unchanged and status 10004 is shown instead
        // of sending a request.
        if(NetworkUtils2.isNetworkAvailable(getContext())) {
            JSONObject params = new JSONObject();
            try {
                // The field is incremented before the request, so the callbacks see the page that
                // was asked for. For example, page 0 becomes 1, and onRequestSuccess takes its
                // page-1 branch.
                params.put("page", ++page);
                // is_hide is sent as 1 on every page request.
                params.put("is_hide",1);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            super.sendGetRequest(ApiConfig.INTEREST_REQUEST_LIST, params, new ApiCallback<UserInterestRequestResp>(UserInterestRequestResp.class) {
                @Override
                public boolean onSuccess(UserInterestRequestResp response) {
                    onRequestSuccess(response);
                    return false;
                }

                @Override
                public boolean onErrorCode(int errorCode) {
                    // Any error code undoes the increment, so the next load-more asks for the
                    // failed page again; rows already shown stay.
                    page--;
                    // Only a failed first page drops the counter back to 0 and sets status 10005.
                    // For example, a failed page 3 returns the counter to 2 and leaves the screen
                    // as it is.
                    if (page == 0) {
                        switchStatus(10005);
                    }
                    return false;
                }
            });
        }else{
            super.switchStatus(10004);
        }
    }

    private void onRequestSuccess(UserInterestRequestResp response){
        // Returns without touching the UI when the fragment is detached or the response is null;
        // the page counter stays incremented.
        if(ObjectUtils.isNull(getActivity()) || ObjectUtils.isNull(response)){
            return;
        }
        ArrayList<UserInterestRequestInfoRespEntity> topList = response.getTopList();
        ArrayList<UserInterestRequestInfoRespEntity> requestList = response.getRequestList();
        // On page 1, if both lists are null or empty, it sets status 10005, hides the clear text
        // and returns before the refresh state is set. Otherwise it drops the old rows so that a
        // refresh replaces them, shows the clear text and shows the total count.
        if(1==page){
            if( (ObjectUtils.isNull(requestList)||(ObjectUtils.isNotNull(requestList) && (requestList.size()==0))) && (ObjectUtils.isNull(topList) || (ObjectUtils.isNotNull(topList) && (topList.size()==0) ))){
                super.switchStatus(10005);
                getToolbarListener().setRightTextVisibility(View.GONE);
                return;
            }
            adapter.getDataList().clear();
            adapter.notifyDataSetChanged();

            getToolbarListener().setRightTextVisibility(View.VISIBLE);
            setCount(response.getTotalCount());
        }
        // A hasMore of 0 marks loading as done; any other value returns to idle, so further
        // load-more pulls are allowed.
        super.switchStatus(10006);
        if(response.getHasMore()==0){
            setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
        }else {
            setRefreshState(PullToRefreshLayout.STATE_IDLE);
        }
        // The header is built only for page 1 and only when the top list has entries; later pages
        // never change it.
        if(ObjectUtils.isNotNull(topList) && topList.size()!=0){
            if(page==1) {
                View headerView = buildHeaderView(topList,response.getTopName());
                adapter.setHeaderView(headerView);
            }
        }
        // Appends this page's rows after the page-1 reset, so rows from earlier pages stay in
        // order above them.
        adapter.addAll(requestList);
    }

    /**
     * Starts from the basic share platforms and removes one platform. removeAll drops every
     * occurrence that equals it.
     */
    private List<SharePlatformItem> getShareTargets(){
        List<SharePlatformItem> targetList = new ArrayList<>();
        targetList.addAll(ShareHelper.getBasicPlatforms());
        targetList.removeAll(Arrays.asList(
                ShareConfig.Platform.NORDENEX
        ));
        return targetList;
    }

    private View buildHeaderView(ArrayList<UserInterestRequestInfoRespEntity> listData,String targetName){
        // Returns null for a null or empty list, or when there is no context, so there is nothing
        // to inflate.
        if(!ObjectUtils.isNotNull(listData) || listData.size()==0 || !ObjectUtils.isNotNull(getContext())){
            return null;
        }
        View rootView = LayoutInflater.from(getContext()).inflate(com.nordenex.hepaiandroid.R.layout.layout_user_same_interest_request_header,null);
        //头像、名字、性别/年龄、描述、同意、已同意、已拒绝
        View viewHead1 = findView(rootView,com.nordenex.hepaiandroid.R.id.view_head_1);
        View viewHead2 = findView(rootView,com.nordenex.hepaiandroid.R.id.view_head_2);
        View viewHead3 = findView(rootView,com.nordenex.hepaiandroid.R.id.view_head_3);

        ArrayList<View> viewList = new ArrayList<>();
        viewList.add(viewHead1);
        viewList.add(viewHead2);
        viewList.add(viewHead3);

        TextView textView = (TextView) findView(rootView,com.nordenex.hepaiandroid.R.id.txv_top_name);
        textView.setText(targetName);

        // Fills the three fixed slots in order and hides any slot without data. For example, two
        // entries bind slots 0 and 1 and hide slot 2; entries beyond the third are not shown.
        int viewCount = viewList.size();
        int dataSize = listData.size();
        for(int i=0;i<viewCount;i++){
            View v = viewList.get(i);
            if(i<dataSize) {
                RequestViewHolder holder = new RequestViewHolder(v);
                holder.bind(listData.get(i),i);
            }else {
                v.setVisibility(View.GONE);
            }
        }
        return rootView;
    }

    /**
     * One listener for both the share layout and the toolbar right text, chosen by view id; other
     * ids do nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case com.nordenex.hepaiandroid.R.id.lil_share:
                    MobclickAgent.onEvent(getContext(), "ShareShow");
                    // Logs a "ShareShow" analytics event, then passes the activity, the values 2
                    // and 321, and the filtered platform list to the share helper.
                    ShareHelper.getInstance().shareWithPlatforms(getActivity(), 2, 321, SameInterestRequestFragment.this.getShareTargets());
                    break;
                case R.id.txv_toolbar_right:
                    //清空好友请求
                    confirmClearAll();
                    break;
            }
        }
    };

    /**
     * Posts an accept for the request; nothing is sent when item is null. status is sent as the
     * string "1".
     */
    private void acceptRequest(final RequestViewHolder holder,final UserInterestRequestInfoRespEntity item){
        if(ObjectUtils.isNotNull(item)){
            JSONObject params = new JSONObject();
            try {
                params.put("request_id",item.getRequestId());
                params.put("status","1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ApiRequestBuilder.postRequest(ApiConfig.HANDLE_INTEREST_REQUEST, params, new ApiCallback<FriendProfile>(FriendProfile.class) {

                @Override
                public boolean onSuccess(FriendProfile response) {
                    // Re-enables the button disabled on tap, though it is hidden right after a
                    // successful accept; on failure it can be tapped again.
                    holder.agreeButton.setEnabled(true);
                    // A non-null response turns the holder into the same look as the accepted case
                    // in bind. It also sets the item's status to 1, so a later bind of this item
                    // shows it as accepted.
                    if(ObjectUtils.isNotNull(response)){
                        holder.statusText.setVisibility(View.VISIBLE);
                        holder.agreeButton.setVisibility(View.GONE);
                        holder.statusText.setText("已通过");

                        holder.distanceText.setVisibility(View.GONE);
                        holder.dividerText.setVisibility(View.GONE);
                        item.setRequestStatus(1);

                        // The contact index is the first character of the uppercased pinyin of the
                        // note name, or of the nickname when the note name is empty. For example,
                        // a pinyin beginning with 'Z' gives index 90.
                        String pinyinCode = PinyinHelper.toPinyin( TextUtils.isEmpty(response.getNoteName())?response.getUserNickname():response.getNoteName()).toUpperCase();
                        int indexPosition = pinyinCode.charAt(0);
                        ContactEntity entity = new ContactEntity(null,
                                null,
                                response.getUserId(),
                                response.getFriendId(),
                                response.getNoteName(),
                                response.getTel(),
                                response.getIntro(),
                                response.getGroupIds(),
                                response.getGroupIdNumber(),
                                response.getShieldInterest(),
                                response.getShieldMoment(),
                                response.getIsFavor(),
                                response.getUserNickname(),
                                response.getSex(),
                                response.getAge(),
                                response.getVip(),
                                response.getUserPic(),
                                response.getSigner(),
                                "[]",
                                indexPosition
                        );
                        // Saves the new contact first, then opens the group-selection dialog for
                        // that user id.
                        GroupContactManager.getInstance().saveContact(entity);
                        GroupContactManager.getInstance().showSelectGroupDialog(getChildFragmentManager(),response.getUserId(),null);

                    }
                    return false;
                }

                @Override
                public boolean onErrorCode(int errorCode) {
                    // On an error the raw result JSON is parsed. Only a code of 150 shows an
                    // alert, using msg as the title and content as the body. A missing code reads
                    // as -1, and a parse failure is only printed.
                    holder.agreeButton.setEnabled(true);
                    try {
                        JSONObject result = new JSONObject(getResultJson());
                        if(null != result && (result.optInt("code",-1)==150)){
                            showAlert(result.optString("msg"),result.optString("content"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Shows nothing once the fragment has no activity, because the dialog needs the child fragment
     * manager.
     */
    private void showAlert(String title,String msg){
        if(ObjectUtils.isNull(getActivity())){
            return;
        }
        UpperLimitDialog alertDialogFragment = new UpperLimitDialog();
        alertDialogFragment.setTitle(title);
        alertDialogFragment.setContent(msg);
        alertDialogFragment.show(getChildFragmentManager());
    }

    /**
     * Builds the count sentence and colours only the digits. For example, count 12 gives
     * "有12个人想要认识你", with forePos 1 and afterPos 3, so the span covers "12".
     */
    public void setCount(int count){
        String countToString =count+"";
        String exclusiveName = "有" +countToString+"个人想要认识你";
        int forePos = "有".length();
        int afterPos = forePos + countToString.length();
        // The colour is passed as the int -653809, and the span's range is [forePos, afterPos).
        SpannableString spa = SpanUtils.withForegroundColor(exclusiveName,forePos,afterPos,-653809);
        countView.setText(spa);
    }

    /**
     * Wraps one header slot view. buildHeaderView creates one holder per filled slot; bindViews
     * caches the child views once, and bind fills them from one entry.
     */
    class RequestViewHolder {
        private View rootView;
        private ImageView avatar;

        private TextView nameText;

        private SexAgeView sexAgeView;

        private TextView infoText;

        private Button agreeButton;
        private TextView statusText;
        private TextView distanceText;
        private TextView dividerText;
        private TextView timeText;

        private LinearLayout darkLayout;
        private View driverView;
        private CheckContentView checkContentView;

        public RequestViewHolder(View v){
            bindViews(v);
        }

        /**
         * Looks up every child view once, so later binds and the accept callbacks can update them
         * directly.
         */
        private void bindViews(View v) {
            rootView = v;
            avatar = (ImageView) SameInterestRequestFragment.this.findView(v,com.nordenex.hepaiandroid.R.id.imv_user_header);

            nameText = (TextView) SameInterestRequestFragment.this.findView(v,com.nordenex.hepaiandroid.R.id.txv_name);

            sexAgeView = (SexAgeView) SameInterestRequestFragment.this.findView(v,com.nordenex.hepaiandroid.R.id.sex_age_view);

            infoText = (TextView) SameInterestRequestFragment.this.findView(v,com.nordenex.hepaiandroid.R.id.txv_info);

            agreeButton = (Button) SameInterestRequestFragment.this.findView(v,com.nordenex.hepaiandroid.R.id.btn_agree);
            statusText = (TextView) SameInterestRequestFragment.this.findView(v,com.nordenex.hepaiandroid.R.id.txv_status);
            distanceText = (TextView) SameInterestRequestFragment.this.findView(v,com.nordenex.hepaiandroid.R.id.txv_distance);
            dividerText = (TextView) SameInterestRequestFragment.this.findView(v,com.nordenex.hepaiandroid.R.id.txv_divider);

            timeText = (TextView) SameInterestRequestFragment.this.findView(v,com.nordenex.hepaiandroid.R.id.txv_time);

            darkLayout = (LinearLayout) findView(v,com.nordenex.hepaiandroid.R.id.lin_dark);
            driverView = findView(v,com.nordenex.hepaiandroid.R.id.view_driver);

            checkContentView = (CheckContentView) v.findViewById(com.nordenex.hepaiandroid.R.id.view_check_content);
        }

        /**
         * Sets text, listeners and visibility only for a non-null item. The verification view
         * below is updated in every case.
         */
        private void bind(final UserInterestRequestInfoRespEntity item,int position){
            if(ObjectUtils.isNotNull(item)){
                // A long press asks for confirmation and then removes the request. A tap on the
                // row or the avatar opens a chat with the user.
                rootView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        confirmRemove(item.getRequestId(),RequestViewHolder.this);
                        return false;
                    }
                });
                ImageLoader2.loadImage(rootView.getContext(), ImageLoader2.getImageUrl(item.getUserPic()), avatar);

                nameText.setText(item.getUserNickname());
                sexAgeView.setSex(item.getSex());
                sexAgeView.setAge(String.valueOf(item.getAge()));
                infoText.setText(item.getContent());
                timeText.setText(item.getOfflineTime());

                View.OnClickListener chatClickLister = new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        ChatNavigator.openUserChat(avatar.getContext(), item.getUserId());
                    }
                };
                rootView.setOnClickListener(chatClickLister);

                avatar.setOnClickListener(chatClickLister);

                distanceText.setText(item.getDistanceText());
                distanceText.setVisibility(View.VISIBLE);
                dividerText.setVisibility(View.VISIBLE);

                // Status 0 shows the agree button, 1 shows "已通过" and hides the distance and its
                // divider, and 2 shows "已拒绝". Any other value leaves visibility unchanged.
                switch (item.getRequestStatus()){
                    case 0:
                        statusText.setVisibility(View.GONE);
                        agreeButton.setVisibility(View.VISIBLE);

                        agreeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The button is disabled before the request so that repeated taps
                                // cannot send more accepts while one is pending; both callbacks
                                // enable it again.
                                agreeButton.setEnabled(false);
                                acceptRequest(RequestViewHolder.this,item);
                            }
                        });

                        break;
                    case 1:
                        statusText.setVisibility(View.VISIBLE);
                        agreeButton.setVisibility(View.GONE);
                        statusText.setText("已通过");

                        distanceText.setVisibility(View.GONE);
                        dividerText.setVisibility(View.GONE);
                        break;
                    case 2:
                        statusText.setVisibility(View.VISIBLE);
                        agreeButton.setVisibility(View.GONE);
                        statusText.setText("已拒绝");
                        break;
                }
                // dark == 1 shows the dark layout and sets the divider's top margin to bdp_35. Any
                // other value hides it and uses bdp_15. The cast assumes the divider sits in a
                // RelativeLayout.
                if(item.getDark() == 1){
                    darkLayout.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) driverView.getLayoutParams();
                    param.topMargin = getContext().getResources().getDimensionPixelSize(R.dimen.bdp_35);
                    driverView.setLayoutParams(param);
                }else{
                    darkLayout.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) driverView.getLayoutParams();
                    param.topMargin = getContext().getResources().getDimensionPixelSize(R.dimen.bdp_15);
                    driverView.setLayoutParams(param);
                }
            }

            // Updates the verification badges from three check values. Tapping them opens identity
            // validation with the user id, the check values and the score.
            checkContentView.updateStatus(item.getZhimaCheck(),item.getVideoCheck(),item.getIdentityCheck());
            checkContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IdentityNavigator.openIdentityValidate(getContext(),item.getUserId(),item.getVideoCheck(),item.getIdentityCheck(),item.getZhimaCheck(),item.getZhimaScore());
                }
            });
        }
    }

    /**
     * Posts removal of a single request. Success only hides that holder's view and leaves the
     * adapter's data list unchanged; errors are ignored.
     */
    private void removeRequest(final String requestId,final RequestViewHolder holder){
        JSONObject params = new JSONObject();
        try {
            params.put("request_id",requestId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequestBuilder.postRequest(ApiConfig2.ApiUrls.REMOVE_INTEREST_REQUEST, params, new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 response) {
                // Hides the entry in place instead of reloading, so the page counter and the other
                // rows are not affected.
                holder.rootView.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                return false;
            }
        });
    }

    /**
     * Posts an empty body string. On success the adapter's rows are emptied and status 10005 is
     * set; errors change nothing.
     */
    private void clearAllRequests(){
        ApiRequestBuilder.postJsonString(ApiConfig2.ApiUrls.CLEAR_INTEREST_REQUESTS, "", new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 response) {
                adapter.getDataList().clear();
                adapter.notifyDataSetChanged();
                SameInterestRequestFragment.this.switchStatus(10005);
                return false;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                return false;
            }
        });
    }

    /**
     * The positive button runs removeRequest. The dialog is shown only while an activity is
     * attached, because it uses the child fragment manager.
     */
    private void confirmRemove(final String requestId,final RequestViewHolder holder){
        AlertDialogFragment dialog = new AlertDialogFragment("是否移除该好友请求？");
        dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface dialog) {
                removeRequest(requestId,holder);
            }
        });
        if (ObjectUtils.isNotNull(getActivity())) {
            dialog.show(getChildFragmentManager());
        }
    }

    /**
     * Same confirmation pattern as confirmRemove, but the positive button clears every request.
     */
    private void confirmClearAll(){
        AlertDialogFragment dialog = new AlertDialogFragment("是否移除所有好友请求？");
        dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface dialog) {
                clearAllRequests();
            }
        });
        if (ObjectUtils.isNotNull(getActivity())) {
            dialog.show(getChildFragmentManager());
        }

    }
}
