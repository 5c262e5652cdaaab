/*
 * Edits or adds a club notice. If the arguments carry a notice under the detail page's key, the
 * page titles itself for editing and pre-fills the content; otherwise it titles itself for adding.
 * Two text watchers keep "typed/limit" counters for the title and the content. Publishing sends
 * only the club id and the content. On success it builds a notice from the signed-in account and
 * the typed text, posts it as a ClubNoticeListEvent that the detail page rebinds from, and
 * finishes the activity.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroidnew.entity.json.resp.ClubNoticeEntity;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告编辑页
 */
public class ClubNoticeEditFragment extends BaseFragment2 {
    /**
     * Limits shown by the counters. updateCounter only formats them next to the typed length.
     */
    public static final int TITLE_MAX_LENGTH = 35;
    public static final int CONTENT_MAX_LENGTH = 500;

    private EditText titleEdit;
    private TextView titleLimitView;
    private EditText contentEdit;
    private TextView contentLimitView;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_club_notice, null);
    }

    @Override
    protected void initView(View root, @Nullable Bundle savedInstanceStateful) {
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        initTitleBar();

        titleEdit = findView(getView(), R.id.club_notice_title);
        titleLimitView = findView(getView(), R.id.club_notice_title_limit);
        contentEdit = findView(getView(), R.id.club_notice_content_edit);
        contentLimitView = findView(getView(), R.id.club_notice_content_limit);

        // afterTextChanged runs after every edit, including the setText that pre-fills the content
        // below, so the content counter is right when the page opens.
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                updateCounter(titleLimitView, s, TITLE_MAX_LENGTH);
            }
        });
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                updateCounter(contentLimitView, s, CONTENT_MAX_LENGTH);
            }
        });

        // 如果是编辑公告，则显示公告原文
        ClubNoticeEntity.ClubNoticeListEntity entity = getEditingNotice();
        if (entity != null) {
            // This setText triggers the content watcher registered above, which is why the
            // watchers are added first.
            contentEdit.setText(entity.getNoticeContent());
            SpanUtils.moveCursorToEnd(contentEdit);
        }
    }

    /**
     * 获取正在编辑的公告
     *
     * @return 编辑公告，为空时表示添加公告
     */
    private ClubNoticeEntity.ClubNoticeListEntity getEditingNotice() {
        // Null means a new notice. The key is the detail page's key, because that page passes its
        // arguments through unchanged.
        return getArguments() != null
                ? (ClubNoticeEntity.ClubNoticeListEntity) getArguments().getParcelable(ClubNoticeDetailFragment2.EXTRA_NOTICE_ENTITY)
                : null;
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        getToolbarListener().setTitleText(getEditingNotice() != null
                ? "编辑公告"
                : "添加公告");
        getToolbarListener().setRightText("发布");
        getToolbarListener().setRightTextVisibility(View.VISIBLE);
        getToolbarListener().setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 提交公告
                submitNotice();
            }
        });
    }

    /**
     * 更新已输入字数统计
     *
     * @param counterView 统计文本
     * @param s           当前字符串
     * @param maxLength   字符串上限
     */
    private void updateCounter(TextView counterView, Editable s, int maxLength) {
        // Counts UTF-16 chars through String.length. For example, 12 characters in the content
        // shows "12/500".
        counterView.setText(String.format(Locale.getDefault(), "%d/%d", s.toString().length(), maxLength));
    }

    /**
     * 提交公告
     */
    private void submitNotice() {
        // Only the content is checked and sent. The title field feeds its counter but is not part
        // of the request.
        final String content = contentEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils2.showMessage("请填写公告内容");
        } else {
            JSONObject object = new JSONObject();
            try {
                // The club id comes from the same arguments, so a notice edited from the detail
                // page keeps that page's club id.
                object.put("club_id", ClubUtils.getClubId(getArguments()));
                object.put("notice_content", content);
                sendPostRequest(ApiConfig2.ApiUrls.CLUB_NOTICE_PUBLISH, object, new ApiCallback<BaseResponse2>(BaseResponse2.class) {
                    @Override
                    public boolean onSuccess(BaseResponse2 response) {
                        if (response != null) {
                            // The event's notice is built locally from the account and the typed
                            // text rather than from the response.
                            Account user = AccountManager.getInstance().getCurrentAccount();

                            // 通知公告数据变更
                            ClubNoticeEntity.ClubNoticeListEntity entity = new ClubNoticeEntity.ClubNoticeListEntity();
                            entity.setUserNickname(user.getUser_nickname());
                            // 发布时间
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                            format.format(System.currentTimeMillis());
                            // editTime is a "yyyy-MM-dd" string. The detail page's digit-only
                            // check does not parse it, so that page's time text is cleared when it
                            // rebinds.
                            entity.setEditTime(format.format(System.currentTimeMillis()));
                            // 发布内容
                            entity.setNoticeContent(content);
                            entity.setUserPic(user.getUser_pic());
                            entity.setEditUserId(user.getUser_id());
                            // The detail page subscribes to this event type and replaces its shown
                            // notice with this entity.
                            EventBus2.getDefault().post(new ClubEvents.ClubNoticeListEvent().setNoticeList(entity));

                            ToastUtils2.showMessage("发布成功");
                            // 关闭当前页
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                        return false;
                    }

                    @Override
                    public boolean onErrorCode(int errorCode) {
                        return false;
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
