/*
 * Loads system emojis from resource arrays and stickers from a JSON asset into static lists that
 * all methods share. It then uses those lists to replace emoji characters and bracketed sticker
 * tags in editable text with EmojiSpans. init must run before the other methods can find anything.
 * Calling it again appends duplicate entries, because neither list is cleared. It also detects
 * emoji content, and inserts or deletes emoji text in an EditText.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.EditText;

import com.nordenex.libimsdk.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmojiRepository {

    private static List<Emoji> systemEmojis = new ArrayList<>();
    private static List<Emoji> stickers = new ArrayList<>();

    public static void init(Context context) {
        loadSystemEmojis(context);
        loadStickers(context);
    }

    private static void loadSystemEmojis(Context context) {
        try {
            int[] emojiCodesArray = context.getResources().getIntArray(R.array.rc_emoji_code);
            TypedArray emojiResArray = context.getResources().obtainTypedArray(R.array.rc_emoji_res);
            // The two arrays are paired by index, so a length mismatch throws. Only
            // NotFoundException is caught below, so that exception propagates out of init.
            if (emojiCodesArray.length != emojiResArray.length()) {
                throw new RuntimeException("system emoji resource init fail");
            }

            int length = emojiCodesArray.length;
            for (int i = 0; i < length; i++) {
                int emojiResID = emojiResArray.getResourceId(i, -1);
                // Entries whose resource is missing return -1 and are skipped. Their codes then
                // never match.
                if (emojiResID != -1) {
                    Emoji emoji = Emoji.fromCodePoint(emojiCodesArray[i]);
                    emoji.setResId(emojiResID);
                    emoji.setCodePoint(emojiCodesArray[i]);
                    systemEmojis.add(emoji);
                }
            }

            emojiResArray.recycle();
        } catch (Resources.NotFoundException ex) {
            ex.printStackTrace();
        }
    }

    private static void loadStickers(Context context) {
        try {
            Resources resources = context.getResources();
            StringBuilder sb = new StringBuilder();
            // Lines are joined without separators before JSON parsing. The asset is a JSON array
            // of objects, each mapping a tag key to a drawable name.
            try (BufferedReader bf = new BufferedReader(new InputStreamReader(resources.getAssets().open("HPIEmoticonSort.json")))) {
                String line;
                while ((line = bf.readLine()) != null) {
                    sb.append(line);
                }
            }
            if (!TextUtils.isEmpty(sb.toString())) {
                String packageName = context.getPackageName();
                JSONArray mArray = new JSONArray(sb.toString());
                for (int i = 0; i < mArray.length(); i++) {
                    JSONObject mObject = mArray.getJSONObject(i);
                    Iterator<String> iterator = mObject.keys();

                    do {

                        // next() runs before any hasNext() check, so an empty object throws. The
                        // outer catch then stops loading the remaining entries.
                        String key = iterator.next();
                        String value = mObject.optString(key);
                        int resId = resources.getIdentifier(value, "drawable", packageName);
                        // getIdentifier returns 0 when the drawable does not exist
                        if (resId != 0) {
                            Emoji emoji = new Emoji();
                            emoji.setResId(resId);
                            emoji.setTag(key);
                            stickers.add(emoji);
                        }
                    } while (iterator.hasNext());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static List<Emoji> getEmojis() {
        return systemEmojis;
    }

    public static List<Emoji> getStickers() {
        return stickers;
    }

    public static void applyEmojiSpans(Context context, Editable text, int fontSize, int verticalAlignment, int spacing, int startIndex, int range) {
        if (context != null && text != null && !TextUtils.isEmpty(text)) {
            int length = text.length();
            // For example, with length 10 and startIndex 2, range 3 gives end 5, and range -1 or
            // 20 gives end 10.
            int end = range >= 0 && range < length - startIndex ? range + startIndex : length;
            // Only existing emoji spans that overlap the range being redone are removed.
            EmojiSpan[] images = text.getSpans(0, length, EmojiSpan.class);

            for (EmojiSpan image : images) {
                if (text.getSpanStart(image) < end && text.getSpanEnd(image) > startIndex) {
                    text.removeSpan(image);
                }
            }

            while (startIndex < end) {
                int codePoint = Character.codePointAt(text, startIndex);
                int charCount = Character.charCount(codePoint);
                int resId = 0;
                // Code points up to 255 never get a lookup, so plain Latin-1 text stays untouched.
                if (codePoint > 255) {
                    resId = findEmojiResId(codePoint);
                }

                if (resId > 0) {
                    text.setSpan(new EmojiSpan(context, resId, fontSize, verticalAlignment, spacing), startIndex, startIndex + charCount, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                startIndex += charCount;
            }

            // Sticker tags are matched across the whole text, not just the range. The match
            // includes the brackets, so a stored tag must include them too, as in [Smile]. The
            // pipe inside the character class is a literal character.
            Pattern stickerPattern = Pattern.compile("\\[[\\u4e00-\\u9fa5|A-Za-z]{1,}\\]");
            Matcher matcher = stickerPattern.matcher(text);
            while (matcher.find()) {
                String tag = matcher.group(0);
                for (Emoji emoji : stickers) {
                    if (emoji.getTag().equals(tag)) {
                        if (emoji.getResId() > 0) {
                            // Any emoji span already inside the match is cleared, so the sticker
                            // span does not overlap them.
                            for (EmojiSpan old : text.getSpans(matcher.start(), matcher.end(), EmojiSpan.class)) {
                                text.removeSpan(old);
                            }
                            text.setSpan(new EmojiSpan(context, emoji.getResId(), fontSize, verticalAlignment, spacing), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        break;
                    }
                }
            }

        }
    }

    public static boolean containsEmoji(String source) {
        boolean ret = false;
        if (!TextUtils.isEmpty(source)) {
            int codePoint = 0;

            int index;
            char[] arr = source.toCharArray();
            int length = arr.length;
            for (index = 0; index < length; index++) {
                // A high surrogate is skipped and handled on the next char. A lone low surrogate
                // is ignored. Every other char, ASCII included, is compared as its own code point.
                if (Character.isHighSurrogate(arr[index])) {
                    continue;
                }

                if (Character.isLowSurrogate(arr[index])) {
                    if (index > 0 && Character.isSurrogatePair(arr[index - 1], arr[index])) {
                        codePoint = Character.toCodePoint(arr[index - 1], arr[index]);
                    } else {
                        continue;
                    }
                } else {
                    codePoint = arr[index];
                }

                for (Emoji emoji : systemEmojis) {
                    if (emoji.getCodePoint() == codePoint) {
                        return true;
                    }

                }
            }

            // With no emoji code point found, any bracketed word counts as emoji content, whether
            // or not a sticker with that tag exists.
            Pattern stickerPattern = Pattern.compile("\\[[\\u4e00-\\u9fa5|A-Za-z]{1,}\\]");
            ret = stickerPattern.matcher(source).find();
        }
        return ret;
    }

    /**
     * Linear scan of systemEmojis that returns the first match's resource id, or 0 when there is
     * none.
     */
    private static int findEmojiResId(int codePoint) {
        Iterator<Emoji> iterator = systemEmojis.iterator();
        Emoji emoji;
        do {
            if (!iterator.hasNext()) {
                return 0;
            }

            emoji = iterator.next();
        } while (emoji.getCodePoint() != codePoint);
        return emoji.getResId();
    }

    public static void insertEmoji(EditText editText, Emoji emoji) {
        if (editText != null && emoji != null) {
            int selectionStart = editText.getSelectionStart();
            int selectionEnd = editText.getSelectionEnd();
            // A negative selection means there is no cursor, so the tag is appended.
            if (selectionStart < 0) {
                editText.append(emoji.getTag());
            } else {
                // The selection can run backwards. For example, start 5 and end 2 replace the
                // range 2 to 5 with the tag.
                editText.getText().replace(Math.min(selectionStart, selectionEnd), Math.max(selectionStart, selectionEnd), emoji.getTag(), 0, emoji.getTag().length());
            }
        }

    }

    public static void deleteEmoji(EditText editText) {
        // Sends a single key-down DEL event flagged as coming from a soft keyboard, which the
        // EditText handles like a backspace.
        KeyEvent event = new KeyEvent(0L, 0L, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
        editText.dispatchKeyEvent(event);
    }
}
