package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView holder whose subclasses find their row's views with findView (also from field
 * initialisers, which run once the row view is set).
 */
public class BaseViewHolder2 extends RecyclerView.ViewHolder {

    public BaseViewHolder2(View itemView) {
        super(itemView);
    }

    protected <T extends View> T findView(int id) {
        return (T) itemView.findViewById(id);
    }
}
