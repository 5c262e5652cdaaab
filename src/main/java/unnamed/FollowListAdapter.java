/*
 * Binds Friend items into rows from the item_my_follow layout, showing avatar, display name,
 * signature text, badges, an optional letter header and an add button. The constructor also gives
 * the passed RecyclerView a LinearLayoutManager owned by this adapter. Each bind is steered by
 * listType, fixed at construction, and by mode, changeable through setMode: mode 1 enables letter
 * headers, and listType 0 allows the add button for friends who have no group names and are not
 * favored. Add button taps go to the FollowAddListener with the row position read from the
 * button's tag.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.application.beans.Friend;
import com.nordenex.hepaiandroid.common.view.SexAgeView;
import com.nordenex.hepaiandroid.personal.MyInfoActivity;

import java.util.List;

public class FollowListAdapter extends BaseListAdapter<Friend> {

  private FollowAddListener addListener;
  private int mode = 0;
  private int listType = 0;
  /**
   * The field initializer runs after the super(context, items) call, so getContext() is only
   * called once the base constructor has run.
   */
  LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
  RecyclerView recyclerView;
  int selectedPosition;

  /**
   * Attaches this adapter's layoutManager to recyclerView; it does not set the adapter on that
   * view.
   */
  public FollowListAdapter(Context context, RecyclerView recyclerView, List<Friend> items, int type) {
    super(context, items);
    this.recyclerView = recyclerView;
    this.listType = type;
    this.recyclerView.setLayoutManager(layoutManager);
  }


  /**
   * Stored without notifying, so rows already bound keep their headers until they are bound again.
   */
  public void setMode(int mode) {
    this.mode = mode;
  }

  @Override public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
    View view = View.inflate(getContext(), R.layout.item_my_follow, null);
    return new FollowViewHolder(view);

  }

  @Override public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
    FollowViewHolder itemHolder = (FollowViewHolder) holder;
    // Final so the avatar click listener below captures the friend of this bind.
    final Friend friend = getItems().get(position);
    itemHolder.avatarView.setVisibility(View.VISIBLE);
    ImageUrlLoader.loadWithPlaceholder(itemHolder.avatarView, friend.getUser_pic(), 3);
    if (!TextUtils.isEmpty(friend.getNote_name())) {
      itemHolder.nameView.setText(friend.getNote_name());
    } else {
      itemHolder.nameView.setText(friend.getUser_nickname());
    }
    // Signer text goes into subscribeView.
    itemHolder.subscribeView.setText(friend.getSigner());
    itemHolder.timeView.setVisibility(View.GONE);
    itemHolder.distanceView.setVisibility(View.GONE);
    itemHolder.dividerView.setVisibility(View.GONE);
    // The age becomes text through string concatenation, for example 25 becomes "25".
    itemHolder.sexAgeView.setAge(friend.getAge() + "");
    itemHolder.sexAgeView.setSex(friend.getSex());
    itemHolder.sexAgeView.setVisibility(View.GONE);
    // A new listener per bind replaces the one from the holder's previous row, so the profile
    // opened is always the friend now shown.
    itemHolder.avatarView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent(getContext(), MyInfoActivity.class);
        intent.putExtra("extra_user_id", friend.getUser_id());
        getContext().startActivity(intent);
      }
    });

    // Only shield_interest decides this badge here; shield_moment is not read.
    if (friend.getShield_interest() == 1) {
      itemHolder.jinzhiBadge.setVisibility(View.VISIBLE);
    } else {
      itemHolder.jinzhiBadge.setVisibility(View.GONE);
    }

    // This is the upper-cased char code of the first letter, and 0 when the letter is empty.
    // findLetterPosition upper-cases every item it compares against as well, so the codes match.
    int firstLetter = getFirstLetterCode(position);
    if (mode == 1) {
      // Header shows only on the first row whose upper-cased letter matches, so "a" and "A" rows
      // share one header.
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

    itemHolder.addButton.setTag(position);
    // A null or empty group_names string allows the button in list type 0. Example: listType 0, no
    // group names, is_favor 1: the button is made visible here and then hidden again in the favor
    // branch below.
    if (listType == 0 && TextUtils.isEmpty(
        friend.getGroup_names())) {
      itemHolder.addButton.setVisibility(View.VISIBLE);
    } else {
      itemHolder.addButton.setVisibility(View.GONE);
    }

    if (friend.getIs_favor() == 1) {
      itemHolder.specialBadge.setVisibility(View.VISIBLE);
      //特别关注中 不让有添加分类按钮
      if (listType == 0) {
        itemHolder.addButton.setVisibility(View.GONE);
      }
    } else {
      itemHolder.specialBadge.setVisibility(View.GONE);
    }
  }

  /**
   * Returns the upper-cased char code, for example "b" gives 66, and 0 when the letter is null or
   * empty.
   */
  public int getFirstLetterCode(int position) {
    String firstLetter = getItems().get(position).getFirst_letter();
    return TextUtils.isEmpty(firstLetter) ? 0 : (int) firstLetter.toUpperCase().charAt(0);
  }

  /**
   * This is a linear scan, so each bind in mode 1 costs O(n). Items with a null or empty first
   * letter are skipped. Returns -1 when nothing matches.
   */
  public int findLetterPosition(int firstLetter) {
    for (int i = 0; i < getItems().size(); i++) {
      String letter = getItems().get(i).getFirst_letter();
      if (!TextUtils.isEmpty(letter) && letter.toUpperCase().charAt(0) == firstLetter) {
        return i;
      }
    }
    return -1;
  }

  public int getMode() {
    return mode;
  }

  public void setAddClickListener(FollowAddListener listener) {
    this.addListener = listener;
  }

  public interface FollowAddListener {
    void onAddClick(int position);
  }

  /**
   * Inner, non-static class, so onClick can reach the adapter's addListener.
   */
  public class FollowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private TextView nameView;
    private SexAgeView sexAgeView;
    private ImageView avatarView;
    private TextView distanceView;
    private TextView timeView;
    private TextView dividerView;
    private TextView subscribeView;
    private ImageView jinzhiBadge;
    private ImageView specialBadge;
    private TextView firstTagView;
    private TextView addButton;

    public FollowViewHolder(View itemView) {
      super(itemView);
      bindViews(itemView);
    }

    private void bindViews(View itemView) {
      avatarView = (ImageView) itemView.findViewById(R.id.ivUserIcon);
      nameView = (TextView) itemView.findViewById(R.id.tvUserName);
      dividerView = (TextView) itemView.findViewById(R.id.tvDivider);
      sexAgeView = (SexAgeView) itemView.findViewById(R.id.ivSexAge);

      distanceView = (TextView) itemView.findViewById(R.id.tvDistance);
      timeView = (TextView) itemView.findViewById(R.id.tvTime);
      subscribeView = (TextView) itemView.findViewById(R.id.tvSubScribe);

      jinzhiBadge = (ImageView) itemView.findViewById(R.id.ivUserIconJinzhi);
      specialBadge = (ImageView) itemView.findViewById(R.id.ivUserIconSpecial);

      firstTagView = (TextView) itemView.findViewById(R.id.tvFirstTag);
      addButton = (TextView) itemView.findViewById(R.id.ctvAdd);
      // Only the add button is handled by the holder; avatar taps are wired during each bind.
      addButton.setOnClickListener(this);
    }

    @Override public void onClick(View v) {
      switch (v.getId()) {
        case R.id.ctvAdd:
          // Unboxes the position tag written by the latest bind of this holder.
          addListener.onAddClick((int) addButton.getTag());
          break;
      }
    }
  }
}
