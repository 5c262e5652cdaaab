/*
 * Shows a wealth ranking list: each row has an avatar, a placing background and a shortened wealth
 * figure taken from getCurrExp. Users are added either without duplicates (addUniqueUser), under a
 * 20-row cap (addUserIfRoomAvailable), or by accumulating an amount and re-sorting (addWealth).
 * Every add matches users by getUserId and ends with a full notifyDataSetChanged.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrania.R;

import java.util.Collections;

public class LiveRankAdapter extends BaseRecyclerAdapter<UserEntity> {


    public LiveRankAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(LiveViewHolder holder, int position, UserEntity item) {

        ImageView caifuImg = holder.findView(R.id.civ_photo);
        TextView caiFu = holder.findView(R.id.txt_caifu);
        RelativeLayout itemLayout = holder.findView(R.id.item_rl);

        if (item == null) {
            return;
        }
        String url = item.getPortrait();
        // The row tag holds the portrait URL last loaded into this recycled row, so the avatar is
        // only reloaded when the URL changes.
        if (itemLayout.getTag() == null || !itemLayout.getTag().equals(url)) {
            itemLayout.setTag(url);
            ImageLoader3.with(context)
                    .load(ImageUrlBuilder.avatarUrl(item.getPortrait()))
                    .centerCrop()
                    .transform(new AvatarTransform(context))
                    .placeholder(R.mipmap.ic_head)
                    .dontAnimate()
                    .into(caifuImg);
        }
        // Positions 0, 1 and 2 get the first, second and third place backgrounds. Every other
        // position shares one background.
        if (position == 0) {
            caiFu.setBackgroundResource(R.drawable.live_caifu_first_bg);
        } else if (position == 1) {
            caiFu.setBackgroundResource(R.drawable.live_caifu_second_bg);
        } else if (position == 2) {
            caiFu.setBackgroundResource(R.drawable.live_caifu_third_bg);
        } else {
            caiFu.setBackgroundResource(R.drawable.live_caifu_other_bg);
        }

        float caifuNumber = item.getCurrExp();
        // From 1,000,000,000 up, integer division by 100,000,000 gives whole units of 亿. For
        // example, 1,234,567,890 shows as 12亿.
        if (caifuNumber >= 1000000000) {
            int caifuInt = (int) (caifuNumber);
            caiFu.setText(String.format("%d亿", caifuInt / 100000000));
        } else if (caifuNumber >= 10000000 && caifuNumber < 1000000000) {
            // From 10,000,000 up to 1,000,000,000, the value is divided by 100,000,000 and passed
            // to formatOneDecimal. For example, 50,000,000 gives 0.5 before formatting.
            float caiFuFloat = (caifuNumber / 100000000);
            caiFu.setText(
                    String.format("%s亿", DateUtils4.formatOneDecimal(caiFuFloat)));
        } else if (caifuNumber >= 100000 && caifuNumber < 10000000) {
            // From 100,000 up to 10,000,000, whole units of 万 are shown. For example, 2,345,678
            // gives 234万.
            int caifuInt = (int) (caifuNumber);
            caiFu.setText(String.format("%d万", caifuInt / 10000));
        } else if (caifuNumber >= 10000 && caifuNumber < 100000) {
            // From 10,000 up to 100,000, the value is divided by 10,000 for one-decimal
            // formatting. For example, 12,345 gives 1.2345 before formatting.
            float caiFuFloat = (caifuNumber / 10000);
            caiFu.setText(
                    String.format("%s万", DateUtils4.formatOneDecimal(caiFuFloat)));
        } else {
            // Below 10,000 the value is shown as a plain integer, with any fraction cut off.
            caiFu.setText(String.valueOf((int) caifuNumber));
        }
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.live_person_item;
    }

    /**
     * Skips a user whose id is already in the list. Otherwise it appends the user at the end
     * without sorting.
     */
    public void addUniqueUser(UserEntity user) {
        // 已经存在，跳过
        for (UserEntity roomUser : items) {
            if (user.getUserId().equals(roomUser.getUserId())) {
                return;
            }
        }
        items.add(user);
        notifyDataSetChanged();
    }

    public void addUserIfRoomAvailable(boolean roomAvailable, UserEntity user) {
        // 总在线人数不超过20人
        if (getItemCount() < 20) {
            boolean ensureUnique = false;
            for (UserEntity roomUser : items) {
                if (user.getUserId().equals(roomUser.getUserId())) {
                    ensureUnique = true;
                }
            }
            // The user is appended only when roomAvailable is true and no existing row has the
            // same id.
            if (roomAvailable && !ensureUnique) {
                items.add(items.size(), user);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Adds sum to the existing row's current value, or appends the user with sum as the starting
     * value. It then sorts by UserEntity's natural order. Any exception is logged with its message
     * and not rethrown, and the refresh is skipped in that case.
     */
    public void addWealth(UserEntity user, float sum) {
        try {
            boolean ensureUniqueAdd = false;
            // 已存在该用户时累加打赏数
            for (UserEntity roomUser : items) {
                if (roomUser.getUserId().equals(user.getUserId())) {
                    roomUser.setCurrExp(roomUser.getCurrExp() + sum);
                    ensureUniqueAdd = true;
                    break;
                }
            }

            // 如果没有当前用户的打赏记录，则添加
            if (!ensureUniqueAdd) {
                user.setCurrExp(sum);
                items.add(items.size(), user);
            }
            Collections.sort(items);
            notifyDataSetChanged();
        } catch (Exception e) {
            Logger2.logError(LiveRankAdapter.class, e.getMessage());
        }

    }
}
