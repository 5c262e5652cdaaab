/*
 * Hosts the messages screen: it inflates a fixed content layout, sets a centered title bar and
 * supplies an empty view with a no-messages text. A receiver for "ACTION_MESSAGE_APPENDED" and
 * "action_message_update" is registered in onCreate and unregistered in onDestroy, and each of its
 * cases breaks without further work.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.view.CenterTitleBar;

/**
 * Messages host fragment
 */
public class MessagesHostFragment extends BaseContentFragment {

    private ConversationsFragment contentFragment;

    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "ACTION_MESSAGE_APPENDED":
                    break;
                case "action_message_update":
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_MESSAGE_APPENDED");
        intentFilter.addAction("action_message_update");
        // Tied to onCreate and onDestroy rather than to the view, so the registration survives
        // view recreation and the two calls must stay paired.
        getActivity().registerReceiver(messageReceiver, intentFilter);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout parameters are not resolved against a
        // container here.
        return inflater.inflate(R.layout.fragment_messages_fragment_new, null);
    }

    @Override
    public View createEmptyView(LayoutInflater inflater) {
        // The no-data text is set on the shared tv_nodata view of this layout.
        View view = inflater.inflate(R.layout.layout_empty_data_no_button, null);
        TextView emptyTxv = (TextView) view.findViewById(com.obrania.R.id.tv_nodata);
        emptyTxv.setText("您暂时没有消息噢");

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(messageReceiver);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 消息标题栏
        setupTitleBar();
    }

    private void setupTitleBar() {
        CenterTitleBar titleBar = new CenterTitleBar(getContext());
        titleBar.setTitle("消息");

        setTitleBar(titleBar);
    }

}
