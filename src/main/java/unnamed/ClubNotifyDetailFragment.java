/*
 * Loads one club notification by message id and display type. It then picks a detail view class by
 * the response's show style and builds it reflectively into this fragment's root view. The
 * fragment is also the ClubNotifyDetailHost those views use: it gives them the loaded detail, the
 * message id and display type from its arguments, request helpers and its child fragment manager.
 * A failed request switches to status 10005; a success switches to 10006 before binding.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordenex.hepaiandroid.R;

import java.lang.reflect.Constructor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 俱乐部通知详情Fragment
 */
public class ClubNotifyDetailFragment extends BaseFragment2 implements ClubNotifyDetailHost {
    private static final String KEY_MSG_ID = "msg_id";
    private static final String KEY_MSG_TYPE = "msg_type";

    /**
     * Show styles 1, 2 and 3 map to view classes. Any other style binds nothing.
     */
    private SparseArray<Class<? extends ClubNotifyDetailView>> holderTypes = new SparseArray<>();
    private ClubNotifyDetail detail;

    /**
     * 构造参数
     * @param title 通知id
     * @param displayType 通知显示类型（通知中心，私信）
     * @return 参数Bundle
     */
    public static Bundle newArguments(String title, int displayType) {
        Bundle bundle = new Bundle();
        // Stored under the same keys that loadDetail sends as request fields.
        bundle.putString(KEY_MSG_ID, title);
        bundle.putInt(KEY_MSG_TYPE, displayType);
        return bundle;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        holderTypes.put(1, ClubNotifyStyle1Holder.class);
        holderTypes.put(2, ClubNotifyStyle2Holder.class);
        holderTypes.put(3, ClubApplyNotifyView.class);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_club_notify_detail, container, false);
    }

    @Override
    protected void initView(View root, @Nullable Bundle savedInstanceStateful) {
        getToolbarListener().setTitleText("俱乐部通知");

        switchStatus(10001);
        loadDetail();
    }

    /**
     * 加载详情
     */
    private void loadDetail() {
        JSONObject object = new JSONObject();
        try {
            object.put(KEY_MSG_ID, getArguments().getString(KEY_MSG_ID));
            object.put(KEY_MSG_TYPE, getArguments().getInt(KEY_MSG_TYPE));
            sendGetRequest(ApiConfig2.ApiUrls.CLUB_NOTIFY_DETAIL, object, new ApiCallback<ClubNotifyDetail>(ClubNotifyDetail.class) {
                @Override
                public boolean onSuccess(ClubNotifyDetail response) {
                    // The status switches even when the response is null, in which case no view is
                    // bound.
                    switchStatus(10006);
                    if (response != null) {
                        detail = response;
                        bindHolder();
                    }
                    return false;
                }

                @Override
                public boolean onErrorCode(int errorCode) {
                    switchStatus(10005);
                    return false;
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 按显示样式创建并绑定详情视图
     */
    private void bindHolder() {
        try {
            // showStyle is parsed as an integer. A non-numeric value is caught below, and nothing
            // is bound.
            Class<? extends ClubNotifyDetailView> holderClass = holderTypes.get(Integer.valueOf(detail.getShowStyle()));
            if (holderClass != null) {
                // Only the first declared constructor is used, so each mapped class must declare a
                // single constructor taking (Context, ViewGroup, ClubNotifyDetailHost) in that
                // order.
                Constructor<?> c = holderClass.getDeclaredConstructors()[0];
                c.setAccessible(true);
                try {
                    // getView() must be a ViewGroup, because the detail view inflates its own
                    // layout into it.
                    ClubNotifyDetailView holder = (ClubNotifyDetailView) c.newInstance(getActivity(), getView(), this);
                    holder.bind();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void requestPost(String url, JSONObject params, ApiCallback callback) {
        // POST sends the JSON as a string, while GET passes the JSONObject itself.
        sendPostRequest(url, params.toString(), callback);
    }

    @Override
    public void requestGet(String url, JSONObject params, ApiCallback callback) {
        sendGetRequest(url, params, callback);
    }

    @Override
    public String getTitle() {
        // The message id doubles as the title that the detail views submit as the message id.
        return getArguments().getString(KEY_MSG_ID);
    }

    @Override
    public int getDisplayType() {
        return getArguments().getInt(KEY_MSG_TYPE);
    }

    @Override
    public ClubNotifyDetail getDetail() {
        return detail;
    }

    @Override
    public FragmentManager getHostFragmentManager() {
        // The child manager scopes dialogs, such as the reject dialog, to this fragment.
        return getChildFragmentManager();
    }
}
