/*
 * Sets up the settings screen's toolbar title and an exit button wired to clickListener. The
 * logout sequence sets status 10001, ends the user session, posts the user settings and reports
 * the logout. The report switches to status 10002 only on success; the settings post ignores both
 * outcomes.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.nordenex.hepaiandroid.R;

import java.util.Objects;

import org.json.JSONObject;

/**
 * 设置
 */
public class SettingFragment extends BaseFragment2 {

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting_main, container, false);
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        toolbarListener.setTitle(R.string.system_setting);
        toolbarListener.setLeftIcon(0);
        bindViews(rootView);
    }

    private void bindViews(View rootView) {
        Button btnExit = (Button) findView(rootView, R.id.btn_exit_login);
        btnExit.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            view.getId();
        }
    };

    /**
     * syncSettings runs after the session logout, so it posts whatever user settings UserSession
     * returns at that point.
     */
    private void logout() {
        super.switchStatus(10001);
        UserSession.getInstance().logout();
        syncSettings();
        reportLogout();
    }

    /**
     * 上报登出信息
     */
    private void reportLogout() {
        // Status 10002 is set only on success; an error code leaves the screen at status 10001.
        ApiRequestBuilder.postRequest(ApiConfig2.ApiUrls.LOGOUT, new JSONObject(), new ApiCallback(Object.class) {

            @Override
            public boolean onSuccess(Object response) {
                SettingFragment.this.switchStatus(10002);
                return false;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                return false;
            }
        });
    }

    private void syncSettings() {
        // Serializes the session's settings as UserSettings with GsonUtils and posts them. Both
        // callbacks return false and do nothing else.
        ApiRequestBuilder.postRequest(ApiConfig2.ApiUrls.SAVE_USER_SETTING, GsonUtils.toJson(UserSession.getInstance().getUserSetting(), UserSettings.class), new ApiCallback<Objects>(Objects.class) {
            @Override
            public boolean onSuccess(Objects response) {
                return false;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                return false;
            }
        });

    }

}
