package unnamed;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;

/**
 * Entries of a profile block on the love-meet detail page, one line each: an entry object shows
 * its values joined ("身高：180"), anything else its text.
 */
public class MeetProfileAdapter extends HeaderFooterAdapter2<Object> {

    public MeetProfileAdapter(Activity activity, FragmentManager fragmentManager) {
        super(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
        };
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = getItem(position);
        String text = item instanceof Map ? TextUtils.join("：", ((Map<?, ?>) item).values()) : String.valueOf(item);
        ((TextView) holder.itemView).setText(text);
    }
}
