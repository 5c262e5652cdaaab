/*
 * Binds a list of Friend records into selectable rows, each showing avatar, display name,
 * signature, sex/age badge, VIP badge and a checkbox whose state comes from the friend's
 * select_status. bindItemViewHolder does all the per-row work. It prefers the note name over the
 * nickname, shows an alphabet header only on the first row of each first-letter group (through
 * getLetterCode and getPositionForLetter), and reports checkbox clicks to the
 * OnFriendSelectListener. When disableSelected is set, updateCheckEnabled disables the checkbox of
 * any friend whose user_id appears in selectedFriends. Items need to be sorted by first letter so
 * each letter group is contiguous.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.application.beans.Friend;
import com.nordenex.hepaiandroid.common.view.RoundImageViewByXfermode;
import com.nordenex.hepaiandroid.common.view.SexAgeView;

import java.util.List;

public class FriendSelectAdapter extends BaseListAdapter<Friend> {
    Context context;
    private OnFriendSelectListener listener;
    private boolean disableSelected; // 对已选中的数据进行置灰
    /**
     * Compared by user_id against each bound row; read only when disableSelected is true, and when
     * null no checkbox is disabled.
     */
    private List<Friend> selectedFriends;

    /**
     * Leaves disableSelected false, so updateCheckEnabled never touches the checkbox's enabled
     * state.
     */
    public FriendSelectAdapter(Context context, List<Friend> items, int adapterMode) {
        super(context, items);

        this.context = context;
    }

    /**
     * selectedFriends stays null here, so even with disableSelected true every row's checkbox ends
     * up enabled.
     */
    public FriendSelectAdapter(Context context, List<Friend> items, int adapterMode, boolean disableSelected) {
        super(context, items);
        this.context = context;
        this.disableSelected = disableSelected;
    }

    public FriendSelectAdapter(Context context, List<Friend> items, int adapterMode, boolean disableSelected, List<Friend> selectedFriends) {
        super(context, items);
        this.context = context;
        this.disableSelected = disableSelected;
        this.selectedFriends = selectedFriends;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(getContext(), R.layout.listitem_selectfriend, null);
        return new FriendViewHolder(view, context);
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);

    }


    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        FriendViewHolder h = (FriendViewHolder) holder;
        // Every field shown in the row is read from this one Friend, looked up by the bound
        // position.
        final Friend friend = getItems().get(position);
        ImageUrlLoader.loadWithPlaceholder(h.avatarView, friend.getUser_pic(), 3);
        // A non-empty note name wins; otherwise the nickname is shown.
        if (!TextUtils.isEmpty(friend.getNote_name()))
            h.nameView.setText(friend.getNote_name());
        else
            h.nameView.setText(friend.getUser_nickname());
        h.infoView.setText(friend.getSigner());
        final CheckBox checkBox = h.checkBox;

        // Only select_status 1 counts as checked; any other value unchecks, which also clears the
        // state a recycled row carried over.
        int select_status = friend.getSelect_status();
        if (select_status == 1) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        // Headers appear only once the list holds at least six friends; shorter lists hide every
        // header.
        if (getItems().size() >= 6) {
            int curPosition = position;
            // The header shows only when this row is the first index with the same uppercased
            // letter. Example: letters "a","A","b" give row 1 code 65, getPositionForLetter(65)
            // returns 0, so row 1 hides its header while rows 0 and 2 show theirs. A friend with
            // an empty letter gets code 0, which the scan never matches, so its header stays
            // hidden.
            int code = getLetterCode(curPosition);
            int selectPos = getPositionForLetter(code);
            if (curPosition == selectPos) {
                h.firstLetterView.setVisibility(View.VISIBLE);
                h.firstLetterView.setText(friend.getFirst_letter());
            } else {
                h.firstLetterView.setVisibility(View.GONE);
            }
        } else {
            h.firstLetterView.setVisibility(View.GONE);
        }
        updateCheckEnabled(h.checkBox, friend);
        // isChecked is read after the checkbox has toggled itself, so it reports the new state: a
        // click that checks the box calls onChecked. position is the one captured at this bind.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    if (checkBox.isChecked())
                        listener.onChecked(friend, position);
                    else listener.onUnchecked(friend, position);
                }
            }
        });
        h.sexAgeView.setSex(friend.getSex());
        h.sexAgeView.setAge(friend.getAge());

        // VIP levels 1 and 2 differ only in the badge drawable; both tint the name with
        // vip_font_color, which must be a string Color.parseColor accepts such as "#ff2828", or
        // use the default colour resource when it is empty.
        if (friend.getVip() == 1) {
            h.vipView.setVisibility(View.VISIBLE);
            h.vipView.setImageResource(R.drawable.pic_vip1);
            if(!TextUtils.isEmpty(friend.getVip_font_color())){
                h.nameView.setTextColor(Color.parseColor(friend.getVip_font_color()));
            }else{
                h.nameView.setTextColor(getContext().getResources().getColor(R.color.color_ff2828));//默认
            }
        } else if (friend.getVip() == 2) {
            h.vipView.setVisibility(View.VISIBLE);
            h.vipView.setImageResource(R.drawable.pic_vip2);
            if(!TextUtils.isEmpty(friend.getVip_font_color())){
                h.nameView.setTextColor(Color.parseColor(friend.getVip_font_color()));
            }else{
                h.nameView.setTextColor(getContext().getResources().getColor(R.color.color_ff2828));//默认
            }
        } else {
            // Non-VIP rows hide the badge and reset the name colour, so a recycled row that last
            // showed a VIP keeps neither.
            h.vipView.setVisibility(View.GONE);
            h.nameView.setTextColor(getContext().getResources().getColor(com.nordenex.base.R.color.color_2e2e2e));
        }
    }

    /**
     * Returns 0 for a missing or empty letter; otherwise returns the uppercased first character's
     * code.
     */
    public int getLetterCode(int pos) {
        Friend friend = getItems().get(pos);
        String letter = friend.getFirst_letter();
        if (TextUtils.isEmpty(letter)) return 0;
        return (int) Character.toUpperCase(letter.charAt(0));
    }

    /**
     * Linear scan that returns the first index whose uppercased first letter equals code, or -1.
     * Friends with a missing or empty first letter are skipped.
     */
    public int getPositionForLetter(int code) {
        // Called once per bound row when headers are enabled, so each bind costs a scan
        // proportional to the list size.
        int length = getItems().size();
        for (int i = 0; i < length; i++) {
            Friend friend = getItems().get(i);
            // 数据要排好序
            String letter = friend.getFirst_letter();
            if (!TextUtils.isEmpty(letter) && Character.toUpperCase(letter.charAt(0)) == code) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Does nothing unless disableSelected is true. The box is then disabled exactly when some
     * selected friend has an equal user_id under TextUtils.equals, which also treats two null ids
     * as equal. Both outcomes are set explicitly, so a recycled row does not keep a stale disabled
     * state.
     */
    private void updateCheckEnabled(CheckBox box, Friend friend) {
        if (disableSelected) {
            boolean isFind = false;
            if (selectedFriends != null)
                for (int i = 0; i < selectedFriends.size(); i++) {
                    Friend fd = selectedFriends.get(i);
                    if (TextUtils.equals(friend.getUser_id(), fd.getUser_id())) {
                        isFind = true;
                        break;
                    }
                }
            if (isFind) {
                box.setEnabled(false);
            } else {
                box.setEnabled(true);
            }
        }
    }

    /**
     * With no listener set, checkbox clicks still toggle the box but are not reported.
     */
    public void setOnCheckListener(OnFriendSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks receive the friend and the adapter position captured when the row was bound.
     */
    public interface OnFriendSelectListener {
        void onChecked(Friend friend, int position);

        void onUnchecked(Friend friend, int position);
    }

    public static class FriendViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView infoView;
        public RoundImageViewByXfermode avatarView;
        public CheckBox checkBox;
        OnFriendSelectListener listener;
        Context context;
        private View rootView;
        private LoadingDialog loadingDialog;
        private SexAgeView sexAgeView;
        private ImageView vipView;//尊贵VIP标志
        private TextView firstLetterView;

        /**
         * context stays null with this constructor; only the two-argument constructor sets it.
         */
        public FriendViewHolder(View itemView) {
            super(itemView);
            findViews(itemView);
        }

        public FriendViewHolder(View itemView, Context context) {
            super(itemView);
            findViews(itemView);
            this.context = context;
        }

        /**
         * Looks up every child by id from listitem_selectfriend, so the ids must exist in that
         * layout.
         */
        private void findViews(View view) {
            nameView = (TextView) view.findViewById(R.id.tvName);
            infoView = (TextView) view.findViewById(R.id.tvInfo);
            avatarView = (RoundImageViewByXfermode) view.findViewById(R.id.ivIcon);
            checkBox = (CheckBox) view.findViewById(R.id.cbxSelect);
            rootView = view.findViewById(R.id.rlRoot);
            sexAgeView = (SexAgeView) view.findViewById(R.id.ivSexAge);
            vipView = (ImageView) view.findViewById(R.id.ivVip);
            firstLetterView = (TextView) view.findViewById(R.id.tvFirstTag);
        }
    }
}
