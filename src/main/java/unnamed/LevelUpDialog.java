/*
 * Dialog that shows a host level as up to three digit images, with a close icon and a button that
 * opens LiveHostLevelActivity. onCreateDialog inflates the layout and binds the views, so setLevel
 * works only after the dialog has been created. The button needs a Context supplied through
 * setContext beforehand.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.obrania.R;
import com.obrania.activity.LiveHostLevelActivity;

/**
 * 主播等级提示弹窗
 */
public class LevelUpDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Set only by setContext and used only to start the level activity.
     */
    private Context context;
    private ImageView hundredsView;
    private ImageView tensView;
    private ImageView onesView;
    private Button seeButton;
    private ImageView extraView;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.customDialog);
        // 获取布局填充器
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_level_up, null);
        bindViews(view);
        builder.setView(view);
        Dialog dialog = builder.create();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.windowAnimations = R.style.PopAnimScale; //添加动画
        return dialog;
    }

    /**
     * Fills the view fields that setLevel and onClick rely on; both click targets route to this
     * dialog's onClick.
     */
    private void bindViews(View view) {
        hundredsView = (ImageView) view.findViewById(R.id.iv_my_live_level_baiwei);
        tensView = (ImageView) view.findViewById(R.id.iv_my_live_level_shiwei);
        onesView = (ImageView) view.findViewById(R.id.iv_my_live_level_gewei);
        extraView = (ImageView) view.findViewById(R.id.ib_dialog_userinfo_close);
        seeButton = (Button) view.findViewById(R.id.tv_level_see);
        extraView.setOnClickListener(this);
        seeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_dialog_userinfo_close) {
            dismiss();
        } else if (v.getId() == R.id.tv_level_see) {
            // Without a context the button does nothing and the dialog stays open.
            if (context != null) {
                Intent i = new Intent(context, LiveHostLevelActivity.class);
                context.startActivity(i);
                dismiss();
            }

        }
    }


    public void setContext(Context context, UserEntity userEntity) {
        this.context = context;
    }

    /**
     * Returns false until onCreateDialog has produced a dialog.
     */
    public boolean isShowing() {
        if (getDialog() != null) {
            return getDialog().isShowing();
        }
        return false;
    }

    /**
     * Every digit view is hidden first and then only the digits the level needs are shown, so a
     * shorter level never leaves stale digits from an earlier call.
     */
    public void setLevel(int level) {
        hundredsView.setVisibility(View.GONE);
        tensView.setVisibility(View.GONE);
        onesView.setVisibility(View.GONE);
        // Example: level 123 gives 1, 2 and 3, and all three views are shown. Level 1234 gives 2,
        // 3 and 4, because the modulo 1000 drops anything above the hundreds place. Level 45 shows
        // only tens and ones, and level 7 shows only the ones view.
        int baiwei = level % 1000 / 100;//计算百位
        int shiwei = level % 100 / 10;//计算十位
        int gewei = level % 10;//计算个位
        // 百位
        if (level >= 100) {
            setDigitIcon(hundredsView, baiwei);
            setDigitIcon(tensView, shiwei);
            setDigitIcon(onesView, gewei);
        } else if (level >= 10) {
            setDigitIcon(tensView, shiwei);
            setDigitIcon(onesView, gewei);
        } else {
            setDigitIcon(onesView, gewei);
        }
    }

    /**
     * Digits 0 to 9 pick the matching level image. Any other value keeps the view's current
     * background, and the view is made visible either way.
     */
    public void setDigitIcon(ImageView imageView, int digit) {
        switch (digit) {
            case 0:
                imageView.setBackgroundResource(R.mipmap.live_level_lv0_s);
                break;
            case 1:
                imageView.setBackgroundResource(R.mipmap.live_level_lv1_s);
                break;
            case 2:
                imageView.setBackgroundResource(R.mipmap.live_level_lv2_s);
                break;
            case 3:
                imageView.setBackgroundResource(R.mipmap.live_level_lv3_s);
                break;
            case 4:
                imageView.setBackgroundResource(R.mipmap.live_level_lv4_s);
                break;
            case 5:
                imageView.setBackgroundResource(R.mipmap.live_level_lv5_s);
                break;
            case 6:
                imageView.setBackgroundResource(R.mipmap.live_level_lv6_s);
                break;
            case 7:
                imageView.setBackgroundResource(R.mipmap.live_level_lv7_s);
                break;
            case 8:
                imageView.setBackgroundResource(R.mipmap.live_level_lv8_s);
                break;
            case 9:
                imageView.setBackgroundResource(R.mipmap.live_level_lv9_s);
                break;
            default:
                break;
        }
        imageView.setVisibility(View.VISIBLE);
    }
}
