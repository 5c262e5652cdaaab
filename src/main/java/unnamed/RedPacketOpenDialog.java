/*
 * Shows a dialog whose arguments carry a title and a web page URI. newInstance packs them into a
 * Bundle that becomes the fragment's arguments, so they are restored if the fragment is recreated.
 * initViews reads them back, hides the top money line and shows the title. The check button closes
 * the dialog and then opens the URI as a web page under that title. The cancel button only closes
 * it.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.ui.act.ContainerActivity;

/**
 * Red packet pop-up of the discovery tab: shows the packet's title; the check button opens the
 * packet's receive page, cancel closes it.
 */
public class RedPacketOpenDialog extends LayoutDialogFragment {

    public static final String EXTRA_KEY_TITLE = "EXTRA_KEY_TITLE";

    public static final String EXTRA_KEY_URI = "EXTRA_KEY_URI";

    public static RedPacketOpenDialog newInstance(Context context, String title, String uri) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_KEY_TITLE, title);
        bundle.putString(EXTRA_KEY_URI, uri);
        // Fragment.instantiate builds the instance through its no-arg constructor and sets the
        // bundle as its arguments.
        return (RedPacketOpenDialog) Fragment.instantiate(
                context, RedPacketOpenDialog.class.getName(), bundle);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_red_packet_invited, null);
    }

    @Override
    protected void initViews(View view) {
        setFitWidth(true);
        setFitHeight(true);
        // A touch outside the dialog does not close it.
        setCanceledOnTouchOutside(false);
        final String title = getArguments().getString(EXTRA_KEY_TITLE);
        final String uri = getArguments().getString(EXTRA_KEY_URI);
        view.findViewById(R.id.txv_money_top).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.txv_money_content)).setText(title);
        view.findViewById(R.id.imv_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is kept in a local before the dialog is dismissed, so the web page
                // is started with the context held at click time.
                Context context = getContext();
                onDismiss(getDialog());
                ContainerActivity.startWebPage(context, title, uri);
            }
        });
        view.findViewById(R.id.imv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDismiss(getDialog());
            }
        });
    }
}
