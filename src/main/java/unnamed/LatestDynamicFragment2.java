/*
 * Shows recent square notification messages from one fixed chat target as a list. On view set-up
 * it sets the toolbar, marks that target as the current chat and zeroes a hidden unread count. It
 * then broadcasts a plain intent and asks the IM manager for up to 20 recent messages. The
 * callback keeps only RCSquareNotifyMessage contents and copies their fields into
 * DynamicMsgItemRespEntity rows. It hands those rows to showMessages, which either appends them to
 * the adapter made in createAdapter or switches the list to status 10005.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicMsgItemRespEntity;
import com.nordenex.hepaiandroidnew.im.message.RCSquareNotifyMessage;
import com.nordenex.imsdk.entity.HepMessage;
import com.nordenex.imsdk.entity.HepMessageContent;
import com.nordenex.imsdk.imlib.HepIMClient;

import java.util.ArrayList;
import java.util.List;

public class LatestDynamicFragment2 extends BaseListFragment {

    private static final String TAG = LatestDynamicFragment2.class.getSimpleName();

    /**
     * Assigned only in createAdapter and dereferenced by showMessages, so the adapter must exist
     * before a load result is delivered.
     */
    private LatestDynamicAdapter adapter;

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        setupToolbar();
        setupPlaceholder();

        loadMessages();
    }

    @Override
    protected View createEmptyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View emptyView = super.createEmptyView(inflater, container, savedInstanceState);
        // The empty view comes from the base class; only its text is replaced here.
        TextView emptyText = (TextView) findView(emptyView, com.obrania.R.id.txv_empty);
        emptyText.setText(R.string.have_not_dynamic);
        return emptyView;
    }

    @Override
    protected HeaderFooterAdapter2 createAdapter() {
        adapter = new LatestDynamicAdapter(getActivity());
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    private void setupToolbar() {
        toolbarListener.setTitle(R.string.latest_dynamic);
        toolbarListener.setRightTextVisibility(View.GONE);
    }

    private void setupPlaceholder() {

    }

    private void loadMessages() {
        // The target id is the fixed number as a string, "100010".
        String targetId = String.valueOf(100010);
        // The current chat target and the hidden count of zero are set before the load is
        // requested.
        IMManager.getInstance().setCurrentChatTarget(targetId);
        UnreadMessageManager.getInstance().setHiddenCount(0);

        getContext().sendBroadcast(new Intent("ACTION_DYNAMIC_NEW_HINT"));
        IMManager.getInstance().loadLatestMessages(targetId, 20, new HepIMClient.ResultCallback<List<HepMessage>>() {
            @Override
            public void onSuccess(List<HepMessage> messages) {
                if (ObjectUtils.isNotEmpty(messages) && messages.size() > 0) {
                    ArrayList<DynamicMsgItemRespEntity> list = new ArrayList();
                    // Walks from the last index to the first, so rows come out in reverse of the
                    // returned order: messages [a, b, c] become rows [c, b, a].
                    for (int i = messages.size() - 1; i >= 0; i--) {
                        HepMessage msg = messages.get(i);
                        HepMessageContent messageContent = msg.getContent();
                        // Any other content type is skipped, so a non-empty message list can still
                        // produce an empty row list, which showMessages treats the same as null.
                        if (ObjectUtils.isNotEmpty(messageContent) && messageContent instanceof RCSquareNotifyMessage) {
                            RCSquareNotifyMessage notifyMessage = (RCSquareNotifyMessage) messageContent;
                            if (ObjectUtils.isNotEmpty(notifyMessage)) {
                                DynamicMsgItemRespEntity dynamicMsgItemRespEntity = new DynamicMsgItemRespEntity(notifyMessage.getUserId(),
                                        notifyMessage.getUserNickname(), notifyMessage.getUserPic(), notifyMessage.getMsgType(), notifyMessage.getContent(),
                                        notifyMessage.getMsgTime(), notifyMessage.getMomentId(), notifyMessage.getMomentType(),
                                        notifyMessage.getMomentContent(), notifyMessage.getMomentPic());
                                list.add(dynamicMsgItemRespEntity);
                            }
                        }
                    }
                    showMessages(list);
                } else {
                    // An empty result and a failed load both end in the same empty status.
                    showMessages(null);
                }
            }

            @Override
            public void onFailure() {
                showMessages(null);
            }
        });
    }

    private void showMessages(ArrayList<DynamicMsgItemRespEntity> data) {
        if (ObjectUtils.isNotEmpty(data) && data.size() > 0) {
            // Appends to what the adapter already holds rather than replacing it.
            adapter.addAll(data);
        } else {
            // Null or empty data switches the list to status 10005 instead of adding rows.
            super.switchStatus(10005);
        }
    }

}
