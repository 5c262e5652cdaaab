/*
 * Runs the host's go-live screen: a camera preview and push stream, a form for the room's cover,
 * title, labels, city and one share target, and the start of the broadcast. The room from the
 * launching intent is bound in initListeners before initStreamer, because the streamer reads its
 * frame rate and key-frame interval. Begin validates the form and hands it to the submitter.
 * onRoomUpdated then either shares externally first, resuming later in handleEvent, or goes
 * straight to the countdown and chat-room join, and a successful join sets the push URL and starts
 * streaming. While live, a handler reports room info every 20 seconds, and pause and resume mute
 * and blank the video and tell the chat room the host left or came back.
 */
package com.obrania.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nordenex.imsdk.entity.HepMessage;
import com.nordenex.imsdk.entity.HepTextMessage;
import com.nordenex.imsdk.imkit.enums.HepErrorCode;
import com.ksyun.media.streamer.filter.audio.AudioReverbFilter;
import com.ksyun.media.streamer.filter.imgtex.ImgBeautyProFilter;
import com.ksyun.media.streamer.filter.imgtex.ImgFilterBase;
import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterBase;
import com.ksyun.media.streamer.kit.KSYStreamer;
import com.obrania.R;
import com.obrania.common.BaseActivity;
import com.obrania.model.LiveClickType;
import com.obrania.model.LiveRoomEntity;
import com.obrania.model.LiveTagEntity;
import com.obrania.model.MsgType;
import com.obrania.widget.CameraHintView;
import com.obrania.widget.FlowLayout;
import com.obrania.widget.liveGift.MagicTextView;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import unnamed.ResponseCallback;
import unnamed.ChatManager2;
import unnamed.SendCallbacks;
import unnamed.LiveManager;
import unnamed.LiveRoomFragment;
import unnamed.HpCoinEntity;
import unnamed.LiveCallback;
import unnamed.LiveSubmitter;
import unnamed.RoomInfoSender;
import unnamed.ImageUtils;
import unnamed.CollectionUtils;
import unnamed.UiUtil;
import unnamed.ImageUtil;
import unnamed.Logger2;
import unnamed.MessageFactory2;
import unnamed.DateUtils4;
import unnamed.ImageUrlBuilder;
import unnamed.CameraController;
import unnamed.ImHelper;
import unnamed.ConfirmDialog;
import unnamed.BeautyPopup;
import unnamed.LiveGuidePopup;
import unnamed.LablePopup;
import unnamed.ShareServiceFactory;
import unnamed.SocialListener;
import unnamed.ActivityResultHandler;
import unnamed.ToastUtils3;
import unnamed.ImageLoader3;
import unnamed.ImageTransition;
import unnamed.SimpleTarget;

/**
 * Implements click handling for every form button, a one-shot global layout listener that shows
 * the guide popups, and LiveCallback, whose setLabels, onCountDownStart, onRoomUpdated and loading
 * methods are overridden below.
 */
public class LiveActivity extends BaseActivity implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, LiveCallback {

    /**
     * Ids stored in shareType, where -1 means no target. onRoomUpdated keeps SHARE_CLUB and
     * SHARE_FANS in the app, while the other ids go through shareToPlatform before the countdown
     * starts.
     */
    public static final int SHARE_FRIENDS = 0;
    public static final int SHARE_SINA = 1;
    public static final int SHARE_QZONE = 2;
    public static final int SHARE_WEIXIN = 3;
    public static final int SHARE_QQ = 4;
    public static final int SHARE_XINGQUQUAN = 5;
    public static final int SHARE_FANS = 6;
    public static final int SHARE_CLUB = 7;
    public static final int SHARE_NORDENEX = 8;

    private final static String LOG_TAG = "LiveActivity";
    //用来掌管是否在直播.
    private boolean isLive = false;

    /**
     * Created once in initStreamer and released in onDestroy. Only startStreaming, stopStreaming,
     * restartStream, onDestroy and setAudioMuted check it for null.
     */
    private KSYStreamer streamer;
    /**
     * Filled from the room in bindRoom and read again from roomEntity when the chat-room join
     * succeeds, because onRoomUpdated may have replaced the URL.
     */
    public String pushUrl;
    /**
     * Torch state as flipped by toggleFlash, which also picks the flash icon from it.
     */
    private boolean torchOn = false;
    /**
     * Together with softwareEncoderError, records which encoder has already failed, so
     * fallbackEncodeMethod moves to the third mode once both have failed.
     */
    private boolean hardwareEncoderError = false;
    private boolean softwareEncoderError = false;

    /**
     * Created in initListeners and used for the delayed stream restart, the delayed preview
     * restart and the 20-second room refresh. onDestroy clears everything posted to it.
     */
    private Handler handler;

    private TextView markHintText;
    private FlowLayout markLayout;
    private RelativeLayout beautyLayout;
    private RelativeLayout rootLayout;
    private GLSurfaceView previewView;
    private RelativeLayout flashLayout;
    private RelativeLayout closeLayout;
    private RelativeLayout contentLayout;
    private ScrollView contentScroll;

    private CheckBox checkBox;
    private LinearLayout checkLayout;
    private ImageView flashImage;
    private ImageView blackBgImage;
    private EditText titleEdit;
    private ImageView picImage;
    private RelativeLayout addLayout;
    private RelativeLayout picLayout;
    private TextView labelText;
    private CameraHintView cameraHintView;
    private TextView beginText;
    private TextView cityText;
    private LiveRoomFragment liveFragment;
    private ImageView shareFriendsImage;
    private ImageView shareSinaImage;
    private ImageView shareQzoneImage;
    private ImageView shareWeixinImage;
    private ImageView shareQqImage;
    private ImageView shareXingququanImage;
    private ImageView shareFansImage;
    private ImageView clubPublicImage;
    private ImageView shareNordenexImage;

    private Drawable locateDrawable;
    private Drawable locateSelectedDrawable;
    private CameraController cameraController;
    private LiveSubmitter liveSubmitter;
    private RoomInfoSender roomUpdater;

