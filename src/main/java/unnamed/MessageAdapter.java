/*
 * Recycler adapter for chat messages that gives each message renderer class its own view type and
 * tracks which messages show a timestamp. The constructor numbers the registered renderer classes
 * from 1 and registers each one with the shared item layout. resolveViewType maps a message's
 * content to its renderer class and that number, and resolveItemKey keys items by message id.
 * updateTimeFlags, checkTimeGap and removeTimeAt share timeShownIds and lastShownMessage to put a
 * timestamp on the first message of each run whose messages are under five minutes apart.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.nordenex.imsdk.entity.HepMessage;
import com.nordenex.imsdk.entity.HepUIMessage;
import com.nordenex.libimsdk.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MessageAdapter extends MessageContext {

    /**
     * Renderer class to the view type number assigned in the constructor; getViewType looks up the
     * class here.
     */
    private Map<Class<? extends BaseMessageProvider>, Integer> typeIds = new HashMap<>();
    /**
     * Ids, as strings, of messages whose timestamp is shown.
     */
    private Set<String> timeShownIds = new HashSet<>();
    /**
     * Last message that showed a timestamp in the last reset pass; a later non-latest
     * updateTimeFlags call measures its first gap from it.
     */
    private HepMessage lastShownMessage;
    private Map<String, ImageView.ScaleType> scaleTypes;
    private int position;

    @Override
    protected int resolveViewType(Object item) {
        HepUIMessage s = (HepUIMessage) item;
        return this.getViewType(s);
    }

    @Override
    protected String resolveItemKey(Object item) {
        HepUIMessage s = (HepUIMessage) item;
        return this.getMessageKey(s);
    }

    public MessageAdapter(RecyclerView recyclerView, List dataContainer) {
        super(recyclerView, dataContainer);
        this.scaleTypes = new HashMap<>();
        int typeId = 0;
        // Type ids start at 1, so three renderers get 1, 2 and 3 in the registry's order.
        for (Class clazz : MessageProviderRegistry.getAllRenderers()) {
            ++typeId;
            this.addItemType(typeId, R.layout.item_message, clazz);
            this.typeIds.put(clazz, typeId);
        }
    }

    public boolean isTimeShown(HepMessage m) {
        return timeShownIds.contains(String.valueOf(m.getMessageId()));
    }

    protected int getViewType(HepUIMessage s) {
        Class<? extends BaseMessageProvider> clazz = MessageProviderRegistry.getRendererClass(s.getContent());
        return typeIds.get(clazz);
    }

    protected String getMessageKey(HepUIMessage s) {
        return String.valueOf(s.getMessageId());
    }

    public void updateTimeFlags(List<HepUIMessage> list, boolean isLatest, boolean reset) {
        // With isLatest the first message of the list always shows its time, because the
        // comparison starts from null.
        HepMessage m = isLatest ? null : lastShownMessage;
        for (HepUIMessage um : list) {
            // The reference moves only to messages that show a time, so gaps are measured from the
            // start of a run: messages at 0, 2 and 6 minutes show times at 0 and 6.
            if (checkTimeGap(um, m)) {
                m = um;
            }
        }
        // Without reset the flags change but the stored reference stays, so a later call starts
        // from the old one.
        if (reset) {
            lastShownMessage = m;
        }
    }

    private boolean checkTimeGap(HepMessage m, HepMessage tm) {
        boolean shown = true;
        if (tm == null) {
            setTimeShown(m, true);
        } else {
            long prevTime = tm.getSentTime();
            long nextTime = m.getSentTime();
            // Equal send times show the time and also replace the stored last shown message
            // directly, even when reset is false.
            if (nextTime - prevTime == 0) {
                setTimeShown(m, true);
                lastShownMessage = m;
            } else if ((nextTime - prevTime) < 300 * 1000) { // 5min
                // < 5min, not show timestamp, tm not changed
                setTimeShown(m, false);
                shown = false;
            } else {
                // >= 5min, show timestamp
                setTimeShown(m, true);
            }
        }
        return shown;
    }

    private void setTimeShown(HepMessage m, boolean shown) {
        if (shown) {
            timeShownIds.add(String.valueOf(m.getMessageId()));
        } else {
            timeShownIds.remove(String.valueOf(m.getMessageId()));
        }
    }

    private void removeTimeAt(HepMessage m, int position) {
        if (isTimeShown(m)) {
            setTimeShown(m, false);
            if (getItemCount() > 0) {
                // After the removal, position points at the next message; when position equals the
                // item count, the message at position - 1 takes the timestamp instead.
                HepMessage s = position == this.getItemCount() ? (HepMessage) this.getItem(position - 1)
                        : (HepMessage) this.getItem(position);
                setTimeShown(s, true);
                if (lastShownMessage == null) {
                    lastShownMessage = s;
                }
            } else {
                lastShownMessage = null;
            }
        }
    }

    @Override
    public void remove(int index) {
        HepMessage hepMessage = (HepMessage) this.getItem(index);
        // The message is read before removal so its timestamp flag can be moved afterwards.
        super.remove(index);
        removeTimeAt(hepMessage, index);
        notifyDataSetChanged();
    }

    public int findPositionById(long id) {
        int i = getDataCount();
        // Searches from the last item backwards, returns the first match and gives -1 when none
        // matches.
        while (i-- > 0) {
            if (getItemId(i) == id) {
                return i;
            }
        }
        return -1; // not found
    }

    @Override
    public long getItemId(int position) {
        HepUIMessage hepUIMessage = (HepUIMessage) this.getItem(position);
        // A null item reports id 0.
        return hepUIMessage != null ? hepUIMessage.getMessageId() : 0;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Map<String, ImageView.ScaleType> getScaleTypes() {
        return scaleTypes;
    }
}
