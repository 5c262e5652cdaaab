/*
 * Splits text into plain segments and http(s) URL segments, then builds clickable text from them.
 * parseLinks scans char by char, cutting a URL at a space, CJK or punctuation char, or the end of
 * input. buildLinkText wraps each segment in a LinkSpan: URL segments read "@网页链接", are colored,
 * and on click open DetailActivity hosting DynamicWebFragment with the URL. Plain segments keep
 * their text and do nothing when clicked.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.ui.act.DetailActivity;

import java.lang.Character.UnicodeBlock;
import java.util.ArrayList;
import java.util.List;

/**
 * 超链接解析器工具类
 */
public class LinkParser {
    /**
     * Lazy singleton; it keeps no context: click handling uses the clicked view's context.
     */
    private static LinkParser instance;

    private LinkParser() {
    }


    public static LinkParser getInstance() {
        if (ObjectChecker.isNull(instance))
            instance = new LinkParser();
        return instance;
    }

    /**
     * 分析字符串种的链接，返回
     */
    public List<HttpUrlEntity> parseLinks(String source) {
        // Empty or null input gives an empty list, not a single empty segment.
        List<HttpUrlEntity> links = new ArrayList<>();
        if (TextUtils.isEmpty(source)) {
            return links;
        }

        // Without any URL, the whole source becomes one plain segment and the scan is skipped.
        if (!containsUrl(source)) {
            HttpUrlEntity link = new HttpUrlEntity();
            link.setContent(source);
            link.setHttp(false);
            links.add(link);
            return links;
        }

        // Holds the chars read since the last cut; after each char it is tested again for a URL.
        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < source.length(); ++i) {
            char c = source.charAt(i);
            buffer.append(c);
            if (containsUrl(buffer.toString())) {
                // A URL is closed by a space, a CJK or punctuation char, or the end of the input,
                // and the closing char starts the next segment.
                boolean closer = TextUtils.equals(String.valueOf(c), " ") || isChineseChar(c);
                if (closer || i == source.length() - 1) {
                    //说明当前已经有http链接
                    String linkStr = closer ? buffer.substring(0, buffer.length() - 1) : buffer.toString();
                    int start = linkStr.indexOf("http");

                    if (start == 0) {
                        HttpUrlEntity link = new HttpUrlEntity();
                        link.setContent("@网页链接");
                        link.setUrl(linkStr);
                        link.setHttp(true);
                        links.add(link);
                    } else {
                        String host = linkStr.substring(0, start);
                        HttpUrlEntity hostLink = new HttpUrlEntity();
                        hostLink.setContent(host);
                        hostLink.setHttp(false);
                        links.add(hostLink);
                        String url = linkStr.substring(start, linkStr.length());
                        HttpUrlEntity webLink = new HttpUrlEntity();
                        webLink.setContent("@网页链接");
                        webLink.setUrl(url);
                        webLink.setHttp(true);
                        links.add(webLink);
                    }
                    // Clearing the buffer here stops a URL already emitted from matching again on
                    // the next char.
                    buffer = new StringBuffer();
                    if (closer) {
                        buffer.append(c);
                        if (i == source.length() - 1) {
                            HttpUrlEntity tail = new HttpUrlEntity();
                            tail.setContent(buffer.toString());
                            tail.setHttp(false);
                            links.add(tail);
                        }
                    }
                }
            } else {
                // Text after the last URL that holds no URL is emitted only when the input ends.
                if (i == source.length() - 1) {
                    HttpUrlEntity link = new HttpUrlEntity();
                    link.setContent(buffer.toString());
                    link.setHttp(false);
                    links.add(link);
                }
            }

        }

        return links;
    }

    /**
     * 判断是否是中文
     *
     * @param c 字符
     * @return 是否
     */
    private final boolean isChineseChar(char c) {
        UnicodeBlock ub = UnicodeBlock.of(c);
        if (ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == UnicodeBlock.GENERAL_PUNCTUATION
                || ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
            return true;
        }
        return false;
    }

    /**
     * Looks for the scheme anywhere in the text, so a match can come with leading plain text,
     * which parseLinks then splits off.
     */
    private boolean containsUrl(String text) {
        return text.contains("http://") || text.contains("https://");
    }

    public SpannableStringBuilder buildLinkText(Context context, String source) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        List<HttpUrlEntity> links = parseLinks(source);
        if (ObjectChecker.isNull(links) || links.size() == 0) return builder;
        for (int i = 0; i < links.size(); ++i) {
            HttpUrlEntity link = links.get(i);
            if (!ObjectChecker.isNotNull(link)) continue;
            SpannableString span = new SpannableString(link.getContent());
            // The span covers the whole segment, so every segment gets a LinkSpan; it acts only
            // for http segments.
            span.setSpan(new LinkSpan(link), 0, link.getContent().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(span);
        }

        return builder;
    }

    public class LinkSpan extends ClickableSpan {

        private HttpUrlEntity link;

        public LinkSpan(HttpUrlEntity link) {
            super();
            this.link = link;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super is not called, so no segment gets ClickableSpan's default link color or
            // underline; only http segments are recolored.
            if (ObjectChecker.isNotNull(link) && link.isHttp()) {
                ds.setColor(Color.parseColor("#4a88cc"));
            }
        }

        @Override
        public void onClick(View widget) {
            if (ObjectChecker.isNotNull(link) && link.isHttp()) {
                openDetail(link, widget.getContext());
            }
        }
    }

    private void openDetail(HttpUrlEntity link, Context context) {
        // Uses the context of the clicked view, passed by LinkSpan.onClick.
        if (ObjectChecker.isNull(link) || ObjectChecker.isNull(context)) return;
        final Intent i = new Intent(context, DetailActivity.class);
        Bundle bundle = new Bundle();
        // The page title is the app's "detail" string resource, not text taken from the link.
        bundle.putString("WEB_PAGE_URL", link.getUrl());
        bundle.putString("WEB_PAGE_TITLE", context.getString(R.string.detail));
        i.putExtra("FRG_NAME", DynamicWebFragment.class.getName());
        i.putExtra("FRG_BUNDLE", bundle);
        context.startActivity(i);
    }

}
