/*
 * Shows a swipeable list of ImageInfo items: types 1 and 4 become center-cropped images, and type
 * 2 becomes a video page with a cover and a play button. setupImageInfo builds a fresh
 * MediaPagerAdapter, which creates one FrameLayout per item up front and fills it in
 * instantiateItem. One VideoPlayer2 and its inflated view are shared by all video pages: tapping
 * play moves that view into the tapped page, scrolling pauses it, and stopVideo or a new setup
 * stops and releases it. setParentActivity must be called before the first play, because the
 * player is built with that activity.
 */
package com.nordenex.hepaiandroid.common.view;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.beans.ImageInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoader2;
import unnamed.ImageUrlLoader;
import unnamed.VideoPlayer2;

public class ImageAndVideoViewPager extends ViewPager {

    /**
     * Replaced on each setupImageInfo call; onPageScrolled and stopVideo call it directly, so both
     * expect setupImageInfo to have run first.
     */
    protected MediaPagerAdapter adapter;

    /** 最上层容器Activity */
    protected FragmentActivity parentActivity;

    /**
     * Receives taps on image and video pages with a null parent view, the tapped view, the raw
     * pager position and id -1.
     */
    AdapterView.OnItemClickListener onItemClickListener;
    public ImageAndVideoViewPager(Context context) {
        super(context);
    }

    public ImageAndVideoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupImageInfo(List<ImageInfo> list) {
        // Each call builds a new adapter, so any earlier adapter, along with its player, is no
        // longer referenced by the pager; the earlier player is stopped and released first.
        if (adapter != null) {
            adapter.releaseVideo();
        }
        adapter = createAdapter();
        adapter.setImageInfos(list);
        setAdapter(adapter);
    }

