/*
 * Shows a summary card of a user's dynamics: total count, latest content and time, a cover image
 * and a new-item marker. The summary comes as a parcelable argument at creation, or later through
 * setPreviewInfo, and renderInfo draws it once the views exist. While the fragment is resumed, a
 * receiver listens for ACTION_DYNAMIC_NEW_HINT and checks the marker again. The marker shows only
 * on the current user's own card, and only when the unread count is above zero. Tapping the card
 * while logged in opens DetailActivity with a list fragment chosen by whether the card is the
 * user's own.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicPreviewInfoRespEntity;
import com.nordenex.hepaiandroidnew.ui.act.DetailActivity;

/**
 * 概述：动态摘要信息
 */
public class DynamicPreviewFragment extends Fragment {

    private TextView totalView;

    private TextView latestContentView;

    private TextView latestTimeView;

    private ImageView previewImage;

    private ImageView newHintImage;

    private DynamicPreviewInfoRespEntity previewInfo;

    /**
     * Registered in onResume and unregistered in onPause, so the marker only refreshes for
     * broadcasts that arrive while resumed, or when renderInfo runs.
     */
    private BroadcastReceiver newHintReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ACTION_DYNAMIC_NEW_HINT")) {
                updateNewHint();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_dynamic_preview_info, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        renderInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_DYNAMIC_NEW_HINT");
        // Registers on the activity context, so it hears ordinary sendBroadcast calls such as the
        // one in LatestDynamicFragment. A LocalBroadcastManager send would not reach it.
        getActivity().registerReceiver(newHintReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Must pair with the registration in onResume; unregistering a receiver that is not
        // registered throws.
        getActivity().unregisterReceiver(newHintReceiver);
    }

    private void readArguments() {
        // Without arguments, previewInfo stays null and renderInfo draws nothing until
        // setPreviewInfo supplies a value.
        if (getArguments() != null) {
            this.previewInfo = (DynamicPreviewInfoRespEntity) getArguments().getParcelable("DYNAMIC_PREVIEW_INFO_ENTITY");
        }
    }

    private void bindViews(View view) {
        totalView = (TextView) view.findViewById(R.id.txv_dynamic_preview_total);
        latestContentView = (TextView) view.findViewById(R.id.txv_dynamic_preview_latest_content);
        latestTimeView = (TextView) view.findViewById(R.id.txv_dynamic_preview_latest_time);
        previewImage = (ImageView) view.findViewById(R.id.imv_dynamic_preview);
        newHintImage = (ImageView) view.findViewById(R.id.imv_new_dynamic);
    }

    /**
     * Needs bindViews to have run and getView to be non-null, so setPreviewInfo must only be
     * called after onViewCreated. The time is hidden when blank, the content uses color_989898
     * when the count is 0 and color_2e2e2e otherwise, and the image is hidden when the cover URL
     * is blank. The click listener is set again on every call.
     */
    private void renderInfo() {
        if (!ObjectUtils.isNull(previewInfo)) {
            updateNewHint();
            latestTimeView.setText(previewInfo.getCreate_time());
            latestTimeView.setVisibility(SpanUtils.isBlank(previewInfo.getCreate_time()) ? View.GONE : View.VISIBLE);
            latestContentView.setText(previewInfo.getContent());
            latestContentView.setTextColor(getResources().getColor(previewInfo.getCount() == 0 ?
                    com.nordenex.base.R.color.color_989898 : com.nordenex.base.R.color.color_2e2e2e));
            totalView.setText(String.valueOf(previewInfo.getCount()));
            if (SpanUtils.isBlank(previewInfo.getCover_pic())) {
                previewImage.setVisibility(View.GONE);
            } else {
                ImageLoader2.load(getActivity(), previewInfo.getCover_pic(), previewImage);
                previewImage.setVisibility(View.VISIBLE);
            }
            // 显示最新动态信息
            latestContentView.setText(previewInfo.getContent());
            getView().findViewById(R.id.lin_dynamic_preview).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The login check runs at tap time, so logging out after the card is drawn
                    // stops the tap from opening anything.
                    if (ObjectUtils.isNotNull(previewInfo) && AccountManager.getInstance().isLoggedIn()) {
                        openDetail();
                    }
                }
            });
        }
    }

    /**
     * isMe compares the current account's id string with the card's numeric user id as text, and
     * is false when there is no account. Example: account "15" and card user 15 open
     * DynamicUserListFragment with MY_DYNAMIC_PAGE as WEB_PAGE_URL; card user 16 opens
     * UserDynamicFragment with USER_ID 16.
     */
    private void openDetail() {
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        Bundle data = new Bundle();
        // 是否自己
        boolean isMe = ObjectUtils.isNull(AccountManager.getInstance().getCurrentAccount()) ? false :
                AccountManager.getInstance().getCurrentAccount().getUser_id().equals(String.valueOf(previewInfo.getUser_id()));
        if (isMe) {
            data.putString("WEB_PAGE_URL", ApiConfig2.ApiUrls.MY_DYNAMIC_PAGE);
            intent.putExtra("FRG_NAME", DynamicUserListFragment.class.getName());
        } else {
            data.putInt("USER_ID", previewInfo.getUser_id());
            intent.putExtra("FRG_NAME", UserDynamicFragment.class.getName());
        }
        intent.putExtra("FRG_BUNDLE", data);
        startActivity(intent);
    }

    public void setPreviewInfo(DynamicPreviewInfoRespEntity previewInfo) {
        // A null argument is ignored, so the previous info and drawing are kept.
        if (ObjectUtils.isNull(previewInfo)) {
            return;
        }
        this.previewInfo = previewInfo;
        renderInfo();
    }

    private void updateNewHint() {
        Account account = AccountManager.getInstance().getAccount();
        // When there is no account or the card belongs to someone else, the marker's visibility is
        // left as it was rather than hidden.
        if (ObjectUtils.isNotNull(previewInfo) && ObjectUtils.isNotNull(account)
                && String.valueOf(previewInfo.getUser_id()).equals(account.getUser_id())) {
            if (UnreadMessageManager.getInstance().getUnreadCount(getContext()) > 0) {
                newHintImage.setVisibility(View.VISIBLE);
            } else {
                newHintImage.setVisibility(View.GONE);
            }
        }
    }

}
