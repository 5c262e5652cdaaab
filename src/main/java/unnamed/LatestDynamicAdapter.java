/*
 * Shows notification rows about a user's moments: who acted, a description chosen by message type,
 * either a short text or a cover picture, and a relative time. Visibility of the cover and the
 * video icon is first set from message type and moment type together. The presence or absence of
 * the cover URL then decides both in the end. Row taps are routed by message type, either to the
 * moment detail screen through openDetail or, for types 101–103, to the profile page. Avatar taps
 * open a chat. All binding runs inside one try block, so an exception stops the rest of that row's
 * binding and is only printed.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.personal.MyInfoActivity;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicCommentItemRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicMsgItemRespEntity;
import com.nordenex.hepaiandroidnew.ui.act.DetailActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LatestDynamicAdapter extends HeaderFooterAdapter2<DynamicMsgItemRespEntity> {

    private static final String TAG = LatestDynamicAdapter.class.getSimpleName();
    private Context context;

    public LatestDynamicAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View v = View.inflate(context, R.layout.item_latest_dynamic, null);
        return new LatestViewHolder(v);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final DynamicMsgItemRespEntity msg = getDataList().get(position);
        final LatestViewHolder dynamicViewHolder = (LatestViewHolder) holder;
        // The catch covers only the binding. The click listeners set here run later, outside this
        // try block.
        try {
            // avatar
            dynamicViewHolder.avatar.setImageResource(R.drawable.img_def_user);
            String avatarUrl = msg.getUserPic();
            if (!SpanUtils.isBlank(avatarUrl)) {
                ImageLoader2.with(getContext())
                        .load(ImageLoader2.toUrl(avatarUrl))
                        .centerCrop()
                        .placeholder(R.mipmap.pic_headsculptures)
                        .into(dynamicViewHolder.avatar);
            }

            // dynamic cover pic
            String picUrl = msg.getMomentPic();
            // The cover is loaded only for a non-blank URL. Its visibility is decided further
            // down.
            if (!SpanUtils.isBlank(picUrl)) {
                ImageLoader2.with(getContext())
                        .load(ImageLoader2.toUrl(picUrl))
                        .into(dynamicViewHolder.coverPic);
            }

            // nickname
            dynamicViewHolder.nicknameView.setText(msg.getUserNickname());

            // dynamic text
            dynamicViewHolder.textView.setText(msg.getMomentContent());

            int momentType = msg.getMomentType();
            int msgType = msg.getMsgType();

            // 消息描述
            switch (msgType) {
                case 1: // 提到我

                    dynamicViewHolder.descView.setText("提到了我");
                    break;
                case 2: // 点赞动态：原创
                    dynamicViewHolder.descView.setText("点赞了我的动态");
                    break;
                case 3: // 评论动态： 评论和回复
                    dynamicViewHolder.descView.setText(msg.getMsgContent());
                    break;
                case 4:
                    dynamicViewHolder.descView.setText(msg.getMsgContent());
                    break;
                case 101: // 点赞头像
                    dynamicViewHolder.descView.setText("点赞了我的头像");
                    break;
                case 102: // 点赞图片
                    dynamicViewHolder.descView.setText("点赞了我的图片");
                    break;
                case 103: // 点赞视频
                    dynamicViewHolder.descView.setText("点赞了我的视频");
                    break;
                default:
                    dynamicViewHolder.descView.setText(msg.getMsgContent());
                    break;
            }

            // video icon visible
            dynamicViewHolder.videoIcon.setVisibility
                    ((3 == momentType || 103 == msgType) ? View.VISIBLE : View.GONE);

            // 封面图可见条件
            dynamicViewHolder.coverPic.setVisibility(
                    (2 == momentType
                            || 3 == momentType
                            || 6 == momentType
                            || msgType == 101 || msgType == 102 || msgType == 103)
                            ? View.VISIBLE : View.GONE);

            // 短文本可见条件
            dynamicViewHolder.textView.setVisibility(
                    (1 == momentType || 4 == momentType || 5 == momentType) ? View.VISIBLE : View.GONE);

            // The cover URL decides last. With a URL, the cover is shown even if the type rules
            // hid it, and a URL containing "/video/" turns the icon on. Without a URL, both are
            // hidden, so message type 103 with an empty URL ends with no icon.
            if (!TextUtils.isEmpty(picUrl)) {
                dynamicViewHolder.coverPic.setVisibility(View.VISIBLE);

                // video icon visible control
                if (picUrl.contains("/video/")) {
                    dynamicViewHolder.videoIcon.setVisibility(View.VISIBLE);
                }
            } else {
                dynamicViewHolder.coverPic.setVisibility(View.GONE);
                dynamicViewHolder.videoIcon.setVisibility(View.GONE);
            }

            // time
            dynamicViewHolder.createTimeView.setText(formatRelativeTime(msg.getMsgTime()));
            dynamicViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The type is read again at click time from the entity captured for this row.
                    int clickType = msg.getMsgType();
                    switch (clickType) {
                        case 3:
                        case 4: // 评论和回复：带上评论信息打开动态详情
                        {
                            // This entity reaches DynamicDetailFragment under
                            // DYNAMIC_COMMENT_INFO. setMomentUserId runs only for a logged-in
                            // account; otherwise the field is left unset.
                            DynamicCommentItemRespEntity entity = new DynamicCommentItemRespEntity();
                            entity.setAge(Integer.valueOf(msg.getMomentId()));   // 对应动态ID
                            entity.setUserId(Integer.valueOf(msg.getUserId()));
                            entity.setUserNickname(msg.getUserNickname());
                            if (AccountManager.getInstance().isLogin()) {
                                entity.setMomentUserId(Integer.valueOf(AccountManager.getInstance().getAccount().getUser_id()));
                            }

                            openDetail(msg.getMomentId() + "", entity);
                            break;
                        }
                        case 1: // 提到我
                        case 2: // 点赞动态
                            openDetail(msg.getMomentId() + "", null);
                            break;
                        case 101: // 点赞头像
                        case 102:  // 点赞图片
                        case 103:  // 点赞视频
                            // open my info page
                            Intent intent = new Intent(getContext(), MyInfoActivity.class);
                            intent.putExtra("extra_user_id", AccountManager.getInstance().getAccount().getUser_id());
                            intent.putExtra("extra_select_media_type", 1);

                            intent.putExtra("extra_select_media_url", msg.getMomentPic());

                            getContext().startActivity(intent);
                            break;
                        // Any other message type does nothing on tap.
                        default:
                            break;
                    }
                }
            });

            dynamicViewHolder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatNavigator.openUserChat(getContext(), msg.getUserId() + "");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens DetailActivity, which hosts the fragment named by class in FRG_NAME. The moment id and
     * the comment entity go into the bundle under FRG_BUNDLE. entity4Back may be null, as the
     * calls for types 1 and 2 pass.
     */
    private void openDetail(String momentId, DynamicCommentItemRespEntity entity4Back) {
        Intent intent = new Intent(getContext(), DetailActivity.class);
        intent.putExtra("FRG_NAME", DynamicDetailFragment.class.getName());
        Bundle b = new Bundle();
        b.putString("DYNAMIC_ID", momentId);
        b.putParcelable("DYNAMIC_COMMENT_INFO", entity4Back);
        intent.putExtra("FRG_BUNDLE", b);
        getContext().startActivity(intent);
    }

    /**
     * @param timestamp seconds
     * @return yyyy-MM-dd
     */
    public static String formatDate(long timestamp) {
        // The timestamp is in seconds, hence the multiplication by 1000. A new formatter is built
        // on each call, so no instance is shared between callers.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date date = new Date(timestamp * 1000);
        return sdf.format(date);
    }

    /**
     * 格式化时间为相对时间
     *
     * @param timestamp seconds
     * @return 相对时间文本，超过24小时返回yyyy-MM-dd
     */
    public static String formatRelativeTime(long timestamp) {
        String ret = "";

        // A future timestamp gives a negative delta and reads as "刚刚".
        long delta = System.currentTimeMillis() - timestamp * 1000;
        if (delta < 0) {
            ret = "刚刚";
        } else {
            // Minutes are truncated. For example, 59s gives 0 and shows "刚刚", 90s gives "1分钟前",
            // 150 minutes gives "2小时前", and 24 hours or more shows the yyyy-MM-dd date.
            int min = (int) (delta / (1000 * 60));
            if (min <= 0) {
                ret = "刚刚";
            } else if (min > 0 && min < 60) {
                ret = min + "分钟前";
            } else {
                int hour = min / 60;
                ret = hour < 24 ? hour + "小时前" : formatDate(timestamp);
            }
        }

        return ret;
    }

    /**
     * Looks up all views once. Its public itemView field hides RecyclerView.ViewHolder's own
     * itemView but holds the same view.
     */
    static class LatestViewHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public ImageView avatar; // 头像
        public ImageView coverPic; // 动态封面
        public ImageView videoIcon; // 视频icon
        public TextView nicknameView; // 发消息的用户昵称
        public TextView descView; // 消息描述
        public TextView createTimeView; // 创建时间
        public TextView textView; // 动态文本内容

        public LatestViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            avatar = (ImageView) itemView.findViewById(R.id.imv_dynamic_latest_avatar);
            coverPic = (ImageView) itemView.findViewById(R.id.imv_dynamic_latest_cover_pic);
            videoIcon = (ImageView) itemView.findViewById(R.id.imv_dynamic_latest_video_ic);
            nicknameView = (TextView) itemView.findViewById(R.id.txv_dynamic_latest_nickname);
            descView = (TextView) itemView.findViewById(R.id.txv_dynamic_latest_desc);
            createTimeView = (TextView) itemView.findViewById(R.id.txv_dynamic_latest_create_time);
            textView = (TextView) itemView.findViewById(R.id.txv_dynamic_latest_text);
        }
    }
}
