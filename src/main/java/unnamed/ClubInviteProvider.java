/*
 * Shows a club invite as a cover image, title and HTML info text, and opens the club's topic home
 * with the message's id when the content is tapped. Views are looked up once in initContent and
 * filled again on each updateContent.
 */
package unnamed;

import android.text.Html;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.im.message.ClubInviteMessage;

@ProviderTag(messageContent = ClubInviteMessage.class)
public class ClubInviteProvider extends BaseMessageProvider {

    private ImageView coverView;

    private TextView titleView;

    private TextView infoView;

    public ClubInviteProvider(MessageContext context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rc_item_meet_message;
    }

    @Override
    protected void initContent(ViewGroup rootView) {
        coverView = (ImageView) rootView.findViewById(R.id.imv_url);
        titleView = (TextView) rootView.findViewById(R.id.txv_title);
        infoView = (TextView) rootView.findViewById(R.id.txv_info);
    }

    @Override
    protected void updateContent() {
        ClubInviteMessage clubInviteMessage = (ClubInviteMessage) message.getContent();
        ImageLoader2.with(context)
                .load(clubInviteMessage.getPic())
                .into(coverView);

        titleView.setText(clubInviteMessage.getTitle());
        String infoString = clubInviteMessage.getInfo();
        // A null info is shown as empty text rather than passed to Html.fromHtml.
        infoView.setText(Html.fromHtml(infoString == null ? "" : infoString));
    }

    @Override
    protected void onContentClick() {
        ClubInviteMessage clubInviteMessage = (ClubInviteMessage) message.getContent();
        // The content is read from the message again at click time rather than kept from the last
        // bind.
        ClubUtils.startTopicHome(context, clubInviteMessage.getId());
    }
}
