/*
 * Shows the end screen for one live room. initData reads back the room that newInstance stored,
 * then fills in the theme, the cover image (as the avatar and as a blurred background), the follow
 * button and the replay link. It then fetches the room again and writes the returned online count
 * into the total view. onClick finishes the host activity, toggles following, or asks the host to
 * replay; the replay branch casts the host to LiveReplayActivity. initData writes to the views
 * that initViews looks up, so initViews has to have run first.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrania.R;
import com.obrania.activity.LiveReplayActivity;
import com.obrania.model.LiveRoomEntity;

public class LiveEndFragment extends BaseFragment3 implements View.OnClickListener {
    private TextView themeView;
    private Button backButton;

    private TextView totalNumView;

    private ImageView bgView;
    private ImageView avatarView;

    private Button attentButton;

    private TextView replayView;

    /**
     * Copy of the room from the arguments. After each successful follow or unfollow its isSub flag
     * is flipped locally, so the next tap sends the opposite request.
     */
    private LiveRoomEntity room;

    private AttentRequest attentRequest;
    /**
     * Set when a follow or unfollow request goes out and cleared by either callback. While it is
     * true, toggleAttent sends nothing.
     */
    private boolean attentPending = false;
    private RoomInfoRequest roomRequest;
    private boolean hasReplay = false;

    /**
     * The room goes into the arguments under the same key that initData reads. This lets the
     * system recreate the fragment with its room.
     */
    public static LiveEndFragment newInstance(LiveRoomEntity room) {
        LiveEndFragment fragment = new LiveEndFragment();

        Bundle args = new Bundle();
        args.putParcelable("extra:live_room_entity", room);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_end;
    }

    @Override
    protected void initViews() {
        themeView = (TextView) findView(R.id.txt_live_end_theme);

        totalNumView = (TextView) findView(R.id.total_num_tv);

        bgView = (ImageView) findView(R.id.img_bg);
        avatarView = (ImageView) findView(R.id.user_img);

        attentButton = (Button) findView(R.id.btn_attent);
        attentButton.setOnClickListener(this);
        backButton = (Button) findView(R.id.btn_back);
        backButton.setText(getString(R.string.live_back));
        backButton.setOnClickListener(this);

        replayView = (TextView) findView(R.id.replay_tv);
        // Top padding is the status bar height plus 15dp, and right padding is 15dp. For example,
        // a 24px status bar at density 2 gives a top padding of 24 + 30 = 54px.
        replayView.setPadding(0, StatusBarUtil.getStatusBarHeight((Context) getActivity()) + UiUtil.dpToPx(getActivity(), 15.0F), UiUtil.dpToPx(getActivity(), 15.0F), 0);
        replayView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Bundle args = getArguments();
        if (args != null) {
            room = args.getParcelable("extra:live_room_entity");

            // TextUtils.isEmpty treats null and "" alike, so a missing or empty record URL hides
            // the replay link.
            hasReplay = !TextUtils.isEmpty(room.getRecordUrl());
            if (hasReplay) {
                replayView.setVisibility(View.VISIBLE);
            } else {
                replayView.setVisibility(View.GONE);
            }
            attentButton.setVisibility(View.VISIBLE);
            backButton.setText(getString(R.string.live_back));

            if (room != null) {
                // An isSub of 1 shows the followed text; any other value shows the follow prompt.
                // Both branches set the same background, so only the text differs.
                if (room.getIsSub() == 1) {
                    attentButton.setText(getString(R.string.live_attented));
                    attentButton.setBackgroundResource(R.drawable.live_btn);
                } else {
                    attentButton.setText(getString(R.string.live_attent_liver));
                    attentButton.setBackgroundResource(R.drawable.live_btn);
                }
                themeView.setText(room.getLiveRoomTheme());
                loadAvatar(room.getCoverPath());
            }

            // The request is built once and reused, so a second initData sends another fetch
            // through the same callback.
            if (roomRequest == null) {
                roomRequest = new RoomInfoRequest(new ResponseCallback<LiveRoomEntity>(LiveRoomEntity.class) {
                    @Override
                    public boolean onSuccess(LiveRoomEntity resultEntity) {
                        // Once the fragment is detached, the callback stops before touching any
                        // view.
                        if (!isAdded()) return true;
                        // Concatenating with an empty string turns the numeric count into text for
                        // setText.
                        totalNumView.setText("" + resultEntity.getOnLineNum());
                        return false;
                    }

                    @Override
                    public boolean onFailure(int errCode) {

                        return false;
                    }
                });
            }
            roomRequest.fetchLiveRoom(room.getId());
        }
    }

    private void loadAvatar(String url) {
        // Both image loads are bound to this fragment, so they are skipped when it is detached or
        // its activity is finishing.
        if (!isAdded() || getActivity() == null || getActivity().isFinishing()) return;
        ImageLoader3.with(this)
                .load(ImageUrlBuilder.build(url))
                .centerCrop()
                .into(avatarView);

        // 背景使用模糊处理后的同一张图
        ImageLoader3.with(this)
                .load(ImageUrlBuilder.build(url))
                .centerCrop()
                .transform(new ImageTransformation[]{new BlurTransformation(getActivity(), 10)})
                .into(bgView);

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            getActivity().finish();
        } else if (view.getId() == R.id.btn_attent) {
            toggleAttent();
        } else if (view.getId() == R.id.replay_tv) {
            ((LiveReplayActivity)getActivity()).replay();
        }
    }

    /**
     * The request and its callback are built on the first tap. The button text and room.isSub
     * change only when a success reply arrives; a failure leaves both unchanged.
     */
    private void toggleAttent() {
        if (attentRequest == null) {
            attentRequest = new AttentRequest(new ResponseCallback<SimpleResponse>(SimpleResponse.class) {
                @Override
                public boolean onSuccess(SimpleResponse response) {
                    // The lock is released even when the fragment is detached, so it never stays
                    // set after a reply.
                    attentPending = false;
                    if (isAdded()) {
                        if (room.getIsSub() == 1) {
                            room.setIsSub(0);
                            attentButton.setText(getString(R.string.live_attent_liver));
                            attentButton.setBackgroundResource(R.drawable.live_btn);
                        } else {
                            room.setIsSub(1);
                            attentButton.setText(getString(R.string.live_attented));
                            attentButton.setBackgroundResource(R.drawable.live_btn);
                        }
                    }
                    return false;
                }

                @Override
                public boolean onFailure(int errCode) {
                    // A failure only releases the lock, so the user can tap again to retry the
                    // same action.
                    attentPending = false;
                    return false;
                }
            });
        }
        // Sends cancel or follow from the current state; taps while a request is pending are
        // ignored until its reply arrives.
        if (room != null && !attentPending) {
            attentPending = true;
            if (room.getIsSub() == 1) {
                attentRequest.unfollow(room.getUserId());
            } else {
                attentRequest.follow(room.getUserId());
            }
        }
    }
}
