/*
 * createContentView returns a single centred, dark grey TextView on a plain dialog background as
 * the dialog's only content; its click handler does all the work.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrania.R;
import com.obrania.activity.LiveEmailActivity;

/**
 * Private-message entry of a live room: a tap opens the message screen and closes the dialog.
 */
public class EmailDialog extends BaseDialogFragment2 {

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView entry = new TextView(getActivity());
        entry.setGravity(Gravity.CENTER);
        entry.setText("私信");
        entry.setTextColor(0xFF333333);
        entry.setBackgroundResource(R.drawable.bg_dialog_plain);
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries no extras, so the message screen gets no room or user from
                // this dialog.
                startActivity(new Intent(getActivity(), LiveEmailActivity.class));
                dismiss();
            }
        });
        return entry;
    }
}
