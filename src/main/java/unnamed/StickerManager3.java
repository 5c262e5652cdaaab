/*
 * Holds process-wide sticker settings in one instance: the category provider, the local sticker
 * directory and the action listener. It also offers static text helpers. These fill the literal
 * placeholders [sender] and [receiver] in message text, detect GIF file names and attach coloured
 * clickable spans to regex matches in a SpannableStringBuilder. The host must call the setters
 * before the adapters and pager controller read these values; until then the getters return null.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.nordenex.imsdk.uikit.module.emoji.StickerCategory;

import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Entry class that globally manages stickers.
 */
public class StickerManager3 {

    /**
     * The instance is built when InstanceHolder is first initialised, which happens on the first
     * call here.
     */
    public static StickerManager3 getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Number of stickers per page
     */
    public static final int STICKERS_PER_PAGE = 8;
    /**
     * Number of stickers per grid row
     */
    public static final int GRID_COLUMNS = 4;


    /**
     * Read by StickerPagerController.loadCategories without a null check, so it has to be set
     * before categories are loaded.
     */
    private CategoryProvider categoryProvider;
    /**
     * Used both by string concatenation and as a File parent directory by the adapters.
     */
    private String stickerDirectory;
    /**
     * Callers check this for null before use, so leaving it unset just disables store, add and
     * open actions.
     */
    private StickerActionListener actionListener;

    private StickerManager3() {
    }

    /**
     * Returns true if the file url contains a GIF image.
     *
     * @param fileUrl The full url path of the file. Can be local or on network.
     */
    public static boolean isGifUrl(String fileUrl) {
        // For example, a path ending in x.GIF gives the segment x.GIF, the extension .GIF and
        // true. A segment without a dot gives a null extension and false.
        Uri uri = Uri.parse(fileUrl);
        String filenameArray = uri.getLastPathSegment();
        int extIdx = filenameArray.lastIndexOf(".");

        String ext = null;
        if (extIdx != -1) {
            // The substring keeps the dot, which is why the comparison is against .gif.
            ext = uri.getLastPathSegment().substring(extIdx);
        }
        return !TextUtils.isEmpty(ext) && ext.equalsIgnoreCase(".gif");
    }

    public CategoryProvider getCategoryProvider() {
        return categoryProvider;
    }

    public void setCategoryProvider(CategoryProvider provider) {
        this.categoryProvider = provider;
    }

    public String getStickerDirectory() {
        return stickerDirectory;
    }

    public void setStickerDirectory(String directory) {
        this.stickerDirectory = directory;
    }

    public StickerActionListener getActionListener() {
        return actionListener;
    }

