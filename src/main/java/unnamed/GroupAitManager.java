/*
 * Keeps one process-wide record of the members picked into the message being typed, keyed by user
 * id with the user name as value. insertAit records a member, writes "@name " at the cursor and
 * covers that text with an image drawn from it. clearIfEmpty drops members whose "@name " text is
 * gone. takeAitMembers hands the rest over as entities and empties the record. reset also clears
 * the listener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.EditText;

import com.nordenex.imsdk.uikit.GroupAitEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class GroupAitManager {
    public static final int AIT_CODE_PRIMARY = 930;
    public static final int AIT_CODE_SECONDARY = 1102;

    private AitListener listener;

    /**
     * A HashMap, so takeAitMembers returns members in no set order, and each user id appears only
     * once.
     */
    private HashMap<String, String> aitMembers = new HashMap<>();

    private GroupAitManager() {

    }

    /**
     * The instance is created when getInstance first loads this holder class.
     */
    private static class Holder {
        static GroupAitManager INSTANCE = new GroupAitManager();
    }

    public static GroupAitManager getInstance() {
        return Holder.INSTANCE;
    }

    public void reset() {
        listener = null;
        aitMembers.clear();
    }

    /**
     * Returns null, not an empty list, when no members are recorded. The record is emptied after
     * taking, so a second call also returns null.
     */
    public ArrayList<GroupAitEntity> takeAitMembers() {
        ArrayList<GroupAitEntity> all = null;
        if (aitMembers.size() > 0) {
            all = new ArrayList<>();
            Iterator iter = aitMembers.keySet().iterator();
            while (iter.hasNext()){
                String userId = (String) iter.next();
                String userName = aitMembers.get(userId);
                GroupAitEntity entity = new GroupAitEntity(userId, userName);
                all.add(entity);
            }
            aitMembers.clear();
        }
        return all;
    }

    /**
     * An empty text clears the store; otherwise each member whose mention no longer stands in the
     * text is dropped, so a deleted mention is not sent and that member can be picked again.
     */
    public void clearIfEmpty(Editable s) {
        if (s != null && s.toString().length() == 0) {
            if (!aitMembers.isEmpty()) {
                aitMembers.clear();
            }
        } else if (s != null) {
            Iterator<String> iter = aitMembers.keySet().iterator();
            while (iter.hasNext()) {
                // The match is on "@" plus the stored name plus a space. Editing a name drops that
                // member. Two members with the same name are both kept while either one's text
                // remains. A null text changes nothing.
                if (!s.toString().contains(String.format(Locale.getDefault(), "@%s ", aitMembers.get(iter.next())))) {
                    iter.remove();
                }
            }
        }
    }

    public void insertAit(EditText editText, final GroupAitEntity ait){

        // A null entity, the current user and a member already recorded are all skipped, so the
        // text is left untouched in those cases.
        if (ait != null
                && !ait.getUserId().equals(MessageSender.getCurrentUserId())
                && !aitMembers.containsKey(ait.getUserId())) {
            aitMembers.put(ait.getUserId(), ait.getUserName());
            int selection = editText.getSelectionStart();

            String displayName = getDisplayName(ait);
            String atMember = String.format(Locale.getDefault(), "@%s ", displayName);


            String text = editText.getText().toString();
            editText.getText().insert(selection, atMember);
            // The check uses the text as it was before the insert and tests the character just
            // before the cursor; when it is an "@", that character is removed.
            if (selection > 0 && (text.charAt(selection - 1) == '@' || text.charAt(selection - 1) == '＠')) {
                // Example: with the text "hi @" and the cursor at 4, inserting "@Ann " gives "hi
                // @@Ann ". The old character at 3 is '@', so it is removed and selection becomes
                // 3. The span then covers 3 to 8.
                editText.getText().replace(selection - 1, selection, "");
                selection--;
            }

            // atMember always has an "@" and a trailing space, so the span built here is never the
            // null returned for empty text.
            ImageSpan imageSpan = createAitSpan(editText.getContext(), atMember, editText.getTextSize());

            // The span uses the cursor position, moved back by one when an "@" was removed.
            editText.getText().setSpan(imageSpan, selection, selection + atMember.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private String getDisplayName(GroupAitEntity ait) {
        String displayName;
        displayName = ait.getUserName();
        return displayName;
    }

    /**
     * The bitmap is as wide as the measured text and as tall as its bounds. The baseline is drawn
     * at height minus bounds.bottom, which puts the tops of the glyphs at the bitmap's top edge.
     */
    private ImageSpan createAitSpan(Context context, String text, float textSize) {
        ImageSpan span = null;
        if (!TextUtils.isEmpty(text)) {
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            paint.setAntiAlias(true);
            paint.setTextSize(textSize);

            Rect rect = new Rect();
            paint.getTextBounds(text, 0, text.length(), rect);
            Bitmap bitmap = Bitmap.createBitmap((int) paint.measureText(text), rect.height(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);
            canvas.drawText(text, rect.left, rect.height() - rect.bottom, paint);

            span = new ImageSpan(context, bitmap, ImageSpan.ALIGN_BOTTOM);
        }
        return span;
    }

    public void setListener(AitListener listener) {
        this.listener = listener;
    }

    public AitListener getListener() {
        return listener;
    }

    public interface AitListener {
        void onAit(int selection);
    }

    public static class AitMember{
        private int position;
        private GroupAitEntity entity;

        public AitMember(int position, GroupAitEntity entity) {
            this.position = position;
            this.entity = entity;
        }

        public int getPosition() {
            return position;
        }

        public GroupAitEntity getEntity() {
            return entity;
        }
    }
}
