/*
 * Shows a full-width comment box pinned to the bottom of the screen and posts the typed text as a
 * comment on one feed item. onCreate reads the item and an origin value from the arguments.
 * initViews opens the soft keyboard shortly after the views exist, and a tap on the send button
 * calls submitComment. On success the dialog adds the new comment to the item, raises its comment
 * count and returns the updated item through the result callback before dismissing. On failure it
 * shows a toast and dismisses; the keyboard is hidden in onPause and releaseResources.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicCommentItemRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicListItemRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.MomentAddonRespEntity;

import java.util.ArrayList;
import java.util.List;

public class DynamicCommentDialog extends NetworkDialogFragment implements View.OnClickListener {

    // data
    private DynamicListItemRespEntity listItem;
    /**
     * Read from the "DYNAMIC_ORIGIN" argument, 0 when the key is absent, and copied unchanged into
     * every comment request.
     */
    private int origin;
    /**
     * Guards against duplicate posts: set to true just before the request and cleared in both
     * callbacks, so taps on send while a request is in flight are ignored.
     */
    private boolean sending = false;

    private EditText inputField;
    private TextView sendButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate so listItem and origin are set before any click can reach
        // submitComment; with no arguments listItem stays null and sending does nothing.
        readArguments();
    }

    @Override
    protected void onDialogShown(Dialog dialog) {
        if (!ObjectUtils.isNull(dialog)) {
            // Bottom gravity, full screen pixel width and wrap-content height make the dialog a
            // strip along the bottom edge sized to the input layout.
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.width = getResources().getDisplayMetrics().widthPixels;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(layoutParams);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_dynamic_comment_input;
    }

    @Override
    protected void initViews(View container) {
        // 输入框
        inputField = (EditText) findView(R.id.edt_dynamic_detail_input);
        // 发送按钮
        sendButton = (TextView) findView(R.id.btn_dynamic_detail_send);
        // 弹出键盘
        inputField.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    InputMethodManager imm =
                            (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(inputField, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 200);
    }

    @Override
    protected void initListeners(View container) {
        sendButton.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (ObjectUtils.nonNull(inputField) && ObjectUtils.nonNull(getActivity())) {
            KeyboardUtils.toggleSoftInput(inputField, getContext(), true);
        }
    }

    @Override
    protected void releaseResources() {
        if (ObjectUtils.nonNull(inputField) && ObjectUtils.nonNull(getActivity())) {
            // 设置不可获取焦点
            inputField.setFocusable(false);
            inputField.clearFocus();
            // 关闭键盘
            View v = getActivity().getWindow().getDecorView().findFocus();
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
            if (ObjectUtils.nonNull(v)) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the send button id is handled; every other id falls through to the default case.
        switch (v.getId()) {
            case R.id.btn_dynamic_detail_send:
                if (!sending) {
                    submitComment();
                }
                break;
            default:
                break;
        }
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        if (!ObjectUtils.isNull(arguments)) {
            // 获取动态
            listItem = arguments.getParcelable("DYNAMIC_ITEM_ENTITY");
            origin = arguments.getInt("DYNAMIC_ORIGIN", 0);
        }
    }

    /**
     * 提交
     */
    private void submitComment() {
        // With no activity or no item the tap does nothing, and sending stays false so a later tap
        // can try again.
        if (!ObjectUtils.isNull(getActivity()) && !ObjectUtils.isNull(listItem)) {
            // Trimmed before the blank check, so input of only spaces shows the "please enter
            // comment content" toast and sends nothing.
            final String content = inputField.getText().toString().trim();

            if (StringUtils.isBlank(content)) {
                ToastUtils2.showMessage("请输入评论内容~");
            } else {
                // 构建请求
                MomentReply reply = new MomentReply();
                reply.setMomentId(listItem.getItemId());
                reply.setMomentUserId(listItem.getUserId());
                reply.setContent(content);
                reply.setOrigin(origin);

                // Set before sendPostRequest so any click that arrives during the network round
                // trip is rejected in onClick.
                this.sending = true;

                sendPostRequest(
                        ApiConfig.ApiUrls.commentUrl,
                        GsonUtils.toJson(reply),
                        new ApiCallback<BaseResponse2>(BaseResponse2.class) {
                            @Override
                            public boolean onSuccess(BaseResponse2 response) {
                                // 提示成功
                                ToastUtils2.showMessage("评论成功");
                                // 回调
                                ActionListener listener = getResultCallback();
                                if (ObjectUtils.nonNull(listener)) {
                                    Bundle result = new Bundle();

                                    // 拼装数据
                                    DynamicCommentItemRespEntity comment = new DynamicCommentItemRespEntity();
                                    // Builds a local entry from the logged-in account's nickname
                                    // and id so the caller can show the comment without fetching
                                    // it again; commentId is fixed at 0.
                                    comment.setUserNickname(AccountManager.getInstance().getUserInfo().getUser_nickname());
                                    comment.setMomentId(listItem.getItemId());
                                    comment.setCommentId(0);
                                    comment.setContent(content);
                                    // The account keeps its user id as a string, so it is parsed
                                    // to int here for the comment entity.
                                    comment.setUserId(Integer.parseInt(AccountManager.getInstance().getUserInfo().getUser_id()));

                                    List<DynamicCommentItemRespEntity> commentList = listItem.getCommentList();
                                    // A null list is replaced with a new one. Inserting at index 0
                                    // puts the new comment first, e.g. [a, b] becomes [c, a, b].
                                    if (ObjectUtils.isNull(commentList)) {
                                        commentList = new ArrayList<>();
                                    }
                                    commentList.add(0, comment);
                                    listItem.setCommentList(commentList);

                                    MomentAddonRespEntity addon = listItem.getMomentAddon();
                                    // The count is raised locally by one, e.g. 4 becomes 5, to
                                    // match the list that now holds one more entry.
                                    addon.setCommentNum(addon.getCommentNum() + 1);
                                    listItem.setMomentAddon(addon);

                                    // The updated item goes back under action code 10001, and only
                                    // when a result callback was set. The toast and the dismiss
                                    // happen either way.
                                    result.putParcelable("DYNAMIC_COMMENT_RESULT", listItem);
                                    listener.onAction(
                                            10001,
                                            result
                                    );
                                }
                                // 关闭键盘
                                if (ObjectUtils.nonNull(getActivity())) {
                                    KeyboardUtils.toggleSoftInput(inputField, getActivity(), true);
                                }
                                // Cleared before dismissing, matching the error path, so the flag
                                // never stays set after a response.
                                sending = false;
                                // 关闭对话框
                                dismissAllowingStateLoss();
                                return true;
                            }

                            @Override
                            public boolean onErrorCode(int code) {
                                // 标示释放
                                sending = false;
                                // 提示
                                ToastUtils2.showMessage("评论失败");
                                // 关闭对话框
                                dismissAllowingStateLoss();
                                // The error path also closes the dialog, so the typed text is not
                                // kept and the user has to open the dialog again to retry.
                                return false;
                            }
                        }
                );
            }
        }
    }

}