    /**
     * Decremented at each end of the countdown animation. The ends set the text to 2, then 1, then
     * GO at 0, and the fourth end (-1) hides the text and starts the room. It is never reset, so
     * the countdown runs once per activity.
     */
    private int countDown = 3;
    private Animation countDownAnim;
    private MagicTextView countDownText;
    private BeautyPopup beautyPopup;
    /**
     * Request code for the label picker started in openLabelPicker and matched in
     * onActivityResult.
     */
    private static final int LABEL_REQUEST_CODE = 0x05;
    /**
     * Passed to LiveManager's picture click in pickLivePicture and matched in onActivityResult,
     * where only result code 101 is accepted.
     */
    private static final int PICTURE_REQUEST_CODE = 0x06;
    /**
     * Compared with DateUtils4.getDisplayLength of the title, not with its character count.
     */
    private final int maxTitleLength = 30;
    /**
     * Set from the intent in bindRoom. onRoomUpdated later copies the server's id, room id, URL
     * and sticker into it.
     */
    private LiveRoomEntity roomEntity;
    /**
     * Replaced only by a non-empty list in setLabels, and validateInput needs it non-empty before
     * the room can be submitted.
     */
    private List<LiveTagEntity> labelTags;
    private String labelParentType;
    /**
     * Local file path of the cover sent to the submitter. It is set from the saved avatar in
     * bindRoom or from the first picked picture in onActivityResult.
     */
    private String coverPath;
    /**
     * One tip popup reused for all share targets. resetShareIcons, onCountDownStart and
     * openBeautyPanel dismiss it.
     */
    private LablePopup sharePopup;
    private UMSocialService socialService;

    /**
     * Applies the slide-in transition and inflates the layout that the findViewById calls in
     * initView depend on.
     */
    @Override
    protected void initData(Bundle savedInstanceState, String intent) {
        overridePendingTransition(R.anim.live_push_bottom_in, R.anim.live_no_anim);
        setContentView(R.layout.activity_live);
    }

    /**
     * Reuses an existing submitter but always calls init again, passing this activity, which
     * implements LiveCallback.
     */
    private void initPublisher() {
        if (liveSubmitter == null) {
            liveSubmitter = new LiveSubmitter();
        }
        liveSubmitter.init(this, this);
    }

    @Override
    public void initView() {
        setStatusBarColor(R.color.transparent);
        rootLayout = (RelativeLayout) findViewById(R.id.root);
        rootLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        previewView = (GLSurfaceView) findViewById(R.id.camera_preview);
        cameraHintView = (CameraHintView) findViewById(R.id.camera_hint);
        blackBgImage = (ImageView) findViewById(R.id.black_bg_img);
        titleEdit = (EditText) findViewById(R.id.live_title_et);
        markHintText = (TextView) findViewById(R.id.select_mark_tv);
        markLayout = (FlowLayout) findViewById(R.id.mark_fl);
        contentLayout = (RelativeLayout) findViewById(R.id.content_rl);
        contentScroll = (ScrollView) findViewById(R.id.content_sv);
        findViewById(R.id.select_mark_ll).setOnClickListener(this);
        beginText = (TextView) findViewById(R.id.tv_live_begin);
        beginText.setOnClickListener(this);
        countDownText = (MagicTextView) findViewById(R.id.count_down_mtv);
        beautyLayout = (RelativeLayout) findViewById(R.id.rl_beauty);
        beautyLayout.setOnClickListener(this);
        findViewById(R.id.rl_swich_camera).setOnClickListener(this);
        closeLayout = (RelativeLayout) findViewById(R.id.rl_close);
        closeLayout.setOnClickListener(this);
        addLayout = (RelativeLayout) findViewById(R.id.live_add_rl);
        picImage = (ImageView) findViewById(R.id.live_pic_img);
        picLayout = (RelativeLayout) findViewById(R.id.live_pic_rl);
        findViewById(R.id.live_add_pic_rl).setOnClickListener(this);
        shareNordenexImage = (ImageView) findViewById(R.id.share_nordenex_img);
        clubPublicImage = (ImageView) findViewById(R.id.club_public_img);
        shareFansImage = (ImageView) findViewById(R.id.share_fans_img);
        shareXingququanImage = (ImageView) findViewById(R.id.share_xingququan_img);
        shareFriendsImage = (ImageView) findViewById(R.id.share_friends_img);
        shareSinaImage = (ImageView) findViewById(R.id.share_sina_img);
        shareQzoneImage = (ImageView) findViewById(R.id.share_qzone_img);
        shareQqImage = (ImageView) findViewById(R.id.share_qq_img);
        shareWeixinImage = (ImageView) findViewById(R.id.share_weixin_img);
        cityText = (TextView) findViewById(R.id.tv_live_city);
        cityText.setOnClickListener(this);
        labelText = (TextView) findViewById(R.id.live_lable_tv);
        flashLayout = (RelativeLayout) findViewById(R.id.rl_flash);
        flashImage = (ImageView) findViewById(R.id.img_flash);
        checkLayout = (LinearLayout) findViewById(R.id.ll_live_check);
        checkBox = (CheckBox) findViewById(R.id.cb_live_check);
        shareNordenexImage.setOnClickListener(this);
        clubPublicImage.setOnClickListener(this);
        shareFansImage.setOnClickListener(this);
        shareXingququanImage.setOnClickListener(this);
        shareFriendsImage.setOnClickListener(this);
        shareSinaImage.setOnClickListener(this);
        shareQzoneImage.setOnClickListener(this);
        shareQqImage.setOnClickListener(this);
        shareWeixinImage.setOnClickListener(this);
        flashLayout.setOnClickListener(this);
        checkBox.setOnClickListener(this);
        initPublisher();
    }

    @Override
    public void initListeners() {
        // The SSO handler set here is the one onActivityResult looks up by request code to finish
        // a share login.
        socialService = ShareServiceFactory.getService("com.umeng.login");
        socialService.getConfig().setSsoHandler(new SocialListener());
        ImHelper.getInstance().init();
        handler = new Handler();
        Intent intent = getIntent();
        // The room arrives under the same extra key that finishLive and shareToPlatform later use
        // to pass it on.
        LiveRoomEntity room = intent.getParcelableExtra("extra:live_room_entity");
        // In a club room (non-zero club id), the public club icon is hidden and an unchecked check
        // box is shown in its place. Ticking the box selects SHARE_CLUB in onClick.
        if(room.getClubId()!=0){
            clubPublicImage.setVisibility(View.GONE);
            checkLayout.setVisibility(View.VISIBLE);
            checkBox.setChecked(false);
        }
        bindRoom(room);
        cityText.setText(LiveManager.getInstance().getSession().getLocationCity());
        locateDrawable = getResources().getDrawable(R.mipmap.btn_dingwei);
        // setCompoundDrawables draws nothing for a drawable without bounds, so both location pins
        // are given their intrinsic minimum size here, before onClick swaps them.
        locateDrawable.setBounds(0, 0, locateDrawable.getMinimumWidth(), locateDrawable.getMinimumHeight());
        locateSelectedDrawable = getResources().getDrawable(R.mipmap.btn_dingwei_selected);
        locateSelectedDrawable.setBounds(0, 0, locateSelectedDrawable.getMinimumWidth(), locateSelectedDrawable.getMinimumHeight());
        //创建KSYStreamer实例
        initStreamer();
    }

