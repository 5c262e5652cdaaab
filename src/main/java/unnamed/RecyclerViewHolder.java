package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A row of a RecyclerView that can show or hide its child views by id.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public void setVisible(int viewId, boolean visible) {
        View view = itemView.findViewById(viewId);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
