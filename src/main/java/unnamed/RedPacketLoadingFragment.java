/*
 * Fetches a red packet's details after it is tapped in a conversation and routes to the matching
 * screen. initView takes the packet id from whichever of the two message types it was given,
 * switches to status 10001 and requests the details. handleDetail then either replaces this
 * fragment with the open or opened page through showFragment, or starts the detail activity. In
 * each branch that shows no fragment, it finishes the host activity. A network error shows a toast
 * and finishes.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.RedPacketDetailRespEntity;
import com.nordenex.hepaiandroidnew.im.message.OpenRedPacketMessage;
import com.nordenex.hepaiandroidnew.im.message.RedPacketMessage;
import com.nordenex.hepaiandroidnew.ui.act.RedPacketActivity;
import com.nordenex.imsdk.entity.HepMessageContent;

import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketLoadingFragment extends BaseFragment2 {

    private String redPacketId;

    private int conversationType; // 会话类型
    private String targetId; // 目标对象 IM ID

    private HepMessageContent message;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_red_packet_loading, container, false);
        return view;
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        // Reads the three arguments under literal keys; the message must be a Parcelable
        // HepMessageContent.
        message = getArguments().getParcelable("EXTRA_MESSAGE");
        conversationType = getArguments().getInt("EXTRA_CONVERSATION_TYPE");
        targetId = getArguments().getString("EXTRA_TARGET_ID");
        if (message instanceof RedPacketMessage) {
            redPacketId = ((RedPacketMessage) message).getRedPacketId();
        } else if (message instanceof OpenRedPacketMessage) {
            redPacketId = ((OpenRedPacketMessage) message).getRedPacketId();
        }


        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", redPacketId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        switchStatus(10001);
        HttpClient2.getJsonString(ApiEndpoints.Urls.RED_PACKET_DETAIL, jsonObject.toString(), new JsonCallback<RedPacketDetailRespEntity>(RedPacketDetailRespEntity.class) {
            @Override
            public boolean onSuccess(RedPacketDetailRespEntity entity) {
                return handleDetail(entity);
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                if (getActivity() != null) {
                    ToastUtils3.showToast("网络错误");
                    getActivity().finish();
                }
                return false;
            }
        });

    }

    /**
     * Decision order: the user's own packet of kind 1 goes straight to details. Otherwise, isGet 0
     * with status 1 shows the open page, status 3 or 4 shows the opened page, and any other status
     * shows a toast and finishes. isGet 1 goes to details, and any other isGet just finishes.
     * Example: isGet 0, status 4 leads to RedPacketOpenedFragment.
     */
    private boolean handleDetail(RedPacketDetailRespEntity entity) {
        if (getActivity() == null || entity == null) {
            return false;
        }
        // Switched to 10006 before routing, so the loading state ends whichever branch follows.
        switchStatus(10006);
        if (isOwnRedPacket(entity.getUserId()) && entity.getPacketKind() == 1) { // 自己发出的红包
            openRedPacketDetail(entity);
            getActivity().finish();
        } else {
            if (entity.getIsGet() == 0) { // 未领取
                if (entity.getStatus() == 1) {
                    // 显示开启页面
                    showFragment(RedPacketOpenFragment.newInstance(conversationType, redPacketId, targetId, entity));
                } else if (entity.getStatus() == 3 || entity.getStatus() == 4) {
                    // 显示已开启页面
                    showFragment(RedPacketOpenedFragment.newInstance(conversationType, redPacketId, targetId, entity));
                } else {
                    ToastUtils3.showToast("红包消失在异次元中");
                    getActivity().finish();
                    return true;
                }
            } else if (entity.getIsGet() == 1) { // 已领取 - 显示领取详情页面
                openRedPacketDetail(entity);
                getActivity().finish();
            } else {
                getActivity().finish();
            }
        }
        return true;
    }

    /**
     * Forwards conversation type, target id and the whole entity, so the detail screen gets
     * everything in one bundle; the packet id is taken from the entity rather than from the field.
     */
    private void openRedPacketDetail(RedPacketDetailRespEntity entity) {
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_CONVERSATION_TYPE", conversationType);
        bundle.putString("EXTRA_RED_PACKET_ID", entity.getRedPacketId());
        bundle.putString("EXTRA_TARGET_ID", targetId);
        bundle.putParcelable("EXTRA_BUNDLE", entity);
        RedPacketActivity.startWithBundle(getContext(), RedPacketDetailFragment.class, bundle);
        getActivity().finish();
    }

    /**
     * 是否为自己的红包
     */
    private boolean isOwnRedPacket(String userId) {
        // Compared with TextUtils.equals, so two null ids count as equal.
        return TextUtils.equals(userId, AccountManager.getInstance().getAccount().getUser_id());
    }

    /**
     * Replaces the content of fl_red_packet_container with the given fragment.
     * commitAllowingStateLoss lets the swap happen from a network callback that arrives after the
     * state was saved.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.anim_red_packet_enter, R.anim.anim_red_packet_exit);
        transaction.replace(R.id.fl_red_packet_container, fragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public boolean isCacheEnabled() {
        getActivity().finish();
        getActivity().overridePendingTransition(0, 0);
        return true;
    }
}
