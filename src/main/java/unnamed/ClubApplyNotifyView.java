/*
 * Shows the detail of an application-type club notice and lets a handler agree to it or reject it.
 * The host fragment constructs this view and then calls bind. bind reads the host's detail, looks
 * up the child views under the root and fills them from the style-3 payload. It then shows either
 * the agree/reject buttons or the finished status. Agree submits at once, while reject first opens
 * a dialog for a reason. A successful submission posts a club event and rebinds the status, using
 * the current account as handler and the action code as the status.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.account.dao.Account;

import java.util.Locale;

import org.json.JSONObject;

/**
 * 俱乐部申请型通知详情视图（申请加入，申请在xx直播）
 */
public class ClubApplyNotifyView extends ClubNotifyDetailView {
    /**
     * Action codes sent to the server. After success the same value is passed to bindStatus as the
     * status, so 1 shows "已同意" and 2 shows "已拒绝".
     */
    private static final int ACTION_AGREE = 1;
    private static final int ACTION_REJECT = 2;

    private TextView applyForView;
    private TextView applyContentView;
    private TextView createTimeView;

    private TextView subTitleView;
    private TextView subContentView;

    private LinearLayout handlerLayout;
    private TextView handlerView;

    private LinearLayout statusLayout;
    private Button rejectButton;
    private Button agreeButton;
    private Button statusButton;

    private LinearLayout questionLayout;
    private TextView questionView;

    private LinearLayout refuseLayout;
    private TextView refuseReasonView;

    private LinearLayout inviterLayout;
    private TextView inviterView;

    /**
     * The style-3 payload of the detail, set only in bind. The listeners that read it are attached
     * only in fillViews, which runs only after a non-null payload has been found.
     */
    private ClubNotifyMessage2 applyEntity;
    private ClubNotifyDetail detail;

    private ClubRejectDialog rejectDialog;

    public ClubApplyNotifyView(Context context, ViewGroup container, ClubNotifyDetailHost host) {
        super(context, container, host);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_club_notify_detail_style_3;
    }

    @Override
    public void bind() {
        detail = getHost().getDetail();
        // When the detail or its style-3 payload is missing, no view is looked up or filled, so
        // the inflated layout stays as its XML defines it.
        if (detail != null && detail.getStyle3() != null) {
            applyEntity = detail.getStyle3();
            initViews();
        }
    }

    private void initViews() {
        applyForView = findView(getRootView(), R.id.club_notify_apply_for);
        applyContentView = findView(getRootView(), R.id.club_notify_apply_content);
        createTimeView = findView(getRootView(), R.id.club_notify_apply_create_time);
        subTitleView = findView(getRootView(), R.id.club_notify_apply_subTitle);
        subContentView = findView(getRootView(), R.id.club_notify_apply_subContent);
        handlerLayout = findView(getRootView(), R.id.club_notify_apply_handler_layout);
        handlerView = findView(getRootView(), R.id.club_notify_apply_handler);
        statusLayout = findView(getRootView(), R.id.club_notify_apply_status_layout);
        rejectButton = findView(getRootView(), R.id.club_notify_apply_reject);
        agreeButton = findView(getRootView(), R.id.club_notify_apply_agree);
        statusButton = findView(getRootView(), R.id.club_notify_apply_status);
        questionLayout = findView(getRootView(), R.id.club_notify_apply_question_layout);
        questionView = findView(getRootView(), R.id.club_notify_apply_question);
        refuseLayout = findView(getRootView(), R.id.club_notify_apply_refuse_layout);
        refuseReasonView = findView(getRootView(), R.id.club_notify_apply_refuse_reason);
        inviterLayout = findView(getRootView(), R.id.club_notify_apply_inviter_layout);
        inviterView = findView(getRootView(), R.id.club_notify_apply_inviter);

        // The user header is bound from the applicant's user info on the same root view before the
        // other fields are filled.
        ClubNotifyUserHolder userHolder = new ClubNotifyUserHolder(getRootView());
        userHolder.bind(applyEntity.getUserInfo());

        fillViews();
    }

    /**
     * 格式化文本
     * @param text 原始文本
     * @param color 文本颜色
     * @return 格式化后文本
     */
    private static String colorize(String text, String color) {
        // The text is put into the markup unchanged and parsed later by Html.fromHtml. For
        // example, a club name "A" with "#4a88cc" becomes "<font color='#4a88cc'>A</font>".
        return String.format(Locale.getDefault(), "<font color='%s'>%s</font>", color, text);
    }

