/*
 * Shows one club due: its theme, deadline, status and message, whether the viewer has paid, and
 * horizontal lists of members who paid and, for admins, members who have not. initView reads the
 * club and due ids, sets the toolbar close action, binds the views and adapters, then loads the
 * detail through onHide. The success path, bindDueDetail, fills the views and the shared fields
 * remindCount, memberId, amount and payTitle. Those fields feed the actions: payDue starts a
 * payment, sendRemind and requestRemind send a reminder, and closeDue ends the due. Paying and
 * closing both post ClubFundDueDetail's list event, ClubDueListFragment.DueChangedEvent, so the
 * list screen reloads; after paying this screen reloads, and after closing the activity finishes.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.view.RoundImageViewByXfermode;
import com.nordenex.hepaiandroidnew.entity.json.resp.PayInfoRespEntity;
import com.nordenex.hepaiandroidnew.module.club.ClubRole;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClubFundDueDetailFragment extends BaseFragment2 implements View.OnClickListener, FooterController {

    private TextView themeText;
    private TextView remainderText;
    private TextView statusText;
    private TextView deadlineText;
    private ImageView statusImage;
    private RoundImageViewByXfermode iconView;
    private TextView messageText;
    private Button payButton;
    private Button chargeButton;
    private RecyclerView paidList;
    private RecyclerView unpaidList;
    private LinearLayout unpaidLayout;
    private LinearLayout paidLayout;
    private DueUserAdapter paidAdapter;
    private DueUserAdapter unpaidAdapter;

    private String clubId;
    /**
     * Due id from the arguments. It is sent as dues_id in the detail, close and remind requests,
     * and as did in the payment extra.
     */
    private String fundDueId;
    /**
     * Set by bindDueDetail and read only by payDue.
     */
    private String memberId;
    /**
     * Reset to 0 on each reload, then set from the response. payDue uses it as both the price and
     * the memo amount.
     */
    private float amount;
    /**
     * Reminders left. The detail response sets it, each reminder response sets it again, and
     * sendRemind and updateChargeEnabled check it.
     */
    private int remindCount;
    /**
     * Theme of the due. It is null when the response has no dues info, and payDue then falls back
     * to a fixed name.
     */
    private String payTitle;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_interest_club_due_detail, container, false);
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        // Arguments come first so the ids are set before onHide sends them in the fetch.
        loadArguments();
        onShow();
        attachView(view);
        onHide();
    }

    private void loadArguments() {
        clubId = getArguments().getString("CLUB_ID");
        fundDueId = getArguments().getString("CLUB_FUND_DUE_ID");
    }

    @Override
    public void onShow() {
        getToolbarListener().setTitleText("俱乐部费用");
        // Hidden until updateRoleViews learns the role.
        getToolbarListener().setRightTextVisibility(View.INVISIBLE);
        getToolbarListener().setRightText("关闭项目");
        getToolbarListener().setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing runs only after the confirm button is pressed. Cancelling the dialog
                // does nothing.
                showConfirmDialog("确定要关闭项目吗？", "确定", new AlertDialogFragment.ButtonClickListener() {
                    @Override
                    public void onClick(DialogInterface di) {
                        closeDue();
                    }
                });
            }
        });
    }

    @Override
    public void attachView(View view) {
        themeText = (TextView) view.findViewById(R.id.txv_club_due_detail_theme);
        remainderText = (TextView) view.findViewById(R.id.txv_club_due_detail_remainder);
        statusText = (TextView) view.findViewById(R.id.txv_club_due_detail_status_content);
        deadlineText = (TextView) view.findViewById(R.id.txv_club_due_detail_deadline);
        statusImage = (ImageView) view.findViewById(R.id.imv_club_due_detail_status);
        iconView = (RoundImageViewByXfermode) view.findViewById(R.id.riv_club_due_detail_icon);
        messageText = (TextView) view.findViewById(R.id.txv_club_due_detail_msg);
        payButton = (Button) view.findViewById(R.id.btn_club_due_detail_pay);
        chargeButton = (Button) view.findViewById(R.id.btn_club_due_detail_charge);
        paidList = (RecyclerView) view.findViewById(R.id.rv_club_due_detail_paid);
        unpaidList = (RecyclerView) view.findViewById(R.id.rv_club_due_detail_unpaid);
        unpaidLayout = (LinearLayout) view.findViewById(R.id.ll_clu_due_detail_unpaid);
        paidLayout = (LinearLayout) view.findViewById(R.id.ll_clu_due_detail_paid);

        payButton.setOnClickListener(this);
        chargeButton.setOnClickListener(this);

        // Each list gets its own manager, because a RecyclerView cannot share a layout manager
        // with another RecyclerView.
        LinearLayoutManager paidManager = new LinearLayoutManager(getContext());
        paidManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager unpaidManager = new LinearLayoutManager(getContext());
        unpaidManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        paidAdapter = new DueUserAdapter(getContext());
        unpaidAdapter = new DueUserAdapter(getContext());
        paidList.setAdapter(paidAdapter);
        paidList.setLayoutManager(paidManager);
        unpaidList.setAdapter(unpaidAdapter);
        unpaidList.setLayoutManager(unpaidManager);
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener and are told apart by view id.
        switch (v.getId()) {
            case R.id.btn_club_due_detail_pay:
                payDue();
                break;
            case R.id.btn_club_due_detail_charge:
                sendRemind();
                break;
            default:
                break;
        }
    }

    @Override
    public void onHide() {
        switchStatus(10001);
        // Resetting before the fetch means a failed fetch leaves amount at 0 and no reminders, so
        // sendRemind then only shows its message.
        remindCount = 0;
        amount = 0;
        fetchDueDetail();
    }

    private void fetchDueDetail() {
        JSONObject params = new JSONObject();
        try {
            params.put("club_id", clubId).put("dues_id", fundDueId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequestBuilder.getRequest(ApiConfig2.urls.clubDueDetail, params, new ApiCallback<MemberDues>(MemberDues.class) {
            @Override
            public boolean onSuccess(MemberDues data) {
                return bindDueDetail(data);
            }

            @Override
            public boolean onErrorCode(int errCode) {
                // Status is switched only while the fragment is attached. Error code -10000 maps
                // to 10004, and any other code maps to 10005.
                if (getActivity() != null) {
                    if (errCode == -10000)
                        switchStatus(10004);
                    else
                        switchStatus(10005);
                }
                return false;
            }
        });
    }

    private boolean bindDueDetail(MemberDues data) {
        // A detached fragment or a null body leaves the views as they were.
        if (getActivity() == null || data == null) {
            return false;
        }
        remindCount = data.getRemind();
        memberId = data.getMemberId();
        // getDuesInfo() may be null, so it is checked here, for updatePayButton and for the text
        // fields below.
        MemberDues.DuesDetail duesDetail = data.getDuesInfo();
        payTitle = duesDetail != null ? duesDetail.getTheme() : null;
        amount = data.getAmount();
        // updateRoleViews runs next and sets the charge button's visibility from the role alone.
        // An admin with no reminds left therefore still sees the button, but updateChargeButton
        // has disabled it.
        updateChargeButton(data.getRole(), data.getRemind());
        updateRoleViews(data.getRole());
        // Without dues info the open flag is 0, so the pay button stays hidden.
        updatePayButton(data.getPay(), duesDetail != null ? duesDetail.getStatus() : 0);
        if (duesDetail != null) {
            themeText.setText(duesDetail.getTheme());
            deadlineText.setText(duesDetail.getTimeLine());
            remainderText.setText(duesDetail.getHeadline());
            statusText.setText(duesDetail.getStatusState());
            ImageLoader2.displayImage(getContext(), ImageLoader2.toImageUrl(duesDetail.getUserPic()), iconView);
            messageText.setText(duesDetail.getMessage());
        }
        List<ClubMember> paidMembers = data.getPayList();
        if (paidMembers == null || paidMembers.isEmpty()) {
            paidLayout.setVisibility(View.GONE);
        }
        else {
            paidAdapter.getDataList().clear();
            paidAdapter.getDataList().addAll(paidMembers);
            paidAdapter.notifyDataSetChanged();
            paidLayout.setVisibility(View.VISIBLE);
        }
        // The unpaid list is filled only for admins. An empty or null list clears the earlier
        // items in the adapter and hides the section.
        if (isAdmin(data.getRole())) {
            List<ClubMember> unpaidMembers = data.getUnPayList();
            if (unpaidMembers != null && !unpaidMembers.isEmpty()) {
                unpaidAdapter.getDataList().clear();
                unpaidAdapter.getDataList().addAll(unpaidMembers);
                unpaidAdapter.notifyDataSetChanged();
            }
            else {
                unpaidAdapter.getDataList().clear();
                unpaidAdapter.notifyDataSetChanged();
                unpaidLayout.setVisibility(View.GONE);
            }
        }
        switchStatus(10006);
        return true;
    }

    private void updateRoleViews(int role) {
        // Non-admins get GONE for the close action here, while onShow used INVISIBLE.
        getToolbarListener().setRightTextVisibility(isAdmin(role) ? View.VISIBLE : View.GONE);
        chargeButton.setVisibility(isAdmin(role) ? View.VISIBLE : View.GONE);
        unpaidLayout.setVisibility(isAdmin(role) ? View.VISIBLE : View.GONE);
    }

    public void updateChargeButton(int role, int remind) {
        // Example: an admin with 3 reminds left sees the button. With 0 left the button is hidden
        // and also disabled. This method never re-enables it; only updateChargeEnabled does.
        chargeButton.setVisibility(isAdmin(role) && remind > 0 ? View.VISIBLE : View.GONE);
        if (remind == 0) {
            chargeButton.setEnabled(false);
            chargeButton.setClickable(false);
        }
    }

    private void updatePayButton(int isPayed, int isOpen) {
        // Example: open 1 and paid 0 shows the pay button. Paid 1 hides the button and shows the
        // paid image. Open 0 hides the button whatever the paid flag is.
        payButton.setVisibility(isOpen == 1 && isPayed == 0 ? View.VISIBLE : View.GONE);
        if (isPayed == 1) {
            statusImage.setImageResource(R.mipmap.pic_pay);
            statusImage.setVisibility(View.VISIBLE);
        }
        else {
            // Only a paid user sees the status image. Otherwise it is hidden.
            statusImage.setVisibility(View.GONE);
        }
    }

    private boolean isAdmin(int role) {
        return ClubRole.fromCode(role) == ClubRole.Admin;
    }

    /**
     * Adapter for both horizontal member lists. Each item shows the member's avatar and nickname
     * and opens a chat with that member when tapped.
     */
    class DueUserAdapter extends HeaderFooterAdapter2<ClubMember> {

        public DueUserAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_club_due_detail_user, parent, false);
            return new DueUserHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            DueUserHolder dueHolder = (DueUserHolder) holder;

            // Final so the click listener below can capture the member for this position.
            final ClubMember member = getItem(position);
            dueHolder.nickname.setText(member.getUserNickname());
            // The default picture is set before the load, so a recycled holder starts from it
            // rather than from the previous member's picture.
            dueHolder.icon.setImageResource(com.obrania.R.drawable.pic_headsculptures);
            ImageLoader2.displayImage(getContext(), ImageLoader2.toImageUrl(member.getUserPic()), dueHolder.icon);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatNavigator.openUserChat(getContext(), member.getUserId());
                }
            });
        }

        class DueUserHolder extends RecyclerView.ViewHolder {

            RoundImageViewByXfermode icon;
            TextView nickname;

            public DueUserHolder(View itemView) {
                super(itemView);
                icon = (RoundImageViewByXfermode) itemView.findViewById(R.id.riv_user_icon);
                nickname = (TextView) itemView.findViewById(R.id.txv_user_nickname);
            }
        }

    }

    private void payDue() {
        JSONObject memo = new JSONObject();
        JSONObject extra = new JSONObject();
        try {
            // The memo carries the amount as a string, while setPrice takes the float.
            memo.put("at", String.valueOf(amount));
            // The extra carries the club, member and due ids.
            extra.put("cid", clubId).put("mid", memberId).put("did", fundDueId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PayInfoRespEntity pay = new PayInfoRespEntity();
        pay.setTradeType(101);
        pay.setMemo(memo.toString());
        pay.setExtra(extra.toString());
        pay.setName(TextUtils.isEmpty(payTitle) ? "会费" : payTitle);
        pay.setPrice(amount);
        PayLauncher.getInstance().startPay(getActivity(), pay, new PayLauncher.PayCallback() {
            @Override
            public void onSuccess(int payType, String msg) {
                // The callback may arrive after the fragment has detached, so the UI is touched
                // only while an activity is present.
                if (getActivity() != null) {
                    ToastUtils3.show("交费成功");
                    // The event goes to the list screen first, then onHide reloads this screen to
                    // show the new paid state.
                    EventBus2.getDefault().post(new ClubDueListFragment.DueChangedEvent());
                    onHide();
                }
            }

            @Override
            public void onError(int payType, String err) {
                if (getActivity() != null) {
                    ToastUtils3.show(err);
                }
            }
        });
    }

    private void closeDue() {
        JSONObject params = new JSONObject();
        try {
            params.put("club_id", clubId).put("dues_id", fundDueId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Errors are ignored: no message is shown and the screen stays open.
        ApiRequestBuilder.postRequest(ApiConfig2.urls.clubDueClose, params, new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 data) {
                if (getActivity() != null) {
                    ToastUtils3.show("关闭成功");
                    EventBus2.getDefault().post(new ClubDueListFragment.DueChangedEvent());
                    // The event is posted before finishing, so the list reloads once this screen
                    // closes.
                    getActivity().finish();
                }
                return false;
            }

            @Override
            public boolean onErrorCode(int errCode) {
                return false;
            }
        });
    }

    private void sendRemind() {
        // With zero or fewer reminds left, only a message is shown and no request is sent.
        if (remindCount <= 0) {
            ToastUtils3.show("提醒次数已用完！");
        }
        else {
            // The prompt includes the count. For example, with 2 left, %d becomes 2.
            showConfirmDialog(String.format("提醒次数剩余%d次，需要发送收费提醒吗？", remindCount), "确定", new AlertDialogFragment.ButtonClickListener() {
                @Override
                public void onClick(DialogInterface di) {
                    requestRemind();
                }
            });
        }
    }

    private void requestRemind() {
        JSONObject params = new JSONObject();
        try {
            params.put("club_id", clubId).put("dues_id", fundDueId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Disabled before the request so it cannot be tapped again while waiting. Both callbacks
        // set it again afterwards.
        chargeButton.setEnabled(false);
        chargeButton.setClickable(false);
        ApiRequestBuilder.postRequest(ApiConfig2.urls.clubDueRemind, params, new ApiCallback<RemindResponse>(RemindResponse.class) {
            @Override
            public boolean onSuccess(RemindResponse data) {
                if (getActivity() != null) {
                    ToastUtils3.show("提醒成功");
                    // The server's count replaces the local one. For example, 3 left can become 2,
                    // and a count of 0 keeps the button disabled.
                    remindCount = data.getRemind();
                    updateChargeEnabled();
                }
                return false;
            }

            @Override
            public boolean onErrorCode(int errCode) {
                if (getActivity() != null) {
                    // On error the count is unchanged and was above zero when sendRemind let the
                    // request through, so the button is enabled again.
                    updateChargeEnabled();
                }
                return false;
            }
        });
    }

    private void updateChargeEnabled() {
        // Any non-zero count enables the button.
        if (remindCount == 0) {
            chargeButton.setEnabled(false);
            chargeButton.setClickable(false);
        }
        else {
            chargeButton.setEnabled(true);
            chargeButton.setClickable(true);
        }
    }

    /**
     * Reminder reply body. Gson maps the JSON key remind to the field.
     */
    class RemindResponse {

        @SerializedName("remind")
        private int remind;

        public int getRemind() {
            return remind;
        }

        public void setRemind(int remind) {
            this.remind = remind;
        }
    }

    /**
     * Returns the shown dialog. Wrapping the listener lets callers pass null for a confirm button
     * that does nothing extra.
     */
    private AlertDialogFragment showConfirmDialog(String content, String confirmText, final AlertDialogFragment.ButtonClickListener listener) {
        AlertDialogFragment dialog = new AlertDialogFragment("提示", content);
        dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface di) {
                if (listener != null) {
                    listener.onClick(di);
                }
            }
        });
        dialog.setConfirmText(confirmText);
        dialog.setCancelable(true);
        dialog.show(getFragmentManager());
        return dialog;
    }

}
