/*
 * Shows a mixed search result list in which each ConnectionSearchEntity's type picks the row kind.
 * Type 1 is a title, 2 and 4 are contact rows, 3 and 5 are "more" rows, and any other type falls
 * back to a title. getItemType passes the entity type on as the view type, and
 * onCreateItemViewHolder picks the layout and holder from it. onBindItemViewHolder then casts the
 * holder to SearchItemBinder and calls bind. More rows forward taps to SearchMoreListener, and
 * contact rows open a chat with the contact.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.dao.ContactEntity;
import com.nordenex.hepaiandroidnew.entity.ConnectionSearchEntity;

public class SearchResultAdapter extends HeaderFooterAdapter2<ConnectionSearchEntity> {

    /**
     * May be null; more rows check it at tap time before calling it.
     */
    private SearchMoreListener listener;

    public SearchResultAdapter(Context context, SearchMoreListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        SearchBaseViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // An entity of type 4, for example, reaches here as view type 4 and gets the contact
        // layout and a ContactSearchViewHolder.
        switch (viewType) {
            case 1:
                View view = inflater.inflate(R.layout.item_connection_search_group, parent, false);
                viewHolder = new TitleViewHolder(view);
                break;
            case 2:
            case 4:
                view = inflater.inflate(R.layout.item_connection_search_cotact, parent, false);
                viewHolder = new ContactSearchViewHolder(view);
                break;
            case 3:
            case 5:
                view = inflater.inflate(R.layout.item_connection_search_more, parent, false);
                viewHolder = new MoreViewHolder(view);
                break;
            default:
                view = inflater.inflate(R.layout.item_connection_search_group, parent, false);
                viewHolder = new TitleViewHolder(view);
                break;
        }
        return viewHolder;
    }

    /**
     * Every holder made above extends SearchBaseViewHolder, which implements SearchItemBinder, so
     * the cast holds for item rows.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SearchItemBinder) holder).bind(position, getDataList().get(position));
    }

    @Override
    public int getItemType(int position) {
        // Rows with equal entity types share a view type, so RecyclerView reuses their holders
        // only among themselves.
        return getDataList().get(position).getType();
    }

    /**
     * Lets onBindItemViewHolder bind any of the three holder kinds through one call.
     */
    interface SearchItemBinder {
        void bind(int position, ConnectionSearchEntity entity);
    }


    abstract class SearchBaseViewHolder extends RecyclerView.ViewHolder implements SearchItemBinder {

        public SearchBaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    class TitleViewHolder extends SearchBaseViewHolder {

        private TextView titleText;

        public TitleViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View holderView) {
            titleText = (TextView) findView(holderView, R.id.txv_title);
        }

        @Override
        public void bind(int position, ConnectionSearchEntity entity) {
            // Title rows show the search text as plain text.
            titleText.setText(entity.getSearch());
        }
    }

    class MoreViewHolder extends SearchBaseViewHolder {

        private View rootView;
        private TextView moreText;

        public MoreViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View holderView) {
            rootView = holderView;
            moreText = (TextView) findView(holderView, R.id.txv_more);
        }

        @Override
        public void bind(int position, ConnectionSearchEntity entity) {
            moreText.setText(entity.getSearch());
            // The callback is picked from the entity type at each bind: type 3 calls
            // onContactMoreClick and type 5 calls onGroupMoreClick.
            if (3 == entity.getType()) {
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ObjectUtils.isNotEmpty(listener)) {
                            listener.onContactMoreClick();
                        }
                    }
                });
            } else if (5 == entity.getType()) {
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ObjectUtils.isNotEmpty(listener)) {
                            listener.onGroupMoreClick();
                        }
                    }
                });
            }
        }
    }

    class ContactSearchViewHolder extends SearchBaseViewHolder {

        private View rootView;
        private ImageView avatar;
        private TextView nameText;
        private TextView contentText;

        public ContactSearchViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View holderView) {
            rootView = holderView;
            avatar = (ImageView) findView(holderView, R.id.imv_user_header);
            nameText = (TextView) findView(holderView, R.id.txv_user_name);
            contentText = (TextView) findView(holderView, R.id.txv_search_content);
        }

        @Override
        public void bind(int position, final ConnectionSearchEntity entity) {
            final ContactEntity contact = entity.getContactEntity();
            // With no contact entity the row is cleared, so a recycled row shows nothing of its
            // previous avatar, text or click handler.
            if (ObjectUtils.isNotEmpty(contact)) {
                // The contact's picture path goes through formatUrl, and a tap opens a chat with
                // the contact's user id.
                ImageLoader2.displayImage(getContext(), ImageLoader2.formatUrl(contact.getUserPic()), avatar);
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChatNavigator.openUserChat(getContext(),contact.getUserId());
                    }
                });
                if (entity.getType() == 2) {
                    // Type 2 renders the search text as HTML, so any markup in it is shown styled
                    // instead of literally.
                    nameText.setText(Html.fromHtml(entity.getSearch()));
                    // The contact's group is looked up in the GroupContactManager singleton. With
                    // no match, a fixed fallback label follows the group prefix.
                    RecordData data = GroupContactManager.getInstance().getGroup(contact.getGroupId());
                    if (ObjectUtils.isNotEmpty(data)) {
                        contentText.setText("分组:" + data.getContent());
                    } else {
                        contentText.setText("分组:全部");
                    }
                } else if (entity.getType() == 4) {
                    // The nickname is preferred; when it is empty, the note name is shown.
                    String userName = TextUtils.isEmpty(contact.getUserNackname()) ? contact.getNoteName() : contact.getUserNackname();
                    nameText.setText(userName);
                    // Type 4 puts the search text after a tag prefix and renders the whole string
                    // as HTML.
                    contentText.setText(Html.fromHtml("标签:" + entity.getSearch()));
                }
            } else {
                avatar.setImageDrawable(null);
                nameText.setText("");
                contentText.setText("");
                rootView.setOnClickListener(null);
            }
        }
    }

    public interface SearchMoreListener {
        public void onContactMoreClick();

        public void onGroupMoreClick();
    }
}
