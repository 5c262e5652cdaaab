/*
 * Shows a group chat invite in the same layout as the club invite and, on tap, opens
 * MessageMainActivity with GroupInviteFragment named in FRG_NAME and the invite's fields in
 * FRG_BUNDLE. updateContent highlights the phrase 点击查看详情 in the info text by wrapping it in a
 * coloured font tag before the text is parsed as HTML.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.im.message.RCGroupInviteMessage;
import com.nordenex.hepaiandroidnew.ui.act.MessageMainActivity;

@ProviderTag(messageContent = RCGroupInviteMessage.class)
public class GroupInviteProvider extends BaseMessageProvider {

    public GroupInviteProvider(MessageContext context) {
        super(context);
    }

    private ImageView coverView;

    private TextView titleView;

    private TextView infoView;

    @Override
    protected int getLayoutId() {
        return R.layout.rc_item_meet_message;
    }

    @Override
    protected void initContent(ViewGroup rootView) {
        coverView = (ImageView) findView(rootView, R.id.imv_url);
        titleView = (TextView) findView(rootView, R.id.txv_title);
        infoView = (TextView) findView(rootView, R.id.txv_info);
    }

    @Override
    protected void updateContent() {
        RCGroupInviteMessage clubInviteMessage = (RCGroupInviteMessage) message.getContent();
        ImageLoader2.with(context)
                .load(clubInviteMessage.getPic())
                .into(coverView);

        titleView.setText(clubInviteMessage.getTitle());
        String infoString = clubInviteMessage.getInfo();
        if (!TextUtils.isEmpty(infoString)) {
            // Every occurrence of the phrase is wrapped; an info without it is parsed unchanged,
            // and a null info ends up as empty text.
            infoString = infoString.replace("点击查看详情",
                    "<font color='#002be2'>点击查看详情</font>");
        }

        infoView.setText(Html.fromHtml(infoString == null ? "" : infoString));
    }

    @Override
    protected void onContentClick() {
        RCGroupInviteMessage clubInviteMessage = (RCGroupInviteMessage) message.getContent();
        Intent intent = new Intent(context, MessageMainActivity.class);
        Bundle bundle = new Bundle();
        // getUserEntity is used without a check, so the invite must carry a user entity for the
        // tap to work.
        bundle.putString("USER_ID", clubInviteMessage.getUserEntity().getUserId());
        bundle.putString("GROUP_CHAT_ID", clubInviteMessage.getId());
        bundle.putString("GROUP_CHAT_ICON", clubInviteMessage.getPic());
        bundle.putString("GROUP_CHAT_NAME", clubInviteMessage.getName());
        bundle.putString("GROUP_CHAT_COUNT", clubInviteMessage.getCount());
        // The raw info is passed, not the copy with the colour tag added.
        bundle.putString("GROUP_CHAT_INVATE_INFO", clubInviteMessage.getInfo());
        intent.putExtra("FRG_NAME", GroupInviteFragment.class.getName());
        intent.putExtra("FRG_BUNDLE", bundle);
        context.startActivity(intent);
    }
}
