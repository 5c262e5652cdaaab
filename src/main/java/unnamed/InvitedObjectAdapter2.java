/*
 * Shows a list of contacts as rows that hold only each contact's picture, capped at twenty rows.
 * BaseListAdapter keeps the list and calls onCreateItemViewHolder and onBindItemViewHolder, which
 * build a row and then load the picture into it.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.dao.ContactEntity;

import java.util.List;

public class InvitedObjectAdapter2 extends BaseListAdapter<ContactEntity> {

    Context context ;


    public InvitedObjectAdapter2(Context context, List<ContactEntity> items) {
        super(context, items);
        this.context = context ;
    }
    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with a null root, so the layout parameters that the list supplies
        // are not applied at inflation.
        View view  = View.inflate(getContext(), R.layout.listitem_invited_object,null);
        return new InvitedObjectViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        InvitedObjectViewHolder hd = (InvitedObjectViewHolder) holder;
        // The position always falls within the first twenty items, because getItemCount never
        // reports more than that.
        final ContactEntity info = getItems().get(position);
        ImageUrlLoader.loadWithPlaceholder(hd.icon, info.getUserPic(), 3);

    }

    // shows at most 20 items
    @Override
    public int getItemCount() {
       // With 25 contacts this returns 20; with 7 contacts it returns 7, so binding never reads
       // beyond index 19.
       return getItems().size()<=20?getItems().size():20;
    }

    /**
     * The holder looks up the icon view once, when it is created, so that binding only has to set
     * the image.
     */
    public static class InvitedObjectViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        Context context ;


        public InvitedObjectViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        public InvitedObjectViewHolder(View itemView, Context context) {
            super(itemView);
            bindViews(itemView);
            this.context = context ;
        }


        private void bindViews(View view) {
            icon = (ImageView) view.findViewById(R.id.ivIcon);

        }
    }
}
