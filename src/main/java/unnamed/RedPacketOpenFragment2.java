/*
 * Screen shown after a red packet is created, letting the user either deliver it or go to the
 * sent-packets record. Arguments supply the packet id, a club id and the source value. onClick
 * routes by that source, starting a contact picker for source 0 or a club group picker for source
 * 1, and then finishes the host activity. Any click, and onDestroy, sets the activity result to
 * RESULT_OK, so the caller sees OK on every exit path.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.ui.act.ConnectionSelectMainActivity;
import com.nordenex.hepaiandroidnew.ui.act.ContainerActivity;
import com.nordenex.hepaiandroidnew.ui.act.RedPacketActivity;

public class RedPacketOpenFragment2 extends BaseFragment2 implements View.OnClickListener
{
    public static final String RED_PACKET_ID_KEY = "EXTRA_RED_PACKET_ID";
    public static final int REQUEST_CODE = 1001;

    private LoadingDialog sendHelper = new LoadingDialog();
    private String redPacketId;
    private String clubId;
    private int sendFrom;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_red_packet_send_who, container, false);
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState)
    {
        view.findViewById(R.id.imv_send).setOnClickListener(this);
        view.findViewById(R.id.imv_cancel).setOnClickListener(this);

        Bundle data = getArguments();
        redPacketId = data.getString(RED_PACKET_ID_KEY);
        clubId = data.getString("EXTRA_CLUB_ID");
        // Defaults to 0 when the extra is absent, which selects the contact picker path.
        sendFrom = data.getInt("EXTRA_REDPACKET_FROM", 0);
    }

    @Override
    public void onClick(View view)
    {
        if (ObjectUtils.isNotNull(getActivity()))
            getActivity().setResult(Activity.RESULT_OK);
        switch (view.getId())
        {
            case R.id.imv_send:
                if (!ObjectUtils.isNull(getActivity()))
                {
                    if (sendFrom == 0)
                    {
                        Intent intent = new Intent(getActivity(), ConnectionSelectMainActivity.class);
                        // Asks the picker for action 15 on this packet id and allows at most one
                        // selection.
                        intent.putExtra("CONNECTION_SELECT_DO_WHAT", 15);
                        intent.putExtra("CONNECTION_SELECT_ID", redPacketId);
                        intent.putExtra("CONNECTION_SELECT_MAX_NUMBER", 1);
                        getActivity().startActivity(intent);

                    } else
                    {
                        // Sources other than 0 and 1 launch nothing but still finish the activity
                        // below.
                        if (sendFrom == 1)
                        {
                            // Posts a club refresh event before opening the group picker with the
                            // club and packet ids.
                            EventBus2.getDefault().post(new ClubEvents.ClubRefreshEvent());
                            ContainerActivity.start(getActivity(), SelectGroupFragment.class, SelectGroupFragment.newArguments(clubId, redPacketId));
                        }
                    }
                    getActivity().finish();
                }
                break;
            case R.id.imv_cancel:
                Bundle bundle = new Bundle();
                // Type 2 is the same value RedPacketListFragment uses for sent packets.
                bundle.putInt("EXTRA_TYPE", 2);

                RedPacketActivity.startWithBundle(getContext(), RedPacketRecordFragment.class, bundle);

                if (ObjectUtils.isNotNull(getActivity()))
                    getActivity().finish();
                break;
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        getActivity().setResult(Activity.RESULT_OK);
    }
}
