/*
 * Replaces the [sender] and [receiver] placeholders in sticker content, wraps text in HTML font
 * tags, and attaches click handling to names inside styled text. Substitution comes in a tagged
 * form for Html rendering and untagged forms, and all of them match placeholders with regular
 * expressions built from the two placeholder constants.
 */
package unnamed;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextFormatter {

    /**
     * Brackets are escaped so the patterns match the literal text [sender] and [receiver] rather
     * than a character class.
     */
    private static final String SENDER_PLACEHOLDER = "\\[sender\\]";
    private static final String RECEIVER_PLACEHOLDER = "\\[receiver\\]";

    private static final String EMPTY_COLOR = "";
    private static final String EMPTY_SUFFIX = "";

    /**
     * 把动作内容里的 <i>[sender]</i> <i>[receiver]</i> 替换成带颜色标签的名字
     */
    public static String fillNames(String raw, String sender, String receiver) {
        // Each placeholder is replaced only when its name is non-empty; otherwise it stays in the
        // result. quoteReplacement keeps $ and backslashes in names literal.
        String result = raw;
        if (!TextUtils.isEmpty(sender)) {
            result = result.replaceAll(SENDER_PLACEHOLDER, Matcher.quoteReplacement(wrapInColor(sender, EMPTY_COLOR)));
        }
        if (!TextUtils.isEmpty(receiver)) {
            result = result.replaceAll(RECEIVER_PLACEHOLDER, Matcher.quoteReplacement(wrapInColor(receiver, EMPTY_COLOR)));
        }
        return result;
    }

    public static String replaceNames(String raw, String sender, String receiver) {
        // Replaces both placeholders unconditionally and without tags, quoting both names the same
        // way.
        return raw.replaceAll(SENDER_PLACEHOLDER, Matcher.quoteReplacement(sender)).replaceAll(RECEIVER_PLACEHOLDER, Matcher.quoteReplacement(receiver));
    }

    public static String replaceSender(String raw, String sender) {
        return replaceRegex(raw, SENDER_PLACEHOLDER, String.format(Locale.getDefault(), EMPTY_SUFFIX, sender));
    }

    public static String replaceReceiver(String raw, String receiver) {
        return replaceRegex(raw, RECEIVER_PLACEHOLDER, String.format(Locale.getDefault(), EMPTY_SUFFIX, receiver));
    }

    /**
     * The pattern is compiled on every call, and the replacement is passed unquoted, so
     * Matcher.replaceAll reads $ and backslash in it as group references and escapes.
     */
    private static String replaceRegex(String raw, String regex, String replacement) {
        Pattern pattern = Pattern.compile(regex);
        return pattern.matcher(raw).replaceAll(replacement);
    }

    public static void setClickSpan(SpannableStringBuilder builder, String name, ClickableSpan span) {
        // Empty or null names return before any pattern is compiled; an empty pattern would
        // otherwise match at every index.
        if (!TextUtils.isEmpty(name)) {
            applyLinkSpans(builder, name, span, EMPTY_COLOR);
        }
    }

    public static void setClickSpanPlain(SpannableStringBuilder builder, String name, ClickableSpan span) {
        if (!TextUtils.isEmpty(name)) {
            applyLinkSpans(builder, name, span, EMPTY_COLOR);
        }
    }

    /**
     * 给所有匹配的文本加上可点击、无下划线的着色样式
     */
    public static void applyLinkSpans(SpannableStringBuilder builder, String name, final ClickableSpan span, final String linkColor) {
        // name is compiled as a regular expression, so its metacharacters are interpreted: a name
        // "a.b" also matches "axb".
        Pattern pattern = Pattern.compile(name);
        // Matching runs on a snapshot of the text, which setSpan does not change, so the found
        // offsets stay valid while spans are added.
        Matcher matcher = pattern.matcher(builder.toString());
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();

            // Each match gets its own wrapper that forwards clicks to span, doing nothing when
            // span is null, and draws in linkColor without an underline.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (span != null) {
                        span.onClick(widget);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor(linkColor));
                    ds.setUnderlineText(false);
                }
            };

            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of a name out of the span.
            builder.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * check whether the content contains the receiver placeholder
     * @param raw raw content
     * @return {true} when the content has receiver
     */
    public static boolean containsReceiver(String raw) {
        // Returns true on the first match anywhere in raw.
        Pattern pattern = Pattern.compile(RECEIVER_PLACEHOLDER);

        Matcher matcher = pattern.matcher(raw);

        return matcher.find();
    }

    /**
     * wrap your text in the color
     * @param text source text
     * @param color your wanted tint color
     * @return the text wrapped in a font tag
     */
    private static String wrapInColor(String text, String color) {
        // Neither argument is escaped, so any markup in text passes into the HTML as is.
        return String.format(Locale.getDefault(), "<font color='%s'>%s</font>", color, text);
    }

    /**
     * 给一段文本加上<i>font</i>标签
     * @param text 原始文本
     * @return 带<i>font</i>标签的文本
     */
    public static String toHtml(String text) {
        return wrapInColor(text, EMPTY_COLOR);
    }

    public static String toHtmlPlain(String text) {
        return wrapInColor(text, EMPTY_COLOR);
    }
}
