/*
 * Lets the user pick one of the club's joined groups and send a red packet to it. Callers build
 * the fragment's arguments with newArguments. loadClubGroups then fills a single-choice list with
 * the joined groups only and shows a confirm button in the toolbar. Confirming opens a dialog
 * whose positive button encrypts the packet, club and group ids and posts them. On success it
 * sends a red packet message into the chosen group chat and finishes the activity; on an error
 * code it opens the red packet record screen instead.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.nordenex.hepaiandroidnew.entity.json.resp.RedPacketInfoRespEntity;
import com.nordenex.hepaiandroidnew.im.message.RedPacketMessage;
import com.nordenex.hepaiandroidnew.module.club.ClubGroupRespEntity;
import com.nordenex.hepaiandroidnew.ui.act.RedPacketActivity;
import com.nordenex.hepaiandroidnew.utils.RSAHelper;
import com.nordenex.imsdk.entity.HepConversationType;

import java.security.PublicKey;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectGroupFragment extends BasePullListFragment {

    public static final String ACTION_SELECT_GROUP = "select_group";

    private static final String ARG_CLUB_ID = "club_id";
    private static final String ARG_KEY_PACKET_ID = "key_packet_id";

    /**
     * Stores the club id and key packet id under the same keys that getClubId and getKeyPacketId
     * read back.
     */
    public static Bundle newArguments(String clubId, String keyPacketId) {
        final Bundle arg = new Bundle();
        arg.putString(ARG_CLUB_ID, clubId);
        arg.putString(ARG_KEY_PACKET_ID, keyPacketId);
        return arg;
    }

    /**
     * A single dialog instance is reused for every send. onCreate makes it block the back key, so
     * the user cannot dismiss it while a request runs.
     */
    private ProgressDialog progressDialog = new ProgressDialog();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus2.getDefault().register(this);
        progressDialog.setBlockBackKey(true);
    }

    @Subscribe2
    public void onEventMainThread(FilterBuilder event) {
        if (event.isSorted()) {
            loadClubGroups();
        }
    }

    @Override
    public void onDestroy() {
        EventBus2.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getToolbarListener().setTitleText("俱乐部群聊");

        switchStatus(10001);
        loadClubGroups();
    }

    @Override
    protected HeaderFooterAdapter2 createAdapter() {
        return new SelectGroupAdapter(getActivity());
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected PullToRefreshLayout.RefreshListener createRefreshListener() {
        return new PullToRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                loadClubGroups();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            }
        };
    }

    /**
     * Loads only the joined groups. A null body or an empty or null joined list switches to 10005
     * and leaves the toolbar button unset, so nothing can be confirmed until a list exists.
     */
    private void loadClubGroups() {
        JSONObject params = new JSONObject();
        try {
            params.put("club_id", getClubId());

            sendGetRequest(ApiConfig.ApiUrls.CLUB_GROUP_LIST, params, new ApiCallback<ClubInfoResp>(ClubInfoResp.class) {

                @Override
                public boolean onSuccess(ClubInfoResp data) {
                    if (data == null) {
                        switchStatus(10005);
                    } else if (data.getListIn() == null || data.getListIn().isEmpty()){
                        switchStatus(10005);
                    } else {
                        setupConfirmButton();
                        switchStatus(10006);
                        // Keeps each group's id, name and extra in the IM client's local group
                        // records before filling the list; no message is sent.
                        for (ClubGroupRespEntity e : data.getListIn()) {
                            GroupInfo msg = new GroupInfo();
                            msg.setGroupId(e.getGroupId());
                            msg.setExtra(e.getExtra());
                            msg.setGroupName(e.getGroupName());
                            IMManager.getInstance().sendCustomMessage(msg);
                        }

                        final SelectGroupAdapter adapter = (SelectGroupAdapter) getCurrentAdapter();
                        // Resets the selection before swapping the data, so an old index cannot
                        // point at a different group after a refresh.
                        adapter.selectedPosition = -1;
                        adapter.getDataList().clear();
                        adapter.getDataList().addAll(data.getListIn());
                        getCurrentAdapter().notifyDataSetChanged();
                        setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
                    }

                    return false;
                }

                @Override
                public boolean onErrorCode(int errorCode) {
                    return false;
                }
            });
        } catch (JSONException ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Reads the selection when the button is tapped rather than when the button is set up. With no
     * selection it shows a toast asking the user to pick a group.
     */
    private void setupConfirmButton() {
        getToolbarListener().setRightText("确定");
        getToolbarListener().setRightTextVisibility(View.VISIBLE);

        getToolbarListener().setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ClubGroupRespEntity group = ((SelectGroupAdapter)getCurrentAdapter()).getSelectedGroup();
                if (group == null) {
                    ToastUtils3.show("请选择一个群聊");
                } else {
                    confirmSend(group);
                }
            }
        });
    }

    private String getClubId() {
        return getArguments().getString(ARG_CLUB_ID);
    }

    private String getKeyPacketId() {
        return getArguments().getString(ARG_KEY_PACKET_ID);
    }

    /**
     * The negative button does more than close the dialog: it opens RedPacketRecordFragment with
     * EXTRA_TYPE 2. Only the positive button sends.
     */
    private void confirmSend(final ClubGroupRespEntity group) {
        final AlertDialogFragment dialog = new AlertDialogFragment("确定发送到群聊：" + group.getGroupName());
        dialog.setNegativeListener(new AlertDialogFragment.ButtonClickListener() {

            @Override
            public void onClick(DialogInterface dialog) {
                Bundle arg = new Bundle();
                arg.putInt("EXTRA_TYPE", 2);
                RedPacketActivity.startWithBundle(getContext(), RedPacketRecordFragment.class, arg);
            }
        });
        dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {

            @Override
            public void onClick(DialogInterface dialog) {
                sendRedPacket(group);
            }
        });
        dialog.show(getFragmentManager());
    }

    /**
     * Builds a JSON object holding the packet, club and group ids, encrypts its bytes with the
     * public key from RSAHelper, Base64-encodes the result, and posts it as the single "data"
     * field. An exception from any of these steps, or from starting the request, lands in the
     * catch block, which closes the progress dialog and shows a failure toast.
     */
    private void sendRedPacket(final ClubGroupRespEntity group) {
        final JSONObject outer = new JSONObject();
        try {
            final JSONObject inner = new JSONObject();
            inner.put("id", getKeyPacketId());
            inner.put("cid", getClubId());
            inner.put("gid", group.getGroupId());

            final RSAHelper rsaHelper = RSAHelper.getInstance();
            final PublicKey publicKey = rsaHelper.loadPublicKey(rsaHelper.GetPublicKey());
            final byte[] secretData = Base64.encode(rsaHelper.encrypt(inner.toString().getBytes(), publicKey), Base64.DEFAULT);

            outer.put("data", new String(secretData));

            //  开启loading框
            progressDialog.show(getFragmentManager());

            ApiRequestBuilder.postJsonString(ApiConfig.ApiUrls.SEND_CLUB_RED_PACKET, outer.toString(),
                    new ApiCallback<RedPacketInfoRespEntity>(RedPacketInfoRespEntity.class) {
                        // Sends the red packet message into the chosen group using the memo from
                        // the response and the same key packet id. It then closes the progress
                        // dialog and finishes the activity unless the activity is already
                        // finishing.
                        @Override
                        public boolean onSuccess(RedPacketInfoRespEntity data) {
                            ToastUtils3.show("发送成功");

                            //  发送成功，往对应的群聊会话发送一条红包消息
                            MessageSender.getInstance().sendMessage(HepConversationType.GROUP, group.getGroupId(),
                                    RedPacketMessage.obtain(data.getMemo(), getKeyPacketId()), null);

                            progressDialog.dismissAllowingStateLoss();

                            if (!getActivity().isFinishing()) {
                                getActivity().finish();
                            }

                            return false;
                        }

                        @Override
                        public boolean onErrorCode(int errorCode) {
                            // On an error code the user is sent to the record screen instead of
                            // staying here, and this activity is finished.
                            progressDialog.dismissAllowingStateLoss();

                            if (!getActivity().isFinishing()) {
                                Bundle arges = new Bundle();
                                arges.putInt("EXTRA_TYPE", 2);
                                RedPacketActivity.startWithBundle(getContext(), RedPacketRecordFragment.class, arges);

                                getActivity().finish();
                            }

                            return false;
                        }
                    });
        } catch(Exception ignore) {
            progressDialog.dismissAllowingStateLoss();
            ToastUtils3.show("发红包失败");
        }
    }

    class SelectGroupAdapter extends HeaderFooterAdapter2<ClubGroupRespEntity> {

        /**
         * Adapter position of the checked row, or -1 when nothing is checked, which
         * getSelectedGroup turns into null.
         */
        private int selectedPosition = -1;

        public SelectGroupAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new SelectGroupHolder(LayoutInflater.from(getActivity())
                    .inflate(R.layout.item_club_group_list, parent, false));
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final ClubGroupRespEntity entity = getDataList().get(position);
            final SelectGroupHolder viewHolder = (SelectGroupHolder) holder;

            final String iconUrl = ApiConfig.ApiUrls.GROUP_AVATAR + entity.getGroupId();
            ImageLoader2.with(getContext())
                    .load(iconUrl)
                    .placeholder(R.mipmap.pic_xiaoxi_crowd)
                    .into(viewHolder.avatarView);

            // Set on every bind because recycled holders keep the checked state of their previous
            // row.
            viewHolder.checkView.setChecked(selectedPosition == position);
            viewHolder.nameView.setText(entity.getGroupName());

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a new row unchecks the previously checked holder if it is still on
                    // screen. If it is off screen, its next bind draws it unchecked because
                    // selectedPosition has changed. For example, with row 2 checked, tapping row 5
                    // unchecks row 2 and sets selectedPosition to 5.
                    if (selectedPosition != position) {
                        SelectGroupHolder previous = (SelectGroupHolder) getRecyclerView().findViewHolderForAdapterPosition(selectedPosition);
                        if (previous != null) {
                            previous.checkView.setChecked(false);
                        }
                        selectedPosition = position;
                        viewHolder.checkView.setChecked(true);
                    }
                }
            });
        }

        ClubGroupRespEntity getSelectedGroup() {
            return selectedPosition == -1 ? null : getItem(selectedPosition);
        }

        /**
         * Reuses the group list row layout, hiding its arrow and showing its check view in their
         * place.
         */
        class SelectGroupHolder extends BaseViewHolder2 {

            private ImageView avatarView;
            private TextView nameView;
            private ImageView arrowView;
            private CheckedTextView checkView;

            SelectGroupHolder(View itemView) {
                super(itemView);
                avatarView = (ImageView) findView(android.R.id.icon);
                nameView = (TextView) findView(R.id.club_group_name);
                arrowView = (ImageView) findView(R.id.club_group_arrow);
                checkView = (CheckedTextView) findView(R.id.club_group_check);

                arrowView.setVisibility(View.GONE);
                checkView.setVisibility(View.VISIBLE);
            }
        }
    }
}
