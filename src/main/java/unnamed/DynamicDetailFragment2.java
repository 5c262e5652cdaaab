/*
 * Shows one moment in a web page, with a native comment box and a toolbar menu to share, report or
 * delete it. The page calls in through handleBridgeCall. Method 12 stores the parsed moment in
 * dynamic, which the menu, share, report, delete and comment paths all read. Method 17 opens a
 * list dialog of actions for a tapped comment and keeps that comment in replyTarget. The choice
 * comes back through onAction (action 10000) to handleActionSelected. Choosing reply makes the
 * next send go to sendReply instead of sendComment. onClear, or a finished reply, resets
 * replyTarget so later sends are plain comments again.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicWebRespEntity;
import com.nordenex.hepaiandroidnew.ui.base.BaseActivity;
import com.nordenex.hepaiandroidnew.ui.widgets.ClearEditText;

import java.util.ArrayList;

public class DynamicDetailFragment2 extends DynamicWebFragment implements ClearEditText.OnClearListener {

    /**
     * The moment parsed from bridge method 12. It stays null until the page sends it, and
     * showPopupMenu, shareDynamic and sendComment return early while it is null.
     */
    private DynamicWebRespEntity dynamic;

    /**
     * Created lazily by showPopupMenu. resumeWebView sets it back to null when it dismisses it, so
     * the next opening rebuilds the menu and checks again which of report or delete to hide.
     */
    private PopupWindow popupWindow;

    private ClearEditText inputEditText;
    private TextView sendButton;

    /**
     * The comment picked from the bridge menu (method 17). While it is non-null, the send button
     * posts a reply instead of a new comment. onClear and clearReplyTarget reset it.
     */
    private DynamicWebRespEntity replyTarget;
    /**
     * The bridge callback saved together with replyTarget and always cleared with it.
     */
    private BridgeCallback replyCallback;

    @Override
    protected boolean isForceRefresh() {
        return false;
    }

    @Nullable
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dynamic_detail, container, false);
    }

    /**
     * bindViews must run before setupRefresh, because setupRefresh attaches listeners to the send
     * button and input that bindViews looks up; the other order would hit null fields.
     */
    @Override
    public void initView(View contentView, @Nullable Bundle savedInstance) {
        super.initView(contentView, savedInstance);
        bindViews(contentView);
        setupRefresh();
    }

    @Override
    public void onClick(View view) {
        // Every click first dismisses an open popup menu, so picking share, report or delete from
        // the menu also closes it.
        resumeWebView();
        super.onClick(view);
        switch (view.getId()) {
            case com.obrania.R.id.imb_toolbar_right:
                showPopupMenu(view);
                break;
            case R.id.btn_dynamic_detail_send:
                // hideKeyboard runs after either branch, even when the send returns early because
                // the text is blank.
                if (ObjectUtils.isNull(replyTarget)) {
                    // 发表评论
                    sendComment();
                } else {
                    // 回复
                    sendReply();
                }
                hideKeyboard();
                break;
            case R.id.txv_dynamic_detail_share:
                // 分享动态
                shareDynamic();
                break;
            case R.id.txv_dynamic_detail_report:
                // 举报动态
                reportDynamic();
                break;
            case R.id.txv_dynamic_detail_delete:
                // 删除动态
                destroyWebView();
                break;
            default:
                break;
        }
    }

    @Override
    protected void handleBridgeCall(int methodId, String data, final BridgeCallback callback) {
        // The base class handles every call first; this override only adds work for methods 12 and
        // 17.
        super.handleBridgeCall(methodId, data, callback);
        switch (methodId){
            case 12:
                // Each method-12 call replaces dynamic with whatever parseEntity returns, so a
                // null result turns off the menu and comment paths until the next call.
                dynamic = parseEntity(data);
                break;
            case 17:
                // 弹出评论操作菜单
                openPhotoView(data, callback);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAction(int action, @Nullable Bundle extras) {
        switch (action) {
            // Action 10000 carries the list dialog's choice under SELECT_ITEM_RESULT. When extras
            // are null nothing runs, so replyTarget stays set.
            case 10000:
                if (!ObjectUtils.isNull(extras)) {
                    handleActionSelected(extras.getString("SELECT_ITEM_RESULT"));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    public void onClear() {
        inputEditText.setText("");
        inputEditText.setHint("我也说一句");
        inputEditText.setDeleteAble(false);
        replyTarget=null;
        replyCallback=null;
    }

    private void bindViews(View contentView) {
        // Calling this again after a successful post finds the two views again and re-applies the
        // toolbar button.
        sendButton = (TextView) findView(contentView, R.id.btn_dynamic_detail_send);
        inputEditText = (ClearEditText) findView(contentView, R.id.edt_dynamic_detail_input);
        setupWebSettings();
    }

    /**
     * Shows the toolbar's right image button and routes its clicks to onClick. It is skipped when
     * the activity is missing, is not a BaseActivity, or has no toolbar holder.
     */
    private void setupWebSettings() {
        Activity activity = getActivity();
        if (ObjectUtils.isNull(activity)) return;
        if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = ((BaseActivity) activity);
            ToolbarHolder toolbar = baseActivity.getToolbarHolder();
            if (ObjectUtils.isNull(toolbar)) {
                return;
            }
            ImageView rightButton = toolbar.getRightButton();
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setImageResource(R.drawable.selector_btn_other);
            rightButton.setOnClickListener(this);
        }
    }

    private void setupRefresh() {
        // Makes this fragment the send button's click listener and the input's clear listener; the
        // fields must already be set by bindViews.
        sendButton.setOnClickListener(this);
        inputEditText.setClearListener(this);
    }

    private void showPopupMenu(View anchor) {
        if (ObjectUtils.isNull(dynamic)) return;
        Activity activity = getActivity();
        if (ObjectUtils.isNull(activity)) return;
        if (ObjectUtils.isNull(popupWindow)) {
            View popMenu = LayoutInflater.from(activity).inflate(R.layout.popup_dynamic_detail, null);
            popMenu.findViewById(R.id.txv_dynamic_detail_share).setOnClickListener(this);
            popMenu.findViewById(R.id.txv_dynamic_detail_delete).setOnClickListener(this);
            popMenu.findViewById(R.id.txv_dynamic_detail_report).setOnClickListener(this);
            Account account = AccountManager.getInstance().getCurrentAccount();
                // Menu items depend on whether the current user's id equals dynamic's target user
                // id turned into text. The owner sees delete but not report; anyone else sees
                // report but not delete. Example: user id "42" and target 42 give
                // "42".equals("42"), so report is hidden.
                if (account.getUser_id().equals(dynamic.getTargetUserId() + "")) {
                    // 自己的动态不能举报
                    popMenu.findViewById(R.id.txv_dynamic_detail_report).setVisibility(View.GONE);
                } else {
                    // 别人的动态不能删除
                    popMenu.findViewById(R.id.txv_dynamic_detail_delete).setVisibility(View.GONE);
                }
            popupWindow = new AnchorPopupWindow(popMenu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // getDimension returns a float pixel size; the cast cuts it to whole pixels for the
        // vertical drop-down offset.
        int dimensionPixelSize = (int) getResources().getDimension(com.obrania.R.dimen.bdp_6);
        popupWindow.showAsDropDown(anchor, 0, dimensionPixelSize);
    }

    private void resumeWebView() {
        // Only a popup that is showing is dismissed and dropped. One that was built but is hidden
        // is kept and reused by showPopupMenu.
        if (!ObjectUtils.isNull(popupWindow) && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Builds the action list for a tapped comment: reply always, delete only when the current user
     * wrote the comment or owns the moment, then copy and cancel. The comment and the bridge
     * callback are stored after the dialog is shown, for the selection handler to use.
     */
    private void openPhotoView(String data, BridgeCallback callback){
        Activity activity = getActivity();
        if(ObjectUtils.isNull(activity)) return;
        DynamicWebRespEntity entity = parseEntity(data);
        if (!ObjectUtils.isNull(entity)) {
            String currentUser = AccountManager.getInstance().getCurrentAccount().getUser_id();
            ArrayList<String> items = new ArrayList<>();
            items.add("回复");
            // Example: current user "7", comment by 9, moment by 7. "7".equals("9") is false but
            // "7".equals("7") is true, so delete is offered.
            if (currentUser.equals(entity.getCommentUserId()+"")||currentUser.equals(entity.getMomentUserId()+"")) {
                // 自己的，删除
                items.add("删除");
            }
            items.add("复制");
            items.add("取消");
            Bundle args = new Bundle();
            // The chosen label comes back as plain text and is matched by string in
            // handleActionSelected, so these labels must stay identical to the ones compared
            // there.
            args.putStringArrayList("DLG_LIST_SELECT_ITEMs", items);
            NetworkDialogFragment dialog = (NetworkDialogFragment) Fragment.instantiate(activity, ListSelectDialog.class.getName(), args);
            dialog.show(getChildFragmentManager(), ListSelectDialog.class.getName());
            dialog.setResultCallback(this);
            replyTarget = entity;
            replyCallback = callback;
        }
    }

    private void shareDynamic() {
        Activity activity = getActivity();
        if (ObjectUtils.isNull(activity)|| !(activity instanceof FragmentActivity) || ObjectUtils.isNull(dynamic)) return;
        // The share text is passed twice, as both text arguments, along with the picture and URL
        // taken from dynamic. The host must be a FragmentActivity.
        ShareHelper2.showShareDialog((FragmentActivity) activity, dynamic.getSharePic(),dynamic.getShareText(),dynamic.getShareText(),dynamic.getShareUrl());
    }



    /**
     * Reports dynamic's target user, not the moment itself, and does not switch status. The
     * success toast shows the server message, or fixed text when the response is null.
     */
    private void reportDynamic() {
        if(ObjectUtils.isNull(getActivity())) return;
        ReplyUserRequest params = new ReplyUserRequest();
        params.setRUserId(dynamic.getTargetUserId());
        sendPostRequest(ApiConfig2.ApiUrls.REPORT_USER, GsonUtils.toJson(params), new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 respEntity) {
                ToastUtils2.showMessage(ObjectUtils.isNotNull(respEntity) ? respEntity.getMsg() : "成功举报");
                return true;
            }

            @Override
            public boolean onErrorCode(int errCode) {
                ToastUtils2.showMessage("举报失败");
                return false;
            }
        });
    }


    private void destroyWebView(){
        if(ObjectUtils.isNull(getActivity())) return;
        // Only the positive button leads to reportDynamicLoad. setCancelOutside(true) is applied
        // on the dialog after it is shown.
        AlertDialogFragment dialog = new AlertDialogFragment("确定要删除动态吗？");
        dialog.setPositiveListener(new AlertDialogFragment.PositiveListener() {
            @Override
            public void onClick(DialogInterface dialog) {
                reportDynamicLoad();
            }
        });
        dialog.show(getFragmentManager());
        dialog.setCancelOutside(true);
    }



    /**
     * Deletes the moment by its moment id. On success it sends DYNAMIC_DELETE_SUCCESS through
     * LocalBroadcastManager, so only local receivers get it, then finishes the host activity. On
     * error it restores status and shows a toast, and the page stays open.
     */
    private void reportDynamicLoad() {
        super.switchStatus(10001);
        IdRequest params = new IdRequest();
        params.setId(dynamic.getMomentId());
        sendPostRequest(ApiConfig2.ApiUrls.DELETE_DYNAMIC, GsonUtils.toJson(params), new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 respEntity) {
                // Status returns to 10002 in both callbacks, matching the 10001 set before the
                // request.
                DynamicDetailFragment2.super.switchStatus(10002);
                ToastUtils2.showMessage(ObjectUtils.isNotNull(respEntity) ? respEntity.getMsg() : "删除成功");
                readArguments();
                // 刷新页面
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("DYNAMIC_DELETE_SUCCESS"));
                getActivity().finish();
                return true;
            }

            @Override
            public boolean onErrorCode(int errCode) {
                DynamicDetailFragment2.super.switchStatus(10002);
                ToastUtils2.showMessage("删除失败");
                return false;
            }
        });
    }

    /**
     * A blank item, such as a dismissed dialog, only clears replyTarget. Every branch uses replyTarget, set
     * in openPhotoView before the dialog shows.
     */
    private void handleActionSelected(String item) {
        Activity activity = getActivity();
        if (ObjectUtils.isNull(activity) || SpanUtils.isBlank(item)) {
            clearReplyTarget();
            return;
        }
        // Reply sends nothing here. It sets "@nickname:" as the hint, turns deletion on and
        // toggles the keyboard, and leaves replyTarget set so the next send goes to sendReply.
        if ("回复".equals(item)) {
            inputEditText.setHint("@"+replyTarget.getReplyUserNickname()+":");
            inputEditText.setDeleteAble(true);
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
            // Focus is taken in a runnable posted 200 ms later, not straight after the keyboard
            // toggle.
            inputEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    inputEditText.setFocusable(true);
                    inputEditText.setFocusableInTouchMode(true);
                    inputEditText.setSelected(true);
                    inputEditText.requestFocus();
                    inputEditText.requestFocusFromTouch();
                }
            }, 200);
        } else if ("删除".equals(item)) {
            // Deletes the chosen comment by its comment id. replyTarget is cleared in both
            // callbacks rather than before the request, and only success runs bindViews again.
            CommentIdRequest params = new CommentIdRequest();
            params.setCommentId(replyTarget.getCommentId());
            sendPostRequest(ApiConfig2.ApiUrls.DELETE_COMMENT, GsonUtils.toJson(params), new ApiCallback<BaseResponse2>(BaseResponse2.class) {
                @Override
                public boolean onSuccess(BaseResponse2 respEntity) {
                    ToastUtils2.showMessage(ObjectUtils.isNotNull(respEntity) ? respEntity.getMsg() : "删除成功");
                    clearReplyTarget();
                    bindViews(getView());
                    return true;
                }

                @Override
                public boolean onErrorCode(int errCode) {
                    ToastUtils2.showMessage("删除失败");
                    clearReplyTarget();
                    return false;
                }
            });
        } else if ("复制".equals(item)) {
            // Puts replyTarget's moment content on the clipboard through the text-only
            // android.text.ClipboardManager, then clears the target right away.
            ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(replyTarget.getMomentContent());
            clearReplyTarget();
        } else {
            // Any other label, such as cancel, only clears the target.
            clearReplyTarget();
        }
    }

    /**
     * Posts the trimmed input as a top-level comment on dynamic, addressed by its moment id and
     * target user id. Both callbacks clear the input and restore the hint; only success runs
     * bindViews again.
     */
    private void sendComment() {
        if (ObjectUtils.isNull(getActivity()) || ObjectUtils.isNull(dynamic)) {
            return;
        }
        // Example: input "  hi " is sent as "hi". Input of only spaces trims to "" and stops at
        // the blank check with a toast, without changing status.
        final String content = inputEditText.getText().toString().trim();
        if (SpanUtils.isBlank(content)) {
            ToastUtils2.showMessage("请输入评论内容~");
            return;
        }
        super.switchStatus(10001);
        // 发布评论
        MomentReply params = new MomentReply();
        params.setMomentId(dynamic.getMomentId());
        params.setMomentUserId(dynamic.getTargetUserId());
        params.setContent(content);
        sendPostRequest(ApiConfig2.ApiUrls.PUBLISH_COMMENT, GsonUtils.toJson(params), new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 respEntity) {
                ToastUtils2.showMessage(ObjectUtils.isNotNull(respEntity) ? respEntity.getMsg() : "发布成功");
                DynamicDetailFragment2.super.switchStatus(10002);
                inputEditText.setText("");
                inputEditText.setHint("我也说一句");
                inputEditText.setDeleteAble(false);
                bindViews(getView());
                return true;
            }

            @Override
            public boolean onErrorCode(int errCode) {
                DynamicDetailFragment2.super.switchStatus(10002);
                ToastUtils2.showMessage("发布失败");
                inputEditText.setText("");
                inputEditText.setHint("我也说一句");
                inputEditText.setDeleteAble(false);
                return false;
            }
        });
    }


    /**
     * Follows the same flow as sendComment and posts to the same PUBLISH_COMMENT endpoint, but the
     * moment id, moment owner and replied user's id and nickname come from replyTarget. Both
     * callbacks also clear replyTarget, so the next send is a plain comment.
     */
    private void sendReply() {
        if (ObjectUtils.isNull(getActivity()) || ObjectUtils.isNull(replyTarget)) {
            return;
        }
        final String content = inputEditText.getText().toString().trim();
        if (SpanUtils.isBlank(content)) {
            ToastUtils2.showMessage("请输入回复内容~");
            return;
        }
        super.switchStatus(10001);
        // 发布回复
        MomentReply params = new MomentReply();
        params.setMomentId(replyTarget.getMomentId());
        params.setMomentUserId(replyTarget.getMomentUserId());
        params.setReplyUserId(replyTarget.getReplyUserId());
        params.setReplyUserNickname(replyTarget.getReplyUserNickname());
        params.setContent(content);
        sendPostRequest(ApiConfig2.ApiUrls.PUBLISH_COMMENT, GsonUtils.toJson(params), new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 respEntity) {
                DynamicDetailFragment2.super.switchStatus(10002);
                ToastUtils2.showMessage(ObjectUtils.isNotNull(respEntity) ? respEntity.getMsg() : "发布成功");
                inputEditText.setText("");
                inputEditText.setHint("我也说一句");
                inputEditText.setDeleteAble(false);
                clearReplyTarget();
                bindViews(getView());
                return true;
            }

            @Override
            public boolean onErrorCode(int errCode) {
                DynamicDetailFragment2.super.switchStatus(10002);
                ToastUtils2.showMessage("发布失败");
                inputEditText.setText("");
                inputEditText.setHint("我也说一句");
                inputEditText.setDeleteAble(false);
                clearReplyTarget();
                return false;
            }
        });
    }

    /**
     * Drops the selected comment and its callback. Unlike onClear, it leaves the input text and
     * hint alone.
     */
    private void clearReplyTarget() {
        replyTarget = null;
        replyCallback = null;
    }

    private void hideKeyboard() {
        Activity activity = getActivity();
        if (ObjectUtils.isNull(activity)) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state, and it is only called when the input method
        // manager reports itself active.
        if (imm.isActive()) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
