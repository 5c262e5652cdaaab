/*
 * Shows each person from the data list as a row with avatar, nickname, sex and age, distance and
 * time, plus a follow button that can follow that person from the row. onBindItemViewHolder fills
 * a FansViewHolder and styles the button by attention_status. A value of 1 gives a fixed
 * grey-on-white look with no click handler. Any other value brings back the button's look from
 * inflation and attaches a listener that calls followUser. followUser posts the follow request
 * and, on success, marks the item followed. It restyles the row only if the holder still shows
 * that same item.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.view.SexAgeView;
import com.nordenex.hepaiandroid.personal.MyFollowAdapter;

import java.util.List;

public class FansAdapter extends BaseListAdapter<MyFollowAdapter.PeopleInfo> {

    public FansAdapter(Context context, List<MyFollowAdapter.PeopleInfo> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, final int viewType) {
        // With a null root, layout params set on the item layout's root element are not applied to
        // the row.
        View view = View.inflate(getContext(), R.layout.item_my_fans, null);
        return new FansViewHolder(view);
    }

    /**
     * Keeps the row's views plus the follow button's look from inflation, so a recycled holder
     * that last showed a followed row can be put back to the unfollowed look.
     */
    public static class FansViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatar;
        private TextView nickname;
        private SexAgeView sexAge;
        private TextView distance;
        private TextView time;

        private Button followButton;

        private CharSequence defaultFollowText;
        private ColorStateList defaultFollowColors;
        /**
         * In pixels, as getTextSize returns, which is why it is restored with COMPLEX_UNIT_PX.
         */
        private float defaultFollowSize;
        /**
         * A ConstantState rather than the Drawable, because setBackgroundColor in the followed
         * branch replaces the background. newDrawable rebuilds a fresh copy at each restore. Null
         * when the button had no background.
         */
        private Drawable.ConstantState defaultFollowBackground;
        /**
         * The item this holder was last bound to. The follow callback compares it by reference to
         * tell whether the row was rebound to another person while the request ran.
         */
        private MyFollowAdapter.PeopleInfo boundInfo;

        public FansViewHolder(View view) {
            super(view);
            bindViews(view);
        }

        private void bindViews(View view) {
            avatar = (ImageView) view.findViewById(R.id.ivUserIcon);
            nickname = (TextView) view.findViewById(R.id.tvUserName);
            sexAge = (SexAgeView) view.findViewById(R.id.ivSexAge);
            distance = (TextView) view.findViewById(R.id.tvDistance);
            time = (TextView) view.findViewById(R.id.tvTime);
            followButton = (Button) view.findViewById(R.id.btnFollowState);
            // Read before any bind, so these are the layout's own values and not a previous row's
            // styling.
            defaultFollowText = followButton.getText();
            defaultFollowColors = followButton.getTextColors();
            defaultFollowSize = followButton.getTextSize();
            Drawable background = followButton.getBackground();
            defaultFollowBackground = background == null ? null : background.getConstantState();
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FansViewHolder fansHolder = (FansViewHolder) holder;
        final MyFollowAdapter.PeopleInfo equipment = getDataList().get(position);

        ImageUrlLoader.loadWithPlaceholder(fansHolder.avatar, equipment.getUser_pic(), 3);
        fansHolder.nickname.setText(equipment.getUser_nickname());
        fansHolder.time.setText(equipment.getH_offline_time());
        fansHolder.distance.setText(equipment.getDistance());
        fansHolder.sexAge.setAge(equipment.getAge());
        fansHolder.sexAge.setSex(equipment.getSex());
        // Set on every bind so a follow started from this row can later check whether the holder
        // still shows the item it was made for.
        fansHolder.boundInfo = equipment;
        // The followed branch sets the followed look; the else branch restores the look the
        // button had when inflated.
        if (equipment.getAttention_status() == 1) {
            fansHolder.followButton.setText("已关注");
            fansHolder.followButton.setTextColor(Color.parseColor("#989898"));
            fansHolder.followButton.setBackgroundColor(Color.parseColor("#ffffff"));
            fansHolder.followButton.setOnClickListener(null);
            fansHolder.followButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils2.toPx(getContext(), 14.0F));
        } else {
            fansHolder.followButton.setText(fansHolder.defaultFollowText);
            fansHolder.followButton.setTextColor(fansHolder.defaultFollowColors);
            fansHolder.followButton.setBackgroundDrawable(fansHolder.defaultFollowBackground == null
                    ? null : fansHolder.defaultFollowBackground.newDrawable());
            fansHolder.followButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, fansHolder.defaultFollowSize);
            // A new listener on each bind captures this row's holder and item. The followed branch
            // clears it, so followed rows ignore taps.
            fansHolder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    followUser(fansHolder, equipment);
                }
            });
        }
    }

    /**
     * Only a logged-in account sends anything; otherwise a login prompt is shown. user_id is the
     * signed-in account and a_user_id is the person in the row.
     */
    private void followUser(final FansViewHolder holder, final MyFollowAdapter.PeopleInfo equipment) {
        if (AccountManager.getInstance().isLogin()) {
            RequestParams requestParams = ApiConfig.getBaseParams(getContext());
            requestParams.put("user_id", AccountManager.getInstance().getUser().getUser_id());
            requestParams.put("a_user_id", equipment.getUser_id());
            // way "1" follows the user
            requestParams.put("way", "1");
            PagedResponse<Object> pagedResponse = new PagedResponse<>(Object.class);
            HttpClient httpClient = new HttpClient(getContext(), pagedResponse);
            httpClient.post(HttpClient.buildUrl(ApiConfig.FOLLOW_URL, ApiConfig.getBaseParams(getContext())), requestParams, new ResponseCallback2<Object>() {

                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(Object data) {
                    // On success the row, if still showing this user, is restyled exactly as the
                    // followed branch of onBindItemViewHolder does, so the two blocks must stay in step.
                    ToastUtils2.showMessage("关注成功");
                    // The item is marked followed even if its row was rebound, so the next bind of
                    // this person uses the followed look.
                    equipment.setAttention_status(1);
                    // Example: the user scrolls and this holder is rebound to another person
                    // before the reply arrives. boundInfo then no longer matches, and the restyle
                    // is skipped.
                    if (holder.boundInfo != equipment) {
                        return;
                    }
                    holder.followButton.setText("已关注");
                    holder.followButton.setTextColor(Color.parseColor("#989898"));
                    holder.followButton.setBackgroundColor(Color.parseColor("#ffffff"));
                    holder.followButton.setOnClickListener(null);
                    holder.followButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils2.toPx(FansAdapter.this.getContext(), 14.0F));
                }

                @Override
                public void onError(Throwable httpException, int errorNo, String strMsg) {
                    // Only a message is shown. attention_status and the button stay unchanged, so
                    // the user can tap again.
                    ToastUtils2.showMessage(strMsg);
                }
            });
        } else {
            ToastUtils2.showMessage("请您先登录");
        }
    }
}
