package unnamed;

import java.util.Comparator;

/**
 * Orders conversation items newest first; an item without a time goes last.
 */
public class SortTimeComparator implements Comparator<ConversationItem> {

    @Override
    public int compare(ConversationItem a, ConversationItem b) {
        long timeA = a.getTime() == null ? 0 : a.getTime();
        long timeB = b.getTime() == null ? 0 : b.getTime();
        return timeA < timeB ? 1 : (timeA == timeB ? 0 : -1);
    }
}
