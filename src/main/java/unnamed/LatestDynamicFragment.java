/*
 * Lists recent moment notifications taken from the IM message history of one fixed sender id. On
 * init it sets that sender as the current chat target, resets the unread count to zero and
 * broadcasts ACTION_DYNAMIC_NEW_HINT, which DynamicPreviewFragment listens for. It then requests
 * 20 latest messages. It turns them into list items in reverse order and adds them to the adapter.
 * An empty result, a failed load, or no usable messages switches status to 10005.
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
import com.nordenex.hepaiandroidnew.im.message.RCMomentNotifyMessage;
import com.nordenex.imsdk.entity.HepMessage;
import com.nordenex.imsdk.entity.HepMessageContent;
import com.nordenex.imsdk.imlib.HepIMClient;

import java.util.ArrayList;
import java.util.List;

public class LatestDynamicFragment extends BaseListFragment {

    /**
     * Set by createAdapter. The load callback adds to it, so the adapter must exist before results
     * arrive.
     */
    private LatestDynamicAdapter adapter;

    @Override
    public void initView(View contentView, Bundle savedInstanceState) {
        super.initView(contentView, savedInstanceState);
        setupToolbar();
        setupEmptyList();
        loadLatestMessages();
    }

    @Override
    protected View createEmptyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View emptyView = super.createEmptyView(inflater, container, savedInstanceState);
        TextView hintView = (TextView) findView(emptyView, com.obrania.R.id.txv_empty);
        hintView.setText(R.string.have_not_dynamic);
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
        toolbarListener.setRightVisibility(View.GONE);
    }

    private void setupEmptyList() {
    }

    private void loadLatestMessages() {
        // 100009 is the sender id used both for the chat target and for the history load.
        String fromUserId = String.valueOf(100009);
        IMManager.getInstance().setCurrentChatTarget(fromUserId);
        // The unread count is reset before the load starts, so the preview marker clears even if
        // the load fails.
        UnreadMessageManager.getInstance().setUnreadCount(0);
        getContext().sendBroadcast(new Intent("ACTION_DYNAMIC_NEW_HINT"));
        IMManager.getInstance().loadLatestMessages(fromUserId, 20, new HepIMClient.ResultCallback<List<HepMessage>>() {
            @Override
            public void onSuccess(List<HepMessage> hepMessages) {
                if (ObjectUtils.isNotNull(hepMessages) && hepMessages.size() > 0) {
                    ArrayList<DynamicMsgItemRespEntity> entities = new ArrayList<>();
                    // Walks from the last index to the first, so items come out in reverse of the
                    // returned order. Example: messages [a, b, c] become items [c, b, a].
                    for (int i = hepMessages.size() - 1; i >= 0; --i) {
                        HepMessageContent content = hepMessages.get(i).getContent();
                        // Only RCMomentNotifyMessage contents become items and null contents are
                        // skipped, so a non-empty message list can still give an empty item list
                        // and the empty status.
                        if (ObjectUtils.isNotNull(content) && content instanceof RCMomentNotifyMessage) {
                            RCMomentNotifyMessage rcMomentNotifyMessage = (RCMomentNotifyMessage) content;
                            DynamicMsgItemRespEntity entity;
                            if (ObjectUtils.isNotNull(rcMomentNotifyMessage)) {
                                entity = new DynamicMsgItemRespEntity(rcMomentNotifyMessage.getUserId(),
                                        rcMomentNotifyMessage.getUserNickname(),
                                        rcMomentNotifyMessage.getUserPic(),
                                        rcMomentNotifyMessage.getMsgType(),
                                        rcMomentNotifyMessage.getContent(),
                                        rcMomentNotifyMessage.getMsgTime(),
                                        rcMomentNotifyMessage.getMomentId(),
                                        rcMomentNotifyMessage.getMomentType(),
                                        rcMomentNotifyMessage.getMomentContent(),
                                        rcMomentNotifyMessage.getMomentPic());
                                entities.add(entity);
                            }
                        }
                    }
                    showMessages(entities);
                } else {
                    showMessages((ArrayList<DynamicMsgItemRespEntity>) null);
                }
            }

            @Override
            public void onFailure() {
                showMessages((ArrayList<DynamicMsgItemRespEntity>) null);
            }
        });
    }

    /**
     * Appends to whatever the adapter already holds without clearing it; a null or empty list
     * switches status to 10005 instead.
     */
    private void showMessages(ArrayList<DynamicMsgItemRespEntity> msgItemRespEntities) {
        if (ObjectUtils.isNotNull(msgItemRespEntities) && msgItemRespEntities.size() > 0) {
            adapter.addAll(msgItemRespEntities);
        } else {
            super.switchStatus(10005);
        }
    }

}
