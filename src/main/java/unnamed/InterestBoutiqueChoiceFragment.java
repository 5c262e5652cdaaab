/*
 * Shows a pull-to-refresh list of moments for one interest category, with an optional horizontal
 * sub-tag header that floats over the list while the user scrolls upward. Rows come either from a
 * preloaded list in the arguments or from paged server requests; each page is reversed, the first
 * page replaces the list and scrolls to the bottom, and later pages are inserted at the top. Row
 * taps arrive through operate() and fan out to network requests (praise, votes, share count,
 * delete, shield, admin actions), menus and other screens. One VideoPlayer2 and its inflated view
 * are shared by all rows and moved into whichever row plays. The flags fullScreenPending and
 * fullScreenActive coordinate that player with the full-screen and detail screens through onPause,
 * onResume and a broadcast receiver, which also reloads or patches rows when moments are created,
 * deleted or updated elsewhere.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.volley.VolleyError;
import com.nordenex.hepaiandroid.application.MyApplication;
import com.nordenex.hepaiandroid.common.component.selectAddress.DetailMapActivity;
import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.nordenex.hepaiandroidnew.dao.ContactEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicListItemRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.ImageInfoRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.LinkInfoRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.MomentAddonRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.MomentAdminMenuRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.PraiseUserInfoRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.ShareTemplateRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.SquareInterestBoutiqueChoiceRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.SquareTopicCategoryItemRespEntity;
import com.nordenex.hepaiandroidnew.ui.act.DetailActivity;
import com.nordenex.hepaiandroidnew.ui.act.FullScreenVideoActivityNew;
import com.nordenex.hepaiandroidnew.ui.impl.IDynamicOperate;
import com.nordenex.hepaiandroidnew.ui.widgets.InnerRecyclerView;
import com.nordenex.hepaiandroidnew.ui.widgets.WrapContentLinearLayoutManager;
import com.obrania.R;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InterestBoutiqueChoiceFragment extends BasePullListFragment implements ActionListener, OnCompleteListener , IDynamicOperate {

	/**
	 * One-based page number sent to the server; refresh, retry and most reload paths reset it to
	 * 1, load-more increments it, and handleListResult reads it to choose between replacing and
	 * prepending.
	 */
	private int pageIndex = 1;
	/**
	 * Data index of the item last opened in the detail screen, or -1 for none; the
	 * DYNAMIC_INFO_UPDATE broadcast uses it to find the row to patch and then resets it.
	 */
	private int detailPosition = -1;
	/**
	 * Tag class of categoryInfo; passed to the adapter as source id and included in every event
	 * report.
	 */
	private String categoryId = "";
	/**
	 * Currently selected sub class; starts as the first entry of the sub class list and changes in
	 * loadSubCategory.
	 */
	private String subCategoryId = "";
	/**
	 * Also cleared while a link check is running, so further taps on links are ignored until the
	 * check calls back.
	 */
	private boolean canOpenLink = true;  //默认可以链接
	/**
	 * Text form of the tapped sub-tag position, "-1" until a tag is tapped; only sent in the tag
	 * event report.
	 */
	private String subCategoryIndex = "";

	/**
	 * Taken from the arguments with default 1 and only used in the tag event report.
	 */
	private int categoryPosition;
	/**
	 * Inflated sub-tag header; it is moved between headerPlaceholder and stickyHeaderLayout and
	 * must have only one parent at a time, which is why every move first calls removeAllViews on
	 * both containers.
	 */
	private View headerView;
	/**
	 * Overlay container from the layout that shows the header floating above the list; hidden
	 * until the user scrolls up.
	 */
	private FrameLayout stickyHeaderLayout;
	/**
	 * Container given to the adapter as its header row; it holds either headerView or a blank view
	 * of the same height.
	 */
	private FrameLayout headerPlaceholder;
	private SquareTopicCategoryItemRespEntity categoryInfo;

	/**
	 * Preloaded items shown instead of the first request when itemPosition is 0; set to null after
	 * use so that later loads go to the server.
	 */
	private ArrayList<DynamicListItemRespEntity> firstData;
	private int itemPosition;
	private int fromSource;
	/**
	 * True only when setupHeader built the header; the scroll listener checks it first because
	 * headerView and headerPlaceholder stay null otherwise.
	 */
	private boolean headerShown;
	/**
	 * Set when the full-screen player opens and cleared when the detail screen opens; the
	 * video-state broadcast only re-attaches the player while it is true.
	 */
	private boolean fullScreenActive;
	/**
	 * Set just before leaving for the full-screen or detail screen so that the next onPause keeps
	 * the video running instead of stopping it; onPause and onResume clear it again.
	 */
	private boolean fullScreenPending;
	/**
	 * Set after this fragment deletes a moment, so that its own DYNAMIC_DELETE_SUCCESS broadcast
	 * only clears the flag instead of reloading the list.
	 */
	private boolean dynamicDeleted;

	/**
	 * Single player shared by every row, created lazily by the first playVideo call and handed to
	 * the full-screen and detail screens through their static setters.
	 */
	private VideoPlayer2 videoPlayer;
	/**
	 * Target of share, delete, collect, report, shield and admin actions; set by playVideo, the
	 * share operation and showMoreMenu before those actions read it.
	 */
	private DynamicListItemRespEntity selectedItem;

	private int spareIndex;
	/**
	 * Player view that is reparented into the frl_video container of whichever row is playing.
	 */
	private View videoView;
	private View playingItemView;
	/**
	 * Adapter position, header included, of the row meant to hold the video; the attach and detach
	 * listener compares child positions against it.
	 */
	private int videoPosition;
	/**
	 * Adapter position last played, or -1; any state change reported by the player resets it to
	 * -1, which makes the next playVideo skip restoring the previous row's cover.
	 */
	private int playingPosition;

	private LoadingDialog loadingDialog;
	private CircleDynamicAdapter listAdapter;
	private WrapContentLinearLayoutManager layoutManager;
	private DynamicBroadcastReceiver receiver;
	private VolleyRequestQueue requestQueue;

	private PlayerCallbacks.VideoStateListener playerStateListener = new PlayerCallbacks.VideoStateListener() {
		@Override
		public void onStateChanged(PlayerCallbacks player) {
			playingPosition = -1;
		}
	};

	/**
	 * Sets both flags before launching, so onPause keeps playing and the video-state broadcast
	 * re-attaches the player on return; the player is handed over through the static setter before
	 * the activity starts.
	 */
	private VideoFullScreenListener fullScreenListener = new VideoFullScreenListener() {
		@Override
		public void onFullScreen() {
			fullScreenPending = true;
			fullScreenActive = true;
			Intent intent = new Intent(getActivity(), FullScreenVideoActivityNew.class);
			FullScreenVideoActivityNew.setPlayer(videoPlayer);
			getActivity().startActivityForResult(intent, 0);
		}
	};

	/**
	 * Share button inside the player shares whatever selectedItem holds at that moment.
	 */
	private PlayerPlayListener shareListener = new PlayerPlayListener() {
		@Override
		public void onShare() {
			shareDynamic();
		}
	};

	/**
	 * Registers the receivers first, then reads the arguments; when categoryInfo has sub classes,
	 * the first one is preselected and subCategoryIndex is set to "-1" until a tag is tapped.
	 */
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Bundle bundle = getArguments();
		registerReceivers();

		if (!ObjectUtils.isEmpty(bundle)) {
			itemPosition = bundle.getInt("INTEREST_BOUTIQUE_CHOICE_ITEM_POSITION", 0);
			firstData = bundle.getParcelableArrayList("INTEREST_BOUTIQUE_CHOICE_FIRST_DATA");
			categoryInfo = bundle.getParcelable("INTEREST_BOUTIQUE_CHOICE_CATEGORY_INFO");
			fromSource = bundle.getInt("INTEREST_BOUTIQUE_CHOICE_FROM", 1);
			categoryPosition = bundle.getInt("INTEREST_BOUTIQUE_CHOICE_POSITION", 1);

			if (ObjectUtils.isNotEmpty(categoryInfo)) {
				categoryId = categoryInfo.getTagClass();

				if (ObjectUtils.isNotEmpty(categoryInfo.getSubClassList()) && categoryInfo.getSubClassList().size() > 0) {
					subCategoryId = categoryInfo.getSubClassList().get(0).getSubClass();
					subCategoryIndex = "-1";
				}
			}

			pageIndex = 1;
		}
	}

	/**
	 * Gives the adapter categoryId, subCategoryId and fromSource as they stand at this point;
	 * loadSubCategory later updates only the channel id.
	 */
	@Override
	protected HeaderFooterAdapter2 createAdapter() {
		listAdapter = new CircleDynamicAdapter(getActivity(), this);
		listAdapter.setSourceId(categoryId);
		listAdapter.setChannelId(subCategoryId);
		listAdapter.setListType(fromSource);
		return listAdapter;
	}

	@Override
	protected RecyclerView.LayoutManager createLayoutManager() {
		layoutManager = new WrapContentLinearLayoutManager(getActivity());
		return layoutManager;
	}

	/**
	 * Retry button behaves like pull-to-refresh: back to page 1, stop and release the shared
	 * player, then reload.
	 */
	@Override
	protected View createErrorView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View errorView = super.createErrorView(inflater, container, savedInstanceState);
		errorView.findViewById(R.id.btn_invalid_network).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pageIndex = 1;
				if (videoPlayer != null) {
					videoPlayer.stop();
					videoPlayer.release();
				}

				loadInitialData();
			}
		});
		return errorView;
	}

	@Override
	protected PullToRefreshLayout.OnRefreshListener createRefreshListener() {
		return new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// The next page goes through loadInitialData, which still shows firstData if it
				// has not been consumed; otherwise the server page is prepended by
				// handleListResult because pageIndex is above 1.
				pageIndex++;
				loadInitialData();
			}

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// Stopping and releasing the player before reload keeps the old video from playing
				// in a row that will be rebound to another item.
				pageIndex = 1;
				if (videoPlayer != null) {
					videoPlayer.stop();
					videoPlayer.release();
				}

				loadInitialData();
			}
		};
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(com.nordenex.hepaiandroid.R.layout.fragment_interest_boutique_choice_item, null);
	}

	/**
	 * Order matters: the header needs listAdapter and the recycler view from the base class, and
	 * the load must come after the listeners so its results are seen by them.
	 */
	@Override
	public void initView(View content, Bundle savedInstanceState) {
		super.initView(content, savedInstanceState);

		attachView(content);
		setupScrollListener();
		setupVideoAttachListener(content);
		setupHeader();

		// Status 10001 is also set by loadSubCategory and requestShield right before each fresh
		// load.
		switchStatus(10001);
		loadInitialData();

		// When loadInitialData filled the list synchronously from firstData, this jumps to the
		// last row, the same place handleListResult scrolls to for a first page.
		if (getCurrentAdapter().getDataList().size() > 0) {
			getRecyclerView().scrollToPosition(getCurrentAdapter().getDataList().size() - 1);
		}
	}

	/**
	 * The index is treated as a data index without the header row; playVideo and refreshItemView
	 * add one when a header exists.
	 */
	@Override
	public void operate(final Operate operate, final DynamicListItemRespEntity item, int index) {
		switch (operate) {
			case up_action:
				requestPraise(index, item);
				break;
			case detail:
				detailPosition = index;
				openDetail(item);
				break;
			case more:
				showMoreMenu(item);
				break;
			case vote:
				requestVote(item);
				break;
			case vote_list:
				requestListVote(item);
				break;
			case address:
				openMap(item);
				break;
			case userinfo:
				openUserProfile(item);
				break;
			case link:
				openLink(item);
				break;
			case share:
				// selectedItem must be set before shareDynamic, which reads it; the share counter
				// request runs independently of the share itself.
				selectedItem = item;
				requestIncrementCount(index, item);
				shareDynamic();
				break;
			// Reports the exposure first, then either asks for permission to use mobile data or
			// plays directly.
			case play_video: {
				if (ObjectUtils.isNotEmpty(item)) {
					EventReporter.reportTopicExpose(15, item.getItemId() + "", categoryId, "", subCategoryId);
				}

				//使用移动网络且未允许流量播放时先弹窗确认
				if (1 != NetworkUtils3.getNetworkType(MyApplication.getInstance()) && !NetworkUtils3.isMobileNetworkAllowed()) {
					// Confirming records the permission through NetworkUtils3 so later plays skip
					// this dialog, then plays; dismissing does nothing.
					AlertDialogFragment dialog = new AlertDialogFragment("您正在使用手机流量,是否继续播放视频");
					dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
						@Override
						public void onClick(DialogInterface dialog) {
							NetworkUtils3.allowMobileNetwork();
							playVideo(item, index);
						}
					});
					// The dialog is only shown while the child fragment manager is alive, since
					// showing it on a destroyed manager would fail.
					if (this != null && !getChildFragmentManager().isDestroyed()) {
						dialog.show(getChildFragmentManager());
					}
				} else {
					playVideo(item, index);
				}
			}
			break;
			case sub_tag:
				// Here the index is the position of the tapped tag in the sub class list, not a
				// row index.
				loadSubCategory(index);
				break;
			default:
				break;
		}
	}

	/**
	 * Action 10000 is the result of the ListSelectDialog opened by showMoreMenu and showAdminMenu;
	 * the chosen title is passed on to onMenuItemSelected.
	 */
	@Override
	public void onAction(int action, Bundle bundle) {
		switch (action) {
			case 10000:
				if (!ObjectUtils.isEmpty(bundle)) {
					onMenuItemSelected(bundle.getString("SELECT_ITEM_RESULT"));
				}
				break;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Hiding the fragment only stops the player; it is not released, so it can be reused later.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		if (hidden && videoPlayer != null) {
			videoPlayer.stop();
		}
	}

	/**
	 * The Volley queue exists only if requestJson ran; nulling it lets a later requestJson build a
	 * new one.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		unregisterReceivers();
		if (videoPlayer != null) {
			videoPlayer.release();
		}

		if (requestQueue != null) {
			requestQueue.stop();
			requestQueue = null;
		}
	}

	/**
	 * The floating header container starts hidden; the scroll listener shows it when the user
	 * scrolls up.
	 */
	private void attachView(View content) {
		stickyHeaderLayout = findView(content, com.nordenex.hepaiandroid.R.id.frl_boutique_choice_header_temp);
		stickyHeaderLayout.setVisibility(View.GONE);

		getRecyclerView().setIsCanPullDown(true);
		getRecyclerView().setIsCanPullUp(true);
	}

	private void setupScrollListener() {
		getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				// Layout manager positions count the header row, so one is subtracted to get data
				// indices before image loading starts for the visible range.
				int firstVisible = ((LinearLayoutManager) getRecyclerView().getLayoutManager())
				.findFirstVisibleItemPosition();
				int lastVisible = ((LinearLayoutManager) getRecyclerView().getLayoutManager())
				.findLastVisibleItemPosition();

				if (listAdapter.hasHeader()) {
					firstVisible -= 1;
					lastVisible -= 1;
				}

				listAdapter.startImageLoading(newState, firstVisible, lastVisible);
				if (!ObjectUtils.isEmpty(listAdapter)) {
					listAdapter.onAction();
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// Position 0 is the header row, so this is true only when the header is fully
				// visible at the top.
				int firstItem = ((LinearLayoutManager) getRecyclerView().getLayoutManager())
				.findFirstCompletelyVisibleItemPosition();

				//滑动到最顶部，头部放回列表中
				if (headerShown && firstItem == 0) {
					// Back at the top, the real header returns into the placeholder inside the
					// list and the overlay is hidden.
					stickyHeaderLayout.removeAllViews();
					stickyHeaderLayout.setVisibility(View.GONE);
					headerPlaceholder.removeAllViews();

					FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					headerPlaceholder.addView(headerView, layoutParams);
					//向顶部回滚，头部悬浮显示，列表中留出同高占位
				} else if (headerShown && dy < -15) {
					// Scrolling up by more than 15 pixels in one event moves the header into the
					// overlay and leaves a blank view of the header's measured height in its
					// place, so rows do not jump; for a 120-pixel header the blank view is 120
					// pixels tall.
					stickyHeaderLayout.removeAllViews();
					headerPlaceholder.removeAllViews();
					stickyHeaderLayout.setVisibility(View.VISIBLE);

					FrameLayout.LayoutParams headerLayoutParams = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					stickyHeaderLayout.addView(headerView, headerLayoutParams);

					FrameLayout.LayoutParams placeholderLayoutParams = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, headerView.getHeight());
					View spareView = new View(getContext());
					headerPlaceholder.addView(spareView, placeholderLayoutParams);
					//向底部滚动，隐藏悬浮头部
				} else if (headerShown && dy > 15) {
					// Scrolling down by more than 15 pixels puts the header back into the list;
					// values of dy from -15 to 15 leave the header where it is.
					stickyHeaderLayout.removeAllViews();
					headerPlaceholder.removeAllViews();
					stickyHeaderLayout.setVisibility(View.GONE);

					FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					headerPlaceholder.addView(headerView, layoutParams);
				}
			}
		});

		// Half a second after setup the refresh layout is set to its load-done state.
		getRecyclerView().postDelayed(new Runnable() {
			@Override
			public void run() {
				setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
			}
		}, 500);
	}

	/**
	 * Rows are recycled while the shared video view lives in one of them, so this listener keeps
	 * the view with the row at videoPosition and ends playback when that row leaves the screen.
	 */
	private void setupVideoAttachListener(View content) {
		getRecyclerView().addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
			@Override
			public void onChildViewAttachedToWindow(View view) {
				// Rows without the video background and frame are not video rows and are skipped,
				// as are all rows before any player exists.
				View bgView = view.findViewById(com.nordenex.hepaiandroid.R.id.rel_video_bg);
				FrameLayout videoLayout = (FrameLayout) view.findViewById(com.nordenex.hepaiandroid.R.id.frl_video);

				if (bgView != null && videoLayout != null && videoPlayer != null) {
					bgView.setVisibility(View.VISIBLE);

					// getChildAdapterPosition counts the header row, which matches videoPosition
					// because playVideo stores it with the header offset.
					int position = getRecyclerView().getChildAdapterPosition(view);
					if (position == videoPosition) {
						videoLayout.removeAllViews();

						// The cover stays visible unless the player is playing or reports state
						// 335, the same state checked next.
						if (videoPlayer != null && (videoPlayer.isPlaying() || videoPlayer.getState() == 335)) {
							bgView.setVisibility(View.GONE);
						}

						// The video view is pulled from its current parent first, because a view
						// can only be added when it has no parent.
						if (videoPlayer.getState() == 335) {
							if (videoView.getParent() != null) {
								((ViewGroup) videoView.getParent()).removeAllViews();
							}
							videoLayout.addView(videoView);
						}
					}
				}
			}

			@Override
			public void onChildViewDetachedFromWindow(View view) {
				// When the video row scrolls off screen, its frame is emptied and the player is
				// reset and released, so playback does not continue out of view.
				int position = getRecyclerView().getChildAdapterPosition(view);
				if (position == videoPosition) {
					FrameLayout videoLayout = (FrameLayout) view.findViewById(com.nordenex.hepaiandroid.R.id.frl_video);
					if (videoLayout != null) {
						videoLayout.removeAllViews();
					}

					if (videoPlayer != null) {
						videoPlayer.reset();
						videoPlayer.release();
					}
				}
			}
		});
	}

	/**
	 * The first call inflates the video view and builds the player with its options and listeners;
	 * later calls reuse both and only update the aspect ratio, target row, source and cover.
	 */
	private void playVideo(final DynamicListItemRespEntity item, int position) {
		if (ObjectUtils.isEmpty(item)) {
			return;
		}

		selectedItem = item;
		if (ObjectUtils.isEmpty(videoView) || ObjectUtils.isEmpty(videoPlayer)) {
			videoView = View.inflate(getActivity(), com.nordenex.hepaiandroid.R.layout.simple_player_view_player, null);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			videoView.setLayoutParams(layoutParams);

			videoPlayer = new VideoPlayer2(getActivity(), videoView);

			videoPlayer.setSource(item.getUrl())
			.setMode(0)
			.setMaxRetry(6)
			.setMuted(false)
			.setLooping(true)
			.setShowTitle(true)
			.setShowFullScreen(true)
			.setShowProgress(false)
			.setAutoPlay(true)
			.setShowBottomBar(true)
			.setShowTopBar(true)
			.setKeepScreenOn(true)
			.setFullScreenListener(fullScreenListener)
			.setShareListener(shareListener);

			listAdapter.setCallback(videoPlayer);
			videoPlayer.setStateListener(playerStateListener);
		}
		videoPlayer.setAspectRatio(item.getCoverPicPr());

		if (listAdapter.hasHeader()) {
			// The stored position counts the header row; data index 2 with a header becomes
			// adapter position 3.
			position += 1;
		}
		videoPosition = position;

		// Starting a different row while one is playing resets and releases the player before the
		// view moves.
		if (position != playingPosition && videoPlayer.isPlaying()) {
			videoPlayer.reset();
			videoPlayer.release();
		}

		//重置上一个图片
		if (playingPosition != -1) {
			// The video view's parent is the old row's frame, whose own parent is taken as the old
			// row; that row gets its cover background back.
			ViewGroup parentView = (ViewGroup) videoView.getParent();
			if (parentView != null) {
				parentView.removeAllViews();
				View oldPlayingItemView = (View) parentView.getParent();
				if (oldPlayingItemView != null && oldPlayingItemView.findViewById(com.nordenex.hepaiandroid.R.id.rel_video_bg) != null) {
					oldPlayingItemView.findViewById(com.nordenex.hepaiandroid.R.id.rel_video_bg).setVisibility(View.VISIBLE);
				}
			}
		}

		//视频被重用
		if (videoView.getParent() != null) {
			((ViewGroup) videoView.getParent()).removeAllViews();
		}

		//显示当前播放图片
		playingItemView = getRecyclerView().findViewHolderForAdapterPosition(videoPosition).itemView;
		// The target row comes from findViewHolderForAdapterPosition, so it has to be laid out on
		// screen when this runs.
		if (videoView != null && videoPlayer != null) {
			playingItemView.findViewById(com.nordenex.hepaiandroid.R.id.rel_video_bg).setVisibility(View.GONE);
			FrameLayout frameLayout = (FrameLayout) playingItemView.findViewById(com.nordenex.hepaiandroid.R.id.frl_video);
			frameLayout.removeAllViews();
			frameLayout.addView(videoView);

			// Source, start position and cover are only refreshed when the item has a cover image;
			// otherwise the player keeps what it had.
			ImageInfoRespEntity entity = getCoverImage(item);
			if (ObjectUtils.isNotEmpty(entity)) {
				videoPlayer.setCoverVisibility(View.VISIBLE);

				videoPlayer.setSource(item.getUrl());
				videoPlayer.setStartPosition(0);
				videoPlayer.setCoverUrl(entity.getUrl());

				ImageLoader2.load(getActivity(), entity.getCoverUrl(), videoPlayer.getCoverView());
			}
		}
		playingPosition = position;
	}

	/**
	 * Picks the first video entry of a type 7 long text, else the first media of the forwarded
	 * moment for type 8, else the item's own first media, else null; a type 8 item whose forwarded
	 * media list is empty falls through to its own media.
	 */
	private ImageInfoRespEntity getCoverImage(DynamicListItemRespEntity entity) {
		ImageInfoRespEntity cover = null;
		if (entity.getType() == 7 && entity.getLongTextInfo() != null
		&& entity.getLongTextInfo().getVideoSerial() != null && entity.getLongTextInfo().getVideoSerial().size() > 0) {
			cover = entity.getLongTextInfo().getVideoSerial().get(0);
		} else if (entity.getType() == 8 && entity.getForwardMoment() != null
		&& entity.getForwardMoment().getMediaSerial() != null && entity.getForwardMoment().getMediaSerial().size() > 0) {
			cover = entity.getForwardMoment().getMediaSerial().get(0);
		} else if (entity.getMediaSerial() != null && entity.getMediaSerial().size() > 0) {
			cover = entity.getMediaSerial().get(0);
		}
		return cover;
	}

	/**
	 * Null-safe; does nothing before the first video has been played.
	 */
	public void stopVideo() {
		if (videoPlayer != null) {
			videoPlayer.stop();
		}
	}

	/**
	 * Null-safe; pauses without releasing the player.
	 */
	public void pauseVideo() {
		if (videoPlayer != null) {
			videoPlayer.pause();
		}
	}

	/**
	 * Leaving for the full-screen or detail screen skips the stop once, so the shared player keeps
	 * playing there.
	 */
	@Override
	public void onPause() {
		super.onPause();

		if (!fullScreenPending) {
			stopVideo();
		} else {
			fullScreenPending = false;
		}
	}

	/**
	 * After returning, the shared player is re-attached to this activity and this fragment's
	 * share, full-screen and state listeners are set on it again.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if (fullScreenPending) {
			fullScreenPending = false;
		}

		if (videoPlayer != null) {
			videoPlayer.attach(getActivity());
			videoPlayer.setShareListener(shareListener);
			videoPlayer.setFullScreenListener(fullScreenListener);
			videoPlayer.setStateListener(playerStateListener);
		}
	}

	/**
	 * Without an activity or with no sub classes, no header is built and headerShown stays false;
	 * otherwise a horizontal list of sub tags is wrapped in headerPlaceholder and set as the
	 * adapter's header, which needs listAdapter to exist already.
	 */
	private void setupHeader() {
		if (ObjectUtils.isEmpty(getActivity()) || ObjectUtils.isEmpty(categoryInfo)
		|| ObjectUtils.isEmpty(categoryInfo.getSubClassList()) || categoryInfo.getSubClassList().size() == 0) {
			headerShown = false;
			return;
		}

		headerShown = true;
		headerPlaceholder = new FrameLayout(getContext());
		headerView = View.inflate(getActivity(), com.nordenex.hepaiandroid.R.layout.fragment_interest_boutique_header, null);
		InnerRecyclerView recyclerView = findView(headerView, com.nordenex.hepaiandroid.R.id.rcv_interest_boutique_header);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(layoutManager);

		InterestSubTagAdapter adapter = new InterestSubTagAdapter(getActivity(), this);
		adapter.setSelectedTagId(subCategoryId);
		adapter.getDataList().clear();
		adapter.getDataList().addAll(categoryInfo.getSubClassList());
		recyclerView.setAdapter(adapter);
		// The inner list gets the outer list and the refresh layout so that it can coordinate its
		// horizontal scrolling with them.
		recyclerView.setParentRecyclerView(getRecyclerView());
		recyclerView.setParentPullToRefreshLayout(getRefreshLayout());

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
		ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		headerPlaceholder.addView(headerView, layoutParams);
		listAdapter.setHeaderView(headerPlaceholder);
	}

	/**
	 * Switching tags stops the player, jumps to the top, stores the new sub class, reports the
	 * event and asks for page 1 directly, skipping any unused firstData.
	 */
	private void loadSubCategory(int position) {
		if (ObjectUtils.isEmpty(getActivity()) || ObjectUtils.isEmpty(categoryInfo)
		|| ObjectUtils.isEmpty(categoryInfo.getSubClassList()) || categoryInfo.getSubClassList().size() == 0) {
			return;
		}

		subCategoryIndex = position + "";

		if (videoPlayer != null) {
			videoPlayer.stop();
			videoPlayer.release();
		}

		getRecyclerView().scrollToPosition(0);
		// position must be a valid index of the sub class list; the tag adapter supplies it from
		// the same list.
		subCategoryId = categoryInfo.getSubClassList().get(position).getSubClass();
		listAdapter.setChannelId(subCategoryId);

		EventReporter.reportTagEvent("702", categoryId, categoryPosition + "", subCategoryId, subCategoryIndex);
		switchStatus(10001);
		pageIndex = 1;
		requestInterestList();
	}

	/**
	 * firstData is used only for itemPosition 0 and only once; it gets the footer and status 10006
	 * just like a server result in handleListResult.
	 */
	private void loadInitialData() {
		if (itemPosition == 0 && ObjectUtils.isNotEmpty(firstData)) {
			listAdapter.getDataList().clear();
			listAdapter.getDataList().addAll(firstData);
			listAdapter.notifyDataSetChanged();
			listAdapter.setFooterView(createFooterView());
			switchStatus(10006);
			firstData = null;
		} else {
			requestInterestList();
		}
	}

	/**
	 * Offline, a toast is shown and the status becomes 10004 without any request.
	 */
	private void requestInterestList() {
		if (!NetworkUtils2.isConnected(getContext())) {
			ToastUtils3.showMessage("网络不给力，请检查网络！");
			switchStatus(10004);
			return;
		}

		// The stored timestamp key is suffixed with the user id, or with nothing when no user is
		// logged in; the stored value defaults to 0.
		String squareNum = "";
		if (ObjectUtils.isNotEmpty(AccountManager.getInstance().getUserInfo())) {
			squareNum = AccountManager.getInstance().getUserInfo().getUser_id();
		}

		JSONObject object = new JSONObject();
		try {
			object.put("page", pageIndex);
			object.put("qw_ts", PrefsHelper.getInstance().getInt("QU_WEN_IM_TS" + squareNum, 0));
		} catch (JSONException ignore) {
		} catch (Exception e) {
			e.printStackTrace();
		}

		requestData(ApiConfig2.ApiUrls.INTEREST_BOUTIQUE_LIST, object.toString(), new ApiCallback<SquareInterestBoutiqueChoiceRespEntity>(SquareInterestBoutiqueChoiceRespEntity.class) {
			@Override
			public boolean onSuccess(SquareInterestBoutiqueChoiceRespEntity response) {
				// Errors set status 10005; success hands the parsed page to handleListResult.
				handleListResult(response);
				return true;
			}

			@Override
			public boolean onErrorCode(int errorCode) {
				switchStatus(10005);
				return false;
			}
		});
	}

	/**
	 * Same flow as requestInterestList, but the body carries the given tag class instead of the
	 * stored timestamp.
	 */
	private void requestTagList(String tagId) {
		if (!NetworkUtils2.isConnected(getContext())) {
			ToastUtils3.showMessage("网络不给力，请检查网络！");
			switchStatus(10004);
			return;
		}

		JSONObject object = new JSONObject();
		try {
			object.put("page", pageIndex);
			object.put("tag_class", tagId);
		} catch (Exception ignore) {
			ignore.printStackTrace();
		}

		requestData(ApiConfig2.ApiUrls.TAG_CLASS_LIST, object.toString(), new ApiCallback<SquareInterestBoutiqueChoiceRespEntity>(SquareInterestBoutiqueChoiceRespEntity.class) {
			@Override
			public boolean onSuccess(SquareInterestBoutiqueChoiceRespEntity response) {
				handleListResult(response);
				return true;
			}

			@Override
			public boolean onErrorCode(int errorCode) {
				switchStatus(10005);
				return false;
			}
		});
	}

	/**
	 * Skipped silently when offline; on success the share count is increased by one locally and
	 * the row is redrawn, with no reload.
	 */
	private void requestIncrementCount(final int index, final DynamicListItemRespEntity item) {
		if (!NetworkUtils2.isConnected(getContext())) {
			return;
		}

		JSONObject object = new JSONObject();
		try {
			object.put("moment_id", item.getItemId() + "");
		} catch (Exception ignore) {
			ignore.printStackTrace();
		}

		sendPostRequest(ApiConfig2.ApiUrls.MOMENT_COUNT, object.toString(), new ApiCallback<SquareInterestBoutiqueChoiceRespEntity>(SquareInterestBoutiqueChoiceRespEntity.class) {
			@Override
			public boolean onSuccess(SquareInterestBoutiqueChoiceRespEntity response) {
				if (ObjectUtils.isNotEmpty(item)) {
					item.getMomentAddon().setShareNum(item.getMomentAddon().getShareNum() + 1);
					refreshItemView(index, item);
				}
				return true;
			}

			@Override
			public boolean onErrorCode(int errorCode) {
				return false;
			}
		});
	}

	/**
	 * Converts a data index to a child index among the attached rows: with a header, index 4 and
	 * first visible position 2 give adapter position 5 and child 3. Rows above the first visible
	 * one return early, and a missing child does nothing.
	 */
	public void refreshItemView(int index, DynamicListItemRespEntity item) {
		int first = layoutManager.findFirstVisibleItemPosition();
		int adapterPosition = index;
		if (listAdapter.hasHeader()) {
			adapterPosition += 1;
		}
		int position = adapterPosition - first;

		if (position < 0) {
			return;
		}

		View view = getRecyclerView().getChildAt(position);
		if (view != null) {
			// The item is marked as playing only when its cover URL equals the player's current
			// URL, so rebinding keeps the video state of that row.
			if (videoPlayer != null
			&& ObjectUtils.isNotEmpty(getCoverImage(item))
			&& TextUtils.equals(videoPlayer.getVideoUrl(), getCoverImage(item).getUrl())) {
				item.setPlaying(videoPlayer.isPrepared());
			}
			DynamicListItemBinder binder = (DynamicListItemBinder) getRecyclerView().getChildViewHolder(view);
			item.setToRefresh(true);
			binder.bindListItem(index, item);
		}
	}

	/**
	 * A missing list counts as empty. Each page is reversed; page 1 replaces the data, scrolls to
	 * the last row and adds the footer, while later pages are inserted at the top.
	 */
	private void handleListResult(SquareInterestBoutiqueChoiceRespEntity response) {
		if (ObjectUtils.isEmpty(response)) return;

		List<DynamicListItemRespEntity> tempList = response.getDynamicList();
		if (tempList == null) {
			tempList = new ArrayList<>();
		}
		if (ObjectUtils.isNotEmpty(tempList)) {
			Collections.reverse(tempList);
		}
		if (pageIndex == 1) {
			listAdapter.getDataList().clear();
			listAdapter.getDataList().addAll(tempList);
			listAdapter.notifyDataSetChanged();
			if (getCurrentAdapter().getDataList().size() > 0) {
				getRecyclerView().scrollToPosition(getCurrentAdapter().getDataList().size() - 1);
			}
			listAdapter.setFooterView(createFooterView());
		} else {
			listAdapter.getDataList().addAll(0, tempList);
			listAdapter.notifyDataSetChanged();
			// After prepending, the old first item sits after the new ones; with 10 new items and
			// a header it is at adapter position 11, and scrolling there keeps the view still.
			// Skipped when there were no older items.
			if (listAdapter.getDataList().size() > tempList.size()) {
				int position = tempList.size();
				if (listAdapter.hasHeader()) {
					position += 1;
				}
				layoutManager.scrollToPositionWithOffset(position, 0);
			}
		}
		switchStatus(10006);
	}

	/**
	 * Inflated with a null parent; loadInitialData and handleListResult both set it as the adapter
	 * footer.
	 */
	public View createFooterView() {
		return LayoutInflater.from(getContext()).inflate(com.nordenex.hepaiandroid.R.layout.layout_quwen_msg_footer, null);
	}

	/**
	 * Sends a praise with origin 1. On result 1 the change is applied locally: the current user is
	 * put first in the praise list, praiseDone becomes 1, the count rises by one and the row is
	 * redrawn; a null response or other result only shows the failure toast.
	 */
	private void requestPraise(final int index, final DynamicListItemRespEntity item) {
		if (ObjectUtils.isEmpty(getActivity()) || ObjectUtils.isEmpty(item)) return;

		final MomentStatus status = new MomentStatus();
		status.setMomentId(item.getItemId());
		status.setOrigin(1);

		sendPostRequest(ApiConfig2.ApiUrls.MOMENT_PRAISE, GsonUtils.toJson(status), new ApiCallback<BaseResponse2>(BaseResponse2.class) {
			@Override
			public boolean onSuccess(BaseResponse2 response) {
				if (ObjectUtils.isEmpty(response)) {
					ToastUtils2.showMessage("点赞失败");
					return true;
				} else if (1 == response.getResult()) {
					ToastUtils2.showMessage("点赞成功");

					PraiseUserInfoRespEntity infoEntity = new PraiseUserInfoRespEntity();
					infoEntity.setId(0);
					infoEntity.setMomentId(item.getItemId());
					infoEntity.setUserId(Integer.parseInt(AccountManager.getInstance().getUserInfo().getUser_id()));
					infoEntity.setUserNickname(AccountManager.getInstance().getUserInfo().getUser_nickname());
					infoEntity.setUserPic(AccountManager.getInstance().getUserInfo().getUser_pic());

					List<PraiseUserInfoRespEntity> list = item.getPraiseList();
					if (ObjectUtils.isEmpty(list)) {
						list = new ArrayList<>();
					}
					list.add(0, infoEntity);

					item.setPraiseDone(1);
					MomentAddonRespEntity addonEntity = item.getMomentAddon();
					addonEntity.setPraiseNum(addonEntity.getPraiseNum() + 1);
					item.setMomentAddon(addonEntity);
					item.setPraiseList(list);

					refreshItemView(index, item);
				} else {
					ToastUtils2.showMessage("点赞失败");
				}
				return false;
			}

			@Override
			public boolean onErrorCode(int errorCode) {
				return false;
			}
		});
	}

	/**
	 * An admin entry comes first when the user has an admin menu; the rest comes from
	 * CollectionApi based on the author and the collect state. The choice returns through onAction
	 * with code 10000, which is why the item is remembered in selectedItem.
	 */
	private void showMoreMenu(DynamicListItemRespEntity item) {
		FragmentActivity activity = getActivity();
		if (ObjectUtils.isEmpty(activity) || ObjectUtils.isEmpty(item)) return;

		ArrayList<String> items = new ArrayList<>();
		if (ObjectUtils.isNotEmpty(AccountManager.getInstance().getUserInfo().getMoment_admin_menu())) {
			items.add("管理菜单");
		}

		items.addAll(CollectionApi.getMenuItems(item.getUserId(), item.getIsCollect()));

		Bundle bundle = new Bundle();
		bundle.putStringArrayList("DLG_LIST_SELECT_ITEMs", items);
		NetworkDialogFragment dialogFragment = (NetworkDialogFragment) Fragment
		.instantiate(activity, ListSelectDialog.class.getName(), bundle);
		dialogFragment.show(getChildFragmentManager(), ListSelectDialog.class.getName());
		dialogFragment.setResultCallback(this);

		selectedItem = item;
	}

	/**
	 * Lists one entry per admin menu api_name plus a final cancel entry; the choice returns
	 * through onAction and reaches requestAdminAction through the default branch of
	 * onMenuItemSelected.
	 */
	private void showAdminMenu() {
		if (ObjectUtils.isEmpty(getActivity())
		|| ObjectUtils.isEmpty(AccountManager.getInstance().getUserInfo().getMoment_admin_menu())) {
			return;
		}

		ArrayList<String> items = new ArrayList<>();
		for (MomentAdminMenuRespEntity entity : AccountManager.getInstance().getUserInfo().getMoment_admin_menu()) {
			items.add(entity.getApi_name());
		}
		items.add("取消");

		Bundle bundle = new Bundle();
		bundle.putStringArrayList("DLG_LIST_SELECT_ITEMs", items);
		NetworkDialogFragment dialogFragment = (NetworkDialogFragment) Fragment.instantiate(getActivity(), ListSelectDialog.class.getName(), bundle);
		dialogFragment.show(getChildFragmentManager(), ListSelectDialog.class.getName());
		dialogFragment.setResultCallback(this);
	}

	/**
	 * Uses the first admin entry whose api_name equals the chosen title, appending its api_url to
	 * the base URL; if none matches, actionUrl stays null and the method stops at the blank check.
	 */
	private void requestAdminAction(String actionName) {
		if (ObjectUtils.isEmpty(AccountManager.getInstance().getUserInfo().getMoment_admin_menu())) {
			return;
		}

		String actionUrl = null;
		for (MomentAdminMenuRespEntity entity : AccountManager.getInstance().getUserInfo().getMoment_admin_menu()) {
			if (entity.getApi_name().equals(actionName)) {
				actionUrl = ApiConfig2.ApiUrls.BASE_URL + entity.getApi_url();
				break;
			}
		}

		if (SpanUtils.isBlank(actionUrl)) return;

		JSONObject object = new JSONObject();
		try {
			// Both ids come from selectedItem, which showMoreMenu set when the menu opened.
			object.put("topic_id", selectedItem.getTopicId());
			object.put("moment_id", selectedItem.getItemId());
		} catch (Exception ignore) {
			ignore.printStackTrace();
		}

		// Success with result 1 reloads from page 1 after stopping the video; any other result or
		// a null response shows the failure toast.
		requestJson(actionUrl, object, new ResponseHandler<BaseResponse2>(BaseResponse2.class) {
			@Override
			public boolean onSuccess(BaseResponse2 response) {
				if (ObjectUtils.isEmpty(response)) {
					ToastUtils2.showMessage("操作失败");
				} else if (1 == response.getResult()) {
					ToastUtils2.showMessage("操作成功");
					pageIndex = 1;
					stopVideo();
					loadInitialData();
				} else {
					ToastUtils2.showMessage("操作失败");
				}
				return true;
			}

			@Override
			public boolean onFailure(int errorCode) {
				return false;
			}
		});
	}

	/**
	 * Known titles map to their actions; any other title is treated as an admin action name.
	 * Collect and uncollect only update the local flag on success and do not redraw the row.
	 */
	private void onMenuItemSelected(String selectedItemTitle) {
		if (ObjectUtils.isEmpty(getActivity())) return;
		if (SpanUtils.isBlank(selectedItemTitle)) return;

		switch (selectedItemTitle) {
			case "管理菜单":
				showAdminMenu();
				break;
			case "收藏":
				CollectionApi.collect(selectedItem.getItemId(), new ApiCallback<BaseResponse2>(BaseResponse2.class) {
					@Override
					public boolean onSuccess(BaseResponse2 response) {
						selectedItem.setIsCollect(1);
						return false;
					}

					@Override
					public boolean onErrorCode(int errorCode) {
						return false;
					}
				});
				break;
			case "取消收藏":
				CollectionApi.cancelCollect(selectedItem.getItemId(),
				new ApiCallback<BaseResponse2>(BaseResponse2.class) {
					@Override
					public boolean onSuccess(BaseResponse2 response) {
						selectedItem.setIsCollect(0);
						return false;
					}

					@Override
					public boolean onErrorCode(int errorCode) {
						return false;
					}
				}, true);
				break;
			case "举报": {
				ReportLauncher.launch(getContext(), selectedItem.getUserId() + "", selectedItem.getItemId() + "", 5);
			}
			break;
			case "屏蔽":
				requestShield();
				break;
			case "删除好友":
				requestDeleteFriend(selectedItem.getUserId() + "");
				break;
			case "分享":
				shareDynamic();
				break;
			case "删除":
				AlertDialogFragment dialog = new AlertDialogFragment("确定要删除动态吗？");
				dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
					@Override
					public void onClick(DialogInterface dialog) {
						requestDelete();
					}
				});
				// Deletion runs only after the user confirms; touching outside the dialog cancels
				// it.
				dialog.show(getFragmentManager());
				dialog.setCanceledOnOutside(true);
				break;
			default:
				requestAdminAction(selectedItemTitle);
				break;
		}
	}

	/**
	 * Shields the author with type 1; on success the local contact is marked as shielded and the
	 * list reloads from page 1 with the loading status.
	 */
	private void requestShield() {
		UserTypeRequest userRequest = new UserTypeRequest();
		userRequest.setTargetUserId(selectedItem.getUserId());
		userRequest.setType(1);

		sendPostRequest(ApiConfig2.ApiUrls.SHIELD_USER, GsonUtils.toJson(userRequest), new ApiCallback<BaseResponse2>(BaseResponse2.class) {
			@Override
			public boolean onSuccess(BaseResponse2 response) {
				ToastUtils2.showMessage("屏蔽成功");
				ContactEntity contactEntity = GroupContactManager.getInstance().findContact(selectedItem.getUserId() + "");
				if (ObjectUtils.isNotEmpty(contactEntity)) {
					contactEntity.setShieldMoment(1);
					GroupContactManager.getInstance().saveContact(contactEntity);
				}

				pageIndex = 1;
				stopVideo();
				switchStatus(10001);

				loadInitialData();
				return false;
			}

			@Override
			public boolean onErrorCode(int errorCode) {
				ToastUtils2.showMessage("屏蔽失败");
				return false;
			}
		});
	}

	/**
	 * On success the server message is shown, or a default when the response is null; the item is
	 * removed by equality lookup, the video stopped and the list redrawn. The broadcast is
	 * delivered asynchronously, so dynamicDeleted is already true when this fragment's own
	 * receiver sees it.
	 */
	private void requestDelete() {
		MomentIdRequest holder = new MomentIdRequest();
		holder.setMomentId(selectedItem.getItemId());

		sendPostRequest(ApiConfig2.ApiUrls.MOMENT_DELETE, GsonUtils.toJson(holder), new ApiCallback<BaseResponse2>(BaseResponse2.class) {
			@Override
			public boolean onSuccess(BaseResponse2 response) {
				ToastUtils2.showMessage(ObjectUtils.isNotEmpty(response) ? response.getMsg() : "删除成功");
				int index = listAdapter.getDataList().indexOf(selectedItem);
				if (index >= 0) {
					listAdapter.getDataList().remove(index);
				}
				if (listAdapter.hasHeader()) {
					index += 1;
				}
				stopVideo();
				listAdapter.notifyDataSetChanged();
				getActivity().sendBroadcast(new Intent("DYNAMIC_DELETE_SUCCESS"));

				// An empty list after deletion shows status 10005, the same as a failed load.
				if (listAdapter.getItemCount() == 0) {
					switchStatus(10005);
				}
				dynamicDeleted = true;
				return false;
			}

			@Override
			public boolean onErrorCode(int errorCode) {
				ToastUtils2.showMessage("删除失败");
				return false;
			}
		});
	}

	/**
	 * Uses the older HttpClient with the common parameters; the loading dialog opens in onStart
	 * and closes on success or error, and success removes the contact locally before reloading
	 * from page 1.
	 */
	private void requestDeleteFriend(final String userId) {
		RequestParams params = ApiConfig.getCommonParams(getContext());
		params.put("friend_user_id", userId);

		PagedResponse<Object> response = new PagedResponse<>(Object.class);
		new HttpClient(getContext(), response).post(HttpClient.buildUrl(ApiConfig.FRIEND_DELETE_URL, params),
		params, new ResponseCallback2() {
			@Override
			public void onStart() {
				loadingDialog = new LoadingDialog();
				loadingDialog.show(getChildFragmentManager());
			}

			@Override
			public void onSuccess(Object results) {
				ToastUtils2.showMessage("删除成功");
				GroupContactManager.getInstance().removeContact(userId);
				loadingDialog.dismissAllowingStateLoss();

				stopVideo();
				pageIndex = 1;
				loadInitialData();
			}

			@Override
			public void onError(Throwable throwable, int code, String msg) {
				ToastUtils2.showMessage(msg);
				loadingDialog.dismissAllowingStateLoss();
				loadingDialog = null;
			}
		});
	}

	/**
	 * Callers must set selectedItem first.
	 */
	private void shareDynamic() {
		CollectionApi.shareMoment(getActivity(), selectedItem);
	}

	/**
	 * fullScreenPending keeps the video running through onPause, while clearing fullScreenActive
	 * stops the video-state broadcast from re-attaching the player here. The shared player goes to
	 * the detail screen through its static setter, and its playing state is passed in the bundle.
	 */
	private void openDetail(final DynamicListItemRespEntity entity) {
		FragmentActivity activity = getActivity();
		if (ObjectUtils.isEmpty(activity) || ObjectUtils.isEmpty(entity)) {
			return;
		}

		fullScreenPending = true;
		fullScreenActive = false;

		if (playingItemView != null) {
			View playView = playingItemView.findViewById(com.nordenex.hepaiandroid.R.id.rel_video_bg);
			if (ObjectUtils.isNotEmpty(playView)) {
				playView.setVisibility(View.VISIBLE);
			}
		}

		Intent intent = new Intent(activity, DetailActivity.class);
		intent.putExtra("FRG_NAME", DynamicDetailFragment.class.getName());
		DynamicDetailFragment.setPlayer(videoPlayer);

		EventReporter.reportTopicClick(15, entity.getItemId() + "", categoryId, "", subCategoryId);
		Bundle bundle = new Bundle();
		bundle.putString("DYNAMIC_ID", entity.getItemId() + "");
		bundle.putParcelable("DYNAMIC_INFO", entity);
		bundle.putBoolean("INTEREST_CIRCLE_DYNAMIC", true);
		bundle.putBoolean("INTEREST_FORM_CIRCLE_DYNAMIC", true);
		if (videoPlayer != null) {
			bundle.putBoolean("EXTRA_IS_PLAYING", videoPlayer.isPlaying());
		}

		intent.putExtra("FRG_BUNDLE", bundle);
		startActivity(intent);
	}

	/**
	 * Sends the option already stored in the item's vote info; the response is not used to update
	 * the row.
	 */
	private void requestVote(DynamicListItemRespEntity item) {
		if (ObjectUtils.isEmpty(getActivity()) || ObjectUtils.isEmpty(item)) {
			return;
		}

		MomentVoteOption voteOption = new MomentVoteOption();
		voteOption.setMomentId(item.getItemId());
		voteOption.setVoteOption(item.getVoteInfo().getVoteOption());

		sendPostRequest(ApiConfig2.ApiUrls.MOMENT_VOTE_OPTION, GsonUtils.toJson(voteOption), new ApiCallback<BaseResponse2>(BaseResponse2.class) {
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

	/**
	 * Joins the chosen option ids with commas, so "3", "7" and "9" become "3,7,9" and an empty
	 * choice sends an empty string.
	 */
	private void requestListVote(DynamicListItemRespEntity item) {
		if (ObjectUtils.isEmpty(getActivity()) || ObjectUtils.isEmpty(item)) {
			return;
		}

		MomentVote momentVote = new MomentVote();
		momentVote.setMomentId(item.getItemId());

		List<String> optionIds = item.getListVoteInfo().getChooseOptions();
		String votesString = "";
		for (int i = 0; i < optionIds.size(); i++) {
			votesString += optionIds.get(i);
			if (i != optionIds.size() - 1) {
				votesString = votesString.concat(",");
			}
		}
		momentVote.setListVoteOption(votesString);

		sendPostRequest(ApiConfig2.ApiUrls.MOMENT_VOTE, GsonUtils.toJson(momentVote), new ApiCallback<BaseResponse2>(BaseResponse2.class) {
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

	private void openMap(DynamicListItemRespEntity entity) {
		FragmentActivity activity = getActivity();
		if (ObjectUtils.isEmpty(activity) || ObjectUtils.isEmpty(entity)) {
			return;
		}

		Intent intent = new Intent(activity, DetailMapActivity.class);
		intent.putExtra("extra_address", entity.getAddress());
		intent.putExtra("extra_latitude", entity.getLatitude());
		intent.putExtra("extra_longitude", entity.getLongitude());
		startActivity(intent);
	}

	/**
	 * Opens a chat with the moment's author.
	 */
	private void openUserProfile(DynamicListItemRespEntity entity) {
		if (ObjectUtils.isEmpty(getActivity()) || ObjectUtils.isEmpty(entity)) return;

		ChatNavigator.openUserChat(getContext(), entity.getUserId() + "");
	}

	/**
	 * Only the first link is used. While a check is running canOpenLink is false and further taps
	 * return early; when the check calls back, the flag is set again and either the web page opens
	 * or a prompt names the link as invalid.
	 */
	private void openLink(final DynamicListItemRespEntity item) {
		if (ObjectUtils.isEmpty(getActivity()) || ObjectUtils.isEmpty(item) ||
		item.getLinkInfo() == null || item.getLinkInfo().isEmpty()) {
			return;
		}

		EventReporter.reportTopicLike(15, item.getItemId() + "", categoryId, "", subCategoryId);
		final LinkInfoRespEntity infoRespEntity = item.getLinkInfo().get(0);
		if (ObjectUtils.isEmpty(infoRespEntity)) {
			return;
		}

		final String url = infoRespEntity.getLinkUrl();
		if (!canOpenLink) {
			return;
		}

		//先检测链接是否有效，有效才打开网页
		if (NetworkUtils2.isConnected(getContext())) {
			canOpenLink = false;
			checkUrlValid(url, new ToggleListener() {
				@Override
				public void onToggle(boolean isChecked) {
					canOpenLink = true;
					if (isChecked) {
						Intent intent = new Intent(getActivity(), DetailActivity.class);
						intent.putExtra("FRG_NAME", DynamicWebFragment.class.getName());

						Bundle bundle = new Bundle();
						bundle.putString("WEB_PAGE_URL", url);
						bundle.putString("WEB_PAGE_TITLE", infoRespEntity.getLinkTitle());
						bundle.putParcelable("WEB_PAGE_DYNAMIC", item);
						intent.putExtra("FRG_BUNDLE", bundle);
						startActivity(intent);
					} else {
						PromptDialog dialog = new PromptDialog(infoRespEntity.getLinkTitle() + ":" + url + "是无效链接");
						dialog.show(getChildFragmentManager());
					}
				}
			});
		} else {
			ToastUtils3.showMessage("网络不给力，请检查网络！");
		}
	}

	/**
	 * 后台请求链接，返回 200/301/302 视为有效，结果回调给 listener
	 */
	public void checkUrlValid(final String url, final ToggleListener listener) {
		// Runs on the thread pool executor; a null or empty URL or any exception counts as
		// invalid, and the connection is always disconnected. HttpURLConnection follows
		// same-protocol redirects by default, so the code seen is usually that of the final
		// target. The result reaches the listener on the main thread.
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... voids) {
				if (url != null && url.length() > 0) {
					try {
						HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
						try {
							int code = conn.getResponseCode();
							if (code == HttpURLConnection.HTTP_OK
							|| code == HttpURLConnection.HTTP_MOVED_PERM
							|| code == HttpURLConnection.HTTP_MOVED_TEMP) {
								return true;
							}
						} finally {
							conn.disconnect();
						}
					} catch (Exception ignore) {
					}
				}
				return false;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				if (listener != null) {
					listener.onToggle(result);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Smoothly scrolls back to the top when the list has any data.
	 */
	@Override
	public void onComplete() {
		if (getCurrentAdapter().getDataList().size() > 0) {
			getRecyclerView().smoothScrollToPosition(0);
		}
	}

	/**
	 * The same receiver instance is registered for both global and local broadcasts with the five
	 * actions it handles; this runs from onCreate and is undone in onDestroy.
	 */
	private void registerReceivers() {
		IntentFilter intentFilter = null;
		if (receiver == null) {
			receiver = new DynamicBroadcastReceiver();
			intentFilter = new IntentFilter();
			intentFilter.addAction("ACTION_UPDATE_VIDEO_STATE");
			intentFilter.addAction("DYNAMIC_CREATE_SUCCESS");
			intentFilter.addAction("DYNAMIC_DELETE_SUCCESS");
			intentFilter.addAction("DYNAMIC_INFO_UPDATE");
			intentFilter.addAction("ACTION_FRIEND_ADD_AGREE");
		}
		getContext().registerReceiver(receiver, intentFilter);
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);
	}

	private void unregisterReceivers() {
		if (receiver != null) {
			getContext().unregisterReceiver(receiver);
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
		}
	}

	/**
	 * Creates and starts the Volley queue on first use. Results reach the handler as code 1001
	 * with the response JSON, 1000 on a Volley failure, or -10000 when no network is available.
	 */
	public void requestJson(String url, JSONObject params, final ResponseHandler handler) {
		if (NetworkUtils3.isNetworkAvailable(ToastUtils3.getAppContext())) {
			if (requestQueue == null) {
				requestQueue = RequestQueueFactory.create(getActivity());
				requestQueue.start();
			}

			String query = buildQueryString(params);
			// A URL without '?' gets "?" before the signed parameters, one that already has a
			// query gets "&".
			String urlString = url + (url.indexOf('?') == -1 ? "?" : "&") + ApiRequestBuilder.buildSignedParams();

			JsonObjectRequest2 request = new JsonObjectRequest2(
			1, urlString, query,
			new RequestListeners.ResultListener<JSONObject>() {
				@Override
				public void onResult(JSONObject response) {
					if (handler != null) {
						handler.dispatchResponse(1001, response);
					}
				}
			},
			new RequestListeners.FailureListener() {
				@Override
				public void onFailure(VolleyError error) {
					if (handler != null) {
						handler.dispatchResponse(1000, null);
					}
				}
			});
			requestQueue.add(request);
		} else if (ObjectUtils.isNotEmpty(handler)) {
			handler.dispatchResponse(-10000, null);
		}
	}

	/**
	 * Joins key=value pairs with '&' in the JSONObject's key order, URL-encoding each value;
	 * arrays are encoded as their JSON text. For topic_id 5 and moment_id 9 this gives
	 * "topic_id=5&moment_id=9"; a null or empty object gives an empty string.
	 */
	private String buildQueryString(JSONObject params) {
		String queryString;
		if (ObjectUtils.isNotEmpty(params)) {
			StringBuffer sb = new StringBuffer();
			for (Iterator<String> it = params.keys(); it.hasNext(); ) {
				if (sb.length() != 0) {
					sb.append('&');
				}

				String key = it.next();
				Object value = params.opt(key);
				if (value instanceof JSONArray) {
					sb.append(key).append('=');
					sb.append(URLEncoder.encode(GsonUtils.toJson(value)));
				} else {
					sb.append(key).append('=').append(URLEncoder.encode(value.toString()));
				}
			}
			queryString = sb.toString();
		} else {
			queryString = "";
		}
		return queryString;
	}

	/**
	 * Base for callbacks of requestJson; subclasses decide through the boolean returned by
	 * onFailure whether the default error toast is shown.
	 */
	public abstract class ResponseHandler<T> {
		/**
		 * Type that the data part, or failing that the whole response, is parsed into.
		 */
		private Class<T> dataClass;
		private Type elementType;

		public ResponseHandler(Class<T> cls) {
			dataClass = cls;
		}

		public abstract boolean onSuccess(T response);

		public abstract boolean onFailure(int errorCode);

		/**
		 * For code 1001 the envelope is parsed first: result 1 parses the data in the background
		 * and calls onSuccess on the main thread; 10002 and 10003 exit to login, 10004 exits with
		 * a tip; any other result goes to onFailure and its message is shown if onFailure returns
		 * false. Every path returns true.
		 */
		boolean dispatchResponse(int what, JSONObject response) {
			switch (what) {
				case 1001: {
					BaseResponse2 requestEntity = GsonUtils.fromJson(response, BaseResponse2.class);
					if (requestEntity.getResult() == 1) {
						new AsyncTask<JSONObject, Void, T>() {
							@Override
							protected T doInBackground(JSONObject... objects) {
								return parseData(objects);
							}

							// Tries "data" as an object, then as an array; if both give nothing,
							// the whole response is parsed into dataClass, so a BaseResponse2
							// handler still gets the envelope when there is no data.
							protected T parseData(JSONObject... arg) {
								T t = null;
								JSONObject dataObj = arg[0].optJSONObject("data");
								if (ObjectUtils.isNotEmpty(dataObj)) {
									t = GsonUtils.fromJson(dataObj, dataClass);
								} else {
									JSONArray dataArray = arg[0].optJSONArray("data");
									if (ObjectUtils.isNotEmpty(dataArray)) {
										t = GsonUtils.fromJson(dataArray.toString(), elementType);
									}
								}

								if (ObjectUtils.isEmpty(t) && ObjectUtils.isNotEmpty(dataClass)) {
									t = GsonUtils.fromJson(arg[0], dataClass);
								}
								return t;
							}

							@Override
							protected void onPostExecute(T t) {
								super.onPostExecute(t);
								onSuccess(t);
							}
						}.execute(response);
					} else {
						switch (requestEntity.getResult()) {
							case 10002:
							case 10003:
								UserSession.getInstance().exitAppToLogin(requestEntity.getMsg());
								return true;
							case 10004:
								UserSession.getInstance().exitAppToLoginWithTip(requestEntity.getMsg());
								return true;
							default:
								if (!onFailure(requestEntity.getResult()) && !TextUtils.isEmpty(requestEntity.getMsg())) {
									ToastUtils3.showMessage(requestEntity.getMsg());
								}
								return true;
						}
					}
				}
				return true;
				case 1000:
					// Codes 1000 and -10000 both show the no-network message unless onFailure
					// returns true.
					if (!onFailure(1000)) {
						ToastUtils3.showMessage(R.string.no_network_please_check);
					}
					return true;
				case -10000:
					if (!onFailure(-10000)) {
						ToastUtils3.showMessage(R.string.no_network_please_check);
					}
					return true;
			}
			return true;
		}
	}

	/**
	 * One receiver handles both global and local broadcasts; several actions reset to page 1, stop
	 * and release the player, and reload.
	 */
	class DynamicBroadcastReceiver extends BroadcastReceiver {
		private DynamicBroadcastReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent data) {
			// Only acts when the full-screen player was opened from here: the player is
			// re-attached with this fragment's listeners and settings, and the video view returns
			// to the playing row.
			if ("ACTION_UPDATE_VIDEO_STATE".equals(data.getAction())) {
				if (data != null) {
					if (videoPlayer != null) {
						if (!fullScreenActive) {
							return;
						}

						videoPlayer.setStateListener(playerStateListener);
						videoPlayer.setFullScreenListener(fullScreenListener);
						videoPlayer.setLooping(true);
						videoPlayer.setShowTitle(true);
						videoPlayer.setKeepScreenOn(true);
						videoPlayer.attach(getActivity());
						videoPlayer.setMaxRetry(6);

						if (playingItemView != null) {
							View playView = playingItemView.findViewById(com.nordenex.hepaiandroid.R.id.rel_video_bg);
							FrameLayout videoParentView = (FrameLayout) playingItemView.findViewById(com.nordenex.hepaiandroid.R.id.frl_video);
							if (playView == null || videoParentView == null || videoPlayer == null) {
								return;
							}
							// If the player is not playing and not in state 335 or 336 the cover
							// is shown; otherwise the video view is moved back into the row's
							// frame.
							if (!videoPlayer.isPlaying() && videoPlayer.getState() != 335 && videoPlayer.getState() != 336) {
								playView.setVisibility(View.VISIBLE);
							} else {
								playView.setVisibility(View.GONE);
								if (videoView.getParent() != null) {
									((ViewGroup) videoView.getParent()).removeAllViews();
								}
								FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
								videoParentView.addView(videoView, layoutParams);
							}
						}
					}

					// Portrait orientation is restored whenever this branch runs to the end, with
					// or without a player.
					if (getActivity() != null) {
						getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}
				}
			}

			// A new moment reloads from page 1 and opens the share dialog with the share choices
			// and template sent in the broadcast.
			if ("DYNAMIC_CREATE_SUCCESS".equals(data.getAction())) {
				dynamicDeleted = false;
				pageIndex = 1;
				if (videoPlayer != null) {
					videoPlayer.stop();
					videoPlayer.release();
				}
				loadInitialData();

				ArrayList<Integer> result = data.getIntegerArrayListExtra(
				"DYNAMIC_CREATE_SUCCESS_SHARE");
				ShareTemplateRespEntity shareTemplate = data.getParcelableExtra("DYNAMIC_SHARE_TEMPLATE");
				ShareDialogHelper.share(getActivity(), shareTemplate, result);
			} else if ("DYNAMIC_DELETE_SUCCESS".equals(data.getAction())) {
				// Deletions made elsewhere reload the list; this fragment's own deletion was
				// already applied locally, so only the flag is cleared.
				if (!dynamicDeleted) {
					dynamicDeleted = false;
					pageIndex = 1;
					if (videoPlayer != null) {
						videoPlayer.stop();
						videoPlayer.release();
					}
					loadInitialData();
				} else {
					dynamicDeleted = false;
				}
			} else if ("ACTION_FRIEND_ADD_AGREE".equals(data.getAction())) {
				// An accepted friend request reloads only when the list is still empty.
				if (getCurrentAdapter().getDataList().size() == 0) {
					pageIndex = 1;
					if (videoPlayer != null) {
						videoPlayer.stop();
						videoPlayer.release();
					}
					loadInitialData();
				}
			}

			if ("DYNAMIC_INFO_UPDATE".equals(data.getAction())) {
				// Applies only when the row opened in detail is still in range and has the same
				// moment id as the update; comments are copied only when the update has any.
				if (detailPosition >= 0 && detailPosition < listAdapter.getDataList().size()) {
					DynamicListItemRespEntity respEntity = data.getParcelableExtra("DYNAMIC_ITEM_ENTITY");
					DynamicListItemRespEntity listRespEntity = listAdapter.getDataList().get(detailPosition);

					if (ObjectUtils.isNotEmpty(respEntity) && ObjectUtils.isNotEmpty(listRespEntity)
					&& listRespEntity.getItemId() == respEntity.getItemId()) {

						listRespEntity.setVoteInfo(respEntity.getVoteInfo());
						listRespEntity.setListVoteInfo(respEntity.getListVoteInfo());
						listRespEntity.setPraiseDone(respEntity.getPraiseDone());
						listRespEntity.setMomentAddon(respEntity.getMomentAddon());
						listRespEntity.setPraiseList(respEntity.getPraiseList());
						if (respEntity.getCommentList() != null && respEntity.getCommentList().size() > 0) {
							listRespEntity.setCommentList(respEntity.getCommentList());
						}

						// The same object is written back; the header offset is then added so
						// notifyItemChanged gets an adapter position, and detailPosition returns
						// to -1.
						listAdapter.getDataList().set(detailPosition, listRespEntity);
						if (listAdapter.hasHeader()) {
							detailPosition += 1;
						}
						listAdapter.notifyItemChanged(detailPosition);
						detailPosition = -1;
					}
				}
			}
		}
	}
}