    /**
     * 填充数据至各个视图
     */
    private void fillViews() {
        int uiType = applyEntity.getUiType();
        // uiType 4 reads as "申请在 <club>直播"; every other value reads as "申请加入 <club>".
        applyForView.setText(uiType == 4 ? "申请在" : "申请加入");
        // 申请内容（俱乐部名称 + 直播 or 俱乐部名称）
        String clubName = applyEntity.getClubName();
        // The builder only joins markup strings. Its plain toString is what Html.fromHtml parses
        // below.
        SpannableStringBuilder content = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(clubName)) {
            content.append(colorize(clubName, "#4a88cc"));
            if (uiType == 4) {
                content.append("直播");
            }

            // 点击申请内容打开俱乐部
            applyContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(applyEntity.getClubId())) {
                        ClubUtils.startTopicHome(getContext(), applyEntity.getClubId());
                    }
                }
            });
        }
        // With no club name the markup is empty, so the text view is cleared.
        applyContentView.setText(Html.fromHtml(content.toString()));
        createTimeView.setText(detail.getCreateTime());

        // uiType 2 shows the question and reuses the sub-title row for the answer. uiType 3 shows
        // the inviter and leaves the sub-title row untouched. Every other value shows the
        // applicant's reason.
        if (uiType == 2) {
            questionLayout.setVisibility(View.VISIBLE);
            questionView.setText(applyEntity.getQuestion());
            subTitleView.setText("答案");
            subContentView.setText(applyEntity.getAnswer());
        } else if (uiType == 3) {
            inviterLayout.setVisibility(View.VISIBLE);
            inviterView.setText(applyEntity.getFromUser());
            inviterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatNavigator.openUserChat(getContext(), applyEntity.getFromUserId());
                }
            });
        } else {
            subTitleView.setText("申请理由");
            subContentView.setText(applyEntity.getReason());
        }

        // The refuse row is visible only when actReason is non-empty.
        refuseLayout.setVisibility(TextUtils.isEmpty(applyEntity.getActReason()) ?
                View.GONE : View.VISIBLE);
        refuseReasonView.setText(applyEntity.getActReason());

        // 绑定状态显示
        bindStatus(detail.getHandler(), detail.getHandlerId(), applyEntity.getStatus());

        // 设置事件监听器
        rejectButton.setOnClickListener(actionListener);
        // Both buttons share one listener that dispatches on the view id.
        agreeButton.setOnClickListener(actionListener);
    }

    /**
     * 绑定已处理状态视图
     * @param handler 处理者昵称
     * @param handlerId 处理者id
     * @param status 已处理状态
     */
    private void bindStatus(final String handler, final String handlerId, int status) {
        // Status 0 shows the button row. Any other value hides the row and shows the handler name
        // and the result.
        if (status == 0) {
            // 未处理，显示操作按钮
            statusLayout.setVisibility(View.VISIBLE);
            statusButton.setVisibility(View.GONE);
        } else {
            // 已处理，显示同意/拒绝
            statusLayout.setVisibility(View.GONE);
            // 处理者昵称
            handlerLayout.setVisibility(View.VISIBLE);
            handlerView.setText(handler);
            handlerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatNavigator.openUserChat(getContext(), handlerId);
                }
            });
            // 已处理状态
            statusButton.setVisibility(View.VISIBLE);
            // Only 1 reads as agreed. Every other non-zero value, including the reject code 2,
            // reads as rejected.
            statusButton.setText(status == 1 ? "已同意" : "已拒绝");
        }
    }

    /**
     * 显示拒绝对话框
     */
    private void showRejectDialog() {
        // A new dialog is built on each reject tap and kept in the field so that its own callback
        // can dismiss it.
        rejectDialog = new ClubRejectDialog();
        rejectDialog.setRejectCallback(new ClubRejectDialog.RejectCallback() {
            @Override
            public void onReject(String reason) {
                // 提交处理结果
                submitResult(ACTION_REJECT, reason);
                // 关闭对话框
                rejectDialog.dismissAllowingStateLoss();
            }
        });
        rejectDialog.setCanceledOnTouchOutside(true);
        // Shown through the host's manager, which the fragment host supplies as its child fragment
        // manager.
        rejectDialog.showDialog(getHost().getHostFragmentManager());
    }

    /**
     * 提交处理结果
     * @param action 处理动作
     * @param reason 拒绝原因
     */
    private void submitResult(final int action, String reason) {
        // The host's title is the message id from the fragment arguments. Together with the
        // display type it identifies the message in the request.
        final String msgId = getHost().getTitle();
        int displayType = getHost().getDisplayType();

        // Only the reject path hides the keyboard, because it arrives from the reason dialog.
        if (action == ACTION_REJECT) {
            ClubUtils.hideKeyboard(getContext());
        }

        JSONObject params = ClubUtils.buildMessageJson(msgId, displayType, action, reason);

        getHost().requestPost(ApiConfig2.ApiUrls.CLUB_APPLY_HANDLE, params, new ApiCallback<ClubNotifyDetailResponse>(ClubNotifyDetailResponse.class) {
            @Override
            public boolean onSuccess(ClubNotifyDetailResponse response) {
                // A null response or a missing list item skips the toast, the event and the status
                // refresh.
                if (response != null && response.getListItem() != null) {
                    ToastUtils2.showMessage("处理成功");
                    EventBus2.getDefault().post(new ClubEvents.ClubInfoEvent(response.getListItem()));

                    // 刷新同意/拒绝状态
                    Account account = AccountManager.getInstance().getCurrentAccount();
                    if (account != null) {
                        bindStatus(account.getUser_nickname(), account.getUser_id(), action);
                    }
                }
                return false;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                return false;
            }
        });
    }

    /**
     * 同意/拒绝点击响应事件
     */
    private View.OnClickListener actionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ids other than the two buttons fall through without action.
            switch (v.getId()) {
                case R.id.club_notify_apply_reject:
                    showRejectDialog();
                    break;
                case R.id.club_notify_apply_agree:
                    submitResult(ACTION_AGREE, null);
                    break;
            }
        }
    };

}
