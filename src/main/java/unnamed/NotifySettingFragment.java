/*
 * Shows three club-notification switches (activity, broadcast and contribution) as checked text
 * views. On start it posts to settingsUrl and checks each box whose is_closed flag is 1, so a
 * checked box means that notification is off. A click posts only the setting's type code to
 * updateSettingsUrl, with no on/off value. After a successful response the box flips locally.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.google.gson.annotations.SerializedName;
import com.nordenex.hepaiandroid.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 俱乐部通知管理
 */
public class NotifySettingFragment extends BaseFragment2 {
    /**
     * Codes sent as the "type" field to updateSettingsUrl, one per switch.
     */
    interface SettingType {
        int ACTIVITY = 1;
        int BROADCAST = 2;
        int CONTRIBUTION = 3;
    }

    /**
     * Each flag counts as closed only when it equals exactly 1; 0, a missing key or any other
     * value reads as open.
     */
    public class SettingsResponse {
        @SerializedName("is_closed_activity_notification")
        private int activityClosed;
        @SerializedName("is_closed_broadcast_notification")
        private int broadcastClosed;
        @SerializedName("is_closed_notice_contributions")
        private int contributionClosed;

        public boolean isActivityClosed() {
            return activityClosed == 1;
        }

        public boolean isBroadcastClosed() {
            return broadcastClosed == 1;
        }

        public boolean isContributionClosed() {
            return contributionClosed == 1;
        }
    }

    private CheckedTextView activityCheck;
    private CheckedTextView broadcastCheck;
    private CheckedTextView contributionCheck;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_club_notify_setting, container, false);
    }

    @Override
    protected void initView(View view, @Nullable Bundle saveInstance) {
        activityCheck = findView(view, R.id.club_notify_setting_activity);
        broadcastCheck = findView(view, R.id.club_notify_setting_broadcast);
        contributionCheck = findView(view, R.id.club_notify_setting_contributions);

        // All three views share one listener, which dispatches on the view id.
        activityCheck.setOnClickListener(clickListener);
        broadcastCheck.setOnClickListener(clickListener);
        contributionCheck.setOnClickListener(clickListener);
        // Called after the three views are assigned, because the callback writes into them.
        loadSettings();
    }

    private void loadSettings() {
        sendPostRequest(ApiConfig2.ApiUrls.settingsUrl, new JSONObject(), new ApiCallback<SettingsResponse>(SettingsResponse.class) {
            @Override
            public boolean onSuccess(SettingsResponse data) {
                // A null response leaves all three boxes in their inflated state.
                if (data != null) {
                    activityCheck.setChecked(data.isActivityClosed());
                    broadcastCheck.setChecked(data.isBroadcastClosed());
                    contributionCheck.setChecked(data.isContributionClosed());
                }
                return false;
            }

            @Override
            public boolean onErrorCode(int code) {
                return false;
            }
        });
    }

    /**
     * Field initializers run at construction, so this listener already exists when initView
     * attaches it.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.club_notify_setting_activity:
                    updateSetting(SettingType.ACTIVITY, activityCheck);
                    break;
                case R.id.club_notify_setting_broadcast:
                    updateSetting(SettingType.BROADCAST, broadcastCheck);
                    break;
                case R.id.club_notify_setting_contributions:
                    updateSetting(SettingType.CONTRIBUTION, contributionCheck);
                    break;
            }
        }
    };

    /**
     * checkView flips only after a successful response; an error code leaves it unchanged, so the
     * box and the server stay in step when a request fails.
     */
    private void updateSetting(final int type, final CheckedTextView checkView) {
        JSONObject data = new JSONObject();
        try {
            data.put("type", type);
            sendPostRequest(ApiConfig2.ApiUrls.updateSettingsUrl, data, new ApiCallback<Void>(Void.class) {
                @Override
                public boolean onSuccess(Void data) {
                    // A Void callback's data is always null: success alone flips the check.
                    ToastUtils2.showMessage("设置成功");
                    checkView.setChecked(!checkView.isChecked());
                    return false;
                }

                @Override
                public boolean onErrorCode(int code) {
                    return false;
                }
            });
        } catch (JSONException e) {
            // If building the JSON fails, no request is sent and the box keeps its state.
            e.printStackTrace();
        }
    }
}
