/*
 * Shows a popup for one chat message with copy, delete, share and add-sticker actions. showPopup
 * inflates the layout and checks the static class sets to hide each action the content class does
 * not support. It then wires each button to its action, which dismisses the popup after it runs.
 * Set lookups compare the exact runtime class, so a subclass of a listed type is not matched.
 * Add-sticker clicks are handed to StickerAddListener.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.im.message.RCMeetMessage;
import com.nordenex.hepaiandroidnew.im.message.RCMomentMessage;
import com.nordenex.hepaiandroidnew.im.message.RCTopicMessage;
import com.nordenex.hepaiandroidnew.ui.act.ConnectionSelectMainActivity;
import com.nordenex.imsdk.entity.HepImageMessage;
import com.nordenex.imsdk.entity.HepLocationMessage;
import com.nordenex.imsdk.entity.HepMessage;
import com.nordenex.imsdk.entity.HepMessageContent;
import com.nordenex.imsdk.entity.HepStickerMessage;
import com.nordenex.imsdk.entity.HepTextMessage;
import com.nordenex.imsdk.entity.HepVideoMessage;
import com.nordenex.imsdk.entity.MotionMessage;

import io.rong.message.ImageMessage;

import java.util.HashSet;

public class MessageMenu {
    static HashSet<Class> copyableTypes = new HashSet<>();
    /**
     * Exact content classes for which the share action stays visible.
     */
    static HashSet<Class> shareableTypes = new HashSet<>();
    /**
     * Shared across calls; showPopup adds or removes HepImageMessage on each call, so this set
     * depends on the last message shown and is not safe to touch from other threads.
     */
    static HashSet<Class> favoritableTypes = new HashSet<>();

    static {
        copyableTypes.add(HepTextMessage.class);

        shareableTypes.add(HepTextMessage.class);
        shareableTypes.add(HepImageMessage.class);
        shareableTypes.add(HepStickerMessage.class);
        shareableTypes.add(HepLocationMessage.class);
        shareableTypes.add(RCMeetMessage.class);
        shareableTypes.add(RCMomentMessage.class);
        shareableTypes.add(RCTopicMessage.class);
        shareableTypes.add(HepVideoMessage.class);

        // HepImageMessage here is only a starting value; showPopup adds or removes it on every
        // call.
        favoritableTypes.add(HepImageMessage.class);
        favoritableTypes.add(HepStickerMessage.class);
        favoritableTypes.add(MotionMessage.class);
    }

    /**
     * msg and its content must be non-null, since getContent() and getClass() are called on them
     * without checks. Copy is offered only for an exact HepTextMessage, whose text is captured for
     * the clipboard.
     */
    public static void showPopup(Context context, View anchorView, HepMessage msg) {
        View popupContent = LayoutInflater.from(context).inflate(R.layout.dialog_copy_delete_share, null);
        TextView tvCopy       = (TextView) popupContent.findViewById(R.id.tvCopy);
        TextView tvDelete     = (TextView) popupContent.findViewById(R.id.tvDelete);
        TextView tvShare      = (TextView) popupContent.findViewById(R.id.tvShare);
        TextView tvAddSticker = (TextView) popupContent.findViewById(R.id.tvAddSticker);

        String copyText = "";
        HepMessageContent messageContent = msg.getContent();
        // Only images sent by other users can be added as stickers
        if (messageContent.getClass().equals(HepImageMessage.class) && AccountManager.getInstance().getCurrentUser() != null && !TextUtils.equals(msg.getSenderUserId(), AccountManager.getInstance().getCurrentUser().getUser_id())) {
            favoritableTypes.add(HepImageMessage.class);
        } else {
            favoritableTypes.remove(HepImageMessage.class);
        }
        if (messageContent.getClass().equals(HepTextMessage.class)) {
            copyText = ((HepTextMessage) messageContent).getContent();
        } else {
            tvCopy.setVisibility(View.GONE);
        }

        if (!shareableTypes.contains(messageContent.getClass())) {
            tvShare.setVisibility(View.GONE);
        }
        // For MotionMessage content the add-sticker button stays visible but gets a different
        // label.
        if (!favoritableTypes.contains(messageContent.getClass())) {
            tvAddSticker.setVisibility(View.GONE);
        } else {
            if (messageContent instanceof MotionMessage) {
                tvAddSticker.setText("收藏");
            }
        }
        // Delete is hidden for MotionMessage and any subclass of it, because instanceof is used
        // here instead of an exact class match.
        tvDelete.setVisibility(messageContent instanceof MotionMessage ? View.GONE : View.VISIBLE);

        // copyText is reassigned above, so the click listener needs this final copy.
        final String finalCopyText = copyText;
        AnchorPopupWindow popupWindow = new AnchorPopupWindow(popupContent,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboardManager = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setText(finalCopyText);
                popupWindow.dismissIfShowing();
            }
        });
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes by the single message id with no completion callback, so the popup
                // closes right away without waiting for the deletion.
                MessageSender.getInstance().deleteMessages(new Long[]{msg.getMessageId()}, null);
                popupWindow.dismissIfShowing();
            }
        });
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the whole message to ConnectionSelectMainActivity in an extra, together
                // with the name of the fragment class to show.
                Intent intent = new Intent(context, ConnectionSelectMainActivity.class);
                intent.putExtra("CONNECTION_SELECT_DO_WHAT", 11);
                intent.putExtra("CONNECTION_SELECT_DO_WHAT_FOR_TRANSMIT_MESSAGE", msg);
                intent.putExtra("FRG_NAME", ConnectionSelectTabsFragment.class.getName());
                context.startActivity(intent);
                popupWindow.dismissIfShowing();
            }
        });
        tvAddSticker.setOnClickListener(new StickerAddListener(messageContent, context, popupWindow));
        // The y offset lifts the popup above the anchor: showAsDropDown places it at the anchor's
        // bottom, and subtracting the anchor height plus bdp_45 moves it up. Example: a 120 px
        // anchor and a bdp_45 of 90 px give an offset of -210, putting the popup's top 90 px above
        // the anchor's top.
        popupWindow.showAsDropDown(anchorView, 0, -anchorView.getHeight() - context.getResources().getDimensionPixelOffset(com.nordenex.base.R.dimen.bdp_45));
        // Logs the heights at error level on every call.
        Log.e("size:", "view:" + popupContent.getHeight() + "anchor:" + anchorView.getHeight() + "popupWindow:" + popupWindow.getHeight());
    }
}
