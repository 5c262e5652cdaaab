/*
 * Shows pending invitation messages from one target user as a collapsible list with accept,
 * consider and refuse buttons. onCreateView loads stored messages from the greenDAO UserMessage
 * table through loadPendingMessages and handleMessage, which keep only invitations whose user id
 * equals targetUserId and append them to messages. The messages list is the same object the
 * TipsAdapter holds, so additions and removals on either side show after notifyDataSetChanged.
 * Pressing a button posts the invitation status to the server, and on success every row with that
 * invitation id is removed from the list and deleted from the database. The up and down layouts
 * toggle the list's visibility.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.application.MyApplication;
import com.nordenex.hepaiandroid.application.beans.UserMessage;
import com.nordenex.hepaiandroid.application.beans.UserMessageDao;
import com.nordenex.hepaiandroid.common.beans.message.MsgInviteData;

import java.util.ArrayList;
import java.util.List;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

@SuppressLint("ValidFragment")
public class ConversationTipsFragment extends BaseContentFragment implements View.OnClickListener {
    /**
     * Backing list shared by reference with the TipsAdapter; rows appear in the order
     * handleMessage added them.
     */
    private ArrayList<UserMessage> messages = new ArrayList<UserMessage>();
    private ListView tipsListView;
    private RelativeLayout upLayout;
    private RelativeLayout downLayout;
    /**
     * Compared as a string against the invitation's user id. TextUtils.equals treats two nulls as
     * equal and one null as unequal.
     */
    private String targetUserId;

    @SuppressLint("ValidFragment")
    public ConversationTipsFragment(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    /**
     * The adapter's own onClick does nothing; each button gets its own listener in bindTips.
     */
    class TipsAdapter extends BaseAdapter implements View.OnClickListener {
        private ArrayList<UserMessage> items;
        private LayoutInflater inflater;

        public TipsAdapter(Context context, ArrayList<UserMessage> items) {
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int index) {
            return getMessage(index);
        }

        public UserMessage getMessage(int index) {
            return items.get(index);
        }

        @Override
        public long getItemId(int index) {
            // Ids are positions, so they shift when a row is removed.
            return index;
        }

        @Override
        public View getView(int index, View view, ViewGroup parent) {
            // A new row is inflated and bound on every call, so listeners set in bindTips never
            // carry over to another row.
            view = inflater.inflate(R.layout.listitem_conversation_tips, null);
            TipsViewHolder viewHolder = new TipsViewHolder(view);
            UserMessage item = items.get(index);
            bindTips(item, viewHolder);
            return view;
        }

        @Override
        public void onClick(View view) {}

        /**
         * Only the two invitation type codes are bound. For them the text and the three button
         * labels are filled from the parsed invitation data, and each button posts its own status
         * for the same invitation id.
         */
        private void bindTips(final UserMessage message, TipsViewHolder viewHolder) {
            switch (message.getType()) {
                case 16712680:
                case 16712682: {
                    // Parsed from the message's data payload. The listeners below capture this
                    // instance, so all three buttons act on the id read here.
                    final MsgInviteData inviteData = MsgInviteData.newInstance(message.getData());
                    if (inviteData != null) {
                        viewHolder.tipsText.setText(inviteData.getContent());
                        viewHolder.acceptButton.setText("接受");
                        viewHolder.considerButton.setText("考虑");
                        viewHolder.refuseButton.setText("拒绝");
                    }

                    viewHolder.acceptButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Send accepted status
                            sendInviteStatus("" + inviteData.getSi_id(), 1);
                        }
                    });

                    viewHolder.considerButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Send consider status
                            sendInviteStatus("" + inviteData.getSi_id(), 3);
                        }
                    });

                    // Send refuse status
                    viewHolder.refuseButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendInviteStatus("" + inviteData.getSi_id(), 2);
                        }
                    });
                    break;
                }
            }
        }

        /**
         * Posts si_id and status as form fields along with the common parameters, which are also
         * appended to the URL. Accept sends 1, consider sends 3 and refuse sends 2. The callback's
         * onStart and onError are empty, so a failed post leaves the row in place.
         */
        private void sendInviteStatus(final String id, int status) {
            RequestParams params = ApiConfig.getCommonParams(getActivity());
            params.put("si_id", id);
            params.put("status", String.valueOf(status));
            final PagedResponse response = new PagedResponse(Object.class);
            HttpClient httpClient = new HttpClient(getActivity(), response);
            httpClient.post(HttpClient.buildUrl(ApiConfig.URL_INVITE_STATUS, ApiConfig.getCommonParams(getActivity())), params, new ResponseCallback2<Object>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(Object data) {
                    // Iterates a copy because removeMessage removes from items, and removing from
                    // the list being iterated would throw ConcurrentModificationException. Every
                    // row whose invitation id matches is removed: two stored copies of invitation
                    // 42 both leave the list and the database.
                    for (UserMessage item : new ArrayList<UserMessage>(items)) {
                        MsgInviteData inviteData = MsgInviteData.newInstance(item.getData());
                        if (inviteData != null && TextUtils.equals("" + inviteData.getSi_id(), id)) {
                            removeMessage(item);
                        }
                    }
                }

                @Override
                public void onError(Throwable throwable, int code, String message) {
                }
            });
        }

        /**
         * Removes the row from the shared list and refreshes the view, then deletes the stored row
         * by its primary key so loadPendingMessages will not load the invitation again.
         */
        private void removeMessage(UserMessage message) {
            items.remove(message);
            notifyDataSetChanged();
            MyApplication.getDaoSession(getActivity()).getUserMessageDao().deleteByKey(message.getId());
        }
    }

    public static class TipsViewHolder {
        public TextView tipsText;
        public Button acceptButton;
        public Button considerButton;
        public Button refuseButton;

        /**
         * Looks up the three buttons and the text view in a row inflated from
         * listitem_conversation_tips.
         */
        public TipsViewHolder(View view) {
            acceptButton = (Button) view.findViewById(R.id.btn1);
            considerButton = (Button) view.findViewById(R.id.btn2);
            refuseButton = (Button) view.findViewById(R.id.btn3);
            tipsText = (TextView) view.findViewById(R.id.tvTips);
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_conversation_msglist, null);
        tipsListView = (ListView) view.findViewById(R.id.listViewTips);
        // The adapter wraps the messages field itself, not a copy, which handleMessage relies on.
        tipsListView.setAdapter(new TipsAdapter(getActivity(), messages));

        downLayout = (RelativeLayout) view.findViewById(R.id.lytDown);
        upLayout = (RelativeLayout) view.findViewById(R.id.lytUp);
        // The fragment is the click listener for both layouts, and onClick tells them apart by id.
        downLayout.setOnClickListener(this);
        upLayout.setOnClickListener(this);
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // handleMessage reads the adapter from tipsListView, so this must run only after
        // createContentView has set that field.
        loadPendingMessages();
        return view;
    }

    private void loadPendingMessages() {
        QueryBuilder<UserMessage> queryBuilder = MyApplication.getDaoSession(getActivity()).getUserMessageDao().queryBuilder();
        // Selects rows whose type is either invitation code; the empty WhereCondition array adds
        // no further conditions. Filtering by user happens later in handleMessage.
        queryBuilder.where(queryBuilder.or(
                UserMessageDao.Properties.Type.eq(Integer.valueOf(16712680)),
                UserMessageDao.Properties.Type.eq(Integer.valueOf(16712682))),
                new WhereCondition[]{});
        List<UserMessage> items = queryBuilder.list();
        if (items != null) {
            for (UserMessage message : items) {
                handleMessage(message);
            }
        }
    }

    /**
     * Stored and other incoming messages pass through the same filter here. Each accepted message
     * is appended, so passing one message twice lists it twice.
     */
    public void handleMessage(UserMessage message) {
        switch (message.getType()) {
            case 16712680:
            case 16712682: {
                MsgInviteData data = MsgInviteData.newInstance(message.getData());
                // The invitation's user id is turned into a string with "" + so it can be compared
                // with targetUserId: a user id of 7 matches a targetUserId of "7".
                if (data != null && TextUtils.equals("" + data.getUser_id(), targetUserId)) {
                    messages.add(message);
                    ((TipsAdapter)tipsListView.getAdapter()).notifyDataSetChanged();
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // lytDown expands the tips, showing the list and the up layout and hiding the down layout;
        // lytUp reverses this. After any click, exactly one of the two layouts is visible.
        switch(v.getId()) {
            case R.id.lytDown:
                tipsListView.setVisibility(View.VISIBLE);
                upLayout.setVisibility(View.VISIBLE);
                downLayout.setVisibility(View.GONE);
                break;

            case R.id.lytUp:
                tipsListView.setVisibility(View.GONE);
                upLayout.setVisibility(View.GONE);
                downLayout.setVisibility(View.VISIBLE);
                break;
        }
    }
}
