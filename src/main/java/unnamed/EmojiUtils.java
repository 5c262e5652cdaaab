/*
 * Static helpers that size the emoji pager from the repository's emoji list and edit an EditText.
 * insertEmoji puts an emoji's unicode text at the cursor, and deleteEmoji sends a soft-keyboard
 * delete key to the editor.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.EditText;

public class EmojiUtils {

    public static final int DEFAULT_ROWS = 3;
    public static final int DEFAULT_COLUMNS = 7;
    /**
     * Cells per page: 3 rows of 7 gives 21.
     */
    public static final int PAGE_SIZE = DEFAULT_ROWS * DEFAULT_COLUMNS;

    public static int getPageCount() {
        int count = EmojiRepository.getEmojis().size();
        // With 22 emojis the integer division gives 1 full page here, before the remainder check
        // below.
        int page = count / PAGE_SIZE;
        // One page is added for a partly filled last page: 22 emojis give 2
        // pages, 21 give 1.
        if (count % PAGE_SIZE > 0) {
            page += 1;
        }
        return page;
    }

    public static int getEmojiCount() {
        return EmojiRepository.getEmojis().size();
    }

    public static void insertEmoji(EditText editor, Emoji emoji) {
        if (editor != null && emoji != null) {
            int start = editor.getSelectionStart();
            int end = editor.getSelectionEnd();
            // A negative selection start means there is no cursor, so the text is appended at the
            // end instead.
            if(start < 0){
                editor.append(emoji.getUnicode());
            }else {
                // Taking min and max lets a selection made backwards still replace the selected
                // range; when start equals end this is a plain insert at the cursor.
                editor.getText().replace(Math.min(start, end), Math.max(start, end),
                        emoji.getUnicode(), 0, emoji.getUnicode().length());
            }
        }
    }

    public static void deleteEmoji(EditText editor) {
        // A synthetic key-down DEL event lets the editor's own key handling do the deletion
        // instead of editing the text here.
        KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
        editor.dispatchKeyEvent(event);
    }
}
