/*
 * Entry screen for sending a red packet, where two rows open GroupRedPacketSendFragment through
 * RedPacketActivity and the toolbar's right text opens a list dialog that leads to the packet
 * records. Both rows forward the EXTRA_REDPACKET_FROM value read from the arguments and differ
 * only in EXTRA_PACKET_TYPE, 2 for the lucky row and 1 for the normal row. The dialog hands back
 * the chosen label string, which is matched against the three label constants to pick EXTRA_TYPE 1
 * or 2 for RedPacketRecordFragment. initView requires the fragment's arguments to be set.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.ui.act.RedPacketActivity;

import java.util.ArrayList;

public class RedPacketListFragment extends BaseFragment2
{
    /**
     * Display text of the dialog items; the same constants are the switch cases in
     * showTypeSelectDialog, so changing one text changes both what is shown and what is matched.
     */
    public static final String RECEIVED_LABEL = "收到的红包";
    public static final String SENT_LABEL = "发出的红包";
    public static final String CANCEL_LABEL = "取消";

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_red_packet_send_index, container, false);
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState)
    {
        getToolbarListener().setTitleText("合拍红包");
        getToolbarListener().setRightTextVisibility(View.VISIBLE);
        getToolbarListener().setRightText("我的红包");
        getToolbarListener().setRightTextClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showTypeSelectDialog();
            }
        });


        // A missing int extra reads as 0; only the value 1 makes the click handlers forward the
        // club and member ids.
        int from = getArguments().getInt("EXTRA_REDPACKET_FROM");
        final String clubId = getArguments().getString("EXTRA_CLUB_ID");
        final String memberId = getArguments().getString("EXTRA_MEMBER_ID");

        view.findViewById(R.id.rl_red_packet_lucky).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Bundle extras = new Bundle();
                extras.putInt("EXTRA_REDPACKET_FROM", from);
                // Club and member ids are forwarded only for from == 1; for any other value the
                // send screen receives just the source and the packet type.
                if (from == 1)
                {
                    extras.putString("EXTRA_CLUB_ID", clubId);
                    extras.putString("EXTRA_MEMBER_ID", memberId);
                }
                extras.putInt("EXTRA_PACKET_TYPE", 2);
                RedPacketActivity.startWithBundle(getContext(), GroupRedPacketSendFragment.class, extras);
            }
        });

        view.findViewById(R.id.rl_red_packet_normal).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Bundle extras = new Bundle();
                extras.putInt("EXTRA_REDPACKET_FROM", from);
                if (from == 1)
                {
                    extras.putString("EXTRA_CLUB_ID", clubId);
                    extras.putString("EXTRA_MEMBER_ID", memberId);
                }
                extras.putInt("EXTRA_PACKET_TYPE", 1);
                RedPacketActivity.startWithBundle(getContext(), GroupRedPacketSendFragment.class, extras);
            }
        });


    }

    /**
     * Builds the item list in display order, hands it to the list dialog under
     * DLG_LIST_SELECT_ITEMs, and acts on the label returned under SELECT_ITEM_RESULT.
     */
    private void showTypeSelectDialog()
    {
        ArrayList<String> list = new ArrayList<>();
        list.add(RECEIVED_LABEL);
        list.add(SENT_LABEL);
        list.add(CANCEL_LABEL);
        Bundle data = new Bundle();
        data.putStringArrayList("DLG_LIST_SELECT_ITEMs", list);
        NetworkDialogFragment fragment = (NetworkDialogFragment) Fragment.instantiate(getActivity(), ListSelectDialog.class.getName(), data);
        fragment.show(getChildFragmentManager(), ListSelectDialog.class.getName());
        fragment.setResultCallback(new ActionListener()
        {
            @Override
            public void onAction(int action, Bundle result)
            {
                String key = result.getString("SELECT_ITEM_RESULT");
                Bundle bundle = new Bundle();
                switch (key)
                {
                    case RECEIVED_LABEL:
                        bundle.putInt("EXTRA_TYPE", 1);
                        RedPacketActivity.startWithBundle(getContext(), RedPacketRecordFragment.class, bundle);
                        break;
                    case SENT_LABEL:
                        bundle.putInt("EXTRA_TYPE", 2);
                        RedPacketActivity.startWithBundle(getContext(), RedPacketRecordFragment.class, bundle);
                        break;
                    // Cancel closes the dialog with no navigation.
                    case CANCEL_LABEL:

                        break;
                }
            }
        });

    }

}
