/*
 * RecyclerView adapter that shows each UserInfo in the list only as an avatar loaded from its
 * picture URL. createItemViewHolder inflates one row layout and wraps it in PeopleViewHolder,
 * which finds the image view once. Binding then loads the URL into that view with a placeholder.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.beans.UserInfo;

import java.util.List;

public class ZhimaPeopleAdapter extends BaseListAdapter<UserInfo> {

    /**
     * Kept apart from the base class's context, and set only by the constructor.
     */
    Context context;


    public ZhimaPeopleAdapter(Context context, List<UserInfo> userInfos) {
        super(context, userInfos);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int pos) {
        View userView = View.inflate(getContext(), R.layout.item_znum_people, null);
        return new PeopleViewHolder(userView);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        PeopleViewHolder holder = (PeopleViewHolder) viewHolder;
        UserInfo user = getDataList().get(position);
        ImageUrlLoader.loadWithPlaceholder(holder.iconView,
                user.getUser_pic(), 3);
    }


    public static class PeopleViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;

        Context context;

        public PeopleViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        /**
         * Alternative constructor that also keeps a Context. It binds from itemView, which super
         * has just set to view.
         */
        public PeopleViewHolder(View view, Context context) {
            super(view);
            bindViews(itemView);
            this.context = context;
        }

        private void bindViews(View userView) {
            this.iconView = (ImageView) userView.findViewById(R.id.ivIcon);
        }
    }
}
