/*
 * Manages the two video surfaces of the call screen, a full-size preview and a draggable small
 * one, binding each to the local camera or a remote user through AVChatManager. initViews looks
 * the views up lazily, the first time a user is bound or a video-mode state arrives; the other
 * view methods assume that has already happened. largeIsRemote, portraitShownLarge and
 * portraitShownSmall record which side the large preview shows and which preview has a cover,
 * portrait or hint over it. swapPreviews reapplies that state after a tap swaps the two users.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroidnew.im.module.constant.AVChatHelper;
import com.nordenex.imsdk.dao.HepUserEntity;
import com.nordenex.imsdk.imkit.avchat.CallStateEnum;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoRender;

public class AVChatViewController {
    /**
     * View Member
     */
    private View rootView;

    private FrameLayout smallPreviewLayout;
    private LinearLayout largePreview;
    private LinearLayout smallPreview;
    private View notificationLayout;
    private ImageView smallCoverImage;
    private ImageView blurBackground;

    private Context context;

    /**
     * Render
     */
    private AVChatVideoRender smallRender;
    private AVChatVideoRender largeRender;

    /**
     * The users bound to each surface; a tap swaps them only when both are set.
     */
    private String largeUserId;
    private String smallUserId;

    private boolean viewsInitialized = false;
    /**
     * Starts true, meaning the large preview shows the remote user. It flips on each swap and
     * decides which preview a cover image or a text hint belongs to.
     */
    private boolean largeIsRemote = true;

    private CallController controller;

    //!!<头像是否显示>
    private boolean portraitShownLarge = false;
    private boolean portraitShownSmall = false;

    /**
     * Notification
     */
    private static final int PEER_CLOSE_CAMERA = 0;
    private static final int LOCAL_CLOSE_CAMERA = 1;
    private static final int AUDIO_TO_VIDEO_WAIT = 2;
    /**
     * Moves shorter than this many pixels leave the preview in place, so small jitter does not
     * shift it.
     */
    private static final int DRAG_THRESHOLD = 10;

    /**
     * drag
     */
    private int offsetX;
    private int offsetY;
    private int downX;
    private int downY;

    /**
     * margin
     */
    private Rect margins;
    /**
     * Preview 拖拽
     */
    private  View.OnTouchListener dragListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            int x = (int) event.getRawX();//相对于屏幕左上角
            int y = (int) event.getRawY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = x;
                    downY = y;
                    int[] location = new int[2];
                    smallPreviewLayout.getLocationOnScreen(location);
                    // The touch point minus the preview's top-left on screen: a touch at (300,
                    // 500) on a preview at (250, 460) gives (50, 40).
                    offsetX = x - location[0];
                    offsetY = y - location[1];
                    break;
                case MotionEvent.ACTION_UP:
                    int diffX = Math.abs(downX - x);
                    int diffY = Math.abs(downY - y);
                    int factor = Math.max(diffX, diffY);
                    // 视为点击时交换大小画面
                    if (factor <= 5) {
                        if (largeUserId != null && smallUserId != null) {
                            // The renders are re-bound before the ids swap, because resetRenders
                            // compares its first argument with the current smallUserId to decide
                            // which surface each user gets.
                            resetRenders(smallUserId, largeUserId);
                            String tmp = largeUserId;
                            largeUserId = smallUserId;
                            smallUserId = tmp;
                            swapPreviews();
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE: //手指移动事件
                    diffX = Math.abs(downX - x);
                    diffY = Math.abs(downY - y);
                    factor = Math.max(diffX, diffY);
                    // Moves shorter than 10 px leave the preview where it is.
                    if (factor < DRAG_THRESHOLD) {
                        break;
                    }
                    if(margins == null){
                        margins = new Rect(ScreenUtil.dpToPx(context, 10.0F),
                                ScreenUtil.dpToPx(context, 20.0F),
                                ScreenUtil.dpToPx(context, 10.0F),
                                ScreenUtil.dpToPx(context, 70.0F));
                    }
                    int finalX, finalY;
                    // Each axis is clamped to the margins: a left edge at 5 px with a 30 px margin
                    // snaps to 30, and a right edge past screen width minus the right margin is
                    // pulled back by the view's width.
                    if (x - offsetX <= margins.left) {
                        //越过左边界
                        finalX = margins.left;
                    } else if (x - offsetX + view.getWidth() >= ScreenUtil.getScreenWidth(context) - margins.right) {
                        //越过右边界
                        finalX = ScreenUtil.getScreenWidth(context) - view.getWidth() - margins.right;
                    } else {
                        finalX = x - offsetX;
                    }


                    if (y - offsetY <= margins.top) {
                        //越过上边界
                        finalY = margins.top;
                    } else if (y - offsetY + view.getHeight() >= ScreenUtil.getScreenHeight(context) - margins.bottom) {
                        finalY = ScreenUtil.getScreenHeight(context) - view.getHeight() - margins.bottom;
                    } else {
                        finalY = y - offsetY;
                    }
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                    // Clearing gravity makes the parent place the view by its left and top margins
                    // alone.
                    layoutParams.gravity = Gravity.NO_GRAVITY;
                    layoutParams.leftMargin = finalX;
                    layoutParams.topMargin = finalY;

                    view.setLayoutParams(layoutParams);
                    break;
                default:
                    break;
            }
            // Consuming every event keeps the MOVE and UP events coming to this listener after
            // DOWN.
            return true;
        }
    };

    //!!<创建两个Render>
    public AVChatViewController(Context context, CallController controller, View root) {
        this.context = context;
        this.controller = controller;
        this.rootView = root;

        // Both renders are created once here and reused; a swap only changes which user is
        // attached to each.
        smallRender = new AVChatVideoRender(context);
        largeRender = new AVChatVideoRender(context);
    }

    private void initViews() {
        // Runs once, and later calls do nothing; a null root leaves every view field null.
        if (!viewsInitialized && rootView != null) {
            smallPreviewLayout = (FrameLayout) rootView.findViewById(R.id.small_size_preview_layout);
            smallPreview = (LinearLayout) rootView.findViewById(R.id.small_size_preview);
            smallCoverImage = (ImageView) rootView.findViewById(R.id.smallSizePreviewCoverImg);

            // Both dragging and tap-to-swap are handled by this touch listener on the small
            // layout.
            smallPreviewLayout.setOnTouchListener(dragListener);

            largePreview = (LinearLayout) rootView.findViewById(R.id.large_size_preview);
            notificationLayout = rootView.findViewById(R.id.notificationLayout);
            blurBackground = (ImageView) rootView.findViewById(R.id.avchat_blur_bg);

            viewsInitialized = true;
        }
    }


    //!!<状态变更>
    public void onCallStateChanged(CallStateEnum callState) {
        if (CallStateEnum.isVideoMode(callState)) {
            // Views are only looked up for video-mode states. VIDEO hides the hint,
            // OUTGOING_AUDIO_TO_VIDEO shows the waiting hint, and the root is visible only in
            // video mode.
            initViews();
        }
        switch (callState) {
            case VIDEO:
                notificationLayout.setVisibility(View.GONE);
                break;
            case OUTGOING_AUDIO_TO_VIDEO:
                showCameraHint(AUDIO_TO_VIDEO_WAIT);
                break;
            default:
                break;
        }
        setRootVisible(CallStateEnum.isVideoMode(callState));
    }

    //!!<绑定显示用户>
    public void setLargeUser(String userId) {
        this.largeUserId = userId;
        initViews();
        // The logged-in user's own id gets the local camera render; any other id is treated as a
        // remote user.
        if (AccountManager.getInstance().getLoginAccount().getUser_id().equals(userId)) {
            AVChatManager.getInstance().setupLocalVideoRender(largeRender, true, 2);
        } else {
            AVChatManager.getInstance().setupRemoteVideoRender(userId, largeRender, true, 2);
        }
        showLargeView(largeRender);
    }

    public void setSmallUser(String userId) {
        this.smallUserId = userId;
        initViews();
        if (AccountManager.getInstance().getLoginAccount().getUser_id().equals(userId)) {
            AVChatManager.getInstance().setupLocalVideoRender(smallRender, false, 2);
        } else {
            AVChatManager.getInstance().setupRemoteVideoRender(userId, smallRender, false, 2);
        }
        showSmallView(smallRender);
    }


    private void showLargeView(SurfaceView sfv) {
        // A View can have only one parent, so the surface is detached from its previous container
        // before it is added here.
        if (sfv.getParent() != null) {
            ((  ViewGroup)sfv.getParent()).removeView(sfv);
        }
        largePreview.addView(sfv);

        // The large surface is not a media overlay, while the small one is, so the small preview
        // draws above the large one.
        sfv.setZOrderMediaOverlay(false);
        if (controller.getCallState() == CallStateEnum.VIDEO) {
            notificationLayout.setVisibility(View.GONE);
        }
    }

    private void showSmallView(SurfaceView sfv) {
        // Showing the small surface also hides any cover image placed over it.
        smallCoverImage.setVisibility(View.GONE);
        if (sfv.getParent() != null) {
            ((  ViewGroup)sfv.getParent()).removeView(sfv);
        }
        smallPreview.addView(sfv);
        sfv.setZOrderMediaOverlay(true);
        smallPreview.setVisibility(View.VISIBLE);
    }

    private void showSmallCover(){
        smallCoverImage.setVisibility(View.VISIBLE);
    }

    //!!<切换页面>
    public void showLargePreview(){
        // Clears the large-placeholder state and undoes showPortraitLarge: it hides the hint when
        // the large preview is remote, and the small cover otherwise.
        portraitShownLarge = false;
        if (largeIsRemote) {
            notificationLayout.setVisibility(View.GONE);
        } else {
            smallCoverImage.setVisibility(View.GONE);
        }
        largePreview.setVisibility(View.VISIBLE);
        blurBackground.setVisibility(View.GONE);
    }

    public void showPortraitLarge() {
        portraitShownLarge = true;
        // The overlay depends on the side: with the remote user large, a text hint about the
        // peer's camera is shown; otherwise the cover image is.
        if (largeIsRemote) {
            showCameraHint(PEER_CLOSE_CAMERA);
        } else {
            showSmallCover();
        }

        largePreview.setVisibility(View.GONE);
        // Loads the cached portrait of the manager's current peer into the blur background; the
        // background is shown even when no cached user is found.
        HepUserEntity user = UserCache.getUser(AVChatCallManager.getInstance().getAccount());
        if(null != user){
            AVChatHelper.loadBlurPortrait(rootView.getContext(),
                    blurBackground,
                    user.getPortrait());
        }
        blurBackground.setVisibility(View.VISIBLE);
    }


    public void hidePortraitSmall() {
        portraitShownSmall = false;
        if (largeIsRemote) {
            smallCoverImage.setVisibility(View.GONE);
        } else {
            notificationLayout.setVisibility(View.GONE);
        }
    }

    public void showPortraitSmall(){
        portraitShownSmall = true;
        if (largeIsRemote) {
            showSmallCover();
        } else {
            showCameraHint(LOCAL_CLOSE_CAMERA);
        }
    }


    /**
     * After the sides flip, all overlays are cleared and the placeholder states recorded before
     * the swap are reapplied to the new layout.
     */
    private void swapPreviews() {
        largeIsRemote = !largeIsRemote;
        notificationLayout.setVisibility(View.GONE);
        smallCoverImage.setVisibility(View.GONE);

        if (portraitShownLarge) {
            showPortraitLarge();
            // showPortraitLarge hides the large preview, so when the local user is now large, the
            // preview is shown again and the blur hidden to keep the local video visible.
            if (!largeIsRemote) {
                largePreview.setVisibility(View.VISIBLE);
                blurBackground.setVisibility(View.GONE);
            }
        }

        if (portraitShownSmall) {
            showPortraitSmall();
        }
    }


    private void showCameraHint(int hint) {
        // notificationLayout is cast to a TextView here, so the layout's view must be one.
        TextView textView = (TextView) notificationLayout;
        switch (hint) {
            case PEER_CLOSE_CAMERA:
                textView.setText(R.string.avchat_peer_close_camera);
                break;
            case LOCAL_CLOSE_CAMERA:
                textView.setText(R.string.avchat_local_close_camera);
                break;
            case AUDIO_TO_VIDEO_WAIT:
                textView.setText(R.string.avchat_audio_to_video_wait);
                break;
            default:
                // An unknown hint code returns before the layout is made visible.
                return;
        }

        notificationLayout.setVisibility(View.VISIBLE);
    }

    private void setRootVisible(boolean visible) {
        rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void resetRenders(String user1, String user2) {
        // First detaches both users by passing a null render, then re-attaches them with the
        // surfaces exchanged.
        Account account = AccountManager.getInstance().getLoginAccount();
        if (account.getUser_id().equals(user1)) {
            AVChatManager.getInstance().setupLocalVideoRender(null, false, 0);
        } else {
            AVChatManager.getInstance().setupRemoteVideoRender(user1, null, false, 0);
        }
        if (account.getUser_id().equals(user2)) {
            AVChatManager.getInstance().setupLocalVideoRender(null, false, 0);
        } else {
            AVChatManager.getInstance().setupRemoteVideoRender(user2, null, false, 0);
        }

        AVChatVideoRender newSmallRender;
        AVChatVideoRender newLargeRender;
        // From the drag handler, user1 is the old small user, so this branch gives user1 the large
        // render and user2 the small one; the caller swaps the ids afterwards.
        if (user1.equals(smallUserId)) {
            newLargeRender = largeRender;
            newSmallRender = smallRender;
        } else {
            newLargeRender = smallRender;
            newSmallRender = largeRender;
        }

        if (account.getUser_id().equals(user1)) {
            AVChatManager.getInstance().setupLocalVideoRender(newLargeRender, false, 2);
        } else {
            AVChatManager.getInstance().setupRemoteVideoRender(user1, newLargeRender, false, 2);
        }
        if (account.getUser_id().equals(user2)) {
            AVChatManager.getInstance().setupLocalVideoRender(newSmallRender, false, 2);
        } else {
            AVChatManager.getInstance().setupRemoteVideoRender(user2, newSmallRender, false, 2);
        }


    }

    public boolean isLargeRemote(){
        return largeIsRemote;
    }
}
