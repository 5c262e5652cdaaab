/*
 * Shows a club-notice row with an avatar, a hint text and an empty-state image, and embeds
 * ClubMineAllFragment below it. At start the row is in its empty state, and IMManager is asked
 * with target id 100020 for an Integer result. A positive result is formatted into the hint, then
 * the latest message is loaded and a ClubNotifyMessage sender's portrait is shown. ProfileEvent
 * posts from ClubMineAllFragment also load a picture into the avatar. Tapping the row sets the
 * chat target, resets the row and opens ClubNotifyListFragment. slideIn and slideOut animate the
 * row.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.view.CircleImageView;
import com.nordenex.hepaiandroidnew.im.message.ClubNotifyMessage;
import com.nordenex.hepaiandroidnew.ui.act.ContainerActivity;
import com.nordenex.imsdk.entity.HepMessage;
import com.nordenex.imsdk.entity.HepMessageContent;
import com.nordenex.imsdk.imlib.HepIMClient;

import java.util.List;

public class NewDynamicFragment extends BaseFragment2 {

    private CircleImageView avatar;
    private TextView contentText;
    private ImageView emptyImage;
    private LinearLayout container;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 注册事件订阅
        EventBus2.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 取消事件订阅
        EventBus2.getDefault().unregister(this);
    }

    @Subscribe2
    public void onProfileEvent(ProfileEvent event) {
        // Only the image is set here. The avatar stays hidden unless showAvatar has made it
        // visible.
        ImageLoader2.loadImage(getContext(), event.portrait, avatar);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_interest_club_mine_new, container, false);
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        initViews(view);

        // The list is added through getFragmentManager, the manager holding this fragment, rather
        // than the child manager.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // The list fragment goes into a container id from the obrania resources, which must exist
        // in this layout.
        transaction.replace(com.obrania.R.id.frl_container, ClubMineAllFragment.newInstance());
        transaction.commit();
    }

    private void initViews(View view) {
        container = (LinearLayout) findView(view, R.id.lil_new_dynamic);
        avatar = (CircleImageView) findView(view, R.id.imv_new_dynamic_head);
        contentText = (TextView) findView(view, R.id.txv_new_dynamic);
        emptyImage = (ImageView) findView(view, R.id.imv_new_dynamic_no);

        // 默认隐藏内容
        showEmptyState();
        // The tap records target id 100020 as the current chat target and returns the row to its
        // empty state before opening the notice list.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String targetId = String.valueOf(100020);
                IMManager.getInstance();
                IMManager.setCurrentChatTarget(targetId);
                showEmptyState();
                ContainerActivity.start(getContext(), ClubNotifyListFragment.class);
            }
        });
        String targetId = String.valueOf(100020);
        // The same target id is used here. A positive Integer shows the hint. A null, zero or
        // negative result, or a failure, leaves or puts the row in its empty state.
        IMManager.getInstance().clearMessages(targetId, new HepIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer data) {

                if (ObjectUtils.isNotEmpty(data) && data > 0) {
                    String content = getContext().getString(R.string.hint_new_dynamic, data);
                    // Colours from index 0 up to the length minus 6, so the last six characters
                    // keep the default colour. For example, a 20-character hint has its first 14
                    // characters coloured.
                    SpannableString spannableString = SpanUtils.withForegroundColor(content, 0, content.length() - 6, getResources().getColor(R.color.color_ff2828));
                    contentText.setText(spannableString);
                    // 请求最新一条俱乐部通知
                    IMManager.getInstance().loadLatestMessages(targetId, 1, new HepIMClient.ResultCallback<List<HepMessage>>() {
                        @Override
                        public void onSuccess(List<HepMessage> result) {
                            if (result != null && !result.isEmpty()) {
                                HepMessageContent messageContent = result.get(0).getContent();
                                // Only a ClubNotifyMessage with a user entity changes the view.
                                // For any other content the hint is set but stays hidden, because
                                // the text is shown only by showAvatar.
                                if (messageContent != null && messageContent instanceof ClubNotifyMessage) {
                                    ClubNotifyMessage message = ((ClubNotifyMessage) messageContent);
                                    if (message.getUserEntity() != null) {
                                        showAvatar(message.getUserEntity().getPortrait());
                                    }
                                }
                            } else {
                                showEmptyState();
                            }
                        }

                        @Override
                        public void onFailure() {
                            showEmptyState();
                        }
                    });

                } else {
                    showEmptyState();
                }
            }

            @Override
            public void onFailure() {
                showEmptyState();
            }
        });
    }

    /**
     * Swaps the empty image for the text and avatar. The URL passes through
     * ImageLoader2.getImageUrl before it is loaded.
     */
    public void showAvatar(String avatarUrl) {
        emptyImage.setVisibility(View.GONE);
        // 显示文字和头像
        contentText.setVisibility(View.VISIBLE);
        avatar.setVisibility(View.VISIBLE);
        ImageLoader2.with(getContext()).load(ImageLoader2.getImageUrl(avatarUrl)).into(avatar);
    }

    public void showEmptyState() {
        emptyImage.setVisibility(View.VISIBLE);
        avatar.setVisibility(View.GONE);
        contentText.setVisibility(View.GONE);
    }

    public void slideOut() {
        // Each animation starts only from the opposite visibility, so repeated calls do not replay
        // it.
        if(container.getVisibility() == View.VISIBLE) {
            AnimationUtils2.animateVisibility(container, R.anim.out_left2right, View.GONE);
        }
    }

    public void slideIn() {
        if(container.getVisibility() == View.GONE) {
            AnimationUtils2.animateVisibility(container, R.anim.in_right2left, View.VISIBLE);
        }
    }

    /**
     * ClubMineAllFragment posts this with its notice picture as the portrait and a null name.
     */
    public static class ProfileEvent {
        public String portrait;
        public String name;

        public ProfileEvent(String portrait, String name) {
            this.portrait = portrait;
            this.name = name;
        }
    }


}
