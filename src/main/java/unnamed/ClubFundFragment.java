/*
 * Shows a club's fund account and links out to the screens for its red packets, transfers, live
 * income and other actions. initView reads the club id, sets up the toolbar and views, then calls
 * onHide, which resets the page status and asks the server for fund info. A ClubRefreshEvent from
 * EventBus2 runs the same reload. When the response arrives, bindFundInfo fills in the balance,
 * the visible rows and the horizontal menu, and stores memberId. The click handlers read clubId
 * and memberId when tapped, so memberId is unset until a response has been bound.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.ui.act.ClubLiveActivity;
import com.nordenex.hepaiandroidnew.ui.act.ContainerActivity;
import com.nordenex.hepaiandroidnew.ui.act.RedPacketActivity;
import com.nordenex.hepaiandroidnew.ui.widgets.DividerLinearLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class ClubFundFragment extends BaseFragment2 implements OnClickListener,FooterController{
    private LinearLayout transferLayout,liveLayout,redPacketLayout,horizontalMenu;
    private DividerLinearLayout dividerMenu;
    private ImageView iconView;
    private TextView balanceText,memoText,explainText;
    private String clubId,memberId;
    private int role;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers so onRefreshEvent receives ClubRefreshEvent posts; onDestroy unregisters to
        // match, so events stop once the fragment is gone.
        EventBus2.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus2.getDefault().unregister(this);
    }

    @Subscribe2
    public void onRefreshEvent(ClubEvents.ClubRefreshEvent refreshEvent) {
        // A refresh reuses onHide, which resets the status and refetches the fund info.
        onHide();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_interest_club_fund,container,false);
    }

    @Override
    protected void initView(View contentView, @Nullable Bundle savedInstanceState) {
        // clubId must be loaded first because onShow's listener and the fund request both read it.
        loadArguments();
        onShow();
        // The views are bound before onHide starts the request, so bindFundInfo finds them set.
        attachView(contentView);
        onHide();
    }

    private void loadArguments(){
        clubId=getArguments().getString("CLUB_ID");
    }

    @Override
    public void onShow() {
        getToolbarListener().setTitleText("俱乐部账户");
        getToolbarListener().setRightText("交易明细");
        // The right-hand text starts hidden; bindFundInfo shows it only when the balance may be
        // shown.
        getToolbarListener().setRightTextVisibility(View.INVISIBLE);
        getToolbarListener().setRightTextClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                bundle.putString("CLUB_ID",clubId);
                getFragmentListener().navigate(ClubTransactionFragment.class.getName(),bundle);
            }
        });
    }

    @Override
    public void attachView(View contentView) {
        transferLayout=(LinearLayout)contentView.findViewById(R.id.ll_club_fund_transfer);
        liveLayout=(LinearLayout)contentView.findViewById(R.id.ll_club_fund_live);
        redPacketLayout=(LinearLayout)contentView.findViewById(R.id.ll_club_fund_red_packet);

        horizontalMenu=(LinearLayout)contentView.findViewById(R.id.ll_club_fund_horizontal_menu);
        dividerMenu=(DividerLinearLayout)contentView.findViewById(R.id.dll_club_fund_vertical_menu);
        iconView=(ImageView)contentView.findViewById(R.id.imv_club_fund_icon);
        balanceText=(TextView)contentView.findViewById(R.id.txv_interest_club_fund);
        memoText=(TextView)contentView.findViewById(R.id.txv_club_fund_memo);
        explainText=(TextView)contentView.findViewById(R.id.txv_club_explain);

        redPacketLayout.setOnClickListener(this);
        transferLayout.setOnClickListener(this);
        liveLayout.setOnClickListener(this);
        dividerMenu.setOnClickListener(this);
    }

    @Override
    public void onHide() {
        // Puts the page into status 10001 before the request; both outcomes of the request switch
        // it to 10006.
        switchStatus(10001);
        role=0;
        requestFundInfo();
    }

    private void requestFundInfo(){
        JSONObject j=new JSONObject();
        try {
            // If put fails, the trace is printed and the request is still sent without club_id.
            j.put("club_id", clubId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequestBuilder.getRequest(ApiConfig2.ApiUrls.CLUB_FUND_INFO, j, new ApiCallback<FundInfo>(FundInfo.class) {
            @Override
            public boolean onSuccess(FundInfo info) {
                return bindFundInfo(info);
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                // The status is only switched while the fragment is still attached, since the
                // reply can come back after it has left its activity.
                if(getActivity()!=null){
                    switchStatus(10006);
                }
                return false;
            }
        });
    }

    private boolean bindFundInfo(final FundInfo info){
        // Returns false, binding nothing, when the fragment is detached or no info was parsed.
        if(getActivity()==null||info==null){
            return false;
        }

        memberId=info.getMemberId();
        role=info.getHasPayPass();

        // Only a flag of exactly 1 shows the amount and the transaction-detail link; any other
        // value masks the amount.
        if(info.getBalanceShow()==1){
            balanceText.setText("¥"+info.getBalance());
            getToolbarListener().setRightTextVisibility(View.VISIBLE);
        }else {
            balanceText.setText("******");
            getToolbarListener().setRightTextVisibility(View.INVISIBLE);
        }

        ImageLoader2.loadImage(getContext(),info.getFundIcon(),iconView);

        /*
         * 设置红包,转账和直播收益是否显示
         * */
        int number=info.getRedpacketShow()+info.getLiveIncomeShow();
        // Sums the three row flags. With 0/1 flags this is the number of shown rows, e.g. red
        // packet 1, live 0, transfer 1 gives 2.
        int verticalSize=number+info.getTransferShow();

        redPacketLayout.setVisibility(info.getRedpacketShow()==1? View.VISIBLE:View.GONE);
        liveLayout.setVisibility(info.getLiveIncomeShow()==1?View.VISIBLE:View.GONE);
        transferLayout.setVisibility(info.getTransferShow()==1?View.VISIBLE:View.GONE);

        // The vertical menu is hidden only when the sum is 0, that is, when no row is shown.
        dividerMenu.setVisibility(verticalSize==0?View.GONE:View.VISIBLE);
        memoText.setText(info.getFundMemo());
        explainText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ContainerActivity.startWebPage(getContext(),info.getExplainUrl());
            }
        });

        LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams)explainText.getLayoutParams();
        // Each hidden vertical row is made up for with 55dp of extra top margin on the explain
        // text, capped at two rows. With one row shown, hiddenRows is 1 and the margin is
        // 12+55=67dp; with two or three rows shown, hiddenRows is 0 and the margin is 12dp.
        int hiddenRows=2-verticalSize<0?0:2-verticalSize;
        lp.topMargin= ScreenUtil.dpToPx(getContext(),12+hiddenRows*55);

        // With no navigation list the whole horizontal menu is hidden.
        if(info.getNaviList()==null){
            horizontalMenu.setVisibility(View.GONE);
        }else {
            horizontalMenu.setVisibility(View.VISIBLE);
            // Old items are cleared first so that a refresh does not add the menu twice.
            horizontalMenu.removeAllViews();
            // Each item is a third of the screen wide and 125dp tall, so three items fill one
            // screen width. On a 1080px screen each item is 360px.
            int padding=ScreenUtil.getScreenWidth(getContext())/3;
            for(FundInfo.NaviItem item:info.getNaviList()){
                boolean needAdd=false;
                // The item type picks which show flag gates it: 1 reward, 2 pay, 3 charge, 4
                // donate. Any other type is skipped because needAdd stays false.
                switch (item.getType()){
                    case 1:
                        needAdd= info.getRewardShow()==1;
                        break;
                    case 2:
                        needAdd= info.getPayShow()==1;
                        break;
                    case 3:
                        needAdd= info.getChargeShow()==1;
                        break;
                    case 4:
                        needAdd= info.getDonateShow()==1;
                        break;
                }
                if(needAdd){
                    LinearLayout.LayoutParams itemParams=new LinearLayout.LayoutParams(padding, ScreenUtil.dpToPx(getContext(),125));
                    horizontalMenu.addView(buildMenuItem(item),itemParams);
                }
            }
        }

        // A successful bind ends in the same status as a failed request.
        switchStatus(10006);
        return true;
    }

    private View buildMenuItem(final FundInfo.NaviItem item){
        // The item is inflated without a parent; its size comes from the LayoutParams passed to
        // addView.
        View view=LayoutInflater.from(getContext()).inflate(R.layout.item_club_fund_menu,null);
        ImageView iconView=(ImageView)view.findViewById(R.id.imv_item_icon);
        TextView titleText=(TextView)view.findViewById(R.id.txv_item_title);

        ImageLoader2.loadImage(getContext(),item.getIcon(),iconView);
        titleText.setText(item.getTitle());

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is read when the item is tapped. Types 2 and 3 open the same due list
                // with only the club id, while type 4 also passes the member id.
                switch (item.getType()){
                    case 4:
                        Bundle bundle=new Bundle();
                        bundle.putString("CLUB_ID",clubId);
                        bundle.putString("CLUB_MEMBER_ID",memberId);
                        getFragmentListener().navigate(ClubContributionFragment.class.getName(),bundle);
                        break;
                    case 2:
                        bundle=new Bundle();
                        bundle.putString("CLUB_ID",clubId);
                        getFragmentListener().navigate(ClubDueListFragment.class.getName(),bundle);
                        break;
                    case 3:
                        bundle=new Bundle();
                        bundle.putString("CLUB_ID",clubId);
                        getFragmentListener().navigate(ClubDueListFragment.class.getName(),bundle);
                        break;
                    case 1:
                        // Type 1 opens the club reward web page, passing the mode 2 and the club
                        // id.
                        InterestClubWebFragment.start(getContext(),2,clubId,ApiConfig2.ApiUrls.CLUB_REWARD_PAGE);
                        break;
                }
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        // Handles the three row layouts by id. The vertical menu container also uses this
        // listener, but its id matches none of these cases.
        switch (v.getId()){
            case R.id.ll_club_fund_red_packet:
                Bundle bundle=new Bundle();
                // The red packet screen takes its own EXTRA_ keys, plus a source marker of 1.
                bundle.putString("EXTRA_CLUB_ID",clubId);
                bundle.putString("EXTRA_MEMBER_ID",memberId);
                bundle.putInt("EXTRA_REDPACKET_FROM",1);
                RedPacketActivity.startWithBundle(getContext(),RedPacketListFragment.class,bundle);
                break;
            case R.id.ll_club_fund_transfer:
                bundle=new Bundle();
                bundle.putString("CLUB_ID",clubId);
                bundle.putString("CLUB_MEMBER_ID",memberId);
                getFragmentListener().navigate(WithdrawFragment2.class.getName(),bundle);
                break;

            case R.id.ll_club_fund_live:
                bundle=new Bundle();
                bundle.putString("CLUB_ID",clubId);
                ClubLiveActivity.start(getContext(),ClubLiveIncomeFragment.class.getName(),bundle);
                break;
        }
    }
}
