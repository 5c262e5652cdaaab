/*
 * Binds pay assistant history rows in a header/footer RecyclerView adapter, reading each item as a
 * map of string keys. The title and time views are hidden when their text is empty. The content
 * shows html_content as rendered HTML when present and plain content otherwise, and the time falls
 * back to create_time.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;

import java.util.Map;

/**
 * Pay assistant history list; each item is a Gson map with title, html_content or content, and time.
 */
public class AssistantAdapter extends HeaderFooterAdapter2<Object> {

    public AssistantAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(getContext(), R.layout.layout_assistant_message, null);
        return new AssistantViewHolder(itemView);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AssistantViewHolder viewHolder = (AssistantViewHolder) holder;
        Object item = getDataList().get(position);
        // An item that is not a Map becomes null, which valueOf treats as every key missing, so
        // the row binds with empty text.
        Map map = item instanceof Map ? (Map) item : null;

        String title = valueOf(map, "title");
        viewHolder.titleView.setText(title);
        viewHolder.titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);

        // HTML content wins when present, as in AssistantMessageProvider.
        String htmlContent = valueOf(map, "html_content");
        // When both HTML and plain content are missing, setText receives null and the view shows
        // nothing.
        viewHolder.contentView.setText(TextUtils.isEmpty(htmlContent) ?
                valueOf(map, "content") : Html.fromHtml(htmlContent));

        String time = valueOf(map, "time");
        if (TextUtils.isEmpty(time)) {
            time = valueOf(map, "create_time");
        }
        viewHolder.timeView.setText(time);
        viewHolder.timeView.setVisibility(TextUtils.isEmpty(time) ? View.GONE : View.VISIBLE);
    }

    /**
     * Gson reads JSON numbers as Double, so whole numbers are shown without a fraction.
     */
    private static String valueOf(Map map, String key) {
        Object value = map == null ? null : map.get(key);
        if (value == null) {
            return null;
        }
        // For example, a timestamp that Gson read as 1.6E9 becomes "1600000000" instead of
        // "1.6E9", while 2.5 stays "2.5".
        if (value instanceof Number && ((Number) value).doubleValue() == ((Number) value).longValue()) {
            return String.valueOf(((Number) value).longValue());
        }
        return String.valueOf(value);
    }

    /**
     * Holds the title, content and time views of one row.
     */
    static class AssistantViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView contentView;
        TextView timeView;

        public AssistantViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.assistant_title);
            contentView = (TextView) itemView.findViewById(R.id.assistant_content);
            timeView = (TextView) itemView.findViewById(R.id.msg_time);
        }
    }
}
