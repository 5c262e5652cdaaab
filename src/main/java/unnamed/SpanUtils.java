/*
 * Static helpers copy a CharSequence into a new SpannableString and attach one or more styling
 * spans over the range from start to end, with end exclusive. The SpannableString copy keeps any
 * spans already on a Spanned input, so results can be chained, with each call taking the previous
 * result; appendDemoText builds one string with many styles this way. Each span helper first
 * validates its indexes and throws RuntimeException when they are out of range. Some helpers
 * require end to be below the length, while others allow end to equal it. The file also carries
 * blank and empty string tests and a helper that moves an EditText cursor to the end.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Span工具类
 */
public class SpanUtils {

    /**
     * 设置点击事件
     *
     * @param string        原始字符串
     * @param start         处理位置start
     * @param end           处理位置end
     * @param clickableSpan 点击事件
     * @return 带Span的字符串
     */
    public static SpannableString withClickSpan(CharSequence string, int start, int end, ClickableSpan clickableSpan) {
        // end must be strictly below the length, so the last character can never be covered: for
        // "abcde", end 4 passes and end 5 throws. An end smaller than start is not checked here
        // and is left to setSpan, which rejects it.
        if (start < 0 || start >= string.length() || end >= string.length()) {
            throw new RuntimeException("文本处理越界 start == " + start + " end == " + end);
        }

        // The copy keeps any spans already on a Spanned input, which is what lets these helpers be
        // chained.
        SpannableString styleName = new SpannableString(string);
        UnderlineSpan spanUnderline = new UnderlineSpan();
        // INCLUSIVE_EXCLUSIVE matters only once the text is copied into editable text such as a
        // SpannableStringBuilder. Text inserted at start then joins the span, while text inserted
        // at end does not.
        styleName.setSpan(spanUnderline, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // The underline is applied even when clickableSpan is null, which gives underlined text
        // that does nothing when tapped.
        if (clickableSpan != null)
            styleName.setSpan(clickableSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return styleName;
    }

    /**
     * 设置字体
     *
     * @param string       原始字符串
     * @param start        处理位置start
     * @param end          处理位置end
     * @param TypefaceName 字体名
     * @return 带Span的字符串
     */
    public static SpannableString withTypeface(CharSequence string, int start, int end, String TypefaceName) {
        // Same strict end rule as withClickSpan.
        if (start < 0 || start >= string.length() || end >= string.length()) {
            throw new RuntimeException("文本处理越界 start == " + start + " end == " + end);
        }

        SpannableString styleName = new SpannableString(string);
        // TypefaceName is a font family name such as serif or sans-serif, as the demo passes.
        TypefaceSpan typefaceSpan = new TypefaceSpan(TypefaceName);
        styleName.setSpan(typefaceSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return styleName;
    }

    /**
     * 设置字形
     *
     * @param string 原始字符串
     * @param start  处理位置start
     * @param end    处理位置end
     * @param style  Typeface.NORMAL, Typeface.BOLD, Typeface.ITALIC, BOLD_ITALIC
     * @return 带Span的字符串
     */
    public static SpannableString withStyle(CharSequence string, int start, int end, int style) {
        // Same strict bound. style goes straight to StyleSpan without any check that it is one of
        // the Typeface constants.
        if (start < 0 || start >= string.length() || end >= string.length()) {
            throw new RuntimeException("文本处理越界 start == " + start + " end == " + end);
        }

        SpannableString styleName = new SpannableString(string);
        StyleSpan styleSpan = new StyleSpan(style);
        styleName.setSpan(styleSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return styleName;
    }

    /**
     * 设置绝对大小
     *
     * @param string dp 原始字符串
     * @param start  处理位置start
     * @param end    处理位置end
     * @param size   尺寸
     * @param dip    false为像素  true为dp
     * @return 带Span的字符串
     */
    public static SpannableString withAbsoluteSize(CharSequence string, int start, int end, int size, boolean dip) {
        // Here end may equal the length, so the span can reach the last character: for a
        // 39-character string, end 39 passes. The message also reports the length.
        if (start < 0 || start >= string.length() || end > string.length()) {
            throw new RuntimeException("文本处理越界 start == " + start + " end == " + end + " string length == " + string.length());
        }

        SpannableString styleName = new SpannableString(string);
        // With dip true, size is read as density-independent; with false it is read as pixels. So
        // 30 with true draws larger than 30 with false on any screen denser than the baseline.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(size, dip);
        styleName.setSpan(sizeSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return styleName;
    }

    /**
     * 设置字体相对大小
     *
     * @param string               原始字符串
     * @param start                处理位置start
     * @param end                  处理位置end
     * @param proportionOfFontSize 相对比例 1.5 原来的1.5倍
     * @return 带Span的字符串
     */
    public static SpannableString withRelativeSize(CharSequence string, int start, int end, float proportionOfFontSize) {
        // Strict bound again: an end equal to the length throws.
        if (start < 0 || start >= string.length() || end >= string.length()) {
            throw new RuntimeException("文本处理越界 start == " + start + " end == " + end);
        }

        SpannableString styleName = new SpannableString(string);
        // proportionOfFontSize multiplies the surrounding text size, so 1.5 makes the range half
        // again as large.
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(proportionOfFontSize);
        styleName.setSpan(sizeSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return styleName;
    }

    /**
     * 设置颜色
     *
     * @param string        原始字符串
     * @param start         处理位置start
     * @param end           处理位置end
     * @param backgroundRes 背景颜色
     * @return 带Span的字符串
     */
    public static SpannableString withBackgroundColor(CharSequence string, int start, int end, int backgroundRes) {
        // Lenient bound: end may equal the length.
        if (start < 0 || start >= string.length() || end > string.length()) {
            throw new RuntimeException("文本处理越界 start == " + start + " end == " + end);
        }

        SpannableString styleName = new SpannableString(string);
        // backgroundRes is taken as a color value, not a resource id; the demo passes the output
        // of Color.parseColor.
        BackgroundColorSpan bgSpan = new BackgroundColorSpan(backgroundRes);
        styleName.setSpan(bgSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return styleName;
    }

    /**
     * 设置颜色
     *
     * @param string            原始字符串
     * @param start             处理位置start
     * @param end               处理位置end
     * @param foregroundColorId 字体颜色
     * @return 带Span的字符串
     */
    public static SpannableString withForegroundColor(CharSequence string, int start, int end, int foregroundColorId) {
        // Lenient bound, as in withBackgroundColor.
        if (start < 0 || start >= string.length() || end > string.length()) {
            throw new RuntimeException("文本处理越界 start == " + start + " end == " + end);
        }

        SpannableString styleName = new SpannableString(string);
        // ForegroundColorSpan likewise treats foregroundColorId as a color value.
        ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(foregroundColorId);
        styleName.setSpan(foregroundSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return styleName;
    }

    /**
     * 设置颜色和字体大小
     *
     * @param string        原始字符串
     * @param start         处理位置start
     * @param end           处理位置end
     * @param foregroundRes 颜色
     * @param size          size 相对大小
     * @return 带Span的字符串
     */
    public static SpannableString withColorAndSize(CharSequence string, int start, int end, int foregroundRes, float size) {
        // Lenient bound. Both spans share the same range and flags, and the two are independent of
        // each other.
        if (start < 0 || start >= string.length() || end > string.length()) {
            throw new RuntimeException("文本处理越界 start == " + start + " end == " + end);
        }

        SpannableString styleName = new SpannableString(string);
        ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(foregroundRes);
        styleName.setSpan(foregroundSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // size is relative, as in withRelativeSize, not an absolute text size.
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(size);
        styleName.setSpan(sizeSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return styleName;
    }

    public static SpannableString withColorSizeStyle(CharSequence string, int start, int end, int foregroundRes, float size, boolean bold) {
        // Same as withColorAndSize with an optional bold StyleSpan on the same range, and the same
        // lenient bound.
        if (start < 0 || start >= string.length() || end > string.length()) {
            throw new RuntimeException("文本处理越界 start == " + start + " end == " + end);
        }

        SpannableString styleName = new SpannableString(string);

        ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(foregroundRes);
        styleName.setSpan(foregroundSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(size);
        styleName.setSpan(sizeSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // When bold is false no StyleSpan is added, so the range keeps whatever style it already
        // had.
        if (bold) {
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            styleName.setSpan(styleSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return styleName;
    }

    /**
     * 设置删除符
     *
     * @param string 原始字符串
     * @param start  处理位置start
     * @param end    处理位置end
     * @return 带Span的字符串
     */
    public static SpannableString withStrikethrough(CharSequence string, int start, int end) {
        // Strict bound: end must be below the length.
        if (start < 0 || start >= string.length() || end >= string.length()) {
            throw new RuntimeException("文本处理越界 start == " + start + " end == " + end);
        }

        SpannableString styleName = new SpannableString(string);
        StrikethroughSpan strike = new StrikethroughSpan();
        styleName.setSpan(strike, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return styleName;
    }

    /**
     * 设置上标或下标
     *
     * @param string      原始字符串
     * @param start       处理位置start
     * @param end         处理位置end
     * @param isSubscript true 下标 false 上标
     * @return 带Span的字符串
     */
    public static SpannableString withScript(CharSequence string, int start, int end, boolean isSubscript) {
        // Strict bound: end must be below the length.
        if (start < 0 || start >= string.length() || end >= string.length()) {
            throw new RuntimeException("文本处理越界 start == " + start + " end == " + end);
        }

        SpannableString styleName = new SpannableString(string);
        // Only one of the two spans is attached per call.
        if (isSubscript) {
            SubscriptSpan subscriptSpan = new SubscriptSpan();
            styleName.setSpan(subscriptSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            SuperscriptSpan superscriptSpan = new SuperscriptSpan();
            styleName.setSpan(superscriptSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return styleName;
    }

    /**
     * 添加超链接
     *
     * @param string 原始字符串
     * @param start  处理位置start
     * @param end    处理位置end
     * @param url    url
     * @return 带Span的字符串
     */
    public static SpannableString withUrl(CharSequence string, int start, int end, String url) {
        // Strict bound. Tapping a URLSpan opens url only if the TextView has a LinkMovementMethod,
        // as the demo sets.
        if (start < 0 || start >= string.length() || end >= string.length()) {
            throw new RuntimeException("文本处理越界 start == " + start + " end == " + end);
        }

        SpannableString styleName = new SpannableString(string);
        URLSpan urlSpan = new URLSpan(url);
        styleName.setSpan(urlSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return styleName;
    }

    /**
     * 设置TextAppearance
     *
     * @param context
     * @param string        原始字符串
     * @param start         处理位置start
     * @param end           处理位置end
     * @param family        字体family
     * @param style         粗斜体
     * @param size          字体大小
     * @param textColorRes  字体颜色资源
     * @param linkColorRes  链接颜色资源
     * @return 带Span的字符串
     */
    public static SpannableString withTextAppearance(Context context, CharSequence string,
                                                     int start, int end, String family, int style, int size, int textColorRes, int linkColorRes) {
        // Strict bound: end must be below the length.
        if (start < 0 || start >= string.length() || end >= string.length()) {
            throw new RuntimeException("文本处理越界 start == " + start + " end == " + end);
        }

        SpannableString styleName = new SpannableString(string);
        // Both colors are read as XML color selector resources, and either may be null when its
        // resource does not parse.
        ColorStateList textColor = readColorStateList(context, textColorRes);
        ColorStateList linkColor = readColorStateList(context, linkColorRes);

        TextAppearanceSpan textSpan = new TextAppearanceSpan(family, style, size, textColor, linkColor);
        // Unlike the other helpers, this one uses EXCLUSIVE_EXCLUSIVE, so text later inserted at
        // either edge stays outside the span.
        styleName.setSpan(textSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return styleName;
    }

    /**
     * The color selector of an XML resource, or null when it does not parse; a plain color value
     * does not parse here. The parser is closed either way.
     */
    private static ColorStateList readColorStateList(Context context, int colorRes) {
        // getXml opens a parser on the resource, and the finally block closes it on every path,
        // including after an exception.
        XmlResourceParser colors = context.getResources().getXml(colorRes);
        try {
            return ColorStateList.createFromXml(context.getResources(), colors);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            colors.close();
        }
        // Reached only after a parse or I/O exception.
        return null;
    }

    private void appendDemoText(final Context context, TextView textView) {
        // The string has 39 characters in groups of three. Each call below styles one group, in
        // order from 0 to 3 up to 30 to 33.
        String string = "111222333444555666777888999000aaaaaabbb";

        SpannableString styleName = withAbsoluteSize(string, 0, 3, 30, false);

        // Passing the previous result keeps its spans, so the styles build up on one string.
        styleName = withAbsoluteSize(styleName, 3, 6, 30, true);
        styleName = withBackgroundColor(styleName, 6, 9, Color.parseColor("#ff0000"));

        styleName = withForegroundColor(styleName, 9, 12, Color.parseColor("#ff0000"));
        styleName = withUrl(styleName, 12, 15, "http://www.baidu.com");
        styleName = withScript(styleName, 15, 18, true);
        styleName = withStrikethrough(styleName, 18, 21);
        styleName = withStyle(styleName, 21, 24, Typeface.BOLD_ITALIC);

        styleName = withTypeface(styleName, 24, 27, "serif");
        styleName = withTypeface(styleName, 27, 30, "sans-serif");
        styleName = withClickSpan(styleName, 30, 33, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Toast.makeText(context, "wahahahah", Toast.LENGTH_LONG).show();
            }
        });

        textView.append(styleName);
        // Without LinkMovementMethod, the ClickableSpan and the URLSpan would not respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static boolean isBlank(String str) {
        // null and the empty string both count as blank.
        if (str == null || "".equals(str)) {
            return true;
        }

        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i);
            // Only space, tab, carriage return and line feed count as blank. So "  \t" is blank,
            // while any other character, such as a form feed, makes the result false.
            if (ch != ' ' && ch != '\t' && ch != '\r' && ch != '\n') {
                return false;
            }
        }

        return true;
    }

    /**
     * 编辑框自动将光标移动到末尾
     *
     * @param editText
     */
    public static SpannableString colorSpan(CharSequence string, int start, int end, int foregroundColorId) {
        // Delegates to withForegroundColor, so its lenient bound applies.
        return withForegroundColor(string, start, end, foregroundColorId);
    }

    public static SpannableStringBuilder colorSizeSpan(CharSequence string, int start, int end, int foregroundRes, float size, boolean bold) {
        // Wrapping the result in a SpannableStringBuilder gives editable text with the same spans,
        // where the INCLUSIVE_EXCLUSIVE flags take effect on later insertions.
        return new SpannableStringBuilder(withColorSizeStyle(string, start, end, foregroundRes, size, bold));
    }

    public static boolean isEmpty(String str) {
        // Unlike isBlank, a string of only whitespace is not empty here.
        return str == null || str.length() == 0;
    }

    public static void moveCursorToEnd(EditText editText) {
        CharSequence text = editText.getText();
        // Null or empty text is skipped. Otherwise the text is cast to Spannable, which an
        // EditText's Editable is, and the selection collapses to just after the last character.
        if (!TextUtils.isEmpty(text)) {
            Selection.setSelection((Spannable) text, text.length());
        }
    }

}
