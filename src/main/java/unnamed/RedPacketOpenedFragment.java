/*
 * Shows the screen for a red packet that has already been opened or has run out. newInstance packs
 * the conversation type, packet id, target id and a Parcelable detail into the arguments. initView
 * reads them back, fills in the sender's name and avatar, and chooses which views are visible.
 * updateTipsText picks the message from the detail's status. A click either closes the host
 * activity or, for status 3, opens RedPacketDetailFragment through RedPacketActivity with the same
 * extras and closes this one.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.view.RoundImageViewByXfermode;
import com.nordenex.hepaiandroidnew.entity.json.resp.RedPacketDetailRespEntity;
import com.nordenex.hepaiandroidnew.ui.act.RedPacketActivity;
import com.nordenex.imsdk.entity.HepConversationType;

public class RedPacketOpenedFragment extends BaseFragment2 implements View.OnClickListener {

    private RoundImageViewByXfermode avatarView;
    private TextView usernameView, tipsView, checkDetailView, forMeView;


    /**
     * These copies of the arguments are filled in initView, and onClick and updateTipsText read
     * them, so neither may run before initView.
     */
    private RedPacketDetailRespEntity detail;
    private String redPacketId;
    private String targetId;
    private int conversationType;

    /**
     * These keys must match the ones read in initView and rebuilt in onClick. The detail object is
     * stored as a Parcelable.
     */
    public static RedPacketOpenedFragment newInstance(int conversationType, String redPacketId,
                                                      String targetId, RedPacketDetailRespEntity detail) {
        Bundle args = new Bundle();
        args.putString("EXTRA_RED_PACKET_ID", redPacketId);
        args.putString("EXTRA_TARGET_ID", targetId);
        args.putParcelable("EXTRA_BUNDLE", detail);
        args.putInt("EXTRA_CONVERSATION_TYPE", conversationType);
        RedPacketOpenedFragment fragment = new RedPacketOpenedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater,
                                     @Nullable ViewGroup container,
                                     @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_red_packet_opened, container, false);
    }

    @Override
    protected void initView(View mContentView, @Nullable Bundle savedInstanceState) {
        mContentView.findViewById(R.id.txv_check_detail).setOnClickListener(this);
        mContentView.findViewById(R.id.imv_cancel).setOnClickListener(this);

        avatarView = (RoundImageViewByXfermode) mContentView.findViewById(R.id.riv_user_icon);
        usernameView = (TextView) mContentView.findViewById(R.id.txv_username);
        tipsView = (TextView) mContentView.findViewById(com.obrania.R.id.txv_tips);
        checkDetailView = (TextView) mContentView.findViewById(R.id.txv_check_detail);
        forMeView = (TextView) mContentView.findViewById(R.id.txv_for_me);

        Bundle args = getArguments();
        // detail is dereferenced below without a null check, so the arguments must carry it under
        // EXTRA_BUNDLE.
        detail = args.getParcelable("EXTRA_BUNDLE");
        redPacketId = args.getString("EXTRA_RED_PACKET_ID");
        targetId = args.getString("EXTRA_TARGET_ID");
        conversationType = args.getInt("EXTRA_CONVERSATION_TYPE");

        // The for-me view shows only for PRIVATE conversations. INVISIBLE keeps its space in the
        // layout, unlike the GONE used for the detail link.
        forMeView.setVisibility(HepConversationType.fromCode(conversationType) == HepConversationType.PRIVATE
                ? View.VISIBLE : View.INVISIBLE);
        // The detail link appears only when kind is 2, type is 2 and status is 3. For example,
        // status 4 hides it whatever the kind and type are.
        checkDetailView.setVisibility(detail.getPacketKind() == 2 && detail.getPacketType() == 2
                && detail.getStatus() == 3
                ? View.VISIBLE : View.GONE);

        usernameView.setText(detail.getNickname());
        // The avatar is requested with "!s1" appended, so an avatar value X is loaded as "X!s1".
        ImageLoader3.with(getContext())
                .load(detail.getAvatar() + "!s1")
                .into(avatarView);

        // This must run after the view lookups above, because it writes to tipsView and
        // checkDetailView.
        updateTipsText();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imv_cancel:
                getActivity().finish();
                // Calling overridePendingTransition(0, 0) right after finish suppresses the exit
                // animation.
                getActivity().overridePendingTransition(0, 0);
                break;

            case R.id.txv_check_detail:
                // Status 3 is checked again here. With any other status the click does nothing.
                if (detail.getStatus() == 3) {
                    Bundle args = new Bundle();
                    args.putParcelable("EXTRA_BUNDLE", detail);
                    // This takes the packet id from the detail rather than from the redPacketId
                    // field.
                    args.putString("EXTRA_RED_PACKET_ID", detail.getRedPacketId());
                    args.putString("EXTRA_TARGET_ID", targetId);
                    args.putInt("EXTRA_CONVERSATION_TYPE", conversationType);
                    RedPacketActivity.startWithBundle(getContext(), RedPacketDetailFragment.class, args);
                    // Finishing after starting the detail screen means going back does not return
                    // to this one.
                    getActivity().finish();
                    getActivity().overridePendingTransition(0, 0);
                }
                break;

            default:
                break;
        }
    }

    private void updateTipsText() {
        // Statuses other than 3 and 4 leave the tips text and link text as the layout set them.
        if (detail.getStatus() == 3) {
            tipsView.setText("手慢了，红包已经派完了");
            checkDetailView.setText("查看大家的手气 >");
            tipsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21);
        } else if (detail.getStatus() == 4) {
            tipsView.setText("红包已经超过24小时，如已领取可在“我的红包”中查看");
            tipsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        }
    }

    /**
     * Each call finishes the host activity without an animation and then returns true.
     */
    @Override
    public boolean isCacheEnabled() {
        getActivity().finish();
        getActivity().overridePendingTransition(0, 0);
        return true;
    }
}
