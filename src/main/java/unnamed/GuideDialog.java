/*
 * Shows a gesture hint dialog. The isLiver argument chooses between the single liver hint and the
 * two swipe hints. Tapping a visible hint, touching outside or pressing back dismisses it. The
 * dismissal is reported through DismissCallback while the fragment is still attached.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.obrania.R;

public class GuideDialog extends DialogFragment implements View.OnClickListener {
    private boolean liverMode = false;

    private GuideDialog.DismissCallback dismissCallback;

    public void setDismissCallback(GuideDialog.DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.liveRecordDialog);
        // Arguments are read with no null check, so instances must come from newInstance.
        liverMode = getArguments().getBoolean("isLiver", false);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on every dismissal: hint tap, outside touch or back key, and also when the
                // room's fragment goes (the live ended), which the guide then leaves alone.
                if (!isAdded()) {
                    return;
                }
                if (dismissCallback != null) {
                    dismissCallback.onDismissed();
                }
                // Installing this listener replaces the one DialogFragment registered on its
                // dialog, so the fragment removes itself here. The state-loss variant avoids an
                // exception if the host has already saved its state.
                dismissAllowingStateLoss();
            }
        });
        Window window = getDialog().getWindow();
        window.getAttributes().windowAnimations = R.style.PopAnimScale;
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.live_dialog_guide, container, false);
        TextView liverTv = (TextView) rootView.findViewById(R.id.guide_liver_leftright_tv);
        TextView leftRightGuide = (TextView) rootView.findViewById(R.id.guide_leftright_tv);
        TextView upDownGuide = (TextView) rootView.findViewById(R.id.guide_updown_tv);
        // Liver mode shows only the liver hint; otherwise both swipe hints show and the liver hint
        // is gone.
        if (liverMode) {
            liverTv.setVisibility(View.VISIBLE);
            leftRightGuide.setVisibility(View.GONE);
            upDownGuide.setVisibility(View.GONE);
        } else {
            liverTv.setVisibility(View.GONE);
            leftRightGuide.setVisibility(View.VISIBLE);
            upDownGuide.setVisibility(View.VISIBLE);
        }
        // Hidden hints get the listener too, but only visible ones can be tapped.
        liverTv.setOnClickListener(this);
        leftRightGuide.setOnClickListener(this);
        upDownGuide.setOnClickListener(this);
        return rootView;
    }

    /**
     * Stores isLiver under the key that onCreate reads back.
     */
    public static GuideDialog newInstance(boolean isLiver) {
        GuideDialog dialog = new GuideDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLiver", isLiver);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void showIn(FragmentManager manager) {
        show(manager, GuideDialog.class.getSimpleName());
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    public interface DismissCallback {
        void onDismissed();
    }
}
