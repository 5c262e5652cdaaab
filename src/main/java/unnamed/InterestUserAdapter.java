/*
 * Turns a list of InterestUserInfo records into RecyclerView rows that all come from one layout,
 * with a static holder caching each row's child views. The base adapter supplies the data list and
 * context. onBindItemViewHolder reads the record at the given position, fills in the text, avatar,
 * VIP styling and verification badges, then wires three tap targets. The agree button reports to
 * an optional listener, while taps on the avatar and the verification strip open the chat and
 * identity screens directly. interestType can be changed after construction and sets the button
 * label on the next bind.
 */
package unnamed;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.view.SexAgeView;
import com.nordenex.hepaiandroid.personal.FiterInfo;
import com.nordenex.hepaiandroid.personal.dao.InterestUserInfo;
import com.nordenex.hepaiandroidnew.ui.widgets.CheckContentView;

import java.util.List;

/**
 * @function: 感兴趣界面视图
 */

public class InterestUserAdapter extends BaseListAdapter<InterestUserInfo> {
    private final FragmentActivity activity;
    public AdapterHelper helper;
    private LayoutInflater inflater;
    private OnInterestClickListener itemClickListener;
    /**
     * Value 1 labels the button "没兴趣" and value 2 labels it "感兴趣". Any other value runs neither
     * branch, so the button keeps the label from the layout or from an earlier bind of the
     * recycled view.
     */
    private int interestType;
    private FiterInfo filterInfo;

    /**
     * 设置我感兴趣的人数据适配器
     *
     * @param activity 对应的Activity
     * @param infos    数据List
     */
    public InterestUserAdapter(FragmentActivity activity, List<InterestUserInfo> infos, int type, FiterInfo filterInfo) {
        super(activity, infos);
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        interestType = type;
        this.filterInfo = filterInfo;
    }

    /**
     * 设置界面感兴趣和没兴趣类型
     *
     * @param type 1显示“没兴趣”按钮，2显示“感兴趣”按钮
     */
    public void setInterestType(int type) {
        // Only the field is assigned here, so rows already on screen keep their old label until
        // they are bound again.
        interestType = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while passing parent
        // still lets the XML layout params resolve.
        View itemView = inflater.inflate(R.layout.item_my_interest_and_no_interest_list, parent, false);
        return new InterestViewHolder(itemView);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        InterestViewHolder interestViewHolder = (InterestViewHolder) holder;
        // The click listeners below capture this record and position. A tap therefore reports the
        // values from this bind, which can be out of date if items move and the row is not
        // rebound.
        final InterestUserInfo userInfo = getDataList().get(position);
        ImageUtils.loadAvatar(getContext(), ImageUtils.buildImageUrl(userInfo.getUser_pic()), interestViewHolder.avatar);

        interestViewHolder.contentView.setText(userInfo.getContent());
        interestViewHolder.distanceView.setText(userInfo.getH_distance());
        interestViewHolder.nameView.setText(userInfo.getUser_nickname());
        interestViewHolder.offlineTimeView.setText(userInfo.getH_offline_time());
        interestViewHolder.sexAgeView.setAge(userInfo.getAge());
        interestViewHolder.sexAgeView.setSex(userInfo.getSex());
        if (interestType == 1) {
            interestViewHolder.agreeButton.setText("没兴趣");
        } else if (interestType == 2) {
            interestViewHolder.agreeButton.setText("感兴趣");
        }
        interestViewHolder.agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the tap happens, not when the row is bound. A later
                // setItemClickListener call takes effect on existing rows, and a null listener
                // ignores the tap.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(userInfo, position);
                }
            }
        });
        interestViewHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChatNavigator.openUserChat(getContext(), userInfo.getUser_id());
            }
        });
        //初始化VIP
        if (userInfo.getVip() == 1) {
            // VIP levels 1 and 2 differ only in the badge drawable. Both use the record's font
            // color when it is non-empty and fall back to the red resource otherwise.
            interestViewHolder.vipIcon.setVisibility(View.VISIBLE);
            interestViewHolder.vipIcon.setImageResource(R.drawable.pic_vip1);
            if (!TextUtils.isEmpty(userInfo.getVip_font_color())) {
                // Color.parseColor accepts forms such as "#RRGGBB" and throws
                // IllegalArgumentException on a malformed string, which would abort this bind.
                interestViewHolder.nameView.setTextColor(Color.parseColor(userInfo.getVip_font_color()));
            } else {
                interestViewHolder.nameView.setTextColor(getContext().getResources().getColor(R.color.color_ff2828));
            }
        } else if (userInfo.getVip() == 2) {
            interestViewHolder.vipIcon.setVisibility(View.VISIBLE);
            interestViewHolder.vipIcon.setImageResource(R.drawable.pic_vip2);
            if (!TextUtils.isEmpty(userInfo.getVip_font_color())) {
                interestViewHolder.nameView.setTextColor(Color.parseColor(userInfo.getVip_font_color()));
            } else {
                interestViewHolder.nameView.setTextColor(getContext().getResources().getColor(R.color.color_ff2828));
            }
        } else {
            // The color is reset explicitly because recycled rows keep the VIP color of whichever
            // record they showed before.
            interestViewHolder.vipIcon.setVisibility(View.GONE);
            interestViewHolder.nameView.setTextColor(getContext().getResources().getColor(com.nordenex.base.R.color.color_2e2e2e));
        }
        //设置验证信息
        interestViewHolder.checkContentView.updateStatus(userInfo.getZhima_check(), userInfo.getVideo_check(), userInfo.getIdentity_check());
        // The identity screen receives all three check flags plus the zhima score, whereas
        // updateStatus above is given only the three flags.
        interestViewHolder.checkContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IdentityNavigator.openIdentityValidate(getContext(), userInfo.getUser_id(), userInfo.getVideo_check(), userInfo.getIdentity_check(), userInfo.getZhima_check(), userInfo.getZhima_score());
            }
        });
    }

    public void setFilterInfo(FiterInfo filterInfo) {
        this.filterInfo = filterInfo;
    }

    public void setItemClickListener(OnInterestClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The class is static, so holders keep no reference to the adapter. Each view is looked up
     * once, when the row is created, and binding reuses the cached fields.
     */
    static class InterestViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatar;
        private TextView offlineTimeView;
        private TextView distanceView;
        private TextView nameView;
        private SexAgeView sexAgeView;
        private TextView contentView;
        private Button agreeButton;
        private ImageView vipIcon;
        private CheckContentView checkContentView;

        public InterestViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            avatar = (ImageView) itemView.findViewById(R.id.iv_user_icon_item_invitation_meeting);
            offlineTimeView = (TextView) itemView.findViewById(R.id.tvMeetingTime);
            distanceView = (TextView) itemView.findViewById(R.id.tvMeetingDistance);
            nameView = (TextView) itemView.findViewById(R.id.tv_name_item_invitation_meeting);
            sexAgeView = (SexAgeView) itemView.findViewById(R.id.iv_sex_age_icon_item_invitation_meeting);
            contentView = (TextView) itemView.findViewById(R.id.tv_content_item_invitation_meeting);
            agreeButton = (Button) itemView.findViewById(R.id.btnAgree);
            vipIcon = (ImageView) itemView.findViewById(R.id.ivVip);
            checkContentView = (CheckContentView) itemView.findViewById(R.id.view_check_content);
        }
    }

    /**
     * Called only from the agree button, with the record and position captured at bind time.
     */
    public interface OnInterestClickListener {
        void onItemClick(InterestUserInfo userInfo, int position);
    }
}
