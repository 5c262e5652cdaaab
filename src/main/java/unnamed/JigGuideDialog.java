/*
 * Dialog with two controls. A close icon dismisses it. An add-image button opens the image picker
 * from the host fragment passed to the constructor and then dismisses the dialog.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class JigGuideDialog extends BaseDialogFragment2 {

    private ImageView closeButton;
    private TextView addImageButton;

    private Fragment fragment;
    private int requestCode;
    private final List<String> imagePaths;

    /**
     * Takes its host fragment and data through the constructor, which the ValidFragment
     * suppression permits.
     */
    @SuppressLint("ValidFragment")
    public JigGuideDialog(Fragment fragment, int requestCode, List<String> imagePaths) {
        this.fragment = fragment;
        this.requestCode = requestCode;
        this.imagePaths = imagePaths;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_jig_guide, null);
    }

    @Override
    protected void initView(View view) {
        bindViews(view);
        setListeners();
    }

    private void bindViews(View view) {
        closeButton = (ImageView) view.findViewById(R.id.imv_jig_guide_close);
        addImageButton = (TextView) view.findViewById(R.id.txv_jig_guide_add_image);
    }

    private void setListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss lets the dialog close even after the host's state has
                // been saved.
                dismissAllowingStateLoss();
            }
        });

        addImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is opened only while the host fragment is non-null and attached.
                // Otherwise the tap does nothing and the dialog stays open.
                if (fragment != null && fragment.isAdded()) {
                    ImagePicker.pickImages(fragment, 2001, 8, new ArrayList<String>());
                    dismissAllowingStateLoss();
                }
            }
        });
    }
}
