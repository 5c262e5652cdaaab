/*
 * Shows a full-screen dialog with an image decoded from a file path, plus share buttons, a
 * download button and a close button. newInstance stores the path in the arguments bundle, and
 * onCreate reads it back. onCreateView decodes the path into the image view, and onActivityCreated
 * sizes and animates the window once the dialog exists. Each share click forwards the path to
 * LiveManager.dispatchClick with a click type that identifies the button.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.obrania.R;
import com.obrania.model.LiveClickType;

/**
 * 截屏
 */
public class ScreenShotDialog extends DialogFragment implements View.OnClickListener {

    private ImageView screenShotView;
    private String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.liveRecordDialog);

        // Requires creation through newInstance, which is the only shown code that sets the
        // arguments.
        url = getArguments().getString("url");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().setCanceledOnTouchOutside(true);
        Window window = getDialog().getWindow();
        // The window is set up here rather than in onCreate, because getDialog returns the dialog
        // only after it has been created.
        window.getAttributes().windowAnimations = R.style.PopAnimScale;
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.live_dialog_screen_shot, container, false);
        screenShotView = (ImageView) root.findViewById(R.id.img_screen_shot);
        root.findViewById(R.id.rl_share_friend).setOnClickListener(this);
        root.findViewById(R.id.rl_share_sina).setOnClickListener(this);
        root.findViewById(R.id.rl_share_qqzone).setOnClickListener(this);
        root.findViewById(R.id.rl_share_weix).setOnClickListener(this);
        root.findViewById(R.id.rl_share_qq).setOnClickListener(this);
        root.findViewById(R.id.rl_download).setOnClickListener(this);
        root.findViewById(R.id.close_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // decodeFile returns null when the path is missing or is not an image, which leaves the
        // view empty; decoding runs on the calling thread.
        screenShotView.setImageBitmap(BitmapFactory.decodeFile(url));
        return root;
    }

    /**
     * Use this factory so the path survives fragment recreation through the arguments bundle.
     */
    public static ScreenShotDialog newInstance(String url) {
        ScreenShotDialog dialog = new ScreenShotDialog();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void showDialog(FragmentManager fm) {
        // The simple class name serves as the fragment tag.
        show(fm, ScreenShotDialog.class.getSimpleName());
    }

    @Override
    public void onClick(View view) {
        // All five share ids build the same bundle, with the path under key_picture_image, and
        // differ only in the click type they pass; the download id only shows a toast.
        int id = view.getId();
        if (id == R.id.rl_share_friend) {
            Bundle params = new Bundle();
            params.putString("key_picture_image", url);
            LiveManager.getInstance().dispatchClick(getActivity(), params, LiveClickType.CLICK_PIC_SHARE_FRIEND);
        } else if (id == R.id.rl_share_sina) {
            Bundle params = new Bundle();
            params.putString("key_picture_image", url);
            LiveManager.getInstance().dispatchClick(getActivity(), params, LiveClickType.CLICK_PIC_SHARE_SINA);
        } else if (id == R.id.rl_share_qqzone) {
            Bundle params = new Bundle();
            params.putString("key_picture_image", url);
            LiveManager.getInstance().dispatchClick(getActivity(), params, LiveClickType.CLICK_PIC_SHARE_QZONE);
        } else if (id == R.id.rl_share_weix) {
            Bundle params = new Bundle();
            params.putString("key_picture_image", url);
            LiveManager.getInstance().dispatchClick(getActivity(), params, LiveClickType.CLICK_PIC_SHARE_WEICHAT);
        } else if (id == R.id.rl_share_qq) {
            Bundle params = new Bundle();
            params.putString("key_picture_image", url);
            LiveManager.getInstance().dispatchClick(getActivity(), params, LiveClickType.CLICK_PIC_SHARE_QQ);
        } else if (id == R.id.rl_download) {
            ToastUtil.makeText(getActivity(), "截图已保存到相册").show();
        }
    }
}