    /**
     * Reads fps and key-frame interval from roomEntity, so bindRoom must have stored a room first.
     * The streamer draws into previewView, and its info and error listeners drive antibanding and
     * recovery.
     */
    private void initStreamer(){
        //创建KSYStreamer实例
        streamer = new KSYStreamer(this);
        streamer.setPreviewFps(roomEntity.getFps());//预览fps
        streamer.setTargetFps(roomEntity.getFps());//推流fps
        streamer.setVideoKBitrate(600, 800, 200);//设置码率
        streamer.setAudioKBitrate(48);//设置音频码率
        streamer.setIFrameInterval(roomEntity.getMaxKeyInterval());//设置关键帧间隔
        streamer.setPreviewResolution(1);//设置预览分辨率
        streamer.setTargetResolution(1);//推流传输分辨率
        streamer.setVideoEncodeScene(1);//视频编码场景
        streamer.setVideoEncodeProfile(3);//视频编码Profile
        // On Gingerbread or older, encode method 2 is chosen, the value that fallbackEncodeMethod
        // treats as hardware.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD)
            streamer.setEncodeMethod(2);
        streamer.setDisplayPreview(previewView);//设置推流预览view
        streamer.setEnableAutoRestart(true, 3000);//设置断线重连
        streamer.setEnableStreamStatModule(true);//开启统计数据模块
        streamer.enableDebugLog(false);
        streamer.setFrontCameraMirror(true);
        streamer.setMuteAudio(false);//取消静音
        streamer.setOnInfoListener(infoListener);
        streamer.setOnErrorListener(errorListener);
        streamer.setEnableImgBufBeauty(true);
        //美颜
        streamer.getImgTexFilterMgt().setFilter(streamer.getGLRender(), 23);
        setBeautyGrind(40f);
        setBeautyWhiten(40f);
        setBeautyRuddy(40f);
        // If the device cannot run the chosen filter, a toast is shown and the manager falls back
        // to filter 0.
        streamer.getImgTexFilterMgt().setOnErrorListener(new ImgFilterBase.OnErrorListener() {
            @Override
            public void onError(ImgTexFilterBase filter, int error) {
                ToastUtils3.show("当前机型不支持该滤镜");
                streamer.getImgTexFilterMgt().setFilter(streamer.getGLRender(), 0);
            }
        });//设置美颜回调

        //如果需要某些音频效果，需要设置MIC音频后处理过滤器
        List<AudioReverbFilter> filters = new LinkedList<>();
        AudioReverbFilter aFilter = new AudioReverbFilter();
        aFilter.setReverbLevel(AudioReverbFilter.AUDIO_REVERB_LEVEL_1);
        filters.add(aFilter);

        // Gives the controller the streamer's camera capture so pinch zoom and touch focus act on
        // the live camera, with hints drawn in cameraHintView.
        cameraController = new CameraController(this);
        cameraController.setCameraCapture(streamer.getCameraCapture());
        previewView.setKeepScreenOn(true);
        cameraController.setEnableZoom(true);
        cameraController.setEnableTouchFocus(true);
        cameraController.setCameraHintView(cameraHintView);

        //开始预览
        startPreview();
    }

    /**
     * Returns the controller built in initStreamer, or null if initStreamer has not run yet.
     */
    public CameraController initSystemBar() {
        return cameraController;
    }

    //恢复推流
    @Override
    protected void onResume() {
        // Runs only when live and not marked paused. It undoes onPause by unmuting, restoring
        // video, posting a continue-live message to the room and restarting the refresh loop.
        super.onResume();
        if (isLive && !getPaused()) {
            streamer.setMuteAudio(false);//取消静音
            streamer.setAudioOnly(false);//还原为原来的模式（恢复画面）
            ChatManager2.getInstance().sendMessage(roomEntity.getRoomId(), HepTextMessage.obtain(MessageFactory2.encodeCode(MsgType.MSG_CONTINUE_LIVE.getMsgType()), LiveManager.getInstance().getUserEntity()), null);
            startRoomRefresh();
        }
    }

    //暂停
    @Override
    protected void onPause() {
        super.onPause();
        // While live, the stream keeps running as muted audio-only, and the room is sent a
        // stop-live message. The refresh loop is stopped so no room info is reported while
        // backgrounded.
        if (isLive && !getPaused()) {
            streamer.setMuteAudio(true);//进行静音
            streamer.setAudioOnly(true);//设置为只开启音频

            ChatManager2.getInstance().sendMessage(roomEntity.getRoomId(), HepTextMessage.obtain(MessageFactory2.encodeCode(MsgType.MSG_STOP_LIVE.getMsgType()), LiveManager.getInstance().getUserEntity()), null);
            handler.removeCallbacks(roomRefresher);
        }
    }

    @Override
    public void onDestroy() {
        // Leaves the chat room first. removeCallbacksAndMessages(null) drops every pending
        // runnable, including delayed stream or preview restarts, so none of them runs after the
        // streamer is released. The streamer is paused, its preview stopped and then released, in
        // that order.
        super.onDestroy();
        ChatManager2.getInstance().leaveRoom();
        if (handler != null) {
            handler.removeCallbacks(roomRefresher);
            handler.removeCallbacksAndMessages(null);
        }
        if (streamer != null) {
            streamer.onPause();//对应页面的ｏｎＰａｕｓｅ
            streamer.stopCameraPreview();//停止摄像头采集
            streamer.release();//释放sdk占用的系统资源，何时用，何时调用
        }
        if (liveSubmitter != null) {
            liveSubmitter.release();
        }
    }

    /**
     * isLive becomes true even when there is no streamer, which switches back-press and lifecycle
     * handling into live mode.
     */
    private void startStreaming() {
        if (streamer != null) {
            streamer.startStream();
        }
        isLive = true;
    }

    private void stopStreaming() {
        if (streamer != null) {
            streamer.stopStream();
        }
    }

