/*
 * Drives a scratch-card reward screen. Each resume posts the source code to SCRATCH_HOME, and
 * handleScratchData fills the card, balance, title, two header links and the task list from the
 * reply. ScratchContentView reports back through operate: a completed card updates the balance and
 * asks SCRATCH_EXCHANGE whether to show a prompt, and an again request reloads the page. Task
 * buttons open a URI, claim a reward through EventReporter, or start a share through shareVia. For
 * platforms whose template has shield set to 1, a share copies text to the clipboard and offers to
 * open that platform's app instead of dispatching through ShareHelper. Claiming a reward,
 * reporting a share and a confirmed exchange each end by calling loadScratchData again.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nordenex.hepaiandroidnew.entity.json.resp.ShareTemplateRespEntity;
import com.nordenex.hepaiandroidnew.ui.act.ContainerActivity;
import com.nordenex.hepaiandroidnew.ui.impl.IScratchOperate;
import com.nordenex.hepaiandroidnew.ui.widgets.scratch.ScratchContentView;
import com.obrania.R;
import com.zwf.youmengsharelib.ShareConfig;

import io.rong.imlib.model.MessageContent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IScratchOperate so the embedded ScratchContentView, given this fragment through
 * setOperator, can pass scratch results back into operate.
 */
public class ScratchFragment extends BaseFragment2 implements IScratchOperate {


    /**
     * Holds one item_task row per task in list order; showTasks clears it before refilling.
     */
    private LinearLayout taskContainer;
    private ScratchContentView scratchContentView;
    private ScrollView contentScroll;
    private TextView totalBalanceView;
    private TextView protocolView;
    private TextView rankingView;
    private TextView exchangeLimitView;//兑换限制提示

    /**
     * Set by bindTopLinks from the first nav entry; while it is null or empty, clicks on the
     * protocol view do nothing.
     */
    private String protocolUrl;//活动规则链接
    /**
     * Set from the second nav entry; a reply with fewer than two entries leaves the earlier value
     * in place.
     */
    private String rankingUrl;//排行榜链接

    public static final String TAG = ScratchFragment.class.getName();
    public static final String EXTRA_FROM = "EXTRA_FROM";
    /**
     * Sent as the from field of each SCRATCH_HOME request.
     */
    private int sourceFrom;//来源
    /**
     * Overwritten with the title of every successful home reply.
     */
    private String headline;//主标题


    /**
     * Written at the start of each shareVia call and read back in the share success callback, so
     * only the most recent share's via can be reported.
     */
    private static final String SHARE_KEY_VIA = "share_key_via";//记录分享到哪个平台

    /**
     * Completed shows the won amount and checks for an exchange prompt; again reloads the page;
     * any other Operate value is ignored.
     */
    @Override
    public void operate(Operate operate, RedPacketHomeResponse record) {
        switch (operate) {
            case completed:
                onCompleted(record);
                break;
            case again:
                refreshAfterAgain(record);
                break;
            default:
                break;
        }
    }

