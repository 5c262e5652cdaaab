/*
 * Shows a list of friends as RecyclerView rows with an avatar, a name, a nickname and one action
 * button whose text, look and click target depend on each friend's status (0, 1 or 2). The base
 * adapter owns the item list; createItemViewHolder builds a FriendViewHolder, and
 * bindItemViewHolder fills it from getItems() at each position. The bound Friend is stored as the
 * button's tag, so the holder's click handler reads the friend from the view rather than from a
 * position. A letter header is shown only on the first row of each first-letter group, found by
 * scanning the list.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.application.beans.Friend;
import com.nordenex.hepaiandroid.common.view.RoundImageViewByXfermode;
import com.nordenex.hepaiandroid.connection.CallContactsFriendActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.zwf.youmengsharelib.ShareConfig;

import java.util.HashMap;
import java.util.List;

public class FriendContactAdapter extends BaseListAdapter<Friend> {
    public static HashMap<Integer,Boolean> checkedStates=new HashMap<Integer,Boolean>();

    private Activity activity;

    public FriendContactAdapter(Activity activity, List<Friend> data) {
        super(activity, data);
        this.activity = activity;
    }


    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with a null parent, so it is not attached here and RecyclerView
        // attaches it later.
        View v = View.inflate(getContext(), R.layout.listitem_contact_friend, null);
        // getContext() is passed as the holder's Context and is cast there to
        // CallContactsFriendActivity, so this adapter must be created from that activity.
        return new FriendViewHolder(v, getContext(), new ItemClickListener() {
            @Override
            public void onItemAction(Friend friend, int pos) {
                // The friend is located by the pos argument, not the friend argument. Status 2
                // makes the next bind show the grey "已添加" state with a non-clickable button.
                getItems().get(pos).setStatus(2);
                notifyItemChanged(pos);
            }
        });
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        FriendViewHolder friendViewHolder = (FriendViewHolder) holder;
        final Friend friend = getItems().get(position);

        // The third argument to loadWithPlaceholder is passed through as given.
        ImageUrlLoader.loadWithPlaceholder(friendViewHolder.avatarView, friend.getUser_pic(), 3);
        friendViewHolder.nameView.setText(friend.getName());
        friendViewHolder.infoView.setText(friend.getUser_nickname());
        CheckedTextView checkedView = friendViewHolder.actionView;
        // The click handler in FriendViewHolder reads this tag. Resetting it on every bind keeps a
        // recycled view pointing at the friend now shown.
        checkedView.setTag(friend);

        // Status 1 and 2 rows open a chat on avatar tap; status 0 rows clear the avatar listener, so
        // a recycled view does not keep the listener bound for an earlier friend.
        if (friend.getStatus() == 1) {
            checkedView.setText("添加");
            checkedView.setClickable(true);
            checkedView.setChecked(true);
            // Padding values are raw pixels, so the button size varies with screen density.
            checkedView.setPadding(50, 10, 50, 10);
            friendViewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatNavigator.openUserChat(getContext(),friend.getUser_id());

                }
            });
            checkedView.setTextColor(getContext().getResources().getColor(R.color.white));
            checkedView.setBackgroundResource(R.drawable.blue_btn_black_bg);
        }else if (friend.getStatus() == 0) {
            // A status 3 or other value changes neither the button nor the avatar listener. Such a
            // row keeps whatever a recycled view last showed.
            friendViewHolder.avatarView.setOnClickListener(null);
            checkedView.setClickable(true);
            checkedView.setChecked(true);
            checkedView.setText("邀请");
            checkedView.setPadding(50, 10, 50, 10);
            checkedView.setTextColor(getContext().getResources().getColor(R.color.white));
            checkedView.setBackgroundResource(R.drawable.blue_btn_black_bg);
        } else if (friend.getStatus() == 2) {
            checkedView.setClickable(false);
            checkedView.setChecked(false);
            checkedView.setText("已添加");
            checkedView.setTextColor(getContext().getResources().getColor(com.nordenex.base.R.color.color_989898));
            checkedView.setBackgroundColor(getContext().getResources().getColor(R.color.white));
            friendViewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatNavigator.openUserChat(getContext(),friend.getUser_id());

                }
            });
        }
        // This runs for every status, so no check mark is ever drawn even though setChecked is
        // called above.
        checkedView.setCheckMarkDrawable(null);
        // Show the letter header only on the first item of each letter group
        if (position == findFirstLetterPosition(getFirstLetter(position))) {
            friendViewHolder.firstTagView.setVisibility(View.VISIBLE);
            friendViewHolder.firstTagView.setText(friend.getFirst_letter());
        } else {
            friendViewHolder.firstTagView.setVisibility(View.GONE);
        }
    }


    interface ItemClickListener {
        void onItemAction(Friend friend, int pos);
    }

    /**
     * Returns the upper-cased first character as an int, so the value can be compared with ==.
     * Throws if first_letter is empty or null.
     */
    public int getFirstLetter(int pos) {
        return getItems().get(pos).getFirst_letter().toUpperCase().charAt(0);
    }

    /**
     * Linear search from the top that returns the first index whose upper-cased first letter
     * matches, or -1 if none does.
     */
    public int findFirstLetterPosition(int first) {
        for (int i = 0; i < getItems().size(); i++) {
            if (getItems().get(i).getFirst_letter().toUpperCase().charAt(0) == first)
                return i;
        }
        return -1;
    }

    public class FriendViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nameView;
        public RoundImageViewByXfermode avatarView;
        public TextView infoView;
        public TextView firstTagView;
        public CheckedTextView actionView;
        private LoadingDialog state;
        ItemClickListener itemListener;
        CallContactsFriendActivity activity;

        public FriendViewHolder(View v) {
            super(v);
            initViews(v);
        }

        public FriendViewHolder(View v, Context c, ItemClickListener listener) {
            super(v);
            initViews(itemView);
            this.itemListener = listener;
            // The cast throws ClassCastException if the context is any other Activity or a
            // non-activity Context.
            this.activity = (CallContactsFriendActivity) c;
        }

        private void initViews(View v) {
            nameView = (TextView) v.findViewById(R.id.tvName);
            infoView = (TextView) v.findViewById(R.id.tvInfo);
            firstTagView = (TextView) v.findViewById(R.id.tvFirstTag);
            avatarView = (RoundImageViewByXfermode) v.findViewById(R.id.ivIcon);
            actionView = (CheckedTextView) v.findViewById(R.id.ctvRemoveJoin);
            // The holder listens to its own action button; the avatar listener is set per bind
            // instead.
            actionView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ctvRemoveJoin:
                    // The Friend comes from the tag set in bindItemViewHolder, so a click acts on
                    // the friend currently bound to this row.
                    final Friend friend = (Friend) ((CheckedTextView) v).getTag();
                    // A black_status of 0 lets the action proceed; any non-zero value only shows a
                    // toast.
                    if (friend.getBlack_status() == 0) {// blacklisted users can be neither added nor invited
                        if (friend.getStatus() == 0) {
                            SharePlatformItem smsItem = new SharePlatformItem(ShareConfig.Platform.SMS, "", 0);
                            // Status 0 sends an SMS invitation through the adapter's activity with
                            // request code 301.
                            ShareHelper.getInstance().shareToPlatform(FriendContactAdapter.this.activity, 1, smsItem, 301);
                        } else if (friend.getStatus() == 1) {
                            // Status 1 opens a chat with the friend, the same as tapping the
                            // avatar.
                            ChatNavigator.openUserChat(getContext(),friend.getUser_id());
                        }else if (friend.getStatus() == 2) {
                        }
                    } else {
                        ToastUtils2.showMessage("您已拉黑该用户，暂时不能添加或邀请好友，请先从黑名单列表移除用户~");
                    }
                    break;
                default:
                    break;
            }
        }

        SocializeListeners.SnsPostListener postListener = new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeResponse response) {
                if (eCode == 200) {
                } else if (eCode == 40000) {

                    // Inside the 40000 branch, the platform's request code is checked against two
                    // values.
                    if (platform.getReqCode() == 5657 ||
                            platform.getReqCode() == 5658) {

                    }
                } else {
                }
            }
        };
    }
}
