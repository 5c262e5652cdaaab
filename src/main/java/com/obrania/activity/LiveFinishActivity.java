/*
 * Shows the summary screen after a live broadcast ends, filled from a LiveRoomEntity and an
 * "islive" flag read from the intent. When the flag is true the screen shows income, duration,
 * peak viewers, share icons and a save checkbox, and a room-info request refreshes those figures.
 * When it is false it shows a follow button that flips between follow and unfollow through
 * AttentRequest. Back and delete both go through onBackPressed: if the save box is checked it
 * sends a leave request and finishes only when that succeeds, otherwise it finishes at once. Each
 * share icon passes the room entity to LiveManager with its own click type.
 */
package com.obrania.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrania.R;
import com.obrania.common.BaseActivity;
import com.obrania.model.LiveClickType;
import com.obrania.model.LiveRoomEntity;

import unnamed.StickerResponse;
import unnamed.ResponseCallback;
import unnamed.LiveManager;
import unnamed.SimpleResponse;
import unnamed.LiveRoomInfo;
import unnamed.RoomInfoRequest;
import unnamed.AttentRequest;
import unnamed.RoomLeaveSender;
import unnamed.BlurTransformation;
import unnamed.ImageUrlBuilder;
import unnamed.ImageLoader3;
import unnamed.ImageTransformation;

/**
 * 直播结束
 */

public class LiveFinishActivity extends BaseActivity implements View.OnClickListener{

    private TextView titleTv;
    private TextView totalNumTv;

    private TextView incomeTv;
    private LinearLayout incomeLayout;
    private TextView liveTimeTv;
    private TextView maxNumTv;

    private ImageView bgImage;
    private ImageView userImage;

    private LinearLayout shareLayout;
    private Button attentBtn;
    private CheckBox saveCheckBox;
    private Button backBtn;
    private TextView deleteVideoTv;

    /**
     * Chooses between the two layouts: true shows income, stats, share, delete and save controls;
     * false shows the follow button instead. It defaults to true when the intent has no
     * "extra:islive" value.
     */
    private boolean isLive;

    /**
     * Parcelable taken from the intent under "extra:live_room_entity"; it may be null, and then
     * the views keep their layout defaults and no request is sent.
     */
    private LiveRoomEntity roomEntity;
    /**
     * Created lazily on the first checked back press and reused for later ones.
     */
    private RoomLeaveSender leaveRequest;
    /**
     * Created lazily on the first follow tap; its callback flips the entity's isSub and the button
     * text.
     */
    private AttentRequest attentionRequest;


    @Override
    protected int getEnterAnim() {
        return R.anim.live_push_right_in;
    }

    @Override
    protected int getExitAnim() {
        return R.anim.live_push_bottom_out;
    }

    @Override
    protected void initData(Bundle savedInstanceState, String className) {
        setContentView(R.layout.activity_live_end);
    }

    @Override
    public void initView() {
        setStatusBarColor(R.color.transparent);

        titleTv = findViewById(R.id.txt_live_end_theme);
        totalNumTv = findViewById(R.id.total_num_tv);

        incomeTv = findViewById(R.id.income_tv);
        incomeLayout = findViewById(R.id.income_ll);
        liveTimeTv = findViewById(R.id.live_time_tv);
        maxNumTv = findViewById(R.id.max_num_tv);

        bgImage = findViewById(R.id.img_bg);
        userImage = findViewById(R.id.user_img);

        shareLayout = findViewById(R.id.share_ll);
        attentBtn = findViewById(R.id.btn_attent);
        saveCheckBox = findViewById(R.id.live_save_cb);
        backBtn = findViewById(R.id.btn_back);
        deleteVideoTv = findViewById(R.id.btn_del_video);

        attentBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        deleteVideoTv.setOnClickListener(this);
        findViewById(R.id.share_nordenex_img).setOnClickListener(this);
        findViewById(R.id.share_xingququan_img).setOnClickListener(this);
        findViewById(R.id.share_friends_img).setOnClickListener(this);
        findViewById(R.id.share_sina_img).setOnClickListener(this);
        findViewById(R.id.share_qzone_img).setOnClickListener(this);
        findViewById(R.id.share_qq_img).setOnClickListener(this);
        findViewById(R.id.share_weixin_img).setOnClickListener(this);
    }

