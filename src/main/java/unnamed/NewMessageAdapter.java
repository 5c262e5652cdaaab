/*
 * Keeps a short list of recent-message summaries, one per conversation, and shows at most three of
 * them. addEntity merges a new message into the entry with the same target id and conversation
 * type, carrying its count forward. It then sorts by count and time and trims the list. Each row
 * shows the title, the HTML-formatted text, the send time as HH:mm and the count capped at 99.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.NewMessageEntity;
import com.nordenex.imsdk.entity.HepMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class NewMessageAdapter extends BaseAdapter {

    private static final String logTag = NewMessageAdapter.class.getName();

    private Context context;

    private List<NewMessageEntity> entities;

    public NewMessageAdapter(Context context) {
        this.context = context;
        entities = new ArrayList<>();
    }

    @Override
    public int getCount() {
        int size = entities.size();
        // More than three entries may be kept, but only the first three after sorting are
        // displayed.
        return size <= 3 ? size : 3;
    }

    @Override
    public Object getItem(int position) {
        return getEntity(position);
    }

    public NewMessageEntity getEntity(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void addEntity(NewMessageEntity entity) {
        boolean isExisted = false;
        for (int i = 0; i < entities.size(); i++) {
            if (isSameEntity(entity, entities.get(i))) {
                // The incoming entity replaces the stored one with the stored count plus one, so a
                // conversation at count 2 becomes 3. The incoming entity's own count is
                // overwritten.
                entity.setCount(entities.get(i).getCount() + 1);
                entities.set(i, entity);
                isExisted = true;
            }
        }
        // An unmatched entity is appended, and the list is sorted before any trimming.
        if (!isExisted) {
            entities.add(entity);
        }
        // Higher counts come first, and ties put the newest send time first.
        Collections.sort(entities, new MessageComparator());
        // Trimming happens only when a new entry pushed the size above six, and then the first
        // five are kept. For example, seven entries become five, and entities becomes a sublist
        // view of the old list.
        if (!isExisted && entities.size() > 6) {
            entities = entities.subList(0, 5);
        }
        notifyDataSetChanged();
    }

    private boolean isSameEntity(NewMessageEntity a, NewMessageEntity b) {
        // TextUtils.equals treats two null target ids as equal, so such messages merge when their
        // conversation types match.
        return TextUtils.equals(a.getMessage().getTargetId(), b.getMessage().getTargetId())
                && a.getMessage().getConversationType() == b.getMessage().getConversationType();
    }

    class MessageComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            return compareEntities((NewMessageEntity) lhs, (NewMessageEntity) rhs);
        }

        public int compareEntities(NewMessageEntity a, NewMessageEntity b) {
            if (b.getCount() == a.getCount()) {
                // The long timestamps are compared directly, so large gaps keep their sign.
                return Long.compare(b.getMessage().getSentTime(), a.getMessage().getSentTime());
            } else {
                // For example, a count of 5 against 2 gives 2 − 5 = −3, placing the count-5 entry
                // first.
                return b.getCount() - a.getCount();
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null) {
            holder = new ItemHolder(context);
            convertView = holder.getRootView();
            convertView.setTag(holder);
        } else {
            holder = ((ItemHolder) convertView.getTag());
        }
        // A failing bind is only logged, and the recycled row keeps whatever it showed before.
        try {
            holder.bind(getEntity(position), position);
        } catch (Exception e) {
            Log.e(logTag, e.getMessage());
        }
        return convertView;
    }


    class ItemHolder {

        private View rootView;

        private TextView nameView;

        private TextView messageView;

        private TextView timeView;

        private TextView countView;

        public ItemHolder(Context context) {
            rootView = LayoutInflater.from(context).inflate(R.layout.item_new_message, null);
            nameView = (TextView) rootView.findViewById(R.id.txv_user_name);
            messageView = (TextView) rootView.findViewById(R.id.txv_message);
            timeView = (TextView) rootView.findViewById(R.id.txv_time);
            countView = (TextView) rootView.findViewById(R.id.txv_count);
        }

        public View getRootView() {
            return rootView;
        }

        public void bind(NewMessageEntity entity, int position) {
            final HepMessage msg = entity.getMessage();

            nameView.setText(entity.getTitle());
            messageView.setText(Html.fromHtml(entity.getText()));
            timeView.setText(formatTime(msg.getSentTime()));
            countView.setText("" + capCount(entity.getCount()));
        }

        public String formatTime(long time) {
            // A zero send time shows the current time. The format uses the device's default time
            // zone.
            return new SimpleDateFormat("HH:mm").format(time == 0 ? new Date() : new Date(time));
        }

        public int capCount(int count) {
            // Counts of 99 or more all display as 99.
            return count >= 99 ? 99 : count;
        }


    }

}