    @Override
    protected View createEmptyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Empty-state view inflated from the obrania R class, while the content layout and its ids
        // come from the hepaiandroid R class.
        return LayoutInflater.from(getContext()).inflate(R.layout.layout_common_empty, container, false);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(com.nordenex.hepaiandroid.R.layout.fragment_scratch, container, false);
    }

    @Override
    protected void initView(View contentView, @Nullable Bundle savedInstanceState) {

        this.taskContainer = (LinearLayout) contentView.findViewById(com.nordenex.hepaiandroid.R.id.ll_tasks_container);
        this.scratchContentView = (ScratchContentView) contentView.findViewById(com.nordenex.hepaiandroid.R.id.scratch_content_view);

        // With no arguments at all, sourceFrom keeps its field default of 0; with arguments but no
        // EXTRA_FROM it becomes 2.
        if (getArguments() != null) {
            this.sourceFrom = getArguments().getInt(EXTRA_FROM, 2);
        }

        this.totalBalanceView = (TextView) contentView.findViewById(com.nordenex.hepaiandroid.R.id.txv_total_balance);
        this.contentScroll = (ScrollView) contentView.findViewById(com.nordenex.hepaiandroid.R.id.scv_content);
        this.protocolView = (TextView) contentView.findViewById(com.nordenex.hepaiandroid.R.id.txv_protocol);
        this.rankingView = (TextView) contentView.findViewById(com.nordenex.hepaiandroid.R.id.txv_ranking);
        this.exchangeLimitView = (TextView) contentView.findViewById(com.nordenex.hepaiandroid.R.id.txv_exchange_limit);

        protocolView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Does nothing until bindTopLinks has stored a non-empty URL, or once the fragment
                // is detached.
                if (TextUtils.isEmpty(protocolUrl)) return;
                if (!ObjectUtils.isNotNull(getActivity())) return;

                // The rule page opens as a dialog through ProtocolFragment, while the ranking link
                // below opens a separate web page.
                ProtocolFragment.newInstance(protocolUrl).showDialog(getFragmentManager());

            }
        });
        rankingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (TextUtils.isEmpty(rankingUrl)) return;
                if (!ObjectUtils.isNotNull(getActivity())) return;

                ContainerActivity.startWebPage(getContext(), rankingUrl);
            }
        });

        // The scroll content stays hidden until handleScratchData makes it visible after the first
        // successful load.
        contentScroll.setVisibility(View.INVISIBLE);
        // The scratch view is wired to the scroll view and to this fragment as operator before any
        // data arrives, so operate can be called as soon as a card is shown.
        scratchContentView.setParentView(contentScroll);
        scratchContentView.setOperator(this);
        // Initial status 10001; handleScratchData later switches to 10006, and a failed home
        // request switches to 10005.
        switchStatus(10001);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, so coming back from another screen, such as a task URI or the
        // ranking page, redraws the balance, tasks and card.
        loadScratchData();
    }

    private void loadScratchData() {
        JSONObject jsonObject = new JSONObject();
        // A JSONException from put is only logged, and the request then goes out without the from
        // field.
        try {
            jsonObject.put("from", this.sourceFrom);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequestBuilder.getJsonString(ApiConfig2.ApiUrls.SCRATCH_HOME, jsonObject.toString(), new ApiCallback<RedPacketHomeResponse>(RedPacketHomeResponse.class) {
            @Override
            public boolean onSuccess(RedPacketHomeResponse redPacketHomeResponse) {
                // The success result is whatever handleScratchData returns, false when the body is
                // null or the fragment is detached.
                return handleScratchData(redPacketHomeResponse);
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                switchStatus(10005);
                return false;
            }
        });
    }

    private boolean handleScratchData(RedPacketHomeResponse redPacketHomeResponse) {

        // A null body or a detached fragment leaves the screen as it was; otherwise every section
        // is redrawn and true is returned.
        if (redPacketHomeResponse == null || getActivity() == null) return false;

        this.switchStatus(10006);
        this.contentScroll.setVisibility(View.VISIBLE);
        // The card is reset before the new item is set, so each reply starts a fresh unscratched
        // card; setAgainClickable(true) re-enables the again control that refreshAfterAgain may
        // have turned off.
        this.scratchContentView.resetScratch();
        this.scratchContentView.setScratchItem(redPacketHomeResponse);
        this.scratchContentView.setAgainClickable(true);
        //渲染顶部区数据
        if (!TextUtils.isEmpty(redPacketHomeResponse.getExchangeLimitTip())) {
            exchangeLimitView.setText(redPacketHomeResponse.getExchangeLimitTip());
        }
        // Shows the server's accumulated amount alone; onCompleted adds newly won money on top
        // until this reload replaces it.
        showBalance(redPacketHomeResponse.getAccumulatedAmount());
        this.headline = redPacketHomeResponse.getTitle();
        getToolbarListener().getTitleView().setText(redPacketHomeResponse.getTitle());//标题

        //渲染任务
        showTasks(redPacketHomeResponse.getTaskList());

        // The header links are bound last, after the tasks have been rebuilt.
        bindTopLinks(redPacketHomeResponse.getNavList());

        return true;
    }

    private void bindTopLinks(List<RedPacketHomeResponse.RedPacketNavItem> navList) {

        // A null list keeps both links and their URLs as they were.
        if(navList == null) return;

        // Caps at two entries: a list of three gives len 2 and ignores the third; a list of one
        // sets only the protocol link.
        int len = navList.size() > 2 ? 2 : navList.size();

        for(int i = 0; i < len; i++){

            RedPacketHomeResponse.RedPacketNavItem item = navList.get(i);

            switch (i){
                case 0:
                    protocolView.setText(item.getTitle());
                    this.protocolUrl = item.getUrl();
                    break;
                case 1:
                    rankingView.setText(item.getTitle());
                    this.rankingUrl = item.getUrl();
                    break;
                default:
                    break;
            }

        }

    }

    private void refreshAfterAgain(RedPacketHomeResponse redPacketHomeResponse) {
        // A null record shows an error toast and skips the reload.
        if (ObjectUtils.isNull(redPacketHomeResponse)) {
            ToastUtils2.showMessage("数据出错");
            return;
        }

        // Both branches reload. With a positive red packet count, the again control is also turned
        // off until the reload's handleScratchData turns it back on.
        if (redPacketHomeResponse.getRedPacketCount() > 0) {
            loadScratchData();
            this.scratchContentView.setAgainClickable(false);
        } else {
            loadScratchData();
        }
    }

    private void onCompleted(RedPacketHomeResponse redPacket) {

        if (ObjectUtils.isNotNull(redPacket)) {
            // Shows the total with this card's money at once: an accumulated 12.5 plus money 0.3
            // displays 12.80. The exchange check then runs with the card's red packet id.
            showBalance(redPacket.getAccumulatedAmount() + redPacket.getMoney());
            loadShareTemplate(redPacket.getRedPacketId());
        }

    }

    /**
     * Formats with exactly two decimals, so 3 shows as 3.00; nothing happens before the view is
     * bound.
     */
    private void showBalance(float amount) {
        if (totalBalanceView != null) {
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            totalBalanceView.setText(decimalFormat.format(amount));
        }
    }

    private void showTasks(List<RedPacketHomeResponse.RedPacketTask> taskList) {

        // A null list keeps the current rows; any non-null list replaces them all, so an empty
        // list clears the container.
        if (taskList != null) {
            taskContainer.removeAllViews();
            int size = taskList.size();
            for (int index = 0; index < size; index++) {
                addTaskView(taskList.get(index));
            }
        }
    }

    /**
     * Leaves exactly three invisible item_task rows: a container with any other child count is
     * rebuilt with three, otherwise the existing three are hidden.
     */
    private void resetTaskViews() {
        if (taskContainer.getChildCount() != 3) {
            taskContainer.removeAllViews();
            for (int index = 0; index < 3; index++) {
                View taskView = LayoutInflater.from(getContext()).inflate(com.nordenex.hepaiandroid.R.layout.item_task, null);
                taskView.setVisibility(View.INVISIBLE);
                taskContainer.addView(taskView);
            }
        } else {
            for (int index = 0; index < 3; index++) {
                taskContainer.getChildAt(index).setVisibility(View.INVISIBLE);
            }
        }
    }

    private void addTaskView(final RedPacketHomeResponse.RedPacketTask task) {
        // Inflated with a null root, so the container's addView supplies the layout params.
        View taskView = LayoutInflater.from(getContext()).inflate(com.nordenex.hepaiandroid.R.layout.item_task, null);
        taskContainer.addView(taskView);
        bindTaskView(task, taskView);
    }

    private void bindTaskView(final RedPacketHomeResponse.RedPacketTask taskItem, View taskView) {
        taskView.setVisibility(View.VISIBLE);
        TextView titleView = (TextView) taskView.findViewById(com.nordenex.hepaiandroid.R.id.txv_title);
        TextView actionView = (TextView) taskView.findViewById(com.nordenex.hepaiandroid.R.id.txv_action);
        // Complete values 0, 1 and 2 each get their own button image; any other value keeps the
        // layout's default background.
        switch (taskItem.getComplete()) {
            case 0:
                actionView.setBackgroundResource(com.nordenex.hepaiandroid.R.mipmap.btn_green);
                break;
            case 1:
                actionView.setBackgroundResource(com.nordenex.hepaiandroid.R.mipmap.pic_lingqu);
                break;
            case 2:
                actionView.setBackgroundResource(com.nordenex.hepaiandroid.R.mipmap.btn_draw_gray);
                break;
            default:
                break;
        }
        titleView.setText(taskItem.getContent());
        actionView.setText(taskItem.getButton());
        actionView.setOnClickListener(new View.OnClickListener() {
            // Per-row time of the last accepted click; it starts at 0, so the first click always
            // passes.
            long lastClickTime;

            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // Drops clicks less than 1000 ms after the last accepted one: clicks at t, t+600
                // and t+1200 run the action at t and t+1200 only.
                if (currentTime - lastClickTime < 1000) return;

                lastClickTime = currentTime;
                // Operation type 1 always reports the task type and shares through the task's via
                // and share URL, whatever its complete state.
                if(taskItem.getOperationType() == 1){
                    EventReporter.reportType(taskItem.getTaskType());
                    shareVia(taskItem.getVia(), taskItem.getShareUrl());
                } else {

                    // Complete 0 reports and opens the task URI only when one is set, 1 claims the
                    // reward, and any other value such as 2 does nothing.
                    switch (taskItem.getComplete()) {
                        case 0:
                            //任务
                            if (!TextUtils.isEmpty(taskItem.getUri())) {
                                EventReporter.reportType(taskItem.getTaskType());
                                ToastUtils3.openUri(getContext(), taskItem.getUri());
                            }
                            break;
                        case 1:
                            //领取
                            claimTaskReward(taskItem);
                            break;
                        default:
                            break;
                    }

                }

            }
        });
    }

    /**
     * Reports the task type with a callback; success reloads the page so the task row and balance
     * show the claim, while errors are ignored.
     */
    private void claimTaskReward(final RedPacketHomeResponse.RedPacketTask taskItem) {
        EventReporter.reportWithCallback(taskItem.getTaskType(), new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 baseResponse2) {
                loadScratchData();
                return false;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                return false;
            }
        });
    }

    /**
     * Posts the red packet id to SCRATCH_EXCHANGE; errors are ignored, and the balance set by
     * onCompleted stays until the next load.
     */
    private void loadShareTemplate(String id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequestBuilder.postJsonString(ApiConfig2.ApiUrls.SCRATCH_EXCHANGE, jsonObject.toString(), new ApiCallback<ExchangeTipInfo>(ExchangeTipInfo.class) {
            @Override
            public boolean onSuccess(ExchangeTipInfo exchangeTipInfo) {
                return handleShareTemplate(exchangeTipInfo);
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                return false;
            }
        });
    }

    private boolean handleShareTemplate(ExchangeTipInfo shareTemplateRespEntity) {
        // A detached fragment or null body returns false without any change.
        if (getActivity() == null || shareTemplateRespEntity == null) return false;

        // Only exchange 1 reloads the page and shows the tip dialog with the server's button text;
        // any other value returns true with nothing shown.
        if (shareTemplateRespEntity.getExchange() == 1) {
            loadScratchData();
            PromptDialog promptDialog = new PromptDialog("恭喜您", shareTemplateRespEntity.getTip());
            promptDialog.setConfirmText(shareTemplateRespEntity.getTipButton());
            promptDialog.showDialog(getChildFragmentManager());
        }

        return true;
    }

    /**
     * A via of 0 opens a platform picker; 1 to 6 each map to one platform that is shared to
     * directly.
     */
    private void shareVia(final int via, final String appMessage) {

        // Stored before any request, so a later shareVia call overwrites it and an earlier share
        // that succeeds afterwards is not reported.
        PreferenceHelper.getInstance().putInt(SHARE_KEY_VIA, via);

        if (via == 0) {
            // Fetches template type 6 with an empty second argument; a failure does nothing.
            ShareUtil.getInstance().fetchTemplateByType(6, "", new ShareUtil.ShareCallback() {
                @Override
                public void onSuccess(ShareTemplateRespEntity shareTemplates) {

                    // Drops the reply if the fragment was detached while the template loaded.
                    if (getActivity() == null) return;

                    List<SharePlatformItem> platformItems = buildSharePlatforms(shareTemplates);
                    // The picker lists the platforms in the server's rank order and uses position
                    // 380.
                    showShareDialog(getActivity(), shareTemplates, platformItems, 380);

                }

                @Override
                public void onFailure() {

                }
            });
        } else {

            // A via outside 1 to 6 leaves the platform unset on this item.
            final SharePlatformItem platformItem = new SharePlatformItem();

            switch (via) {
                case 1:
                    platformItem.setPlatform(ShareConfig.Platform.SMS);//短信
                    break;
                case 2:
                    platformItem.setPlatform(ShareConfig.Platform.WECHAT);//微信好友
                    break;
                case 3:
                    platformItem.setPlatform(ShareConfig.Platform.WECHATMOMENTS);//微信朋友圈
                    break;
                case 4:
                    platformItem.setPlatform(ShareConfig.Platform.QQ);//qq好友
                    break;
                case 5:
                    platformItem.setPlatform(ShareConfig.Platform.QZONE);//qq空间
                    break;
                case 6:
                    platformItem.setPlatform(ShareConfig.Platform.SINAWEIBO);//新浪微博
                    break;
                default:
                    break;
            }

            // Status is 10001 while the template loads and returns to 10006 once it succeeds or
            // fails.
            switchStatus(10001);

            ShareHelper.getInstance().loadTemplate(appMessage, new ShareUtil.ShareCallback() {
                @Override
                public void onSuccess(ShareTemplateRespEntity shareTemplates) {

                    switchStatus(10006);

                    // Stays true unless the chosen platform's template has shield 1, in which case
                    // shareToPlatform copies text and shows its own dialog. SMS has no shield
                    // check here, so it always dispatches.
                    boolean needDialog = true;

                    //朋友圈
                    if (platformItem.getPlatform() == ShareConfig.Platform.WECHATMOMENTS
                            && shareTemplates.getWeixinTl().getShield() == 1) {
                        shareToPlatform(platformItem, shareTemplates, true);
                        needDialog = false;
                    }

                    //QQ
                    if (platformItem.getPlatform() == ShareConfig.Platform.QQ
                            && shareTemplates.getQq().getShield() == 1) {
                        shareToPlatform(platformItem, shareTemplates, true);
                        needDialog = false;
                    }

                    //QQ空间
                    if (platformItem.getPlatform() == ShareConfig.Platform.QZONE
                            && shareTemplates.getQzone().getShield() == 1) {
                        shareToPlatform(platformItem, shareTemplates, true);
                        needDialog = false;
                    }

                    //微信好友
                    if (platformItem.getPlatform() == ShareConfig.Platform.WECHAT
                            && shareTemplates.getWeixin().getShield() == 1) {
                        shareToPlatform(platformItem, shareTemplates, true);
                        needDialog = false;
                    }

                    //新浪微博
                    if (platformItem.getPlatform() == ShareConfig.Platform.SINAWEIBO
                            && shareTemplates.getWeibo().getShield() == 1) {
                        shareToPlatform(platformItem, shareTemplates, true);
                        needDialog = false;
                    }

                    if (needDialog) {
                        // Position 381 matches the t value that reportShareTask sends; start sets
                        // status 10001, and success, cancel and failure each set 10006.
                        ShareHelper.getInstance().dispatchShareWithCallback(getActivity(), platformItem, shareTemplates, 381,
                                new ShareHelper.ShareCallback() {
                                    @Override
                                    public void onStart() {
                                        switchStatus(10001);
                                    }

                                    @Override
                                    public void onSuccess() {
                                        switchStatus(10006);
                                        // Reports only if no other shareVia call has replaced the
                                        // stored via since this share began.
                                        if (PreferenceHelper.getInstance().getInt(SHARE_KEY_VIA) == via) {
                                            reportShareTask(via);
                                        }
                                    }

                                    @Override
                                    public void onCancel() {
                                        switchStatus(10006);
                                    }

                                    @Override
                                    public void onFailure() {
                                        switchStatus(10006);
                                    }
                                });
                    }


                }

                @Override
                public void onFailure() {
                    switchStatus(10006);
                }
            });

        }

    }

    /**
     * shareType becomes the params position; only platforms from buildSharePlatforms are offered,
     * in the order given.
     */
    private void showShareDialog(final FragmentActivity activity, final ShareTemplateRespEntity mTemplates, List<SharePlatformItem> platforms, final int shareType) {
        if (!ObjectUtils.isNull(getActivity())) {

            ShareHelper.ShareParams shareParams = new ShareHelper.ShareParams()
                    .setPlatforms(platforms)
                    .setPosition(shareType);

            ShareDialogFragment fragment = new ShareDialogFragment(shareParams.getPlatforms(),
                    mTemplates,
                    shareParams.getPosition(),
                    shareParams.getMessage());

            fragment.setShareListener(new ShareDialogFragment.ShareListener() {
                @Override
                public void onShare(SharePlatformItem shareSource, ShareTemplateRespEntity templates, int via, int openType, MessageContent customContent) {

                    // For the five shield-capable platforms, a template shield of 1 switches from
                    // dispatchShare to copy-and-open. COPY and MORE are handled here, and any
                    // other platform, SMS included, goes to dispatchShare.
                    if (shareSource.getPlatform() == ShareConfig.Platform.WECHAT) {

                        if (templates.getWeixin().getShield() == 1) {//微信好友
                            shareToPlatform(shareSource, templates, true);
                        } else {
                            ShareHelper.getInstance().dispatchShare(getActivity(), shareSource, templates, openType, customContent);
                        }

                    } else if (shareSource.getPlatform() == ShareConfig.Platform.WECHATMOMENTS) {

                        if (templates.getWeixinTl().getShield() == 1) {//微信朋友圈
                            shareToPlatform(shareSource, templates, true);
                        } else {
                            ShareHelper.getInstance().dispatchShare(getActivity(), shareSource, templates, openType, customContent);
                        }

                    } else if (shareSource.getPlatform() == ShareConfig.Platform.QQ) {

                        if (templates.getQq().getShield() == 1) {//qq好友
                            shareToPlatform(shareSource, templates, true);
                        } else {
                            ShareHelper.getInstance().dispatchShare(getActivity(), shareSource, templates, openType, customContent);
                        }

                    } else if (shareSource.getPlatform() == ShareConfig.Platform.QZONE) {

                        if (templates.getQzone().getShield() == 1) {//qq空间
                            shareToPlatform(shareSource, templates, true);
                        } else {
                            ShareHelper.getInstance().dispatchShare(getActivity(), shareSource, templates, openType, customContent);
                        }

                    } else if (shareSource.getPlatform() == ShareConfig.Platform.SINAWEIBO) {

                        if (templates.getWeibo().getShield() == 1) {//新浪微博
                            shareToPlatform(shareSource, templates, true);
                        } else {
                            ShareHelper.getInstance().dispatchShare(getActivity(), shareSource, templates, openType, customContent);
                        }

                    } else if (shareSource.getPlatform() == ShareConfig.Platform.COPY) {

                        // Copies the template's url content and confirms with a toast.
                        copyToClipboard(templates.getUrl().getContent());
                        ToastUtils2.showMessage("复制成功");

                    } else if (shareSource.getPlatform() == ShareConfig.Platform.MORE) {

                        // Sends the more-share text through the system chooser titled with the
                        // more-share title; any exception is swallowed, so a failure shows
                        // nothing.
                        try {
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.putExtra(Intent.EXTRA_TEXT, templates.getMoreShare().getContent());
                            sendIntent.setType("text/plain");
                            startActivity(Intent.createChooser(sendIntent, templates.getMoreShare().getTitle()));
                        } catch (Exception e) {

                        }

                    } else {
                        ShareHelper.getInstance().dispatchShare(getActivity(), shareSource, templates, openType, customContent);
                    }
                }
            });

            fragment.setStyle(1, R.style.ShareDialogStyle);
            FragmentManager fm = activity.getSupportFragmentManager();
            // Skips showing once the activity's manager is destroyed; commitAllowingStateLoss lets
            // the add go through after state was saved, where commit would throw
            // IllegalStateException.
            if (!fm.isDestroyed()) {
                FragmentTransaction ft = fm.beginTransaction();
                // Added without a container view and tagged with the dialog class's canonical
                // name.
                ft.add(fragment, fragment.getClass().getCanonicalName());
                ft.commitAllowingStateLoss();
            }
        }

    }

    /**
     * Copies the platform's shield content when shareWithPic is true, else its normal content,
     * then shows the shield hint with a confirm button that opens that platform's app. Every
     * caller in this class passes true.
     */
    private void shareToPlatform(final SharePlatformItem platformItem, ShareTemplateRespEntity mTemplates, final boolean shareWithPic) {
        String hint, confirmText;
        if (platformItem.getPlatform() == ShareConfig.Platform.WECHAT) {

            //微信好友
            hint = mTemplates.getWeixin().getShieldHint();
            copyToClipboard(shareWithPic ? mTemplates.getWeixin().getShieldContent() : mTemplates.getWeixin().getContent());
            confirmText = "打开微信";

        } else if (platformItem.getPlatform() == ShareConfig.Platform.WECHATMOMENTS) {

            //微信朋友圈
            hint = mTemplates.getWeixinTl().getShieldHint();
            copyToClipboard(shareWithPic ? mTemplates.getWeixinTl().getShieldContent() : mTemplates.getWeixinTl().getContent());
            confirmText = "打开微信";

        } else if (platformItem.getPlatform() == ShareConfig.Platform.QQ) {

            //qq好友
            hint = mTemplates.getQq().getShieldHint();
            copyToClipboard(shareWithPic ? mTemplates.getQq().getShieldContent() : mTemplates.getQq().getContent());
            confirmText = "打开QQ";

        } else if (platformItem.getPlatform() == ShareConfig.Platform.QZONE) {

            //qq空间
            hint = mTemplates.getQzone().getShieldHint();
            copyToClipboard(shareWithPic ? mTemplates.getQzone().getShieldContent() : mTemplates.getQzone().getContent());
            confirmText = "打开QQ";

        } else if (platformItem.getPlatform() == ShareConfig.Platform.SINAWEIBO) {

            //新浪微博
            hint = mTemplates.getWeibo().getShieldHint();
            copyToClipboard(shareWithPic ? mTemplates.getWeibo().getShieldContent() : mTemplates.getWeibo().getContent());
            confirmText = "打开新浪微博";

        } else {
            // Platforms without a shield template, such as SMS, return before anything is copied
            // or shown.
            return;
        }

        AlertDialogFragment dialog = new AlertDialogFragment(hint);
        dialog.setCancelText("取消分享");
        dialog.setConfirmText(confirmText);
        dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface dialog) {
                if (platformItem.getPlatform() == ShareConfig.Platform.WECHAT ||
                        platformItem.getPlatform() == ShareConfig.Platform.WECHATMOMENTS) {
                    openWechat();
                }
                if (platformItem.getPlatform() == ShareConfig.Platform.QQ ||
                        platformItem.getPlatform() == ShareConfig.Platform.QZONE) {
                    openQq();
                }

                if (platformItem.getPlatform() == ShareConfig.Platform.SINAWEIBO) {
                    openWeibo();
                }
            }
        });
        // The negative listener does nothing, and the copied text stays on the clipboard whichever
        // button is pressed.
        dialog.setNegativeListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface dialog) {
            }
        });
        dialog.showDialog(getChildFragmentManager());
    }

    /**
     * Sets status 10001, posts the via and t = 381 to SHARE_TASK_REPORT, then reloads on success
     * or sets status 10004 on error.
     */
    private void reportShareTask(int via) {
        switchStatus(10001);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("via", via);
            jsonObject.put("t", 381);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequestBuilder.postJsonString(ApiConfig2.ApiUrls.SHARE_TASK_REPORT, jsonObject.toString(), new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 baseResponse2) {
                loadScratchData();
                return true;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                switchStatus(10004);
                return false;
            }
        });
    }

    /**
     * Builds all eight platform items, then returns only those whose enum ordinal appears in the
     * comma-separated rank string, in that string's order.
     */
    public List<SharePlatformItem> buildSharePlatforms(ShareTemplateRespEntity entity) {

        SharePlatformItem wechat = new SharePlatformItem(ShareConfig.Platform.WECHAT, "微信", R.mipmap.btn_share_wechat);
        SharePlatformItem wechatmoments = new SharePlatformItem(ShareConfig.Platform.WECHATMOMENTS, "微信朋友圈", R.mipmap.btn_share_friends);
        SharePlatformItem sina = new SharePlatformItem(ShareConfig.Platform.SINAWEIBO, "新浪微博", R.mipmap.btn_share_sina);
        SharePlatformItem qzone = new SharePlatformItem(ShareConfig.Platform.QZONE, "QQ空间", R.mipmap.btn_share_qqzone);
        SharePlatformItem qq = new SharePlatformItem(ShareConfig.Platform.QQ, "QQ", R.mipmap.btn_share_qq);
        SharePlatformItem sms = new SharePlatformItem(ShareConfig.Platform.SMS, "通讯录", R.mipmap.btn_share_tongxunlu);
        SharePlatformItem copy = new SharePlatformItem(ShareConfig.Platform.COPY, "复制链接", com.nordenex.hepaiandroid.R.mipmap.btn_share_fuzhilianjie);
        SharePlatformItem more = new SharePlatformItem(ShareConfig.Platform.MORE, "更多", R.mipmap.btn_share_more);

        List<SharePlatformItem> list = new ArrayList<>();
        list.add(wechat);
        list.add(wechatmoments);
        list.add(sina);
        list.add(qzone);
        list.add(qq);
        list.add(sms);
        list.add(copy);
        list.add(more);

        List<SharePlatformItem> platformItems = new ArrayList<>();

        //按服务端给出的平台序号排序
        if (!TextUtils.isEmpty(entity.getRankStr())) {
            String[] weights = entity.getRankStr().split(",");
            for (String str : weights) {
                // Each entry must be a plain integer; Integer.valueOf throws NumberFormatException
                // otherwise, including on a space after a comma. For 3,0 the list is the item with
                // ordinal 3, then ordinal 0. A repeated number adds the item twice, and an
                // unmatched number adds nothing.
                int weight = Integer.valueOf(str);
                for (SharePlatformItem item : list) {
                    if (item.getPlatform().ordinal() == weight) {
                        platformItems.add(item);
                    }
                }
            }
        }
        return platformItems;
    }

    private void openWechat() {
        try {
            Intent it = new Intent();
            // Starts a fixed component explicitly; any exception, such as the component being
            // absent, is caught and shown as a not-installed toast.
            ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            it.setAction("android.intent.action.MAIN");
            it.addCategory(Intent.CATEGORY_LAUNCHER);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.setComponent(comp);
            startActivity(it);
        } catch (Exception e) {
            ToastUtils3.showMessage("没有安装微信");
        }
    }

    private void openQq() {
        try {
            // Looks up the package's launch intent; any exception from the lookup or the start is
            // caught and shown as a not-installed toast.
            Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils3.showMessage("没有安装QQ");
        }
    }

    private void openWeibo() {
        try {
            Intent it = new Intent();
            // Same explicit-component launch as openWechat, with its own not-installed toast.
            ComponentName comp = new ComponentName("com.sina.weibo", "com.sina.weibo.EditActivity");
            it.setAction("android.intent.action.MAIN");
            it.addCategory(Intent.CATEGORY_LAUNCHER);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.setComponent(comp);
            startActivity(it);
        } catch (Exception e) {
            ToastUtils3.showMessage("没有安装微博");
        }
    }

    private void copyToClipboard(String content) {
        // Skipped when detached; the clip has no label and holds the text exactly as given.
        if (ObjectUtils.isNotNull(getActivity())) {
            ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText(null, content);
            clipboardManager.setPrimaryClip(clipData);
        }
    }

}
