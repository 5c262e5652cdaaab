/*
 * Shows a small floating window for an ongoing call, which the user can drag around and tap to
 * return to the call. When AVChatCallManager reports a known call type, onStartCommand builds a
 * PopupVideoController, sets its user from UserCache and shows its call notification. While
 * dragging, the touch listener moves floatView through the WindowManager. On a tap it opens
 * AVChatActivity, hides the notification and removes the view. A connect event and onDestroy also
 * remove the view, so removePopupView must tolerate repeated calls.
 */
package com.nordenex.hepaiandroidnew.im.module;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.LinearLayout;

import com.nordenex.hepaiandroid.R;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoRender;

import unnamed.AVChatCallManager;
import unnamed.AVChatEvents;
import unnamed.EventBus2;
import unnamed.PopupVideoController;
import unnamed.ScreenUtil;
import unnamed.Subscribe2;
import unnamed.UserCache;

/********************************
 * 音视频弹出层服务
 ********************************/
public class AVChatPoupService extends Service {

    public static void start(Context context) {
        Intent intent = new Intent(context, AVChatPoupService.class);
        context.startService(intent);
    }


    private PopupVideoController popupController;

    private WindowManager windowManager;

    private View floatView;

    /**
     * These fields hold the raw screen position of the last ACTION_DOWN and the finger's offset
     * inside floatView at that moment. touchSlop is the distance in pixels that separates a drag
     * from a tap.
     */
    private int downRawX;
    private int downRawY;
    private int touchOffsetX;
    private int touchOffsetY;
    private int touchSlop;

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downRawX = x;
                    downRawY = y;
                    int[] location = new int[2];
                    floatView.getLocationOnScreen(location);
                    // Keeping the offset lets the window follow the finger without jumping: a down
                    // at (500, 300) on a view whose corner is at (450, 280) gives an offset of
                    // (50, 20).
                    touchOffsetX = x - location[0];
                    touchOffsetY = y - location[1];
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Movement is measured as the larger of the x and y distances from the down
                    // point. Continuing the example, a move to (600, 400) places the window at
                    // (550, 380).
                    if (Math.max(Math.abs(downRawX - x), Math.abs(downRawY - y)) >= touchSlop) {
                        WindowManager.LayoutParams windowParams = (WindowManager.LayoutParams) floatView
                                .getLayoutParams();
                        windowParams.x = x - touchOffsetX;
                        windowParams.y = y - touchOffsetY;
                        windowManager.updateViewLayout(floatView, windowParams);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    // Only the end point counts, so a drag that ends within touchSlop of where it
                    // started is treated as a tap.
                    boolean click = Math.max(Math.abs(downRawX - x), Math.abs(downRawY - y)) < touchSlop;
                    if (click) {
                        openChatActivity();

                        // 移除弹窗
                        hidePopupContent();
                        removePopupView();
                    }
                    break;
            }
            // Returning true consumes every event so the view keeps receiving the whole gesture.
            return true;
        }
    };

    private void openChatActivity() {
        // The base context is not an Activity, so NEW_TASK is required. The empty bundle matches
        // what AVChatActivity.start(Context) sends.
        Intent intent = new Intent(getBaseContext(), AVChatActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("avchat_bundle", new Bundle());
        getBaseContext().startActivity(intent);
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Paired with unregister in onDestroy.
        EventBus2.getDefault().register(this);
    }

    @Subscribe2
    public void onEventMainThread(AVChatEvents.ConnectEventMarker marker) {
        removePopupView();
        hidePopupContent();
    }

    @Override
    public void onDestroy() {
        EventBus2.getDefault().unregister(this);
        removePopupView();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Failures while setting up the controller are printed and swallowed, so the service still
        // starts.
        if (AVChatCallManager.getInstance().getCallType() != AVChatType.UNKNOWN) {
            try {
                popupController = new PopupVideoController(getBaseContext());
                popupController.setUser(UserCache.getUser(AVChatCallManager.getInstance().getAccount()));
                showPopupContent();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    private void showPopupContent() {
        if (popupController != null) {
            popupController.setCallNotificationVisible(true);
        }
    }

    private void hidePopupContent() {
        if (popupController != null) {
            popupController.setCallNotificationVisible(false);
        }
    }


    private void addRemoteVideoView(String account) {
        // 设置好友视频画面
        if (TextUtils.isEmpty(account))
            return;

        AVChatVideoRender remoteRender = new AVChatVideoRender(getBaseContext());
        LinearLayout remoteContainer = (LinearLayout) floatView.findViewById(R.id.avchat_video_preview);
        AVChatManager.getInstance().setupRemoteVideoRender(account, remoteRender, false, 2);
        // The render is detached from any earlier parent before it is added, since adding a view
        // that already has a parent throws.
        if (remoteRender.getParent() != null)
            ((ViewGroup) remoteRender.getParent()).removeView(remoteRender);
        remoteContainer.addView(remoteRender);
        remoteRender.setZOrderMediaOverlay(false);
    }

    private void startDurationTimer(long base) {
        Chronometer localChronometer = (Chronometer) floatView.findViewById(R.id.avchat_audio_popup_duration);
        // A base of 0 starts the count now. Otherwise the timer continues from the given
        // elapsedRealtime value, so a base taken 65 seconds ago shows 01:05.
        localChronometer.setBase(base == 0 ? SystemClock.elapsedRealtime() : base);
        localChronometer.start();
    }

    private WindowManager.LayoutParams createLayoutParams(Context context, AVChatType callType) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_TOAST);
        params.format = PixelFormat.RGBA_8888;
        params.width = ScreenUtil.dpToPx(context, callType == AVChatType.AUDIO ? 75.0F : 100.0F);
        params.height = ScreenUtil.dpToPx(context, callType == AVChatType.AUDIO ? 75.0F : 150.0F);
        params.gravity = Gravity.TOP | Gravity.LEFT;

        final int screenWidth = ScreenUtil.getScreenWidth(context);
        // x places the window against the right edge at the top: with a screen width of 1080 and a
        // width of 300, x is 780.
        params.x = screenWidth - params.width;
        params.y = 0;
        // NOT_FOCUSABLE leaves key input with the windows behind the popup.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        return params;
    }

    public void removePopupView() {
        try {
            if (windowManager != null && floatView != null) {
                windowManager.removeView(floatView);
            }

            // floatView is cleared even when no removal happened, so later calls skip the
            // WindowManager. Exceptions, such as from removing a detached view, are printed and
            // ignored.
            floatView = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
