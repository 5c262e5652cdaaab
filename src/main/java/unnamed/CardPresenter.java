/*
 * Renders a group top-card message into the card view: bindCard checks the content type, then
 * replaces the view's children with one TextView holding the card's title and makes the view
 * visible.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nordenex.hepaiandroidnew.im.message.GroupTopCardMessage;
import com.nordenex.hepaiandroidnew.ui.widgets.StereoView;
import com.nordenex.imsdk.entity.HepConversationType;
import com.nordenex.imsdk.entity.HepMessage;

/**
 * Shows a group's top card (its title) in the card view above the chat.
 */
public class CardPresenter {
    private final Context context;
    private final StereoView cardView;

    public CardPresenter(Context context, StereoView cardView) {
        this.context = context;
        this.cardView = cardView;
    }

    public void bindCard(HepConversationType type, HepMessage card) {
        // A null message or any other content type returns early, so the card view keeps whatever
        // it showed and its current visibility.
        if (card == null || !(card.getContent() instanceof GroupTopCardMessage)) {
            return;
        }
        GroupTopCardMessage content = (GroupTopCardMessage) card.getContent();
        TextView titleView = new TextView(context);
        titleView.setText(content.getTitle());
        cardView.removeAllViews();
        cardView.addView(titleView);
        cardView.setVisibility(View.VISIBLE);
    }
}