    @Override
    public void initListeners() {
        // Relies on the views bound in initView already being set.
        isLive = getIntent().getBooleanExtra("extra:islive", true);
        roomEntity = getIntent().getParcelableExtra("extra:live_room_entity");
        if (roomEntity != null) {
            if (!TextUtils.isEmpty(roomEntity.getLiveRoomTheme())) {
                titleTv.setText(roomEntity.getLiveRoomTheme());
            }
            // Appending "" turns the number into text; in live mode the room-info callback later
            // overwrites it with a fresh count.
            totalNumTv.setText(roomEntity.getOnLinePastNum() + "");
            if (isLive) {
                attentBtn.setVisibility(View.GONE);
                // 收益
                incomeLayout.setVisibility(View.VISIBLE);
                // 删除视频
                deleteVideoTv.setVisibility(View.VISIBLE);
                // 分享栏
                shareLayout.setVisibility(View.VISIBLE);
                // 保存直播
                saveCheckBox.setVisibility(View.VISIBLE);
                // 返回按钮
                backBtn.setText(getString(R.string.live_end_income));
                // These duration and peak rows are only made visible here; in the other mode they
                // keep whatever visibility the layout gives them.
                findViewById(R.id.live_time_ll).setVisibility(View.VISIBLE);
                findViewById(R.id.max_num_ll).setVisibility(View.VISIBLE);
                initSystemBar();
            } else {
                attentBtn.setVisibility(View.VISIBLE);
                // 收益
                incomeLayout.setVisibility(View.GONE);
                // 分享栏
                shareLayout.setVisibility(View.GONE);
                // 返回按钮
                backBtn.setText(getString(R.string.live_back));
                // An isSub of 1 counts as followed and any other value as not followed; both
                // states use the same background and differ only in text.
                if (roomEntity.getIsSub() == 1) {
                    attentBtn.setText(getString(R.string.live_attented));
                    attentBtn.setBackgroundResource(R.drawable.live_btn);
                } else {
                    attentBtn.setText(getString(R.string.live_attent));
                    attentBtn.setBackgroundResource(R.drawable.live_btn);
                }
            }
            // Sets the avatar and a blurred background from the user picture; in live mode the
            // room-info callback may later replace that background with the blurred cover.
            loadImages(roomEntity.getUserPic());
        }
    }

    /**
     * Requests room info for the entity's id. On success it overwrites the title (only when the
     * new theme is non-empty), total and peak viewers, income and duration, and sets the save
     * checkbox from the duration. Failure leaves the intent's values on screen.
     */
    private void initSystemBar() {
        new RoomInfoRequest(new ResponseCallback<LiveRoomInfo>(LiveRoomInfo.class) {
            @Override
            public boolean onSuccess(LiveRoomInfo liveRoomInfo) {
                if (!TextUtils.isEmpty(liveRoomInfo.getTheme())) {
                    titleTv.setText(liveRoomInfo.getTheme());
                }
                totalNumTv.setText(liveRoomInfo.getOnlinePastNum() + "");

                incomeTv.setText(liveRoomInfo.getIncome() + "");
                liveTimeTv.setText(liveRoomInfo.getDuration());
                maxNumTv.setText(liveRoomInfo.getOnlineNum() + "");

                // The duration string decides whether saving is allowed, so the box stays in its
                // layout state until this response arrives.
                setSaveEnabled(liveRoomInfo.getDuration());

                // Skips the image load when the activity is already finishing, since its views are
                // being torn down.
                if (!isFinishing()) {
                    ImageLoader3.with(LiveFinishActivity.this).load(ImageUrlBuilder.build(liveRoomInfo.getCoverPath())).centerCrop()
                            .transform(new ImageTransformation[]{new BlurTransformation(LiveFinishActivity.this, 10)}).into(bgImage);
                }
                return false;
            }

            @Override
            public boolean onFailure(int errCode) {
                return false;
            }

        }).fetchLiveRoom(roomEntity.getId());
    }

    /**
     * Enables the save checkbox only when the broadcast lasted at least five minutes; the result
     * is the same as setEnabled(isLongEnough(liveTime)).
     */
    private void setSaveEnabled(String liveTime) {
        boolean isLongEnough = isLongEnough(liveTime);
        if (!isLongEnough) {
            saveCheckBox.setEnabled(false);
        } else {
            saveCheckBox.setEnabled(true);
        }
    }

    /**
     * Expects text like "H:MM:SS" with numeric fields: the first field is hours, the second
     * minutes, and anything after them is ignored. "0:04:59" gives hour 0 and minute 4, so false;
     * "0:05:00" gives true; "1:00:00" is true at once from the hour. Input with no colon or with
     * non-numeric fields makes split or valueOf throw.
     */
    private boolean isLongEnough(String liveTime) {
        String[] times = liveTime.split(":");
        String hour = times[0];
        String minute = times[1];
        if (Integer.valueOf(hour) > 0) {
            return true;
        }
        if (Integer.valueOf(minute) >= 5) {
            return true;
        }
        return false;
    }

    /**
     * Loads one URL twice: once as a plain center-cropped avatar, and once with a
     * BlurTransformation of 10 into the background view.
     */
    private void loadImages(String url) {
        if (isFinishing()) {
            return;
        }
        // 用户头像
        ImageLoader3.with(this)
                .load(ImageUrlBuilder.build(url))
                .centerCrop().into(userImage);
        ImageLoader3.with(this).load(ImageUrlBuilder.build(url)).centerCrop()
                .transform(new ImageTransformation[]{new BlurTransformation(this, 10)}).into(bgImage);
    }

