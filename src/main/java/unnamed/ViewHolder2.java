package unnamed;

import android.content.Context;
import android.view.View;

/**
 * A row of the message list; it keeps the provider that draws the message into it.
 */
public class ViewHolder2 extends RecyclerViewHolder {
    MessageProviderBase provider;

    public ViewHolder2(View itemView) {
        super(itemView);
    }

    public View getItemView() {
        return itemView;
    }

    public Context getContext() {
        return itemView.getContext();
    }
}
