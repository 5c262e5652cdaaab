/*
 * Binds a list of Friend items into RecyclerView rows from the item_connection_new layout, each
 * with avatar, display name, badges, an optional letter header and an add button. Every bind reads
 * three pieces of adapter state: mode decides whether letter headers appear, groupFilter decides
 * whether the add button appears, and the item list supplies the row. setMode and setGroupFilter
 * do not refresh anything, so rows already on screen change only when they are bound again, for
 * example after setFriends. A tap on the add button reaches the ConnectionAddListener set through
 * setAddClickListener, with the row position taken from the button's tag.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.application.beans.Friend;
import com.nordenex.hepaiandroid.personal.MyInfoActivity;

import java.util.ArrayList;
import java.util.List;

public class ConnectionListAdapter extends BaseListAdapter<Friend> {

  private static final String TAG = ConnectionListAdapter.class.getSimpleName();
  private ConnectionAddListener addListener;
  /**
   * Only the value 1 turns on letter headers; any other value hides them on every row.
   */
  private int mode = 0;
  /**
   * Starts at -1, so the add button stays hidden until setGroupFilter(0) is called; 0 is the only
   * value that can show it.
   */
  private int groupFilter = -1;

  public ConnectionListAdapter(Context context, List<Friend> items) {
    super(context, items);
  }

  @Override public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
    View view = View.inflate(getContext(), R.layout.item_connection_new, null);
    return new ConnectionViewHolder(view);
  }

  @Override public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
    ConnectionViewHolder itemHolder = (ConnectionViewHolder) holder;
    // Final so the avatar click listener created below captures the friend of this particular
    // bind.
    final Friend friend = getItems().get(position);

    itemHolder.avatarView.setVisibility(View.VISIBLE);
    ImageUrlLoader.loadWithPlaceholder(itemHolder.avatarView, friend.getUser_pic(), 3);
    // A non-empty note name wins over the nickname; a null note name counts as empty for
    // TextUtils.isEmpty.
    if (!TextUtils.isEmpty(friend.getNote_name())) {
      itemHolder.nameView.setText(friend.getNote_name());
    } else {
      itemHolder.nameView.setText(friend.getUser_nickname());
    }

    // These views are reset on every bind because a recycled holder may come from any row.
    itemHolder.timeView.setVisibility(View.GONE);
    itemHolder.distanceView.setVisibility(View.GONE);
    itemHolder.dividerView.setVisibility(View.GONE);
    // A new listener is set on each bind and replaces the previous row's, so a tap always opens
    // the profile of the friend now shown, passing the user id under "extra_user_id".
    itemHolder.avatarView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent(getContext(), MyInfoActivity.class);
        intent.putExtra("extra_user_id", friend.getUser_id());
        getContext().startActivity(intent);
      }
    });

    // The badge needs both shield flags equal to 1; either flag alone leaves it hidden.
    if (friend.getShield_interest() == 1 && 1 == friend.getShield_moment()) {
      itemHolder.jinzhiBadge.setVisibility(View.VISIBLE);
    } else {
      itemHolder.jinzhiBadge.setVisibility(View.GONE);
    }

    // Example with first letters "a", "A", "b" at positions 0, 1, 2 in mode 1: position 1 gives
    // code 65, findLetterPosition(65) returns 0, so no header; position 2 gives 66, the scan
    // returns 2, so header "b" shows. The header text is the item's raw letter, not upper-cased.
    int firstLetter = getFirstLetterCode(position);
    if (mode == 1) {
      int index = findLetterPosition(firstLetter);
      if (position == index) {
        itemHolder.firstTagView.setVisibility(View.VISIBLE);
        itemHolder.firstTagView.setText(friend.getFirst_letter());
      } else {
        itemHolder.firstTagView.setVisibility(View.GONE);
      }
    } else {
      itemHolder.firstTagView.setVisibility(View.GONE);
    }

    // The tag holds this bind's position; the holder reads it back when the add button is tapped.
    itemHolder.addButton.setTag(position);
    // Shown only when groupFilter is 0 and the friend has fewer than two group ids, so zero or one
    // id qualifies.
    if (groupFilter == 0 && friend.getGroup_ids().length < 2) {
      itemHolder.addButton.setVisibility(View.VISIBLE);
    } else {
      itemHolder.addButton.setVisibility(View.GONE);
    }

    if (friend.getIs_favor() == 1) {
      itemHolder.specialBadge.setVisibility(View.VISIBLE);
    } else {
      itemHolder.specialBadge.setVisibility(View.GONE);
    }
    // VIP levels 1 and 2 differ only in the badge drawable; both color the name from
    // vip_font_color when it is present (for example "#FF0000" through Color.parseColor),
    // otherwise with color_ff2828. Any other level hides the badge and sets color_2e2e2e, which
    // undoes a VIP color left on a recycled holder.
    if (friend.getVip() == 1) {
      itemHolder.vipBadge.setVisibility(View.VISIBLE);
      itemHolder.vipBadge.setImageResource(R.drawable.pic_vip1);
      if (!TextUtils.isEmpty(friend.getVip_font_color())) {
        itemHolder.nameView.setTextColor(Color.parseColor(friend.getVip_font_color()));
      } else {
        itemHolder.nameView.setTextColor(getContext().getResources().getColor(R.color.color_ff2828));
      }
    } else if (friend.getVip() == 2) {
      itemHolder.vipBadge.setVisibility(View.VISIBLE);
      itemHolder.vipBadge.setImageResource(R.drawable.pic_vip2);
      if (!TextUtils.isEmpty(friend.getVip_font_color())) {
        itemHolder.nameView.setTextColor(Color.parseColor(friend.getVip_font_color()));
      } else {
        itemHolder.nameView.setTextColor(getContext().getResources().getColor(R.color.color_ff2828));
      }
    } else {
      itemHolder.vipBadge.setVisibility(View.GONE);
      itemHolder.nameView.setTextColor(getContext().getResources().getColor(com.nordenex.base.R.color.color_2e2e2e));
    }
  }

  /**
   * Items are replaced only when ObjectUtils.isNotEmpty accepts data; otherwise the current items
   * and display stay as they are, so this call cannot empty the list.
   */
  public void setFriends(ArrayList<Friend> data) {
    if (ObjectUtils.isNotEmpty(data)) {
      getItems().clear();
      getItems().addAll(data);
      notifyDataSetChanged();
    }
  }

  public void setMode(int mode) {
    this.mode = mode;
  }

  public int getMode() {
    return mode;
  }

  public void setGroupFilter(int groupFilter) {
    this.groupFilter = groupFilter;
  }

  public int getFirstLetterCode(int position) {
    String firstLetter = getItems().get(position).getFirst_letter();
    // This returns the upper-cased char code, and 0 when the letter is empty.
    // findLetterPosition upper-cases the items it scans as well, so the codes match.
    return TextUtils.isEmpty(firstLetter) ? 0 : (int) firstLetter.toUpperCase().charAt(0);
  }

  /**
   * Finds the first index whose upper-cased first letter equals the code. This assumes items
   * sorted by letter. Items with a null or empty first letter are skipped.
   */
  public int findLetterPosition(int firstLetter) {
    int size = getItems().size();
    for (int i = 0; i < size; i++) {
      String letter = getItems().get(i).getFirst_letter();
      if (!TextUtils.isEmpty(letter) && letter.toUpperCase().charAt(0) == firstLetter) {
        return i;
      }
    }
    return -1;
  }

  public void setAddClickListener(ConnectionAddListener listener) {
    this.addListener = listener;
  }

  public interface ConnectionAddListener {
    void onAddClick(int position);
  }

  /**
   * An inner, non-static class, so onClick can reach the adapter's addListener field.
   */
  public class ConnectionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private TextView nameView;
    private ImageView avatarView;
    private ImageView vipBadge;
    private TextView distanceView;
    private TextView timeView;
    private TextView dividerView;
    private TextView subscribeView;
    private ImageView jinzhiBadge;
    private ImageView specialBadge;
    private TextView firstTagView;
    private TextView addButton;

    public ConnectionViewHolder(View itemView) {
      super(itemView);
      bindViews(itemView);
    }

    private void bindViews(View itemView) {
      avatarView = (ImageView) itemView.findViewById(R.id.ivUserIcon);
      nameView = (TextView) itemView.findViewById(R.id.tvUserName);
      dividerView = (TextView) itemView.findViewById(R.id.tvDivider);

      distanceView = (TextView) itemView.findViewById(R.id.tvDistance);
      timeView = (TextView) itemView.findViewById(R.id.tvTime);
      subscribeView = (TextView) itemView.findViewById(R.id.tvSubScribe);

      jinzhiBadge = (ImageView) itemView.findViewById(R.id.ivUserIconJinzhi);
      specialBadge = (ImageView) itemView.findViewById(R.id.ivUserIconSpecial);

      firstTagView = (TextView) itemView.findViewById(R.id.tvFirstTag);
      addButton = (TextView) itemView.findViewById(R.id.ctvAdd);
      vipBadge = (ImageView) itemView.findViewById(R.id.ivVip);
      // The holder listens only on the add button; avatar taps are wired again on every bind
      // instead.
      addButton.setOnClickListener(this);
    }

    @Override public void onClick(View v) {
      switch (v.getId()) {
        case R.id.ctvAdd:
          // Unboxes the position tag written by the most recent bind of this holder.
          addListener.onAddClick((int) addButton.getTag());
          break;
      }
    }
  }
}
