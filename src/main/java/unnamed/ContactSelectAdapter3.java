/*
 * Shows the chosen contacts as fixed-size avatar tiles, each with a close button that removes that
 * contact from the adapter's list and then tells an optional ContactRemoveListener. Contacts come
 * in through addContact or addContacts, which append to the list held by BaseListAdapter and
 * redraw every row. onCreateItemHolder builds the tiles and onBindItemHolder loads the avatar and
 * wires the close button.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.view.CircleImageView;
import com.nordenex.hepaiandroidnew.dao.ContactEntity;

import java.util.ArrayList;
import java.util.List;

public class ContactSelectAdapter3 extends BaseListAdapter<ContactEntity> {

    /**
     * Kept so onCreateItemHolder can read the tile's width and height dimensions from resources.
     */
    private Context context;
    private ContactRemoveListener listener;

    public ContactSelectAdapter3(Context context, List<ContactEntity> list) {
        super(context, list);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parentViewGroup, int viewType) {
        // Inflated with no parent, so the layout's root has no RecyclerView params until they are
        // set explicitly just below.
        View root = View.inflate(getContext(), R.layout.item_select_contact, null);
        final ContactViewHolder holder = new ContactViewHolder(root);

        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(context.getResources().getDimensionPixelOffset(com.obrania.R.dimen.bdp_50), context.getResources().getDimensionPixelOffset(com.nordenex.base.R.dimen.bdp_45));
        holder.itemView.setLayoutParams(lp);

        return holder;
    }

    @Override
    public void onBindItemHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final ContactEntity entity = getItems().get(position);

        ContactViewHolder holder = (ContactViewHolder) viewHolder;

        ImageLoader2.loadAvatar(getContext(), entity.getUserPic(), holder.avatar);

        holder.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes from the shared backing list; notifyDataSetChanged then rebinds all
                // rows, so every close button gets its current position again.
                ContactEntity contactEntity = getItems().remove(position);

                notifyDataSetChanged();

                // The listener is optional; the removal and redraw happen whether or not one is
                // set.
                if (ObjectUtils.isNotNull(listener)) {
                    listener.onRemoved();
                }
            }
        });
    }

    public void setListener(ContactRemoveListener l) {
        this.listener = l;
    }

    /**
     * Returns the result of the list's add; a null entity is ignored, returns false and causes no
     * redraw. Duplicates are not checked, so the same contact can appear twice.
     */
    public boolean addContact(ContactEntity entity) {
        boolean r = false;
        if (ObjectUtils.isNotNull(entity)) {
            r = getItems().add(entity);
            notifyDataSetChanged();
        }

        return r;
    }

    /**
     * A null list returns false with no redraw; an empty list still redraws, and by the
     * List.addAll contract returns false because nothing changed.
     */
    public boolean addContacts(ArrayList<ContactEntity> list) {
        boolean r = false;

        if (ObjectUtils.isNotNull(list)) {
            r = getItems().addAll(list);
            notifyDataSetChanged();
        }

        return r;
    }

    public static class ContactViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatar;
        private ImageView closeButton;

        public ContactViewHolder(View root) {
            super(root);
            bindViews(root);
        }

        private void bindViews(View root) {
            avatar = (CircleImageView) root.findViewById(R.id.civ_user_header);
            closeButton = (ImageView) root.findViewById(R.id.imv_close);
        }
    }

    /**
     * Called after the entry is already gone and the adapter has been notified.
     */
    public interface ContactRemoveListener {
        void onRemoved();
    }
}
