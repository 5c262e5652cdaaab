/*
 * Shows a small popup of live-stream controls for torch, camera switch, mirror, mute and beauty,
 * placed above an anchor view. Each row's click flips a local flag, repaints that row's icon and
 * label in white or yellow, and forwards the change to the hosting LiveActivity, so the Context
 * must be a LiveActivity for those clicks. Every row except mute also dismisses the popup. On
 * construction, syncState reads camera and torch state from the activity so the first display
 * matches it. showAbove uses the size measured in initViews to center the popup over its anchor.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.obrania.R;
import com.obrania.activity.LiveActivity;

public class LiveOperationPopup extends PopupWindow {

    private android.content.Context context;
    private android.widget.LinearLayout torchLayout, mirrorLayout;
    private android.widget.ImageView torchImage, switchImage, beautyImage, mirrorImage;
    private android.widget.TextView torchText, switchText, beautyText, mirrorText;
    private android.widget.LinearLayout muteLayout;
    private android.widget.ImageView muteImage;
    private android.widget.TextView muteText;
    private OnBeautyListener beautyListener;
    /**
     * Torch flag that the views reflect; after syncState it equals the activity's isTorchOn value.
     */
    private boolean torchOn;
    private boolean mirrorOn = false;
    private boolean muted = false;
    private boolean beautyEnabled = true;
    /**
     * After syncState this holds the opposite of the activity's isFrontCamera, because syncState
     * copies the value and toggleCamera then flips it.
     */
    private boolean frontCamera = false;
    /**
     * Natural size of the content, measured at the end of initViews and used only by showAbove to
     * center the popup.
     */
    private int popupWidth = 0;
    private int popupHeight = 0;
    private int whiteColor;
    private int yellowColor;

    public LiveOperationPopup(Context context) {
        this.torchOn = false;
        this.context = context;
        // Colors are read before initViews because syncState, which runs from there, paints the
        // labels with them; they mark the two states of each option.
        this.whiteColor = context.getResources().getColor(R.color.white);
        this.yellowColor = context.getResources().getColor(R.color.yellow);
        initViews();

    }

    private void initViews() {
        // Inflated without a parent, so the root's own layout params are ignored and the popup's
        // size comes from setWidth and setHeight below.
        View layout = LayoutInflater.from(context).inflate(R.layout.live_operat_pop, null);

        torchLayout = (android.widget.LinearLayout) layout.findViewById(R.id.live_torch_ll);
        mirrorLayout = (android.widget.LinearLayout) layout.findViewById(R.id.live_mirror_ll);

        torchImage = (android.widget.ImageView) layout.findViewById(R.id.live_torch_img);
        switchImage = (android.widget.ImageView) layout.findViewById(R.id.live_switch_img);
        beautyImage = (android.widget.ImageView) layout.findViewById(R.id.live_beauty_img);

        torchText = (android.widget.TextView) layout.findViewById(R.id.live_torch_tv);
        switchText = (android.widget.TextView) layout.findViewById(R.id.live_switch_tv);
        beautyText = (android.widget.TextView) layout.findViewById(R.id.live_beauty_tv);

        mirrorImage = (android.widget.ImageView) layout.findViewById(R.id.live_mirror_img);
        mirrorText = (android.widget.TextView) layout.findViewById(R.id.live_mirror_tv);
        muteLayout = (android.widget.LinearLayout) layout.findViewById(R.id.live_mute_ll);

        muteImage = (android.widget.ImageView) layout.findViewById(R.id.live_mute_img);
        muteText = (android.widget.TextView) layout.findViewById(R.id.live_mute_tv);

        torchLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // toggleTorch has already flipped torchOn, so the activity receives the new torch
                // value.
                LiveOperationPopup.this.toggleTorch();
                ((LiveActivity) context).setTranslucentStatus(torchOn);
                LiveOperationPopup.this.dismiss();
            }
        });

        mirrorLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Mirror state lives only in this popup and is not read from the activity in
                // syncState; the activity is asked to toggle rather than given the new value.
                if (mirrorOn) {
                    mirrorOn = false;
                    mirrorImage.setImageResource(R.mipmap.live_jingxiang_normal);
                    mirrorText.setTextColor(whiteColor);
                } else {
                    mirrorOn = true;
                    mirrorImage.setImageResource(R.mipmap.live_jingxiang_pressed);
                    mirrorText.setTextColor(yellowColor);
                }
                ((LiveActivity) context).toggleCameraMirror();
                LiveOperationPopup.this.dismiss();
            }
        });

        muteLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Mute is the one row that leaves the popup open after a click.
                toggleMute();
            }
        });

        layout
            .findViewById(R.id.live_switch_ll)
            .setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The local views flip first, then the activity switches its camera.
                    toggleCamera();
                    ((LiveActivity) context).switchCamera();
                    LiveOperationPopup.this.dismiss();
                }
            });

        android.widget.LinearLayout beautyLayout = (android.widget.LinearLayout) layout.findViewById(R.id.live_beauty_ll);
        beautyLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The beauty row keeps no state; it only forwards the click, and the popup closes
                // even when no listener is set.
                if (beautyListener != null) {
                    beautyListener.onBeautyClick();
                }
                LiveOperationPopup.this.dismiss();
            }
        });

        // syncState must run after every view is looked up, because both toggles write to those
        // views.
        syncState();
        setContentView(layout);
        // -2 is WRAP_CONTENT, so the popup takes the content's own size in both directions.
        setWidth(-2);
        setHeight(-2);
        setFocusable(true);
        setOutsideTouchable(true);
        // PopupWindow needs a non-null background for outside touches to dismiss it on older
        // platform versions.
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.PopAnimScale);
        // measure(0, 0) passes UNSPECIFIED specs, giving the content's natural size before the
        // popup has ever been shown.
        layout.measure(0, 0);
        popupWidth = layout.getMeasuredWidth();
        popupHeight = layout.getMeasuredHeight();
    }

    private void syncState() {
        // Outside a LiveActivity the flags keep their defaults, frontCamera false and torchOn
        // false, which the two toggles below then turn to true.
        if (context instanceof LiveActivity) {
            frontCamera = ((LiveActivity) context).isFrontCamera();
            // Negated so that toggleTorch below flips it back to the activity's value while
            // repainting.
            torchOn = !((LiveActivity) context).isTorchOn();
        }

        // both toggles below flip the stored state while updating the views
        toggleCamera();
        toggleTorch();
    }

    public void toggleCamera() {
        // When the activity reports a front camera, syncState arrives here: the flag is cleared,
        // the torch row is hidden and the mirror row is shown.
        if (frontCamera) {
            frontCamera = false;
            switchImage.setImageResource(R.mipmap.live_swich_camera_normal);
            switchText.setText(context.getString(R.string.live_switch_camera_back));
            switchText.setTextColor(whiteColor);
            torchLayout.setVisibility(LinearLayout.GONE);
            mirrorLayout.setVisibility(LinearLayout.VISIBLE);
        } else {
            frontCamera = true;
            switchImage.setImageResource(R.mipmap.live_swich_camera_select);
            switchText.setText(context.getString(R.string.live_switch_camera_back));
            switchText.setTextColor(yellowColor);
            torchLayout.setVisibility(LinearLayout.VISIBLE);
            mirrorLayout.setVisibility(LinearLayout.GONE);
        }
    }

    public void toggleTorch() {
        // On: pressed icon with yellow text. Off: normal icon with white text.
        if (torchOn) {
            torchOn = false;
            torchImage.setImageResource(R.mipmap.live_shanguang_normal);
            torchText.setTextColor(whiteColor);
        } else {
            torchOn = true;
            torchImage.setImageResource(R.mipmap.live_shanguang_pressed);
            torchText.setTextColor(yellowColor);
        }
    }

    private void toggleMute() {
        if (muted) {
            muted = false;
            muteText.setTextColor(yellowColor);
        } else {
            muted = true;
            muteText.setTextColor(whiteColor);
        }
        ((LiveActivity) context).setAudioMuted(muted);
    }

    public void showAbove(View parent) {
        int[] pos = new int[2];
        parent.getLocationOnScreen(pos);
        // Centers horizontally on the parent and sits 20 px above it. For example, a parent at
        // (100, 800) that is 200 wide, with a 150 by 80 popup, gives x = 100 + 100 - 75 = 125 and
        // y = 800 - 80 - 20 = 700.
        int x = pos[0] + parent.getWidth() / 2 - popupWidth / 2;
        int y = pos[1] - popupHeight - 20;
        showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
    }

    public interface OnBeautyListener {
        void onBeautyClick();
    }

    public void setBeautyListener(OnBeautyListener listener) {
        beautyListener = listener;
    }
}
