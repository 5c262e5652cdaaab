/*
 * Plays video in a list where a single player view is shared by every row and moved among three
 * hosts: the tapped row's layout_video, a floating small window (smallLayout holding
 * videoContainer), and fullScreenContainer in landscape. Row taps arrive through VideoAdapter's
 * OnItemSelectListener. Scrolling moves the player between its row and the floating window via
 * child attach and detach callbacks. Orientation changes move it into or out of the full-screen
 * host. playingPosition and lastPosition track which row owns playback, with -1 meaning none; both
 * start at 0. A non-reference-counted screen wake lock is held while the activity runs.
 */
package com.nordenex.hepaiandroidnew.ui.act;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;

import unnamed.HeaderFooterAdapter2;
import unnamed.PlayerCallbacks;
import unnamed.VideoCoverCallback;
import unnamed.ScreenWakeUtils;
import unnamed.VideoPlayer2;

public class ExoPlayerTestActivity extends AppCompatActivity {

    private RecyclerView videoList;
    private FrameLayout fullScreenContainer;

    private RelativeLayout smallLayout;
    private FrameLayout videoContainer;
    private ImageView closeButton;

    private VideoPlayer2 player;
    private VideoAdapter adapter;
    private PowerManager.WakeLock wakeLock;

    /**
     * Adapter position of the row whose cover was last tapped; the attach and detach callbacks
     * compare against it to decide where the player goes.
     */
    private int playingPosition;
    /**
     * Row that held the player on the previous tap. It becomes -1 after close or a player state
     * change, which skips detaching from an old row.
     */
    private int lastPosition;
    /**
     * Inflated once. Every host move first detaches it from its current parent, because a view can
     * have only one parent.
     */
    private View playerView;
    private LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exo_player_test);
        videoList = (RecyclerView) findViewById(R.id.rcv_vedio_list);
        fullScreenContainer = (FrameLayout) findViewById(R.id.full_screen);
        videoContainer = (FrameLayout) findViewById(R.id.layout_video);


        smallLayout = (RelativeLayout) findViewById(R.id.small_layout);
        closeButton = (ImageView) findViewById(R.id.close);

        adapter = new VideoAdapter(this);

        // Ten placeholder items; rows bind only their position, not any data.
        for (int i = 0; i < 10; i++) {
            adapter.getDataList().add(new Object());
        }

        PowerManager powerManager = (PowerManager) super.getSystemService(Context.POWER_SERVICE);
        // Acquired here and again on each resume; released in onBackPressed or onDestroy.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "liveTAG");
        // Not reference counted, so the extra acquire in onResume does not stack and one release
        // frees the lock.
        wakeLock.setReferenceCounted(false);
        wakeLock.acquire();

        playerView = View.inflate(this, R.layout.simple_player_view_player, null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        playerView.setLayoutParams(lp);
        player = new VideoPlayer2(this, playerView);
        player.setTitle("什么")
                .setScaleMode(0)
                .setScreenOrientation(2)
                .setTitleVisible(false)
                .setControlsEnabled(true)
                .setLooping(false)
                .setGestureEnabled(true)
                .setVolumeGestureEnabled(true)
                .setBrightnessGestureEnabled(true)
                .setFullScreenButtonVisible(true)
        ;
        // Empty callback, so no cover image is loaded.
        player.setCoverCallback(new VideoCoverCallback() {
            @Override
            public void onLoadCover(ImageView ivCover) {

            }
        });

        layoutManager = new LinearLayoutManager(this);
        videoList.setLayoutManager(layoutManager);
        videoList.setAdapter(adapter);

        bindListeners();
    }

    private void bindListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while playing. It pauses, forgets the playing row so the attach
                // callback will not pull the player back, and empties and hides the floating
                // window. A paused player's window stays visible.
                if (player.isPlaying()) {
                    player.onPause();
                    playingPosition = -1;
                    lastPosition = -1;
                    videoContainer.removeAllViews();
                    smallLayout.setVisibility(View.GONE);
                }
            }
        });

        smallLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the window and forces landscape. onConfigurationChanged then finds the
                // player still parented in videoContainer and moves it into fullScreenContainer.
                smallLayout.setVisibility(View.GONE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        });

        player.setVideoStateListener(new PlayerCallbacks.VideoStateListener() {
            @Override
            public void onStateChanged(PlayerCallbacks exoplayer) {
                // On any reported state change the player is pulled out of every host. The
                // floating window is emptied, the container holding the player is cleared, the
                // showview cover is shown again, and the screen returns to portrait.
                if (smallLayout.getVisibility() == View.VISIBLE) {
                    videoContainer.removeAllViews();
                    smallLayout.setVisibility(View.GONE);
                }
                FrameLayout parent = (FrameLayout) playerView.getParent();
                if (parent != null && parent.getChildCount() > 0) {
                    parent.removeAllViews();
                    // Looks up showview in the parent of the player's host; for a row host this is
                    // the row that contains the cover.
                    View convertView = (View) parent.getParent();
                    if (null != convertView) {
                        convertView.findViewById(R.id.showview).setVisibility(View.VISIBLE);
                    }
                }
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                lastPosition = -1;
            }
        });


        adapter.setListener(new OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {

                playingPosition = position;
                // Status 335 with a different row pauses the current video before it moves.
                // Tapping the same row skips the pause.
                if (player.getStatus() == 335 && position != lastPosition) {
                    player.onPause();
                }
                // The floating window is emptied because the player is about to go into the tapped
                // row.
                if (smallLayout.getVisibility() == View.VISIBLE) {
                    smallLayout.setVisibility(View.GONE);
                    videoContainer.removeAllViews();

                }

                // Takes the player out of the previous row and shows that row's cover again.
                if (lastPosition != -1) {
                    ViewGroup viewGroup = (ViewGroup) playerView.getParent();
                    if (null != viewGroup) {
                        viewGroup.removeAllViews();
                        View convertView = (View) viewGroup.getParent();
                        if (null != convertView) {
                            convertView.findViewById(R.id.showview).setVisibility(View.VISIBLE);
                        }
                    }
                }

                // Covers hosts not handled above, such as the full-screen container, because
                // addView throws for a view that already has a parent.
                if (playerView.getParent() != null) {
                    ((ViewGroup) playerView.getParent()).removeAllViews();
                }
                // findViewHolderForAdapterPosition returns null for a row that is not laid out;
                // the tapped row is on screen, so it resolves here.
                FrameLayout containerLayout = (FrameLayout) videoList.findViewHolderForAdapterPosition(playingPosition).itemView.findViewById(R.id.layout_video);
                containerLayout.removeAllViews();
                containerLayout.addView(playerView);

                player.play("http://cdn.example/uploads/moment/201609/19/video/ddd677497e9786746370f2ff818c86f0.mp4");
                // Recorded only after play, so the next tap's pause check compares against the row
                // that is playing.
                lastPosition = position;

            }
        });

        videoList.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Recycled rows come back with the cover shown; only the row at playingPosition
                // gets further handling.
                final int position = videoList.getChildAdapterPosition(view);
                view.findViewById(R.id.showview).setVisibility(View.VISIBLE);

                if (position == playingPosition) {
                    FrameLayout containerLayout = (FrameLayout) view.findViewById(R.id.layout_video);
                    containerLayout.removeAllViews();

                    // The cover stays hidden while playing or at status 335, so it does not sit
                    // over the player view.
                    if (player != null && (player.isPlaying() || player.getStatus() == 335)) {
                        view.findViewById(R.id.showview).setVisibility(View.GONE);
                    }
                    // At status 335 the player is put back into this row from wherever it is.
                    // Otherwise it returns from the floating window only if that window is showing
                    // and playback is running. In that case setSmallWindow(false) switches it back
                    // to row layout.
                    if (player.getStatus() == 335) {
                        if (playerView.getParent() != null) {
                            ((ViewGroup) playerView.getParent()).removeAllViews();
                        }
                        containerLayout.addView(playerView);
                    } else if (smallLayout.getVisibility() == View.VISIBLE && player != null) {
                        if (player.isPlaying()) {
                            smallLayout.setVisibility(View.GONE);
                            videoContainer.removeAllViews();
                            player.setSmallWindow(false);
                            containerLayout.addView(playerView);
                        }
                    }
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                int position = videoList.getChildAdapterPosition(view);

                // When the playing row scrolls off while playing and no floating window shows, the
                // player moves into videoContainer with setSmallWindow(true). A paused player is
                // only removed from the row.
                if (position == playingPosition) {
                    FrameLayout containerLayout = (FrameLayout) view.findViewById(R.id.layout_video);
                    containerLayout.removeAllViews();
                    if (smallLayout.getVisibility() == View.GONE && player != null) {

                        if (player.isPlaying()) {
                            videoContainer.removeAllViews();
                            player.setSmallWindow(true);
                            videoContainer.addView(playerView);
                            smallLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.onPause();
        }
        ScreenWakeUtils.setPaused(this, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            player.onResume();
        }
        ScreenWakeUtils.setPaused(this, false);
        if (null != wakeLock) {
            wakeLock.acquire();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.onDestroy();
        }
        // Released only if still held, since onBackPressed may already have released it.
        if (null != wakeLock && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (player != null) {
            player.onConfigurationChanged(newConfig);
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                fullScreenContainer.setVisibility(View.GONE);
                fullScreenContainer.removeAllViews();

                // Portrait: if the playing row is inside the visible range, the player goes back
                // into that row. Example: playingPosition 3 with rows 2 to 5 visible puts it in
                // row 3. With rows 5 to 8 visible, it goes to the floating window instead.
                if (playingPosition <= layoutManager.findLastVisibleItemPosition() && playingPosition >= layoutManager.findFirstVisibleItemPosition()) {
                    FrameLayout containerLayout = (FrameLayout) videoList.findViewHolderForAdapterPosition(playingPosition).itemView.findViewById(R.id.layout_video);
                    containerLayout.removeAllViews();

                    containerLayout.addView(playerView);
                    player.setSmallWindow(false);
                } else {
                    videoContainer.removeAllViews();
                    videoContainer.addView(playerView);
                    player.setSmallWindow(true);
                    smallLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // Landscape: the player moves into fullScreenContainer only if it currently has a
                // host, so an unhosted player leaves full screen empty.
                ViewGroup vp = (ViewGroup) playerView.getParent();
                if (null != vp) {
                    vp.removeAllViews();
                    fullScreenContainer.addView(playerView);
                    smallLayout.setVisibility(View.GONE);
                    fullScreenContainer.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Without a player, the list is just rebound and full screen stays hidden.
            adapter.notifyDataSetChanged();
            fullScreenContainer.setVisibility(View.GONE);
        }
    }


    @Override
    public void onBackPressed() {
        // The player gets the back press first. Only when it reports not handling it does the
        // activity finish and release the wake lock.
        if (player == null || !player.onBackPressed()) {
            super.onBackPressed();
            if (null != wakeLock) {
                wakeLock.release();
            }
        }
    }


    /**
     * Rows come from HeaderFooterAdapter2; this subclass only wires cover taps to the listener.
     */
    static class VideoAdapter extends HeaderFooterAdapter2 {

        private OnItemSelectListener listener;

        public VideoAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_vedio_list_test, parent, false);
            // The tag receives a second holder built on the same view, while RecyclerView keeps
            // the returned one.
            view.setTag(new VideoViewHolder(view));
            return new VideoViewHolder(view);

        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((VideoViewHolder) holder).bind(position);
        }


        public void setListener(OnItemSelectListener listener) {
            this.listener = listener;
        }

        class VideoViewHolder extends RecyclerView.ViewHolder {
            private FrameLayout videoLayout;
            private RelativeLayout showView;
            private TextView titleView;
            private TextView fromView;
            private int position;

            public VideoViewHolder(View itemView) {
                super(itemView);
                videoLayout = (FrameLayout) itemView.findViewById(R.id.layout_video);
                showView = (RelativeLayout) itemView.findViewById(R.id.showview);
                titleView = (TextView) itemView.findViewById(com.obrania.R.id.title);
                fromView = (TextView) itemView.findViewById(R.id.from);
            }

            /**
             * The position is captured at bind time, so a tap reports the adapter position from
             * the last bind.
             */
            public void bind(final int position) {
                this.position = position;
                showView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cover hides before the listener runs, even when no listener is set.
                        showView.setVisibility(View.GONE);
                        if (null != listener) {
                            listener.onItemSelected(position);
                        }
                    }
                });
            }
        }
    }

    /**
     * The activity implements this to move the shared player into the tapped row.
     */
    public interface OnItemSelectListener {
        void onItemSelected(int position);
    }
}
