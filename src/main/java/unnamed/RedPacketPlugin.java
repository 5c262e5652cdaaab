/*
 * Chat plugin that opens the red-packet sender for the current conversation. It passes the target
 * id and group size in a Bundle, and picks the single or group send fragment by conversation type.
 */
package unnamed;

import android.os.Bundle;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.ui.act.ConversationDetailActivity;
import com.nordenex.hepaiandroidnew.ui.act.RedPacketActivity;
import com.nordenex.imsdk.entity.HepConversation;
import com.nordenex.imsdk.entity.HepConversationType;

public class RedPacketPlugin extends ChatPlugin {

    public RedPacketPlugin() {
        super(R.drawable.red_packet_plugin_selector, com.obrania.R.string.action_redpacket);
    }

    @Override
    public void onClick() {
        HepConversation conversation = getConversation();
        // With no current conversation the click does nothing.
        if (conversation != null) {

            int memberCount = 0;
            // Member count stays 0 unless the host is a ConversationDetailActivity, which private
            // chats still receive.
            if (getContext() instanceof ConversationDetailActivity) {
                memberCount = ((ConversationDetailActivity) getContext()).getMemberCount();
            }
            Bundle b = new Bundle();
            b.putString("EXTRA_ID", conversation.getTargetId());
            b.putInt("EXTRA_GROUP_NUMBER", memberCount);

            // Only PRIVATE conversations use the single fragment; every other type gets the group
            // fragment.
            RedPacketActivity.startWithBundle(getContext(), conversation.getConversationType() == HepConversationType.PRIVATE ? RedPacketSingleFragment.class : GroupRedPacketSendFragment.class, b);
        }
    }
}