    public void setActionListener(StickerActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Names are wrapped in a font tag before replacing. quoteReplacement keeps '$' and '\' in
     * names from being read as group references. A null or empty name leaves its placeholder in
     * the text.
     */
    public static String replaceSenderReceiver(String text, String sender, String receiver) {
        if (!TextUtils.isEmpty(sender)) {
            text = text.replaceAll(SENDER_PATTERN, Matcher.quoteReplacement(wrapColorFont(sender, "")));
        }

        if (!TextUtils.isEmpty(receiver)) {
            text = text.replaceAll(RECEIVER_PATTERN, Matcher.quoteReplacement(wrapColorFont(receiver, "")));
        }

        return text;
    }

    /**
     * Inserts names as they are. Only null skips a replacement, so an empty name removes its
     * placeholder, unlike replaceSenderReceiver.
     */
    public static String replaceSenderReceiverRaw(String text, String sender, String receiver) {
        if (sender != null) {
            text = text.replaceAll(SENDER_PATTERN, Matcher.quoteReplacement(sender));
        }
        if (receiver != null) {
            text = text.replaceAll(RECEIVER_PATTERN, Matcher.quoteReplacement(receiver));
        }
        return text;
    }

    public static String highlightSender(String text, String sender) {
        // 匹配
        text = replaceAllRegex(text, SENDER_PATTERN, String.format(Locale.getDefault(), "", sender));
        return text;
    }

    public static String highlightReceiver(String text, String receiver) {
        // 匹配
        text = replaceAllRegex(text, RECEIVER_PATTERN, String.format(Locale.getDefault(), "", receiver));
        return text;
    }

    /**
     * Compiles the pattern on every call. The replacement is not passed through quoteReplacement,
     * so '$' and '\' in it are read as group references and escapes.
     */
    private static String replaceAllRegex(String text, String regex, String replace) {
        Pattern pattern = Pattern.compile(regex);
        return pattern.matcher(text).replaceAll(replace);
    }

    /**
     * Does nothing for a null or empty pattern; otherwise marks every regex match.
     */
    public static void linkifyDefault(SpannableStringBuilder spannableStringBuilder, String matcher, final ClickableSpan clickableSpan) {
        if (!TextUtils.isEmpty(matcher)) {
            applySpans(spannableStringBuilder, matcher, clickableSpan, "");
        }
    }

    public static void linkifyWithPattern(SpannableStringBuilder spannableStringBuilder, String nicknamePattern, final ClickableSpan clickableSpan) {
        if (!TextUtils.isEmpty(nicknamePattern)) {
            applySpans(spannableStringBuilder, nicknamePattern, clickableSpan, "");
        }
    }

    /**
     * The pattern is a regex run over the builder's current text. Each match gets its own span,
     * which passes clicks to clickableSpan when it is not null, draws in colorHex and has no
     * underline. Match offsets stay valid because setSpan does not change the text.
     */
    public static void applySpans(SpannableStringBuilder spannableStringBuilder, String matcher, final ClickableSpan clickableSpan, final String colorHex) {
        Pattern pattern = Pattern.compile(matcher);
        Matcher m = pattern.matcher(spannableStringBuilder.toString());
        while (m.find()) {
            final int startIdx = m.start();
            final int endIdx = m.end();

            ClickableSpan span = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (clickableSpan != null) {
                        clickableSpan.onClick(widget);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor(colorHex));
                    ds.setUnderlineText(false);
                }
            };
            // EXCLUSIVE_EXCLUSIVE means text later inserted at either edge of a match is not
            // covered by the span.
            spannableStringBuilder.setSpan(span, startIdx, endIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * True as soon as one literal [receiver] occurs; the text must not be null.
     */
    public static boolean containsReceiver(String text) {
        // 匹配
        Pattern pattern = Pattern.compile(RECEIVER_PATTERN);
        Matcher m = pattern.matcher(text);
        return m.find();
    }

    /**
     * Produces HTML with the color first and the content second; for example, content x and color
     * #f00 give <font color='#f00'>x</font>. The content is not escaped.
     */
    private static String wrapColorFont(String content, String color) {
        return String.format(Locale.getDefault(), "<font color='%s'>%s</font>", color, content);
    }


    /**
     * StickerPagerController inserts a null at index 0 of the returned list, so the list has to
     * accept add.
     */
    public interface CategoryProvider {

        List<StickerCategory> loadCategories(boolean onlyDownloaded);
    }

    /**
     * The category adapter and StickerItemAdapter pass true as the second argument;
     * StickerMotionAdapter passes false.
     */
    public interface StickerActionListener {

        void onStickerOpen(Context context, boolean isChat);

        void checkStickerPackage(boolean isChat, DoneCallback callback);

        void onStickerAdd(Context context, boolean isChat);

        interface DoneCallback {
            void onDone();
        }
    }

    static class InstanceHolder {
        static StickerManager3 INSTANCE = new StickerManager3();

        private InstanceHolder() {
        }
    }

    /**
     * Escaped brackets, so these match the literal placeholders [sender] and [receiver].
     */
    private static final String SENDER_PATTERN = "\\[sender\\]";
    private static final String RECEIVER_PATTERN = "\\[receiver\\]";
    private static final String EMPTY_TEXT_A = "";
    private static final String EMPTY_TEXT_B = "";
}
