/*
 * A paged list of a club's withdrawal records, with a header showing the total amount. initView
 * inflates the header, then attachView sets the title and finds the sum text in that header, then
 * initData reads "CLUB_ID" and loads page 1. requestRecords checks the network first; refresh
 * resets the page and load-more raises it. handleRecords fills the adapter, attaches the header
 * and sets the status and load-more state. loadSampleData passes fixed local rows through the same
 * path.
 */
package unnamed;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.obrania.model.LiveWithdrawRecordEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兑换记录
 */

public class WithdrawRecordFragment extends BasePullListFragment {

    /**
     * Starts at 1, so initData's first request asks for page 1 without any reset.
     */
    private int page = 1;
    private String clubId;
    private View headerView;
    private TextView moneySumText;
    private WithdrawRecordAdapter adapter;

    @Override
    public void initView(View root, Bundle savedInstanceState) {
        super.initView(root, savedInstanceState);

        // Inflated without a parent so it can be given to the adapter as its header later.
        // attachView must run after this, because it looks up moneySumText inside the header.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.live_layout_withdraw_record_header, null);
        attachView(root);

        initData();
    }

    @Override
    protected HeaderFooterAdapter2 createAdapter() {
        // Built once and reused if createAdapter is called again.
        if(adapter == null){
            adapter = new WithdrawRecordAdapter(getContext());

        }

        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected PullToRefreshLayout.OnRefreshListener createRefreshListener() {
        return new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout view) {
                page = 1;
                requestRecords();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout view) {
                // The page is raised before the request; a failed load-more steps it back.
                page++;
                requestRecords();
            }
        };
    }

    private void attachView(View root) {
        super.getToolbarListener().setTitleText("兑换记录");
        moneySumText = (TextView) headerView.findViewById(R.id.txt_withdraw_record_money_sum);
    }

    private void initData() {
        // The fragment needs arguments. A missing "CLUB_ID" leaves clubId null.
        clubId = getArguments().getString("CLUB_ID");

        // 加载中
        switchStatus(10001);

        requestRecords();
    }


    private void requestRecords(){
        try {
            // Without a network nothing is sent: a toast appears, the load-more step is undone and
            // status 10004 is set.
            if (NetworkUtils2.isNetworkAvailable(getContext())) {
                JSONObject param = new JSONObject();
                param.put("page",page);
                param.put("club_id",clubId);

                ApiRequestBuilder.getJsonString(ApiConfig2.ApiUrls.WITHDRAW_RECORD_LIST, param.toString(), new ApiCallback<WithdrawRecordPage>(WithdrawRecordPage.class) {
                    @Override
                    public boolean onSuccess(WithdrawRecordPage withdrawPage) {
                        return handleRecords(withdrawPage);
                    }

                    @Override
                    public boolean onErrorCode(int errorCode) {
                        if (page > 1) {
                            --page;
                        }
                        // Any error code sets status 10005, even when earlier pages are already
                        // shown.
                        switchStatus(10005);
                        return false;
                    }
                });
            }else {
                ToastUtils3.show("网络不给力，请检查网络！");
                if (page > 1) {
                    --page;
                }
                switchStatus(10004);
            }

        } catch (JSONException e) {
        }
    }


    /**
     * Returns false without touching the list or status when the page is null or the activity is
     * gone. An empty list still updates the status and load-more state; on page 1 it also clears
     * the rows.
     */
    private boolean handleRecords(WithdrawRecordPage withdrawPage){

        if(null == withdrawPage || getActivity() == null) return false;

        List<LiveWithdrawRecordEntity> records = withdrawPage.getList();
        // A page 1 with no records clears the old rows, so the size check below chooses 10005.
        if (page == 1 && ObjectUtils.isEmpty(records)) {
            adapter.getDataList().clear();
            adapter.notifyDataSetChanged();
        }

        if(ObjectUtils.isNotEmpty(records)){

            if(page == 1) {

                adapter.getDataList().clear();
                adapter.getDataList().addAll(records);
                adapter.notifyDataSetChanged();

                // The header is attached on the first page 1 that has records. Later refreshes
                // only update its sum text.
                if (!adapter.hasHeader()) {
                    adapter.setHeaderView(headerView);
                }

                // The live_money_sum text is joined directly with getTotalAmount(), with nothing
                // added between them.
                moneySumText.setText(getString(R.string.live_money_sum) + withdrawPage.getTotalAmount());

            }else {

                adapter.getDataList().addAll(records);
                // Halts any ongoing scroll before the appended rows are announced.
                getRecyclerView().stopScroll();
                adapter.notifyDataSetChanged();

            }
        }
        // The status follows the whole list, not this page. A later empty page after 5 rows still
        // gives 10006.
        if (adapter.getDataList().size() == 0) {
            switchStatus(10005);
        }else {
            switchStatus(10006);
        }

        // Only a getHasMore() of 1 keeps load-more available.
        if(1 == withdrawPage.getHasMore()){
            setRefreshState(PullToRefreshLayout.STATE_IDLE);
        }else {
            setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
        }

        return true;
    }

    /**
     * Builds a four-row page with hasMore 0 and runs it through handleRecords. The local named
     * page hides the field, but handleRecords reads the field, so on page 1 the rows are replaced,
     * the header appears and loading is marked done.
     */
    public void loadSampleData(){
        WithdrawRecordPage page = new WithdrawRecordPage();
        List<LiveWithdrawRecordEntity> list= new ArrayList<>();
        list.add(new LiveWithdrawRecordEntity("3","100元",1490084420L,"+100.00元","100.00元","17032116202040482"));
        list.add(new LiveWithdrawRecordEntity("3","100元",1490084420L,"+100.00元","100.00元","17032116202040482"));
        list.add(new LiveWithdrawRecordEntity("4","100元",1490084420L,"+100.00元","100.00元","17032116202040482"));
        list.add(new LiveWithdrawRecordEntity("3","100元",1490084420L,"+100.00元","100.00元","17032116202040482"));
        page.setHasMore(0);
        page.setList(list);

        handleRecords(page);
    }
}