    @Override
    protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        // Any scroll movement, even a small drag, pauses the shared player if one has been
        // created.
        adapter.pauseVideo();
    }

    /**
     * Subclasses can override this to supply their own adapter; setupImageInfo calls it once per
     * setup.
     */
    protected MediaPagerAdapter createAdapter() {
        return new MediaPagerAdapter(getContext());
    }


    public void setParentActivity(FragmentActivity parentActivity){
        this.parentActivity = parentActivity;
    }

    public void setOnItemClickedListenner(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Stops and releases the current adapter's shared player, if one was created.
     */
    public void stopVideo() {
        adapter.releaseVideo();
    }

    public class MediaPagerAdapter extends PagerAdapter{

        /**
         * One container per item, created up front in setImageInfos and reused across instantiate
         * and destroy cycles, so a page's FrameLayout stays the same object for the adapter's
         * lifetime.
         */
        List<FrameLayout> pageLayouts = new ArrayList<>();
        List<ImageInfo> imageInfos = new ArrayList<>();
        /**
         * Kept apart from imageInfos and updated only in setImageInfos, so the pager sees a new
         * size only after the notifyDataSetChanged call there.
         */
        private int count = 0;

        Context context;
        /**
         * playerView and player are created together on the first play, then shared by every video
         * page of this adapter.
         */
        private View playerView;
        private VideoPlayer2 player;

        public MediaPagerAdapter(Context context){
            this.context = context;
        }

        public void setImageInfos(List<ImageInfo> list) {
            // A null or empty list is ignored, leaving the previous items and count in place.
            if (list != null && list.size() > 0) {
                // clear() empties the list currently held before the field is pointed at the
                // caller's list, which the adapter then keeps as the same object.
                imageInfos.clear();
                imageInfos = list;
                for (int i=0;i<imageInfos.size();i++) {
                    FrameLayout pageLayout = new FrameLayout(context);
                    pageLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                    pageLayouts.add(pageLayout);
                }
                count = imageInfos.size();
                this.notifyDataSetChanged();
            }
        }

        protected ImageView createImageView(){
            ImageView view = new ImageView(context);
            view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT
                    , FrameLayout.LayoutParams.MATCH_PARENT));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return view;
        }

        public void pauseVideo() {
            if (player!=null){
                player.pause();
            }
        }

        private View createVideoItem(final int position) {
            ImageInfo imageInfo = imageInfos.get(position);
            // Inflating with a null root means the layout root's own layout params are not
            // applied; the item gets its params when it is added to the page FrameLayout.
            final View videoItem = LayoutInflater.from(getContext()).inflate(R.layout.item_video_container, null);
            ImageView imv_video_cover = (ImageView) videoItem.findViewById(R.id.imv_video_cover);
            // The cover image address is the item path with ".jpg" appended.
            ImageLoader2.load(getContext()
                    , imageInfo.getPath()+".jpg"
                    , imv_video_cover
                    , R.drawable.pic_null);

            ImageView imv_video_play = (ImageView) videoItem.findViewById(R.id.imv_video_play);

            // Only the play button starts playback; taps elsewhere on the item go to
            // onItemClickListener through the listener set in instantiateItem.
            imv_video_play.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    playVideo(videoItem,position);
                }
            });

            return videoItem;
        }

        private void playVideo(View videoItem,int position) {
            ImageInfo imageInfo = imageInfos.get(position);
            // Created lazily on the first tap; parentActivity is passed to VideoPlayer2 here, so
            // it must already be set.
            if (player == null || playerView==null) {
                playerView = LayoutInflater.from(getContext()).inflate(R.layout.simple_player_view_player, null);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                playerView.setLayoutParams(layoutParams);
                player = new VideoPlayer2(parentActivity, playerView);
                player
                        .setTitle("视频")
                        .setStartProgress(0)
                        .setPlayCount(6)
                        .showTitleBar(false)
                        .showBottomBar(true)
                        .setSeekable(true)
                        .setAverageLayout(true)
                        .showAdBeforePlay(false)
                        .showPlayerBackground(true)
                        .setAutoHideControls(true)
                        .showShareButton(true)
                        .showDownloadButton(true)
                        .showExitButton(true)
                        .setLandscape(true);
            }
            // A playing player is stopped and released before it is moved, so only one video plays
            // at a time.
            if (player.isPlaying()){
                player.stopPlay();
                player.release();
            }

            // detach the player from the previous page and show that page's cover again
            ViewGroup playerParent = (ViewGroup) playerView.getParent();
            if (playerParent != null){
                playerParent.removeAllViews();
                // Going up one level from the frl_video frame reaches the previous video item,
                // whose subtree holds rel_video_bg.
                View previousItem = (View) playerParent.getParent();
                if(previousItem != null) {
                    if (previousItem.findViewById(R.id.rel_video_bg) != null){
                        previousItem.findViewById(R.id.rel_video_bg).setVisibility(View.VISIBLE);
                    }
                }
            }
            FrameLayout frameLayout = (FrameLayout) videoItem.findViewById(R.id.frl_video);
            View rel_video_bg = videoItem.findViewById(R.id.rel_video_bg);
            rel_video_bg.setVisibility(View.GONE);
            // removeAllViews drops whatever the frame held before the shared player view goes in.
            frameLayout.removeAllViews();
            frameLayout.addView(playerView);

            //设置视频地址
            player.setPlayMode(0).setScaleMode(0).play(imageInfo.getPath());
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // For an adapter filled once, count equals pageLayouts.size(), so the modulo leaves
            // position unchanged. Only the children are removed; the FrameLayout itself stays in
            // the pager, so a later instantiateItem at that position may find it already attached.
            int index = position % pageLayouts.size();
            FrameLayout pageLayout = pageLayouts.get(index);
            pageLayout.removeAllViews();
        }

        @Override
        public Object instantiateItem(View container, final int position) {
            int index = position % pageLayouts.size();
            final FrameLayout pageLayout = pageLayouts.get(index);
            // Type values 4 and 1 take the image branch and 2 the video branch; any other type
            // returns an empty page.
            if(imageInfos.get(index).getType() == 4 || imageInfos.get(index).getType() == 1) {
                final ImageView imageView = createImageView();
                pageLayout.addView(imageView);
                // The address is the item path with the "!L1" suffix appended; index and position
                // are the same value here for an adapter filled once.
                ImageUrlLoader.load(imageView, imageInfos.get(position).getPath() + "!L1");
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(null, imageView, position, -1);
                        }
                    }
                });
            } else if(imageInfos.get(index).getType() == 2){

                // A new video item is inflated each time the page is instantiated, and its play
                // button receives index, which equals position here.
                final View videoItem = createVideoItem(index);

                pageLayout.addView(videoItem);


                videoItem.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(null, videoItem, position, -1);
                        }
                    }
                });
            }

            // the page may already be attached to the pager
            try {
                ViewPager viewPager = (ViewPager) container;
                viewPager.addView(pageLayout, 0);
            }catch (Exception e){}

            // The FrameLayout itself is the page key, and isViewFromObject matches it by identity.
            return pageLayout;
        }

        /**
         * Does nothing when no video has been played yet, because the player is created only on
         * the first tap.
         */
        public void releaseVideo() {
            if (player!=null){
                player.stopPlay();
                player.release();
            }
        }

    }
}