    //重连
    private void restartStream() {
        // Stops at once and starts again 3000 ms later. The delayed task checks the streamer again
        // because onDestroy may have run in between.
        if (streamer != null) {
            streamer.stopStream();
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (streamer != null)
                    streamer.startStream();
            }
        }, 3000);
    }

    /**
     * Info callback. Only camera-ready triggers an action, applying 50 Hz antibanding once the
     * camera parameters can be read. The rest are logged, and a slow frame send also shows a
     * toast.
     */
    private KSYStreamer.OnInfoListener infoListener = new KSYStreamer.OnInfoListener() {
        @Override
        public void onInfo(int what, int msg1, int msg2) {
            switch (what){
                case 1000:
                    Log.d(LOG_TAG, "KSY_STREAMER_CAMERA_INIT_DONE");
                    setAntibanding50Hz();
                    break;
                case 0:
                    break;
                case 3001:
                    Log.d(LOG_TAG, "KSY_STREAMER_FRAME_SEND_SLOW " + msg1 + "ms");
                    ToastUtils3.show("Network not good!");
                    break;
                case 3002:
                    // msg1 is divided by 1000 for the log, so a value of 850000 is logged as 850.
                    Log.d(LOG_TAG, "BW raise to " + msg1 / 1000 + "kbps");
                    break;
                case 3003:
                    Log.d(LOG_TAG, "BW drop to " + msg1 / 1000 + "kpbs");
                    break;
                default:
                    Log.d(LOG_TAG,"OnInfo: " + what + " msg1: " + msg1 + " msg2: " + msg2);
                    break;
            }
        }
    };

    /**
     * Error callback in two passes. The first switch only logs, or shows a toast for the network
     * group. The second switch picks the recovery for the same code.
     */
    private KSYStreamer.OnErrorListener errorListener = new KSYStreamer.OnErrorListener() {
        @Override
        public void onError(int what, int msg1, int msg2) {
            switch (what){
                case -2001:
                    Log.d(LOG_TAG, "KSY_STREAMER_CAMERA_ERROR_UNKNOWN");
                    break;
                case -2002:
                    Log.d(LOG_TAG, "KSY_STREAMER_CAMERA_ERROR_START_FAILED");
                    break;
                case -2006:
                    Log.d(LOG_TAG, "KSY_STREAMER_CAMERA_ERROR_SERVER_DIED");
                    break;
                case -2004:
                    Log.d(LOG_TAG, "KSY_STREAMER_ERROR_AV_ASYNC " + msg1 + "ms");
                    break;
                case -1011:
                    Log.d(LOG_TAG, "KSY_STREAMER_AUDIO_ENCODER_ERROR_UNKNOWN");
                    break;
                case -1003:
                    Log.d(LOG_TAG, "KSY_STREAMER_VIDEO_ENCODER_ERROR_UNKNOWN");
                    break;
                case -1004:
                    Log.d(LOG_TAG, "KSY_STREAMER_VIDEO_ENCODER_ERROR_UNSUPPORTED");
                    break;
                case -1008:
                    Log.d(LOG_TAG, "KSY_STREAMER_AUDIO_ENCODER_ERROR_UNSUPPORTED");
                    break;
                case -2003:
                    Log.d(LOG_TAG, "KSY_STREAMER_AUDIO_RECORDER_ERROR_START_FAILED");
                    break;
                case -2005:
                    Log.d(LOG_TAG, "KSY_STREAMER_AUDIO_RECORDER_ERROR_UNKNOWN");
                    break;
                // 网络相关错误
                case -1006:
                case -1007:
                case -1009:
                case -1010:
                    ToastUtils3.show("网络不给力,请检查网络!");
                    break;
                default:
                    Log.d(LOG_TAG, "what=" + what + " msg1=" + msg1 + " msg2=" + msg2);
                    break;
            }

            // 根据错误类型重启预览或推流
            switch (what){
                case -2001:
                case -2002:
                case -2003:
                case -2005:
                    break;
                case -2006:
                    streamer.stopCameraPreview();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startPreview();
                        }
                    }, 5000);
                    break;
                case -1003:
                case -1004:
                    fallbackEncodeMethod();
                    restartStream();
                    break;
                default:
                    restartStream();//断线重新链接
                    break;
            }
        }
    };


    //设置50Hz防闪烁
    private void setAntibanding50Hz() {
        // Reads the current parameters, changes only antibanding and writes them back. When the
        // camera returns no parameters, nothing is done.
        Camera.Parameters param = streamer.getCameraCapture().getCameraParameters();
        if (param != null) {
            param.setAntibanding(Camera.Parameters.ANTIBANDING_50HZ);
            streamer.getCameraCapture().setCameraParameters(param);
        }
    }


    /**
     * Alternates between method 2 (hardware) and method 3 (software), and uses method 1 once both
     * have failed. For example, a hardware error with no earlier software error sets 3, and a
     * later software error then sets 1. When the current method is 1, neither branch runs, so the
     * restart keeps it.
     */
    private void fallbackEncodeMethod()    {
        int currEncodeMethod = streamer.getVideoEncodeMethod();
        if (currEncodeMethod == 2) {
            hardwareEncoderError = true;
            if(softwareEncoderError) {
                streamer.setEncodeMethod(1);
                Log.e(LOG_TAG, "Got HW encoder error, switch to SOFTWARE_COMPAT mode");
            } else {
                streamer.setEncodeMethod(3);
                Log.e(LOG_TAG, "Got HW encoder error, switch to SOFTWARE mode");
            }
        } else if (currEncodeMethod == 3) {
            softwareEncoderError = true;
            if (hardwareEncoderError) {
                streamer.setEncodeMethod(1);
                Log.e(LOG_TAG, "Got SW encoder error, switch to SOFTWARE_COMPAT mode");
            } else {
                streamer.setEncodeMethod(2);
                Log.e(LOG_TAG, "Got SW encoder error, switch to HARDWARE mode");
            }
        }
    }

    public void switchCamera() {
        // The hint view is reset because its focus and zoom hints belong to the camera that was
        // just replaced.
        streamer.switchCamera();
        cameraHintView.reset();
    }

    public boolean isFrontCamera() {
        return streamer.isFrontCamera();
    }

    public boolean isTorchOn(){
        return torchOn;
    }

    /**
     * The popup is created lazily with a dismiss listener that shows the form and dark background
     * again and re-shows the share tip. Each opening hides the form and background and dismisses
     * the share tip so it does not float over the panel.
     */
    private void openBeautyPanel() {

        if (beautyPopup == null) {
            beautyPopup = new BeautyPopup(LiveActivity.this, getSupportFragmentManager());

            beautyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    contentScroll.setVisibility(View.VISIBLE);
                    blackBgImage.setVisibility(View.VISIBLE);
                    restoreShareSelection();
                }
            });

        }
        beautyPopup.showAtLocation(rootLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        contentScroll.setVisibility(View.GONE);
        blackBgImage.setVisibility(View.GONE);
        if (null != sharePopup && sharePopup.isShowing()) {
            sharePopup.dismiss();
        }
    }

    public BeautyPopup getBeautyPopup() {
        return beautyPopup;
    }

    /**
     * Re-shows the panel only if openBeautyPanel has already created it, and does nothing
     * otherwise.
     */
    public void showBeautyPanel(){
        if (beautyPopup != null) {
            beautyPopup.showAtLocation(rootLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Re-shows the tip for the current share choice after the beauty panel closes, because opening
     * that panel dismisses the share tip. The club, nordenex and -1 choices show nothing here.
     */
    private void restoreShareSelection() {
        switch (shareType) {
            case LiveActivity.SHARE_CLUB:
                break;
            case LiveActivity.SHARE_FANS:
                showSharePopup(shareFansImage, LablePopup.tipMessageTwo);
                break;
            case LiveActivity.SHARE_FRIENDS:
                showSharePopup(shareFriendsImage, LablePopup.tipMessageThree);
                break;
            case LiveActivity.SHARE_SINA:
                showSharePopup(shareSinaImage, LablePopup.tipMessageFour);
                break;
            case LiveActivity.SHARE_QZONE:
                showSharePopup(shareQzoneImage, LablePopup.tipMessageFive);
                break;
            case LiveActivity.SHARE_WEIXIN:
                showSharePopup(shareWeixinImage, LablePopup.tipMessageSix);
                break;
            case LiveActivity.SHARE_QQ:
                showSharePopup(shareQqImage, LablePopup.tipMessageSeven);
                break;
            case LiveActivity.SHARE_XINGQUQUAN:
                showSharePopup(shareXingququanImage, LablePopup.tipMessageEight);
                break;
            default:
                break;
        }
    }

    //闪光灯
    public void setTranslucentStatus(boolean on) {
		// Sets the torch directly; torchOn and the flash icon stay as they were.
		streamer.toggleTorch(on);
    }

    //切换镜像
    public void toggleCameraMirror() {
        // The preview mirror of mixer input 0 is always set to the opposite of the new
        // front-camera mirror flag.
        if(streamer.isFrontCameraMirrorEnabled()) {
            streamer.setFrontCameraMirror(false);//这个参数是分前后摄像头的
            streamer.getImgTexMixer().setPreviewMirror(0, true);
        }
        else{
            streamer.setFrontCameraMirror(true);//这个参数是分前后摄像头的
            streamer.getImgTexMixer().setPreviewMirror(0, false);
        }
    }

    /**
     * Switches between filter 20 and filter 0 without setting any ratios, unlike
     * applyBeautyPreset.
     */
    public void setBeautyFilter(boolean beauty){

        if(beauty) {
            streamer.getImgTexFilterMgt().setFilter(streamer.getGLRender(), 20);
        }else {
            streamer.getImgTexFilterMgt().setFilter(streamer.getGLRender(), 0);
        }
    }
    //是否开启闪光灯
    private void toggleFlash() {
        // Only acts on the back camera. It flips the torch, torchOn and the flash icon together.
        if (!isFrontCamera()) {
            if (torchOn) {
                streamer.toggleTorch(false);
                torchOn = false;
                flashImage.setImageResource(R.mipmap.live_shanguang_normal);
            } else {
                streamer.toggleTorch(true);
                torchOn = true;
                flashImage.setImageResource(R.mipmap.live_shanguang_pressed);
            }
        }
    }

    private ConfirmDialog finishDialog;

    /**
     * The dialog is built once. Only confirming it ends the live, and cancelling leaves everything
     * running.
     */
    public void showFinishDialog() {
        if (finishDialog == null) {
            finishDialog = new ConfirmDialog(this, "", "结束直播");
            finishDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm() {
                    finishLive();
                }
            });
        }
        finishDialog.show();
    }

    public void finishLive() {
        // Sends the finish message to the room. Leaving for LiveFinishActivity happens in
        // onCreated, with islive set to true and the room attached. The succeeded and failed
        // callbacks do nothing.
        ChatManager2.getInstance().sendMessage(roomEntity.getRoomId(), HepTextMessage.obtain(MessageFactory2.encodeCode(MsgType.MSG_FINISH.getMsgType()), LiveManager.getInstance().getUserEntity()), new SendCallbacks.SendCallback() {
            @Override
            public void onCreated(HepMessage hepMessage) {
                isLive = false;
                Intent intent = new Intent();
                intent.putExtra("extra:islive", true);
                intent.putExtra("extra:live_room_entity", roomEntity);
                intent.setClass(LiveActivity.this, LiveFinishActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onSucceeded(HepMessage hepMessage) {

            }

            @Override
            public void onFailed(HepMessage hepMessage, HepErrorCode hepErrorCode) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // While live, back asks for confirmation through the finish dialog. Before going live, it
        // simply closes the activity.
        if (isLive) {
            showFinishDialog();
        } else {
            finish();
        }
    }

    private void toggleStream() {
        if (!isLive) {
            startStreaming();
        } else {
            stopStreaming();
        }
    }


    private void startPreview() {
        streamer.startCameraPreview();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_live_begin) {
            // The close button is hidden before submitting, so the host cannot back out from it
            // once the room is being created.
            if (validateInput()) {
                closeLayout.setVisibility(View.INVISIBLE);
                submitLive();
            }
        } else if (id == R.id.rl_close) {
            onBackPressed();

        } else if (id == R.id.select_mark_ll) {
            // Clearing focus takes the cursor out of the title before the label screen opens.
            titleEdit.clearFocus();
            openLabelPicker();

        } else if (id == R.id.live_add_pic_rl) {
            pickLivePicture();

        } else if (id == R.id.tv_live_city) {
            // Toggles the city. An empty field is refilled from the session with the normal pin,
            // and a filled one is cleared with the selected pin, so the submitted city is then
            // empty.
            if (TextUtils.isEmpty(cityText.getText().toString())) {
                cityText.setText(LiveManager.getInstance().getSession().getLocationCity());
                cityText.setCompoundDrawables(locateDrawable, null, null, null);
            } else {
                cityText.setText("");
                cityText.setCompoundDrawables(locateSelectedDrawable, null, null, null);
            }

        } else if (id == R.id.share_xingququan_img) {
            // Every share icon follows the same steps: reset all icons and dismiss the tip, then
            // deselect to -1 if this target was already chosen, otherwise select it, show its tip
            // and press its icon. Tapping Sina twice gives SHARE_SINA and then -1.
            resetShareIcons();

            if (shareType == SHARE_XINGQUQUAN) {
                shareType = -1;
            } else {
                showSharePopup(shareXingququanImage, LablePopup.tipMessageEight);
                shareType = SHARE_XINGQUQUAN;
                shareXingququanImage.setImageResource(R.mipmap.live_share_xingququan_pressed);
            }

        } else if (id == R.id.share_friends_img) {
            resetShareIcons();
            if (shareType == SHARE_FRIENDS) {
                shareType = -1;
            } else {
                showSharePopup(shareFriendsImage, LablePopup.tipMessageThree);
                shareType = SHARE_FRIENDS;
                shareFriendsImage.setImageResource(R.mipmap.live_share_friends_pressed);
            }

        } else if (id == R.id.share_sina_img) {
            resetShareIcons();
            if (shareType == SHARE_SINA) {
                shareType = -1;
            } else {
                showSharePopup(shareSinaImage, LablePopup.tipMessageFour);
                shareType = SHARE_SINA;
                shareSinaImage.setImageResource(R.mipmap.live_share_sina_pressed);
            }

        } else if (id == R.id.share_qzone_img) {
            resetShareIcons();
            if (shareType == SHARE_QZONE) {
                shareType = -1;
            } else {
                showSharePopup(shareQzoneImage, LablePopup.tipMessageFive);
                shareType = SHARE_QZONE;
                shareQzoneImage.setImageResource(R.mipmap.live_share_qqzone_pressed);
            }

        } else if (id == R.id.share_qq_img) {
            resetShareIcons();
            if (shareType == SHARE_QQ) {
                shareType = -1;
            } else {
                showSharePopup(shareQqImage, LablePopup.tipMessageSeven);
                shareType = SHARE_QQ;
                shareQqImage.setImageResource(R.mipmap.btn_zhibo_qq_pressed);
            }

        } else if (id == R.id.share_weixin_img) {
            resetShareIcons();
            if (shareType == SHARE_WEIXIN) {
                shareType = -1;
            } else {
                showSharePopup(shareWeixinImage, LablePopup.tipMessageSix);
                shareType = SHARE_WEIXIN;
                shareWeixinImage.setImageResource(R.mipmap.btn_zhibo_wexin_pressed);
            }

        } else if (id == R.id.share_fans_img) {
            resetShareIcons();

            if (shareType == SHARE_FANS) {
                shareType = -1;
            } else {
                showSharePopup(shareFansImage, LablePopup.tipMessageTwo);
                shareType = SHARE_FANS;
                shareFansImage.setImageResource(R.mipmap.btn_zhibo_fans_pressed);
            }

        } else if (id == R.id.club_public_img) {
            resetShareIcons();

            if (shareType == SHARE_CLUB) {
                shareType = -1;
            } else {
                showSharePopup(clubPublicImage, LablePopup.tipMessageOne);
                shareType = SHARE_CLUB;
                clubPublicImage.setImageResource(R.mipmap.btn_club_live_pressed);
            }

        } else if (id == R.id.share_nordenex_img) {
            resetShareIcons();
            if (shareType == SHARE_NORDENEX) {
                shareType = -1;
            } else {
                showSharePopup(shareNordenexImage, LablePopup.tipMessageNine);
                shareType = SHARE_NORDENEX;
                shareNordenexImage.setImageResource(R.mipmap.live_share_nordenex_pressed);
            }

        } else if (id == R.id.cb_live_check) {
            // Sets or clears SHARE_CLUB from the box state without resetting the share icons.
            if (checkBox.isChecked()) {
                shareType = SHARE_CLUB;
            } else {
                shareType = -1;
            }

        } else if (id == R.id.rl_swich_camera) {
            // Flash visibility is decided before the switch. Leaving the front camera shows the
            // flash button, and leaving the back camera hides it.
            if (isFrontCamera()) {
                flashLayout.setVisibility(View.VISIBLE);
            } else {
                flashLayout.setVisibility(View.GONE);
            }
            switchCamera();

        } else if (id == R.id.rl_beauty) {
            openBeautyPanel();

        } else if (id == R.id.rl_flash) {
            toggleFlash();

        }
    }

    /**
     * Puts all nine share icons back to their normal images and dismisses any share tip.
     */
    public void resetShareIcons() {
        shareNordenexImage.setImageResource(R.mipmap.live_share_nordenex_normal);
        clubPublicImage.setImageResource(R.mipmap.btn_club_live_normal);
        shareFansImage.setImageResource(R.mipmap.btn_zhibo_fans_normal);
        shareXingququanImage.setImageResource(R.mipmap.live_share_xingququan_normal);
        shareFriendsImage.setImageResource(R.mipmap.live_share_friends_normal);
        shareSinaImage.setImageResource(R.mipmap.live_share_sina_normal);
        shareQzoneImage.setImageResource(R.mipmap.live_share_qqzone_normal);
        shareWeixinImage.setImageResource(R.mipmap.btn_zhibo_wexin_normal);
        shareQqImage.setImageResource(R.mipmap.btn_zhibo_qq_normal);
        if (sharePopup != null) sharePopup.dismiss();
    }

    private void pickLivePicture() {
        // The request code goes inside the params because LiveManager starts the picker; the
        // result comes back in onActivityResult.
        Map<String, Object> params = new HashMap<>();
        params.put("extra:live_request_code", PICTURE_REQUEST_CODE);
        LiveManager.getInstance().dispatchClick(this, params, LiveClickType.CLICK_LIVE_PICTURE);
    }

    /**
     * The soft input mode change hides the keyboard while the submitter works. The room id, club
     * id, shareType, trimmed title and city, labels, parent type and cover path go to the
     * submitter that initPublisher registered this activity with.
     */
    private void submitLive() {
        String title = titleEdit.getText().toString().trim();
        String city = cityText.getText().toString().trim();
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        if (roomEntity == null) {
            liveSubmitter.submit(0, roomEntity.getClubId(), shareType, title, city, labelTags, labelParentType, coverPath);
        } else {
            liveSubmitter.submit(roomEntity.getId(), roomEntity.getClubId(), shareType, title, city, labelTags, labelParentType, coverPath);
        }
    }

    /**
     * One animation instance is reused. Its end handler restarts it on countDownText until
     * countDown falls below 0, then adds the live fragment and starts the room refresh. The form
     * is hidden when the countdown begins.
     */
    private void startCountDown() {
        if (countDownAnim == null) {
            countDownAnim = AnimationUtils.loadAnimation(this, R.anim.live_countdown_anim);
            countDownAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    countDown--;
                    if (countDown > 0) {
                        countDownText.startAnimation(countDownAnim);
                        countDownText.setText(countDown + "");
                    } else if (countDown > -1) {
                        countDownText.startAnimation(countDownAnim);
                        countDownText.setText("GO");
                    } else {
                        countDownText.setText("");
                        countDownText.setVisibility(View.GONE);
                        addLiveFragment();
                        startRoomRefresh();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        countDownText.startAnimation(countDownAnim);
        contentLayout.setVisibility(View.GONE);
        countDownText.setVisibility(View.VISIBLE);
    }

    /**
     * The fragment is created and added only the first time. Later calls commit an empty
     * transaction.
     */
    public void addLiveFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (liveFragment == null) {
            liveFragment = LiveRoomFragment.newInstance(roomEntity);
            ft.add(R.id.fl_live_holder, liveFragment);
        }
        ft.commit();
    }


    /**
     * Ignores a null room. Without a cover, the user's avatar is loaded, saved as live_cover.png
     * and used as coverPath so validation passes. With a cover, its URL is shown and coverPath
     * stays unset, and validateInput accepts the room's own cover path instead.
     */
    public void bindRoom(LiveRoomEntity room) {
        if (room != null) {
            roomEntity = room;
            pushUrl = roomEntity.getLiveRoomUrl();
            if (TextUtils.isEmpty(room.getCoverPath()) || isFinishing()) {
                ImageLoader3.with(this).load(ImageUrlBuilder.avatarUrl(LiveManager.getInstance().getSession().getUserId())).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, ImageTransition<? super Bitmap> glideAnimation) {
                        picImage.setImageBitmap(bitmap);
                        coverPath = ImageUtil.saveBitmap(LiveActivity.this, bitmap, "live_cover.png");
                        addLayout.setVisibility(View.GONE);
                        picLayout.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                String url = ImageUrlBuilder.coverUrl(roomEntity.getCoverPath());

                ImageLoader3.with(this).load(url).centerCrop().into(picImage);
                addLayout.setVisibility(View.GONE);
                picLayout.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(room.getLiveRoomTheme())) {
                titleEdit.setText(room.getLiveRoomTheme());
                // The cursor goes to the end of the trimmed title, so for "Hi  " it sits after
                // "Hi" at position 2.
                int length = titleEdit.getText().toString().trim().length();
                titleEdit.setSelection(length);
            }
            if (!TextUtils.isEmpty(room.getLiveRoomClassId())) {
                labelParentType = room.getLiveRoomClassId();
            }

            setLabels(room.getLiveRoomTags());

            //查看是否弹出提示框
            if (LiveManager.getInstance().getPreferences().isExpanded()) {
                LiveManager.getInstance().setBeautyEnabled(false);
                labelText.getViewTreeObserver().addOnGlobalLayoutListener(this);
            }
        }
    }

    @Override
    public void setLabels(List<LiveTagEntity> tags) {
        if (CollectionUtils.isEmpty(tags)) {
            return;
        }
        this.labelTags = tags;
        int hSpace = UiUtil.dipToPx(this, 10);
        markLayout.setHorizontalSpacing(hSpace);
        markLayout.setVerticalSpacing(hSpace);
        markLayout.setVisibility(View.VISIBLE);
        markHintText.setVisibility(View.GONE);
        markLayout.removeAllViews();
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (LiveTagEntity tag : tags) {
            View v = getLayoutInflater().inflate(R.layout.live_mark_item, null);
            TextView markText = (TextView) v.findViewById(R.id.mark_tv);
            markText.setText(tag.getName().length() <= 7 ? tag.getName() : tag.getName().substring(0, 7) + "...");
            markLayout.addView(v, params);
        }
    }

    @Override
    public void onCountDownStart() {
        blackBgImage.setVisibility(View.GONE);
        if (sharePopup != null) sharePopup.dismiss();
        startCountDown();
    }

    @Override
    public void onRoomUpdated(LiveRoomEntity room) {
        roomEntity.setId(room.getId());
        roomEntity.setRoomId(room.getRoomId());
        roomEntity.setLiveRoomUrl(room.getLiveRoomUrl());
        roomEntity.setSticker(room.getSticker());
        if (!(shareType == -1 || shareType == SHARE_CLUB || shareType == SHARE_FANS)) {
            super.onPause();
            streamer.stopCameraPreview();
            previewView.onPause();
            shareToPlatform();
        } else {
            onCountDownStart();
            joinChatRoom();
        }
    }

    public void joinChatRoom() {
        // Streaming starts only after the join succeeds and the room has a push URL. An empty URL
        // leaves the stream stopped, and a join error is logged and shown as a toast.
        ChatManager2.getInstance().joinRoom(roomEntity.getRoomId(), new ChatManager2.JoinCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                pushUrl = roomEntity.getLiveRoomUrl();
                if (!TextUtils.isEmpty(pushUrl)) {
                    streamer.setUrl(pushUrl);
                    startStreaming();
                }
            }

            @Override
            public void onError(int errorCode) {
                Logger2.logError(LiveActivity.class, "加入聊天室错误码:" + errorCode);
                ToastUtils3.show("进入直播间失败");
            }
        });
    }

    @Override
    public void onShowLoading() {
        showLoading();
    }

    @Override
    public void onHideLoading() {
        dismissLoading();
    }

    private void openLabelPicker() {
        Intent intent = new Intent(this, LiveAddLableActivity.class);
        startActivityForResult(intent, LABEL_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultHandler resultHandler = socialService.getConfig().getSsoHandler(requestCode);
        if (resultHandler != null) {
            resultHandler.handleResult(requestCode, resultCode, data);
        }
        switch (requestCode) {
            case LABEL_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    ArrayList<LiveTagEntity> tags = data.getParcelableArrayListExtra("extra:live_lable");
                    labelParentType = data.getStringExtra("extra:live_lable_parent_type");
                    if (!CollectionUtils.isEmpty(tags)) {
                        setLabels(tags);
                    }
                }
                break;
            case PICTURE_REQUEST_CODE:
                if (resultCode == 101 && data != null) {
                    ArrayList<String> pictures = data.getStringArrayListExtra("key_picture_arraylist");
                    if (!CollectionUtils.isEmpty(pictures)) {
                        coverPath = pictures.get(0);
                        Bitmap bitmap = BitmapFactory.decodeFile(coverPath);
                        bitmap = ImageUtils.centerCropSquare(bitmap, 120);
                        picImage.setImageBitmap(ImageUtils.toRoundedCorners(bitmap, 8));
                        addLayout.setVisibility(View.GONE);
                        picLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    private void startRoomRefresh() {
        // Removing before posting keeps at most one refresh loop running, however often this is
        // called.
        handler.removeCallbacks(roomRefresher);
        handler.post(roomRefresher);
    }

    /**
     * Creates the sender on first run, with callbacks that ignore the reply. It reports id, room
     * id and online count, then posts itself again every 20000 ms until onPause or onDestroy
     * removes it.
     */
    private Runnable roomRefresher = new Runnable() {
        @Override
        public void run() {
            if (roomUpdater == null) {
                roomUpdater = new RoomInfoSender(new ResponseCallback<HpCoinEntity>(HpCoinEntity.class) {
                    @Override
                    public boolean onResult(HpCoinEntity entity) {
                        return false;
                    }

                    @Override
                    public boolean onError(int code) {
                        return false;
                    }
                });
            }
            roomUpdater.sendRoomInfo(roomEntity.getId(), roomEntity.getRoomId(), roomEntity.getOnLineNum());
            handler.postDelayed(this, 20000);
        }
    };


    @Override
    protected int getEnterAnim() {
        return R.anim.live_push_bottom_in;
    }

    @Override
    protected int getExitAnim() {
        return R.anim.live_push_bottom_out;
    }

    /**
     * Stores the value in the room's online count, which roomRefresher reports.
     */
    public void setRoomType(int type) {
        roomEntity.setOnLineNum(type);
    }

    /**
     * Checks in order and shows the first failure as a toast: a title display length over 30, no
     * cover from either coverPath or the room, then no labels. It returns true only when all
     * checks pass.
     */
    public boolean validateInput() {
        boolean result = false;
        String title = titleEdit.getText().toString();
        if (DateUtils4.getDisplayLength(title) > maxTitleLength) {
            ToastUtils3.show(getString(R.string.live_15_world));
        } else if (TextUtils.isEmpty(coverPath) && roomEntity == null) {
            ToastUtils3.show("请为直播选个封面");
        } else if(TextUtils.isEmpty(coverPath) && TextUtils.isEmpty(roomEntity.getCoverPath())){
            ToastUtils3.show("请为直播选个封面");
        } else if (CollectionUtils.isEmpty(labelTags)) {
            ToastUtils3.show("请选择直播标签");
        } else {
            result = true;
        }
        return result;
    }



    @Override
    public void handleEvent(int code, Bundle data) {
        super.handleEvent(code, data);
        if (65538 == code && shareType != -1) {
            shareType = -1;
            previewView.onResume();
            streamer.startCameraPreview();
            joinChatRoom();
            onCountDownStart();
        }
    }

    //分享到相关的平台
    public void shareToPlatform() {
        Bundle bundle = new Bundle();
        switch (shareType) {
            case LiveActivity.SHARE_CLUB:
                break;
            case LiveActivity.SHARE_FANS:
                break;
            case LiveActivity.SHARE_FRIENDS:
                bundle.putParcelable("extra:live_room_entity", roomEntity);
                LiveManager.getInstance().dispatchClick(this, bundle, LiveClickType.CLICK_LIVE_SHARE_FRIEND);
                break;
            case LiveActivity.SHARE_SINA:
                bundle.putParcelable("extra:live_room_entity", roomEntity);
                LiveManager.getInstance().dispatchClick(this, bundle, LiveClickType.CLICK_LIVE_SHARE_SINA);

                break;
            case LiveActivity.SHARE_QZONE:
                bundle.putParcelable("extra:live_room_entity", roomEntity);
                LiveManager.getInstance().dispatchClick(this, bundle, LiveClickType.CLICK_LIVE_SHARE_QZONE);

                break;
            case LiveActivity.SHARE_WEIXIN:
                bundle.putParcelable("extra:live_room_entity", roomEntity);
                LiveManager.getInstance().dispatchClick(this, bundle, LiveClickType.CLICK_LIVE_SHARE_WEIXIN);
                break;
            case LiveActivity.SHARE_QQ:
                bundle.putParcelable("extra:live_room_entity", roomEntity);
                LiveManager.getInstance().dispatchClick(this, bundle, LiveClickType.CLICK_LIVE_SHARE_QQ);

                break;
            case LiveActivity.SHARE_XINGQUQUAN:
                bundle.putParcelable("extra:live_room_entity", roomEntity);
                LiveManager.getInstance().dispatchClick(this, bundle, LiveClickType.CLICK_LIVE_SHARE_XINGQUQUAN);
                break;
            case LiveActivity.SHARE_NORDENEX:
                bundle.putParcelable("extra:live_room_entity", roomEntity);
                LiveManager.getInstance().dispatchClick(this, bundle, LiveClickType.CLICK_LIVE_SHARE_NORDENEX);
                break;
            default:
                break;
        }
    }

    @Override
    public void onGlobalLayout() {
        //显示切换封面的提示框
        LiveGuidePopup tipPopup = new LiveGuidePopup(LiveActivity.this, getString(R.string.live_guide_change_pic));
        tipPopup.showBelowView(findViewById(R.id.live_add_pic_rl));
        tipPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                new LiveGuidePopup(LiveActivity.this, getString(R.string.live_guide_lable)).showBelowView(labelText);
            }
        });
        labelText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    /**
     * Creates the tip popup on first use and anchors it to the clicked share icon.
     */
    private void showSharePopup(View v, String tip) {
        if (sharePopup == null) {
            sharePopup = new LablePopup(this);
        }
        sharePopup.showTip(v, tip);
    }

    /**
     * Returns the head of the filter manager's list, or null when that list is empty.
     */
    public ImgFilterBase getFirstFilter(){
        List<ImgFilterBase> beautyFilters = streamer.getImgTexFilterMgt().getFilter();
        if(!CollectionUtils.isEmpty(beautyFilters)){
            return beautyFilters.get(0);
        }
        return null;
    }

    //磨皮 [0-1]
    public void setBeautyGrind(float ratio){
        // Maps a 0 to 100 slider value to a 0 to 1 ratio, so 40 becomes 0.4.
        ImgFilterBase f = getFirstFilter();
        f.setGrindRatio(ratio / 100.0f);
    }
    //美白 [0-1]
    public void setBeautyWhiten(float ratio){
        ImgFilterBase f = getFirstFilter();
        f.setWhitenRatio(ratio / 100.0f);
    }

    //红润 [-1,1]=>[0-2]
    public void setBeautyRuddy(float ratio){
        // For ImgBeautyProFilter, 0 to 100 maps to -1 to 1, so 40 becomes -0.2 and 50 becomes 0.
        // Any other filter gets value / 100, so 40 becomes 0.4.
        ImgFilterBase f = getFirstFilter();
        if (getFirstFilter() instanceof ImgBeautyProFilter)
        {
            ratio = ratio / 50.0f - 1.0f;
        }
        else
        {
            ratio = ratio / 100.0f;
        }
        f.setRuddyRatio(ratio);
    }

    public void applyBeautyPreset(int beautyPresetId) {
        // Installs the filter id, then sets ratios only for ids 16, 18, 20 and 23. Any other id
        // keeps the filter's own values.
        streamer.getImgTexFilterMgt().setFilter(streamer.getGLRender(), beautyPresetId);

        switch (beautyPresetId) {
            case 16:
                setBeautyGrind(30f);
                setBeautyWhiten(50f);
                setBeautyRuddy(30f);
                break;
            case 18:
                setBeautyGrind(50f);
                setBeautyWhiten(50f);
                setBeautyRuddy(30f);
                break;
            case 20:
                setBeautyGrind(30f);
                setBeautyWhiten(50f);
                setBeautyRuddy(30f);
                break;
            case 23:
                setBeautyGrind(40f);
                setBeautyWhiten(40f);
                setBeautyRuddy(40f);
                break;
            default:
                break;
        }
    }

    public boolean getPaused() {
        return paused;
    }

    /**
     * When true, onPause and onResume skip their muting, video switching and room messages.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    private int shareType = -1;
    private boolean paused;

    /**
     * Only changes audio muting; video and the chat room are left as they are.
     */
    public void setAudioMuted(boolean muted) {
        if (this.streamer != null) {
            this.streamer.setMuteAudio(muted);
        }
    }

}
