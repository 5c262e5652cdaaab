/*
 * Searches topics by a keyword pushed in through onTextReceived and pages the results into a
 * TopicSearchAdapter. Pulling down restarts at page 1, and pulling up loads the next page. Each
 * request records its page and keyword, so late answers for an older search are ignored. Tapping a
 * topic opens its detail, except that type 1 with a user role below 1 shows a prompt instead. The
 * empty view offers to create a topic named after the keyword, and loading and dragging are
 * reported to a parent fragment that implements DialogActions.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.nordenex.hepaiandroidnew.entity.json.resp.InterestSquareSearchTopicRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.SquareTopicRespEntity;
import com.nordenex.hepaiandroidnew.ui.act.SquareActivity;
import com.nordenex.hepaiandroidnew.ui.impl.ISquareOperate;

import org.json.JSONObject;

public class TopicSearchFragment extends BasePullListFragment implements View.OnClickListener,TextReceiver,ISquareOperate {

    /**
     * Page numbers start at 1; the page is raised before a load-more request and lowered again
     * when that request cannot be sent or fails.
     */
    private int page = 1;
    /**
     * Last keyword received, which may arrive before the view exists.
     */
    private String keyword;
    /**
     * Set in createAdapter and null until then, which onTextReceived checks.
     */
    private TopicSearchAdapter adapter;

    @Override
    protected HeaderFooterAdapter2 createAdapter() {
        adapter=new TopicSearchAdapter(getActivity(),this);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected PullToRefreshLayout.RefreshListener createRefreshListener() {
        return new PullToRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) { // 下拉刷新
                // A refresh resets to page 1 and reruns the whole search through onTextReceived,
                // which clears the list first.
                page=1;
                onTextReceived(keyword);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) { // 上拉加载
                // With no keyword there is nothing to page, so the list is emptied and the pull
                // state reset instead.
                if(!TextUtils .isEmpty(keyword)){
                    page++;
                    loadPage();
                }else{
                    adapter.getDataList().clear();
                    adapter.notifyDataSetChanged();
                    setRefreshState(PullToRefreshLayout.STATE_IDLE);
                }
            }
        };
    }

    @Override
    protected View createEmptyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root=inflater.inflate(R.layout.layout_interest_topic_search_topic_empty, null);
        findView(root,R.id.btn_create_topic).setOnClickListener(this);
        ((Button)findView(root,R.id.btn_create_topic)).setText("创建该话题");
        return root;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Every drag update is passed to the parent through notifyParentRefresh, while drag start
        // does nothing.
        getRefreshLayout().setOnRefreshDragListener(new PullToRefreshLayout.DragListener() {
            @Override
            public void onDragStart(PullToRefreshLayout pullToRefreshLayout) {

            }

            @Override
            public void onDragging(PullToRefreshLayout pullToRefreshLayout, int state) {
                notifyParentRefresh();
            }
        });
        if(!TextUtils.isEmpty(keyword)){
            onTextReceived(keyword);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_create_topic:
                openCreateTopic();
                break;
            default:
                break;
        }
    }

    /**
     * 请求成功后打开创建话题页面
     */
    private void openCreateTopic() {
        // The create-topic screen opens only after the topic-type request succeeds; the response
        // body is not read, and neither an error nor a detached fragment opens anything.
        TopicRequests.requestTopicTypes(new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 model) {
                if(ObjectUtils.isNull(getActivity())){
                    return true;
                }
                Intent intent=new Intent(getActivity(), SquareActivity.class);
                Bundle bundle=new Bundle();
                // The current keyword becomes the proposed title of the new topic.
                bundle.putString("TOPIC_CREATE_TITEL",keyword);
                intent.putExtra("FRG_NAME", CreateTopicFragment.class.getName());
                intent.putExtra("FRG_BUNDLE", bundle);
                getActivity().startActivity(intent);
                return true;
            }

            @Override
            public boolean onErrorCode(int code) {
                return false;
            }
        });
    }

    @Override
    public void operate(Operate operate, SquareTopicRespEntity entity, int position) {
        switch (operate){
            case topic_detail:
                if(ObjectUtils.isNotNull(entity)){
                    // Only type 1 with a role below 1 is blocked; every other topic opens by its
                    // id, and a null entity does nothing.
                    if(entity.getTopicType()==1&&entity.getUser_role()<1){
                        new PromptDialog("此为他人的私人话题,不能访问哦")
                                .show(getChildFragmentManager());
                    }else{
                        TopicDetailLauncher.launch(getActivity(),entity.getTopic_id());
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onTextReceived(String keyword) {
        this.keyword=keyword;
        // Until createAdapter has run only the keyword is stored; initView searches it then.
        if(ObjectUtils.isNull(adapter)){
            return;
        }
        // The adapter gets the keyword even when it is empty.
        adapter.setKeyword(keyword);
        // A non-empty keyword restarts at page 1 with a cleared list; an empty one clears the list
        // and resets the pull state without a request.
        if(!TextUtils.isEmpty(keyword)){
            page=1;
            adapter.getDataList().clear();
            adapter.notifyDataSetChanged();
            loadPage();
        }else{
            adapter.getDataList().clear();
            adapter.notifyDataSetChanged();
            setRefreshState(PullToRefreshLayout.STATE_IDLE);
        }
    }

    /**
     * Builds one search request for the current page and keyword. With no network it shows the
     * offline status and sends nothing, and a load-more page is given back.
     */
    private void loadPage() {
        if(!NetworkUtils2.isConnected(getContext())){
            if (page > 1) page--;
            ToastUtils3.show("网络不给力，请检查网络！");
            switchStatus(10004);
            return;
        }
        JSONObject params=new JSONObject();
        try {
            params.put("page",page);
            // last_id is the id of the last listed topic, or 0 for an empty list, so a fresh page
            // 1 after clearing sends 0.
            params.put("last_id",""+getLastTopicId());
            params.put("search_type","1");
            params.put("keyword",keyword);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Captured at send time so the callbacks can compare them with the live fields once the
        // answer arrives.
        final int requestPage=page;
        final String requestKeyword=keyword;
        sendPostRequest(ApiConfig2.ApiUrls.SEARCH_TOPIC, params.toString(), new ApiCallback<InterestSquareSearchTopicRespEntity>(InterestSquareSearchTopicRespEntity.class) {
            @Override
            public boolean onSuccess(InterestSquareSearchTopicRespEntity model) {
                // An answer for a changed keyword, or for a later page than the list now asks for
                // (it was refreshed since), is dropped.
                if(requestPage>page||!TextUtils.equals(requestKeyword,keyword)){
                    return true;
                }
                // The parent is told the load ended before the model is checked, so a null model
                // still ends it.
                onLoadFinished();
                if(ObjectUtils.isNull(model)){
                    return false;
                }
                // Page 1 replaces the list and later pages append.
                if(page==1){
                    adapter.getDataList().clear();
                    adapter.getDataList().addAll(model.getItems());
                    adapter.notifyDataSetChanged();
                }else{
                    // With 20 items listed and 10 returned, inserts are reported at positions 20
                    // to 29.
                    int start = adapter.getDataList().size();
                    adapter.getDataList().addAll(model.getItems());
                    adapter.notifyItemRangeInserted(start, model.getItems().size());
                }
                // hasMore 0 marks the list as fully loaded; any other value keeps pull-up
                // available.
                if(ObjectUtils.isNull(model)||model.getHasMore()==0){
                    setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
                }else{
                    setRefreshState(PullToRefreshLayout.STATE_IDLE);
                }
                // The status follows the whole list, not this page, so an empty later page after
                // earlier results still sets 10006.
                if(adapter.getDataList().size()==0){
                    switchStatus(10005);
                }else
                    switchStatus(10006);
                return true;
            }

            @Override
            public boolean onErrorCode(int code) {
                // Only an error for the request still awaited rolls the page back and sets 10005;
                // errors for older requests are ignored. If page 3 fails, page returns to 2, so
                // the next pull-up asks for 3 again.
                if(requestPage==page&&TextUtils.equals(requestKeyword,keyword)){
                    if (page > 1) page--;
                    switchStatus(10005);
                }
                return false;
            }

        });
    }

    /**
     * 通知父页面搜索请求已结束
     */
    private void onLoadFinished(){
        // Only a parent fragment that implements DialogActions hears of it, through onCancel; a
        // detached fragment sends nothing.
        if(!ObjectUtils.isNull(getActivity())) {
            Fragment parent=getParentFragment();
            if(ObjectUtils.isNotNull(parent)&&parent instanceof DialogActions){
                ((DialogActions)parent).onCancel();
            }
        }
    }

    /**
     * Id of the last topic in the list, or 0 when the list is empty; the adapter must already
     * exist.
     */
    private int getLastTopicId(){
        return adapter.getDataList().size()==0?0:adapter.getDataList().get(adapter.getDataList().size()-1).getTopic_id();
    }

    /**
     * Dragging is passed on as onConfirm only to a DialogActions parent while the fragment is
     * attached.
     */
    private void notifyParentRefresh(){
        if(!ObjectUtils.isNull(getActivity())) {
            Fragment parent=getParentFragment();
            if(ObjectUtils.isNotNull(parent)&&parent instanceof DialogActions){
                ((DialogActions)parent).onConfirm();
            }
        }
    }

}
