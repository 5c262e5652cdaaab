/*
 * After the parent adapter binds a row, this adapter finds the title view and colors the first
 * occurrence of the keyword given to setKeyword. The keyword must be set before binding, and
 * changing it affects only rows bound afterwards.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.ui.impl.ISquareOperate;

/**
 * Topic search results: the square's topic rows, with the searched keyword marked in each title.
 */
public class TopicSearchAdapter extends SquareTopicAdapter {
    private String keyword;

    public TopicSearchAdapter(Context context, ISquareOperate operateListener) {
        super(context, operateListener);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindItemViewHolder(holder, position);
        TextView title = (TextView) holder.itemView.findViewById(R.id.txv_interest_square_title);
        // Skips rows whose layout has no title view, and does nothing while no keyword is set.
        if (title == null || TextUtils.isEmpty(keyword) || title.getText() == null) {
            return;
        }
        String text = title.getText().toString();
        // Only the first match is marked, and case must match. For example, with keyword "ab", the
        // title "xAbab" is marked from index 3 to 5.
        int start = text.indexOf(keyword);
        if (start >= 0) {
            SpannableString marked = new SpannableString(text);
            marked.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6600")), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            title.setText(marked);
        }
    }
}