    @Override
    public void onClick(View view) {
        // Back opens LiveMyLiveActivity and then runs the save-aware back logic, so with the save
        // box checked this screen stays until the leave request succeeds.
        if (view.getId() == R.id.btn_back) {
            navigateTo(LiveMyLiveActivity.class);
            onBackPressed();
        } else if (view.getId() == R.id.btn_attent) {
            // 关注
            toggleAttention();
        } else if (view.getId() == R.id.btn_del_video) {
            // Unchecking first makes onBackPressed take the plain finish path, so no leave request
            // is sent.
            saveCheckBox.setChecked(false);
            onBackPressed();
        } else if (view.getId() == R.id.share_xingququan_img) {
            // Each share icon puts the room entity under the same key the intent used and
            // dispatches it with a click type specific to that icon.
            Bundle bundle = new Bundle();
            bundle.putParcelable("extra:live_room_entity", roomEntity);
            LiveManager.getInstance().dispatchClick(this, bundle, LiveClickType.CLICK_LIVEFINISH_SHARE_XINGQUQUAN);
        } else if (view.getId() == R.id.share_friends_img) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("extra:live_room_entity", roomEntity);
            LiveManager.getInstance().dispatchClick(this, bundle, LiveClickType.CLICK_LIVEFINISH_SHARE_FRIEND);
        } else if (view.getId() == R.id.share_sina_img) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("extra:live_room_entity", roomEntity);
            LiveManager.getInstance().dispatchClick(this, bundle, LiveClickType.CLICK_LIVEFINISH_SHARE_SINA);
        } else if (view.getId() == R.id.share_qzone_img) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("extra:live_room_entity", roomEntity);
            LiveManager.getInstance().dispatchClick(this, bundle, LiveClickType.CLICK_LIVEFINISH_SHARE_QZONE);
        } else if (view.getId() == R.id.share_qq_img) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("extra:live_room_entity", roomEntity);
            LiveManager.getInstance().dispatchClick(this, bundle, LiveClickType.CLICK_LIVEFINISH_SHARE_QQ);
        } else if (view.getId() == R.id.share_weixin_img) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("extra:live_room_entity", roomEntity);
            LiveManager.getInstance().dispatchClick(this, bundle, LiveClickType.CLICK_LIVEFINISH_SHARE_WEIXIN);
        } else if (view.getId() == R.id.share_nordenex_img) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("extra:live_room_entity", roomEntity);
            LiveManager.getInstance().dispatchClick(this, bundle, LiveClickType.CLICK_LIVEFINISH_SHARE_HEIPAI);
        }
    }

    @Override
    public void onBackPressed() {

        // When checked, finish waits for the leave request, which is sent with the entity's record
        // id and room id. A failed request leaves the screen open, so the user can press back
        // again.
        if(saveCheckBox.isChecked()){
            if (leaveRequest == null) {
                leaveRequest = new RoomLeaveSender(new ResponseCallback<StickerResponse>(StickerResponse.class) {
                    @Override
                    public boolean onSuccess(StickerResponse stickerResponse) {
                        finish();
                        return false;
                    }

                    @Override
                    public boolean onFailure(int errCode) {
                        return false;
                    }
                });
            }
            if(roomEntity!=null){
                leaveRequest.leaveRoom(roomEntity.getRecordId(), roomEntity.getRoomId());
            }
        }else {
            finish();
        }

    }

    /**
     * Picks unfollow when isSub is 1 and follow otherwise, for the entity's user id, and shows
     * loading. The local isSub and the button change only in the success callback, by flipping the
     * current value rather than reading anything from the response.
     */
    private void toggleAttention() {
        if (attentionRequest == null) {
            attentionRequest = new AttentRequest(new ResponseCallback<SimpleResponse>(SimpleResponse.class) {
                @Override
                public boolean onSuccess(SimpleResponse output) {
                    // Returns before dismissLoading, so nothing touches the views of a finishing
                    // activity.
                    if (isFinishing()) {
                        return true;
                    }
                    dismissLoading();

                    if (roomEntity.getIsSub() == 1) {
                        roomEntity.setIsSub(0);
                        attentBtn.setText(getString(R.string.live_attent));
                        attentBtn.setBackgroundResource(R.drawable.live_btn);
                    } else {
                        roomEntity.setIsSub(1);
                        attentBtn.setText(getString(R.string.live_attented));
                        attentBtn.setBackgroundResource(R.drawable.live_btn);
                    }
                    return false;
                }

                @Override
                public boolean onFailure(int errCode) {
                    dismissLoading();
                    return false;
                }
            });
        }
        if (roomEntity != null) {
            if (roomEntity.getIsSub() == 1) {
                // 取消关注
                attentionRequest.unfollow(roomEntity.getUserId());
            } else {
                // 关注
                attentionRequest.follow(roomEntity.getUserId());
            }
            showLoading();
        }
    }
}
