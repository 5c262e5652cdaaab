/*
 * Displays a title, a message and one button that closes the dialog. The texts and the button
 * visibility are written to the saved-state bundle and read back in onCreate, so a dialog rebuilt
 * by the system shows the same content.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;

/**
 * Used with arguments through the public constructors; the no-argument one, with which the system
 * makes the dialog again, takes title, message, button text and visibility back from the saved state.
 */
@SuppressLint("ValidFragment")
public class MessageDialog extends BaseDialogFragment2 {
    private int visibility = View.VISIBLE;
    private String message;
    private String title;
    private String buttonText;

    /**
     * Fields keep their defaults (null texts, visible button) unless onCreate finds saved state.
     */
    public MessageDialog() {

    }

    /**
     * Title and button text fall back to fixed Chinese defaults. visibility takes a View constant,
     * for example View.GONE to hide the button.
     */
    public MessageDialog(String message, int visibility) {
        this.message = message;
        this.title = "提示";
        this.buttonText = "确定";
        this.visibility = visibility;
    }

    /**
     * The button stays visible through the field's default value.
     */
    public MessageDialog(String title, String message, String buttonText) {
        this.title = title;
        this.message = message;
        this.buttonText = buttonText;
    }

    public MessageDialog(String message) {
        this(message, View.VISIBLE);
    }

    /**
     * Takes effect only if it is called before initViews applies the button text.
     */
    public void setPositiveText(String buttonText) {
        this.buttonText = buttonText;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Non-null only when the dialog is being recreated; a fresh dialog keeps what its
        // constructor set.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            message = savedInstanceState.getString("message");
            buttonText = savedInstanceState.getString("buttonText");
            // Falls back to VISIBLE when the key is missing.
            visibility = savedInstanceState.getInt("visibility", View.VISIBLE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putString("message", message);
        outState.putString("buttonText", buttonText);
        outState.putInt("visibility", visibility);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_message_dialog, container, false);
    }

    @Override
    protected void initViews(View contentView) {
        TextView titleView = (TextView) contentView.findViewById(R.id.tv_title_layout_message_dialog);
        TextView messageView = (TextView) contentView.findViewById(R.id.tv_message_layout_message_dialog);
        Button button = (Button) contentView.findViewById(R.id.btn_sure_layhout_message_dialog);

        titleView.setText(title);
        messageView.setText(message);
        button.setText(buttonText);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // With View.GONE, the dialog's own button cannot be used to close it.
        button.setVisibility(visibility);
    }
}
