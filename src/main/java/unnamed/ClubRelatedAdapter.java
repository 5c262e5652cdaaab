/*
 * Shows a user's related clubs in RecyclerView rows with logo, level, name, member count,
 * manifesto, distance and tag chips, plus a show/hide checkbox. The adapter remembers the user id
 * whose list it shows. On each bind, ClubRelatedViewHolder compares that id with the signed-in
 * account and reveals the checkbox and its hint only for that owner. A click on the box first
 * updates the row's checkbox and hint through updateHideState, then sends the new state to the
 * server through reportHideState.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroid.common.view.FlowLayout;
import com.nordenex.hepaiandroidnew.entity.json.resp.ClubListItemRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.ClubTagEntity;
import com.nordenex.hepaiandroidnew.ui.act.TopicHomeActivity;

import org.json.JSONObject;

public class ClubRelatedAdapter extends HeaderFooterAdapter2<ClubListItemRespEntity> {

    /**
     * Id of the user whose clubs are listed; every bind compares it with the current account's
     * user id to decide whether the hide controls are shown.
     */
    private String userId;

    public ClubRelatedAdapter(Context context, String userId) {
        super(context);
        this.userId = userId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int type) {
        View itemView = View.inflate(getContext(), R.layout.item_club_related_info, null);
        RecyclerView.ViewHolder vh = new ClubRelatedViewHolder(itemView);
        return vh;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ClubRelatedViewHolder vh = (ClubRelatedViewHolder) holder;
        ClubListItemRespEntity entity = getDataList().get(position);
        vh.bindData(entity);
    }

    class ClubRelatedViewHolder extends RecyclerView.ViewHolder {
        private ImageView logoView;
        private TextView nameView, memberCountView, manifestoView, distanceView;
        private FlowLayout tagLayout;
        private CheckBox hideCheckBox;
        private TextView hideHintView;
        private ImageView levelView;

        /**
         * Child views are looked up once in initViews and kept for every later bind of this
         * recycled row.
         */
        public ClubRelatedViewHolder(View itemView) {
            super(itemView);
            initViews(itemView);
        }

        public void bindData(final ClubListItemRespEntity entity) {
            if (!ObjectUtils.isNull(entity)) {
                ImageLoader2.loadIcon(getContext(), entity.getLogo() + "!s1", logoView);
                ImageLoader2.loadImage(getContext(),entity.getLevelPic(),levelView);
                nameView.setText(entity.getName());
                memberCountView.setText(entity.getMemberNum() + "人");
                manifestoView.setText(entity.getManifesto());
                distanceView.setText(entity.getDistance());

                // Chips from the club previously bound to this recycled row are removed first;
                // otherwise each bind would append another full set.
                tagLayout.removeAllViews();
                tagLayout.setHorizontalSpacing(getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_5));
                tagLayout.setVerticalSpacing(getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_5));
                float cornerRadius = getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_2);
                // Eight equal radii, an x and a y value for each corner, as RoundRectShape
                // expects; the array is shared by every chip of the row.
                float[] cornerRadii = {cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                        cornerRadius};
                for (int i = 0; i < entity.getTagList().size(); i++) {
                    MarginLayoutParams params = new MarginLayoutParams(
                            MarginLayoutParams.WRAP_CONTENT,
                            MarginLayoutParams.WRAP_CONTENT);

                    ClubTagEntity tag = entity.getTagList().get(i);
                    TextView tagView = createTagView(tag, cornerRadii);
                    tagLayout.addView(tagView, params);
                }

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putString("CLUB_ID", entity.getClubId());
                        TopicHomeActivity.startWithBundle(getContext(), ClubMainFragment.class.getName(),
                                bundle);
                    }
                });

                // setChecked does not fire the OnClickListener, so syncing the checkbox from the
                // entity's is_hide value here never sends a report.
                updateHideState(entity.getIs_hide());

                hideCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateHideState(hideCheckBox.isChecked() ? 0 : 1);
                        reportHideState(entity.getClubId(), hideCheckBox.isChecked() ? 0 : 1);
                    }
                });

                // Only the owner of this list may toggle the hide state
                Account account = AccountManager.getInstance().getAccount();
                // A signed-out user (null account) or any other user sees neither the checkbox nor
                // its hint, and GONE also removes both from the layout.
                boolean isMyClubRelated = account != null && account.getUser_id().equals(userId);
                hideCheckBox.setVisibility(isMyClubRelated ? View.VISIBLE : View.GONE);
                hideHintView.setVisibility(isMyClubRelated ? View.VISIBLE : View.GONE);
            }
        }

        /**
         * Builds one tag chip: white 9dp single-line text with bdp_4 horizontal and bdp_2 vertical
         * padding, on a filled, anti-aliased rounded background colored from the tag's color
         * string.
         */
        private TextView createTagView(ClubTagEntity entity, float[] cornerRadii) {
            TextView tagView = new TextView(getContext());
            tagView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            tagView.setMinWidth(getContext().getResources().getDimensionPixelSize(com.nordenex.base.R.dimen.bdp_30));
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            tagView.setMaxLines(1);
            tagView.setTextColor(Color.WHITE);

            int hSize = getContext().getResources().getDimensionPixelSize(com.nordenex.base.R.dimen.bdp_4);
            int vSize = getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_2);
            tagView.setPadding(hSize, vSize, hSize, vSize);
            RoundRectShape round = new RoundRectShape(cornerRadii, null, null);
            ShapeDrawable background = new ShapeDrawable();
            background.setShape(round);
            background.getPaint().setColor(TextHelper.parseColor(entity.getColor()));
            background.getPaint().setStyle(Paint.Style.FILL);
            background.getPaint().setAntiAlias(true);
            tagView.setBackground(background);

            if (!TextUtils.isEmpty(entity.getTagName())) {
                // Tag names longer than five characters show their first five followed by an
                // ellipsis; a name of five or fewer is shown whole, and an empty name leaves the
                // chip blank.
                int shownLength = entity.getTagName().length() > 5 ? 5 : entity.getTagName().length();
                String tagText = entity.getTagName().length() > 5 ? entity.getTagName().
                        subSequence(0, shownLength) + "..." : entity.getTagName();
                tagView.setText(tagText);
            }
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            return tagView;
        }

        private void initViews(View itemView) {
            logoView = (ImageView) itemView.findViewById(R.id.imv_club_icon);
            nameView = (TextView) itemView.findViewById(R.id.txv_club_name);
            memberCountView = (TextView) itemView.findViewById(R.id.txv_club_count);
            manifestoView = (TextView) itemView.findViewById(R.id.txv_club_content);
            tagLayout = (FlowLayout) itemView.findViewById(R.id.flow_club_catagory);
            distanceView = (TextView) itemView.findViewById(R.id.txv_distance);
            hideCheckBox = (CheckBox) itemView.findViewById(R.id.chb_club_hint);
            hideHintView = (TextView) itemView.findViewById(R.id.txv_club_hint);
            levelView = (ImageView)itemView.findViewById(R.id.imv_club_level);
        }

        /**
         * Sends the club id and its new is_hide value as a JSON string to the SET_CLUB_HIDE
         * endpoint; nothing is sent when getContext() is null.
         */
        private void reportHideState(String club_id, int is_hide) {
            if (!ObjectUtils.isNull(getContext())) {
                JSONObject object = new JSONObject();
                // If building the JSON throws, the trace is printed and the request is still sent
                // with whatever fields were put before the failure.
                try {
                    object.put("club_id", club_id);
                    object.put("is_hide", is_hide);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ApiClient.request(ApiConfig.ApiUrls.SET_CLUB_HIDE, object.toString(), new ApiCallback<BaseResponse2>(BaseResponse2.class) {
                    @Override
                    public boolean onSuccess(BaseResponse2 response) {
                        return false;
                    }

                    @Override
                    public boolean onErrorCode(int errorCode) {
                        return false;
                    }
                });
            }
        }

        /**
         * Maps the server encoding onto the row: 0 means the club is shown, so the box is checked
         * with the 展示 label; any other value unchecks it with the 隐藏 label.
         */
        private void updateHideState(int is_hide) {
            if (is_hide == 0) {
                hideCheckBox.setChecked(true);
                hideHintView.setText("展示");
            } else {
                hideCheckBox.setChecked(false);
                hideHintView.setText("隐藏");
            }
        }
    }
}
