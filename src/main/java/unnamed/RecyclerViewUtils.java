package unnamed;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Small helpers for a list laid out by a LinearLayoutManager: the visible rows, and turning row
 * animations off or on.
 */
public class RecyclerViewUtils {

    public static int getFirstVisiblePosition(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        return layoutManager != null ? layoutManager.findFirstVisibleItemPosition() : RecyclerView.NO_POSITION;
    }

    public static int getLastVisiblePosition(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        return layoutManager != null ? layoutManager.findLastVisibleItemPosition() : RecyclerView.NO_POSITION;
    }

    public static void setAnimationsEnabled(RecyclerView recyclerView, boolean enabled) {
        recyclerView.setItemAnimator(enabled ? new DefaultItemAnimator() : null);
    }
}
