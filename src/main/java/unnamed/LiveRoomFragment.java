/*
 * Builds the overlay of a live room: a two-page pager with a side panel on page 0 and a comment
 * fragment on page 1, a close button, a page toggle button, the live ID label and two draggable
 * stickers. The room comes from the arguments set by newInstance and is read in onViewCreated,
 * after onCreateView has bound the views. In a LiveActivity, sticker drops and resets send the
 * position as fractions of the screen size to the room chat and report it through StickerSender.
 * loadSticker turns stored fractions back into pixels.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.nordenex.imsdk.entity.HepTextMessage;
import com.obrania.R;
import com.obrania.activity.LiveActivity;
import com.obrania.activity.LivePlaysActivity;
import com.obrania.model.LiveRoomEntity;
import com.obrania.model.MsgType;
import com.obrania.model.StickerEntity;
import com.obrania.widget.DragView;
import com.obrania.widget.LiveViewpager;

public class LiveRoomFragment extends BaseFragment4 implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Stores the room under the argument key that onViewCreated reads back.
     */
    public static LiveRoomFragment newInstance(LiveRoomEntity roomEntity) {
        LiveRoomFragment fragment = new LiveRoomFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra:live_room_entity", roomEntity);
        fragment.setArguments(bundle);
        return fragment;
    }

    private LiveRoomEntity roomEntity;

    private RelativeLayout closeLayout;
    private LiveViewpager viewPager;
    private RelativeLayout seeCommentButton;
    /**
     * Created in onViewCreated, then replaced by the instance the pager actually attaches.
     */
    private LiveRoomFragment2 commentFragment;
    private TextView liveIdView;
    private DragView stickerDrag;
    private DragView customStickerDrag;
    private RelativeLayout deleteLayout;
    /**
     * Created on the first upload and reused for every later report.
     */
    private StickerSender stickerSender;
    /**
     * The content sent with every sticker message; it comes from the room's saved sticker or from
     * showSticker.
     */
    private String stickerText;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live, container, false);
        closeLayout = (RelativeLayout) view.findViewById(R.id.rl_close);
        closeLayout.setOnClickListener(this);

        seeCommentButton = (RelativeLayout) view.findViewById(R.id.see_comment_btn);
        seeCommentButton.setOnClickListener(this);

        viewPager = (LiveViewpager) view.findViewById(R.id.vp_live_fragmnet);
        // A limit of 2 covers both pages, so neither fragment is destroyed while the other is
        // shown.
        viewPager.setOffscreenPageLimit(2);

        liveIdView = (TextView) view.findViewById(R.id.live_id_tv);

        // 调整状态栏高度
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) liveIdView.getLayoutParams();
        // Places the ID label below the status bar plus 52dp, with 10dp of margin on the right and
        // 5dp below.
        layoutParams.setMargins(0, StatusBarUtil.getStatusBarHeight((Context) getActivity()) + UiUtil.dpToPx(getActivity(), 52.0F), UiUtil.dpToPx(getActivity(), 10.0F), UiUtil.dpToPx(getActivity(), 5.0F));
        liveIdView.setLayoutParams(layoutParams);

        stickerDrag = (DragView) view.findViewById(R.id.sticker_dv);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) stickerDrag.getLayoutParams();
        // Centres the sticker on screen: for a 1080 px width and a 300 px sticker, the left margin
        // is (1080 - 300) / 2 = 390.
        params.setMargins((LiveManager.getInstance().getScreenWidth() - stickerDrag.getStickerWidth()) / 2,
                (LiveManager.getInstance().getScreenHeight() - stickerDrag.getStickerHeight()) / 2, 0, 0);
        stickerDrag.setLayoutParams(params);

        customStickerDrag = (DragView) view.findViewById(R.id.custom_sticker_dv);
        RelativeLayout.LayoutParams customStickerParams = (RelativeLayout.LayoutParams) customStickerDrag.getLayoutParams();
        customStickerParams.setMargins((LiveManager.getInstance().getScreenWidth() - customStickerDrag.getStickerWidth()) / 2,
                (LiveManager.getInstance().getScreenHeight() - customStickerDrag.getStickerHeight()) / 2, 0, 0);
        customStickerDrag.setLayoutParams(customStickerParams);

        deleteLayout = (RelativeLayout) view.findViewById(R.id.sticker_delete_rl);
        viewPager.setOnRightSlideListener(new LiveViewpager.OnRightSlideListener() {
            @Override
            public void onRightSlide() {
                // Acts only while the comment page is showing.
                if (commentFragment != null && viewPager.getCurrentItem() == 1) {
                    commentFragment.showRankList();
                }
            }
        });

        // 主播贴纸
        if (getActivity() instanceof LiveActivity) {
            // These drag callbacks are installed only when the host activity is a LiveActivity, so
            // only there does a drag send or report anything.
            stickerDrag.setOnMoveListener(new DragView.OnStickerScrollListener() {
                @Override
                public void onStickerMove(float x, float y) {
                    // Keeps the sticker above sibling views while it moves; the comment views stay
                    // hidden until the drop.
                    stickerDrag.bringToFront();
                    viewPager.offsetArea(x, y);
                    if (commentFragment != null) {
                        commentFragment.hideLiveViews();
                    }
                }

                @Override
                public void onStickerDrop(float x, float y) {
                    StickerEntity stickerEntity = new StickerEntity();
                    // Example: a drop at x = 540 on a 1080 px screen stores 0.5, which loadSticker
                    // maps back onto any screen size.
                    stickerEntity.setXRatio(x / LiveManager.getInstance().getScreenWidth());
                    stickerEntity.setYRatio(y / LiveManager.getInstance().getScreenHeight());
                    stickerEntity.setContent(stickerText);
                    // Tells everyone in the room where the sticker now is, then records the
                    // position through uploadSticker.
                    ChatManager2.getInstance().sendMessage(roomEntity.getRoomId(),
                            HepTextMessage.obtain(
                                    MessageFactory2.encodeMessage(MsgType.MSG_STICKER.getMsgType(), GsonUtil.toJson(stickerEntity)),
                                    LiveManager.getInstance().getUserEntity()),
                            null);
                    if (commentFragment != null) {
                        commentFragment.showLiveViews();
                    }
                    uploadSticker(stickerEntity);
                }

                @Override
                public void onStickerReset() {
                    // A reset is sent as the content "Empty" at fractions 0, 0, while the local
                    // sticker returns to the screen centre.
                    StickerEntity stickerEntity = new StickerEntity();
                    stickerEntity.setXRatio(0.0F);
                    stickerEntity.setYRatio(0.0F);
                    stickerEntity.setContent("Empty");

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) stickerDrag.getLayoutParams();
                    params.setMargins((LiveManager.getInstance().getScreenWidth() - stickerDrag.getStickerWidth()) / 2,
                            (LiveManager.getInstance().getScreenHeight() - stickerDrag.getStickerHeight()) / 2, 0, 0);
                    stickerDrag.setLayoutParams(params);
                    stickerDrag.reset();
                    // Hands the recentred sticker back to the pager after the reset.
                    viewPager.setAreaView(stickerDrag);

                    ChatManager2.getInstance().sendMessage(roomEntity.getRoomId(),
                            HepTextMessage.obtain(
                                    MessageFactory2.encodeMessage(MsgType.MSG_STICKER.getMsgType(), GsonUtil.toJson(stickerEntity)),
                                    LiveManager.getInstance().getUserEntity()),
                            null);
                    uploadSticker(stickerEntity);

                }
            });
            stickerDrag.setDeleteView(deleteLayout);
            viewPager.setAreaView(stickerDrag);

            // The custom sticker only hides and restores the comment views; its drops and resets
            // send nothing.
            customStickerDrag.setOnMoveListener(new DragView.OnStickerScrollListener() {

                @Override
                public void onStickerMove(float x, float y) {
                    customStickerDrag.bringToFront();
                    viewPager.offsetCusArea(x, y);
                    if (commentFragment != null) {
                        commentFragment.hideLiveViews();
                    }
                }

                @Override
                public void onStickerDrop(float x, float y) {
                    if (commentFragment != null) {
                        commentFragment.showLiveViews();
                    }
                }

                @Override
                public void onStickerReset() {

                }
            });
            customStickerDrag.setDeleteView(deleteLayout);
            viewPager.setCusAreaView(customStickerDrag);

        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The comment fragment is built from this value even when it is null; the sticker is
            // loaded only when the room carries one.
            roomEntity = bundle.getParcelable("extra:live_room_entity");
            commentFragment = LiveRoomFragment2.newInstance(roomEntity);

            if (roomEntity != null && roomEntity.getSticker() != null) {
                stickerText = roomEntity.getSticker().getContent();
                loadSticker(roomEntity.getSticker());
            }

            // The host sees its own session user ID; viewers see the room owner's ID.
            if (getActivity() instanceof LiveActivity) {
                liveIdView.setText(getString(R.string.live_nordenex_id, LiveManager.getInstance().getSession().getUserId()));
            } else {
                liveIdView.setText(getString(R.string.live_nordenex_id, roomEntity.getUserId()));
            }
        }

        // FragmentPagerAdapter calls getItem only when no fragment is already attached for a
        // position, so instantiateItem is where the attached comment fragment is captured.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return new LiveSideFragment();
                } else if (position == 1) {
                    return commentFragment;
                }

                // Positions other than 0 and 1 are never requested, because getCount returns 2.
                return null;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Object item = super.instantiateItem(container, position);
                if (position == 1) {
                    commentFragment = (LiveRoomFragment2) item;
                }
                return item;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });

        // Opens on the comment page.
        viewPager.setCurrentItem(1);
        viewPager.addOnPageChangeListener(this);

    }

    @Override
    protected void onShow() {

    }

    @Override
    protected void onHide() {

    }

    /**
     * Flips between the side panel and the comment page.
     */
    public void togglePage() {
        if (viewPager.getCurrentItem() == 0) {
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_close) {
            // A LivePlaysActivity is finished directly; any other host goes through its normal
            // back handling.
            if (getActivity() instanceof LivePlaysActivity) {
                getActivity().finish();
            } else {
                getActivity().onBackPressed();
            }
        } else if (view.getId() == R.id.see_comment_btn) {
            // 弹出评论
            togglePage();
        }
    }

    private void hideCommentButton() {
        seeCommentButton.setVisibility(View.GONE);
    }

    private void showCommentButton() {
        seeCommentButton.setVisibility(View.VISIBLE);
    }

    public void setCommentButtonHidden(boolean hidden) {
        if (hidden) {
            hideCommentButton();
        } else {
            showCommentButton();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Shows a new sticker image at the sticker's current spot and sends that spot, with the new
     * text, to the room chat and to StickerSender. The text is stored even when the sticker view
     * is absent.
     */
    public void showSticker(Bitmap resource, String text) {
        stickerText = text;
        if (stickerDrag != null) {
            stickerDrag.setStickerBitmap(resource);

            StickerEntity stickerEntity = new StickerEntity();
            stickerEntity.setContent(stickerText);
            // The fractions come from the view's current x and y; for example, y = 960 on a 1920
            // px screen gives 0.5.
            stickerEntity.setXRatio(stickerDrag.getX() / LiveManager.getInstance().getScreenWidth());
            stickerEntity.setYRatio(stickerDrag.getY() / LiveManager.getInstance().getScreenHeight());
            ChatManager2.getInstance().sendMessage(roomEntity.getRoomId(),
                    HepTextMessage.obtain(
                            MessageFactory2.encodeMessage(MsgType.MSG_STICKER.getMsgType(), GsonUtil.toJson(stickerEntity)),
                            LiveManager.getInstance().getUserEntity()),
                    null);

            uploadSticker(stickerEntity);
        }
    }

    /**
     * Places a sticker from saved fractions: 0.25 of a 1080 px width gives a left of 270, cast
     * down to whole pixels. The bitmap loads asynchronously, with the original download kept in
     * Glide's disk cache, and the sticker moves only once the bitmap arrives. Unlike showSticker,
     * nothing is sent or reported.
     */
    public void loadSticker(StickerEntity stickerEntity) {
        final int left = (int) (stickerEntity.getXRatio() * LiveManager.getInstance().getScreenWidth());
        final int top = (int) (stickerEntity.getYRatio() * LiveManager.getInstance().getScreenHeight());
        if (stickerDrag != null && stickerEntity != null) {
            Glide.with(getContext())
                    .load(stickerEntity.getContent())
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                            if (resource != null) {
                                stickerDrag.setStickerBitmapOnly(resource);
                                stickerDrag.moveTo(left, top);
                            }

                        }
                    });
        }
    }

    public void resetSticker() {
        stickerDrag.reset();
    }

    /**
     * Replies from the sender are ignored, and a null entity sends nothing.
     */
    private void uploadSticker(StickerEntity entity) {
        if (stickerSender == null) {
            stickerSender = new StickerSender(new ResponseCallback<ApiResponse>(ApiResponse.class) {
                @Override
                public boolean onSuccess(ApiResponse response) {
                    return false;
                }

                @Override
                public boolean onFailure(int statusCode) {
                    return false;
                }
            });
        }

        if (entity != null) {
            stickerSender.reportPosition(entity.getXRatio(), entity.getYRatio(), entity.getContent());
        }
    }

    /**
     * Lets callers fade the close button by setting its view alpha.
     */
    public void setCloseAlpha(float alpha){
        closeLayout.setAlpha(alpha);
    }
}
