/*
 * Chat plugin whose click only posts an EmptyRequest on EventBus2, leaving the reaction to its
 * subscribers.
 */
package unnamed;

import com.nordenex.hepaiandroid.R;

public class InvitePlugin extends ChatPlugin {

    public InvitePlugin(){
        super(R.drawable.invite_plugin_selector,com.obrania.R.string.action_invite);
    }

    @Override
    public void onClick() {
        EventBus2.getInstance().post(new EmptyRequest());
    }
}
