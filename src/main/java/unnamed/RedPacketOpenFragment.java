/*
 * Shows the sender's avatar, name and blessing for an unopened red packet and opens it on tap.
 * Tapping the envelope starts a looping flip animation, disables further taps and posts the open
 * request. The result passes through a Handler 300 ms later, so the animation keeps running
 * briefly. handleOpenResult then moves to the opened page or the detail page and finishes the
 * activity. If the request fails or the result is not recognised, the envelope is restored
 * instead.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.view.RoundImageViewByXfermode;
import com.nordenex.hepaiandroidnew.entity.json.resp.RedPacketDetailRespEntity;
import com.nordenex.hepaiandroidnew.ui.act.ContainerLoadingActivity;
import com.nordenex.hepaiandroidnew.ui.act.RedPacketActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 准备开启红包
 */
public class RedPacketOpenFragment extends BaseFragment2 implements View.OnClickListener {

    private RoundImageViewByXfermode avatarImage; // 用户头像

    private TextView nameText; // 用户名
    private TextView blessingText; // 祝福语

    private ImageView envelopeImage; // 开红包按钮

    private Animation openAnimation; // 开红包动画

    private RedPacketDetailRespEntity entity;

    // 开红包结果处理 handler
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handleOpenResult((OpenRedPacketResult) msg.obj);
        }
    };

    private String redPacketId;

    private int conversationType; // 会话类型
    private String targetId; // 目标对象 IM ID

    /**
     * Packs the four values under the literal keys that initView reads back; the entity must be
     * non-null, because initView reads avatar, nickname and memo from it.
     */
    public static RedPacketOpenFragment newInstance(int conversationType, String redPacketId, String targetId, RedPacketDetailRespEntity entity) {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_RED_PACKET_ID", redPacketId);
        bundle.putString("EXTRA_TARGET_ID", targetId);
        bundle.putParcelable("EXTRA_BUNDLE", entity);
        bundle.putInt("EXTRA_CONVERSATION_TYPE", conversationType);
        RedPacketOpenFragment f = new RedPacketOpenFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_red_packet_open, container, false);
        return view;
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        view.findViewById(R.id.imv_open).setOnClickListener(this);
        view.findViewById(R.id.imv_cancel).setOnClickListener(this);
        avatarImage = (RoundImageViewByXfermode) view.findViewById(R.id.riv_user_icon);
        nameText = (TextView) view.findViewById(R.id.txv_username);
        blessingText = (TextView) view.findViewById(R.id.blessing);
        envelopeImage = (ImageView) view.findViewById(R.id.imv_open);
        Bundle argument = getArguments();
        entity = argument.getParcelable("EXTRA_BUNDLE");
        redPacketId = argument.getString("EXTRA_RED_PACKET_ID");
        targetId = argument.getString("EXTRA_TARGET_ID");
        conversationType = argument.getInt("EXTRA_CONVERSATION_TYPE");

        ImageLoader4.with(getContext())
                .load(entity.getAvatar() + "!s1")
                .into(avatarImage);
        nameText.setText(entity.getNickname());
        blessingText.setText(entity.getMemo());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imv_cancel: // 取消操作
                // Cancel closes the activity with no exit animation.
                getActivity().finish();
                getActivity().overridePendingTransition(0, 0);
                break;
            case R.id.imv_open:
                // The animation starts before the request, so the envelope spins while the server
                // answers.
                startOpenAnimation();
                requestOpen();
                break;
        }
    }


    /**
     * 开启红包动画
     */
    private void startOpenAnimation() {
        // Width and height are halved in integer arithmetic before becoming floats, so a view 101
        // pixels wide pivots at 50.0.
        final float centerX = envelopeImage.getWidth() / 2;
        final float centerY = envelopeImage.getHeight() / 2;
        final FlipAnimation rotation = new FlipAnimation(centerX, centerY);
        rotation.setDuration(1000);
        rotation.setFillAfter(true);
        // One turn per second, repeated until cancelOpenAnimation or the closing activity stops
        // it; setFillAfter keeps the last frame in place.
        rotation.setRepeatCount(Animation.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());
        envelopeImage.startAnimation(rotation);
        envelopeImage.setClickable(false); // 防重复点击
        openAnimation = rotation;
    }

    /**
     * 取消开启动画
     */
    private void cancelOpenAnimation() {
        // Re-enables the envelope so the user can tap again after a failed or unrecognised result.
        envelopeImage.setClickable(true);
        if (openAnimation != null) {
            openAnimation.cancel();
        }
    }


    private void requestOpen() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", redPacketId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient2.postJsonString(ApiEndpoints.Urls.RED_PACKET_OPEN, jsonObject.toString(), new JsonCallback<OpenRedPacketResult>(OpenRedPacketResult.class) {
            @Override
            public boolean onSuccess(OpenRedPacketResult entity) {
                Message message = new Message();
                message.obj = entity;
                // The 300 ms delay keeps the spinning envelope on screen a moment longer, even
                // when the server replies quickly.
                handler.sendMessageDelayed(message, 300);
                return true;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                cancelOpenAnimation();
                return false;
            }
        });
    }

    /**
     * 处理开红包结果
     */
    private boolean handleOpenResult(OpenRedPacketResult entity) {
        // Filters out a message delivered after the fragment has detached, since the handler can
        // still run once the view is gone.
        if (getActivity() == null || entity == null) {
            return false;
        }

        // For received 0, the status from the result is copied into the cached entity before it
        // goes to the opened page, so that page sees the latest status. This branch returns false
        // even though it navigated.
        if (entity.getReceived() == 0) { // 未抢到
            // 同步红包状态
            this.entity.setStatus(entity.getStatus());
            // 显示已开启页面
            Bundle bundle = new Bundle();
            bundle.putParcelable("EXTRA_BUNDLE", this.entity);
            bundle.putString("EXTRA_RED_PACKET_ID", this.redPacketId);
            ContainerLoadingActivity.start(getContext(), RedPacketOpenedFragment.class, bundle);
            getActivity().finish();
            getActivity().overridePendingTransition(0, 0);
            return false;
        } else if (entity.getReceived() == 1) { // 成功抢到
            // 显示领取的详情
            Bundle bundle = new Bundle();
            // For received 1, the detail page gets the entity as it was before opening, together
            // with packet id, target id and conversation type.
            bundle.putParcelable("EXTRA_BUNDLE", this.entity);
            bundle.putString("EXTRA_RED_PACKET_ID", this.redPacketId);
            bundle.putString("EXTRA_TARGET_ID", this.targetId);
            bundle.putInt("EXTRA_CONVERSATION_TYPE", this.conversationType);
            RedPacketActivity.startWithBundle(getContext(), RedPacketDetailFragment.class, bundle);
            getActivity().finish();
            getActivity().overridePendingTransition(0, 0);
        } else {
            // Any other received value keeps the user on this page with the animation stopped.
            cancelOpenAnimation();
            return false;
        }
        return true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only drops the reference; a pending handler message can still arrive later and is then
        // filtered by the activity check in handleOpenResult.
        if (openAnimation != null) {
            openAnimation = null;
        }
    }


    @Override
    public boolean isCacheEnabled() {
        getActivity().finish();
        getActivity().overridePendingTransition(0, 0);
        return true;
    }
}
