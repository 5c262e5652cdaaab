/*
 * Shows a pull-to-refresh list of topic rows under a header with shortcut links and a four-slot
 * carousel of guessed topics. loadTopics posts the current page number to the interest-square
 * endpoint. On page 1, renderTopics rebuilds the whole list from the admin, subscribed and
 * recommended lists and caches the response; later pages only append recommended topics. When
 * offline, the cached page is rendered instead. Row actions arrive through operate(), which opens
 * screens or sends subscribe and unsubscribe requests; their results are posted on EventBus2, and
 * bus events reload the list from page 1.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.nordenex.hepaiandroidnew.entity.json.resp.InterestSquareResopEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.SquareTopicGuessYourLoveRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.SquareTopicRespEntity;
import com.nordenex.hepaiandroidnew.ui.act.SquareActivity;
import com.nordenex.hepaiandroidnew.ui.impl.ISquareOperate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as both the click listener for the toolbar and the retry button, and as the row-action
 * callback handed to the adapter in createAdapter.
 */
public class InterestSquareFragment extends BasePullListFragment implements View.OnClickListener, ISquareOperate
{
	/**
	 * Operation codes shared by subscribeTopic, the subscribe dialog and the posted
	 * LoginStateEvent. 1 and 2 are also the type values sent in the subscribe request body.
	 */
	public static final int UNSUBSCRIBE = 0;
	public static final int SUBSCRIBE_ALL = 1;
	public static final int SUBSCRIBE_SELECTED = 2;

	/**
	 * Hover header view found in attachView; initView hides it right after it is bound.
	 */
	private TextView hoverHeader;
	/**
	 * Kept so renderTopics can change the data list directly and send precise change
	 * notifications.
	 */
	private SquareTopicAdapter adapter;
	/**
	 * Set only when createHeaderView builds the header, so a page-1 refresh can advance the
	 * existing carousel instead of replacing the header.
	 */
	private GuessHeader header;

	/**
	 * 1-based page of the main list. Page 1 means a full rebuild in renderTopics; any other value
	 * appends. Refresh, retry, bus events and offline fallback all reset it to 1.
	 */
	private int page = 1;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers with EventBus2 on create and unregisters in onDestroy. These two calls must stay
		// paired, so that no events are delivered to a destroyed fragment.
		EventBus2.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus2.getDefault().unregister(this);
	}

	@Override
	protected HeaderFooterAdapter2 createAdapter() {
		adapter = new SquareTopicAdapter(getActivity(), this);
		return adapter;
	}

	@Override
	protected RecyclerView.LayoutManager createLayoutManager() {
		return new LinearLayoutManager(getActivity());
	}

	/**
	 * Reuses the base error view and routes its retry button to onClick, which reloads from page
	 * 1.
	 */
	@Override
	protected View createErrorView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		View errorView = super.createErrorView(inflater, parent, savedInstanceState);
		errorView.findViewById(com.obrania.R.id.btn_invalid_network).setOnClickListener(this);
		return errorView;
	}

	/**
	 * Refresh restarts at page 1, while load-more bumps the page before requesting. The page value
	 * is read later by renderTopics to decide between rebuild and append.
	 */
	@Override
	protected PullToRefreshLayout.OnRefreshListener createRefreshListener() {
		return new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// start refresh
				page = 1;
				loadTopics();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// The counter is raised before the request is made, so a failed load-more leaves
				// page one higher.
				page++;
				loadTopics();
			}
		};
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_interest_quare, null);
	}

	/**
	 * startLoading fires the request before the views are bound. attachView must run before
	 * hideHoverHeader, because hideHoverHeader dereferences the hoverHeader field that attachView
	 * sets.
	 */
	@Override
	public void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        startLoading();
        attachView(view);
        setupToolbar();
        hideHoverHeader();
	}

	/**
	 * The toolbar's right text and the error view's retry button both use this listener, so
	 * onClick dispatches on the view id.
	 */
	@Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.obrania.R.id.txv_toolbar_right:
                openSearch();
                break;
            case com.obrania.R.id.btn_invalid_network:
            	page = 1;
                loadTopics();
                break;
        }
    }

    /**
     * Calls checkCreateTopic first and opens the create-topic screen only from its success
     * callback, and only if the fragment still has a Context. On an error code nothing is opened.
     */
    private void openSearch() {
        TopicRequests.checkCreateTopic(new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 baseResponse) {
                if (!ObjectUtils.isNull(getContext())) {
                    Intent intent = new Intent(getContext(), SquareActivity.class);
                    intent.putExtra("FRG_NAME", CreateTopicFragment.class.getName());
                    getContext().startActivity(intent);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onErrorCode(int code) {
                return false;
            }
        });
    }

	/**
	 * The adapter calls back here with the tapped row's topic. Subscribing goes through a choice
	 * dialog, while unsubscribing is sent directly with UNSUBSCRIBE.
	 */
	@Override
	public void operate(Operate operate, SquareTopicRespEntity topic, int position) {
		switch (operate) {
			case topic_detail:
				TopicDetailLauncher.launch(getActivity(), topic.getId());
				break;
			case topic_sub:
				showSubscribeDialog(topic, position);
				break;
			case topic_unsub:
				subscribeTopic(UNSUBSCRIBE, topic);
				break;
			case my_topic:
				Intent intent = new Intent(getActivity(), SquareActivity.class);
				intent.putExtra("FRG_NAME", TopicTabsFragment.class.getName());
				getActivity().startActivity(intent);
				break;
		}
	}

	/**
	 * The cast requires the hover header's parent to be a LinearLayout; zeroing its top margin
	 * sets the layout params in place.
	 */
	private void attachView(View view) {
		hoverHeader = findView(view, R.id.txv_interest_square_hover_header);
		((LinearLayout.LayoutParams) hoverHeader.getLayoutParams()).topMargin = 0;
	}

	private void startLoading() {
		// loading state
		switchStatus(10001);
		loadTopics();
	}

    /**
     * The right text is made visible and wired to this fragment, whose onClick handles its id by
     * calling openSearch.
     */
    private void setupToolbar() {
        getToolbarListener().setTitleText("趣闻天下");
        getToolbarListener().setRightText("创建");
        getToolbarListener().setRightTextVisibility(View.VISIBLE);
        getToolbarListener().setRightTextClickListener(this);
    }

	private void hideHoverHeader() {
		hoverHeader.setVisibility(View.GONE);
	}

	/**
	 * Reads the shared page field at call time, so callers must set page first. When online, the
	 * request body is a JSON object holding only the page number. When offline, a toast is shown
	 * and the cached page-1 response is used if present.
	 */
	private void loadTopics() {
	    if(NetworkUtils2.isAvailable(getContext())) {
            JSONObject object = new JSONObject();
            try {
                // JSONObject.put declares a checked JSONException, hence the try block; on failure
                // the body is sent without a page.
                object.put("page", page);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // On success the content status is shown before rendering. On an error code only the
            // status changes, and the list is left as it was.
            requestData(ApiConfig2.ApiUrls.INTEREST_SQUARE, object.toString(), new ApiCallback<InterestSquareResopEntity>(InterestSquareResopEntity.class) {
                @Override
                public boolean onSuccess(InterestSquareResopEntity interestSquareResopEntity) {
                    switchStatus(10006);
                    renderTopics(interestSquareResopEntity);
                    return true;
                }

                @Override
                public boolean onErrorCode(int code) {
                    switchStatus(10005);
                    return false;
                }
            });
        } else {
            ToastUtils3.show("网络不给力，请检查网络！");
            // offline: fall back to the cached data
            InterestSquareResopEntity entity = readCachedTopics();
            // The page is forced to 1 because the cache only ever holds a page-1 response, so
            // renderTopics must rebuild rather than append.
            if (ObjectUtils.isNotNull(entity)) {
                page = 1;
                renderTopics(entity);
                switchStatus(10006);
                // Set after renderTopics, which may have set the idle state from the cached
                // hasMore flag; this overrides it so no load-more is offered while offline.
                setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
            } else {
                switchStatus(10004);
            }
        }
    }

    /**
     * Updates the adapter's list in place and then sets the pull-to-refresh state from getHasMore:
     * 0 means done, anything else means idle. Both branches read the shared page field, so it must
     * match the page the entity came from.
     */
    private void renderTopics(InterestSquareResopEntity entity) {
        if (ObjectUtils.isNull(entity)) return;

        // The first page-1 render creates the header and carousel from this entity. Later page-1
        // renders keep the existing header and only advance its carousel after 500 ms. Its guess
        // topics are not replaced from the new entity.
        if (page == 1) {
            if (!adapter.hasHeader()) {
                adapter.setHeaderView(createHeaderView(entity));
            } else {
                if (ObjectUtils.isNotNull(header)) {
                    // The delay is posted on the RecyclerView, so it runs on the UI thread after
                    // the list has been updated.
                    getRecyclerView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            header.advanceCarousel();
                        }
                    }, 500);
                }
            }
        }

        // Rows are ordered admin topics, then subscribed topics, then recommended topics, each
        // tagged with its section's hover label. Admin and subscribed rows are also marked hidden
        // with setHide(true). For example, with 2 admin, 3 subscribed (subHasMore 1) and 5
        // recommended topics, the list holds 2 + 3 + 1 + 5 = 11 entries.
        if (page == 1) {
            adapter.getDataList().clear();
            List<SquareTopicRespEntity> myTopics = entity.getAdminList();
            if (ObjectUtils.isNotNull(myTopics)) {
                for (int i = 0; i < myTopics.size(); i++) {
                    myTopics.get(i).setHover("我的话题");
                    myTopics.get(i).setHide(true);
                }
                adapter.getDataList().addAll(myTopics);
            }
            List<SquareTopicRespEntity> subTopics = entity.getSubList();
            if (ObjectUtils.isNotNull(subTopics)) {
                for (int i = 0; i < subTopics.size(); i++) {
                    subTopics.get(i).setHover("我的订阅");
                    subTopics.get(i).setHide(true);
                }
                adapter.getDataList().addAll(subTopics);
                if (entity.getSubHasMore() == 1) {
                    // An extra entry that carries only topic_id -2 and the subscribed section's
                    // label. It is appended after the subscribed rows only when the server reports
                    // more subscriptions.
                    SquareTopicRespEntity mySubscriptionsEntry = new SquareTopicRespEntity();
                    mySubscriptionsEntry.setTopic_id(-2);
                    mySubscriptionsEntry.setHover("我的订阅");
                    adapter.getDataList().add(mySubscriptionsEntry);
                }
            }
            List<SquareTopicRespEntity> recommendTopics = entity.getRecommendList();
            if (ObjectUtils.isNotNull(recommendTopics)) {
                for (int i = 0; i < recommendTopics.size(); i++) {
                    recommendTopics.get(i).setHover("推荐话题");
                }
                adapter.getDataList().addAll(recommendTopics);
            }
            // A full-list notify matches the clear-and-refill above. The entity is cached after
            // its hover and hide flags have been set, so the cached JSON includes them.
            adapter.notifyDataSetChanged();
            cacheTopics(entity);
        } else {
            // Later pages only add recommended topics. For example, with 20 rows, a header and 10
            // new topics, start is 20 and the insert is reported at adapter position 21 with count
            // 10.
            List<SquareTopicRespEntity> recommendTopics = entity.getRecommendList();
            int start = adapter.getDataList().size();
            if (ObjectUtils.isNotNull(recommendTopics)) {
                for (int i = 0; i < recommendTopics.size(); i++) {
                    recommendTopics.get(i).setHover("推荐话题");
                }
                adapter.getDataList().addAll(recommendTopics);
            }
            // Appends the next page's recommended topics to the end of the list; earlier rows are
            // left in place. With a header, the appended rows start one position further down.
            adapter.notifyItemRangeInserted(start + (adapter.hasHeader() ? 1 : 0), adapter.getDataList().size() - start);
        }
        if (ObjectUtils.isNull(entity) || entity.getHasMore() == 0) {
            setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
        } else {
            setRefreshState(PullToRefreshLayout.STATE_IDLE);
        }
    }

    /**
     * Returns null when nothing is cached, which loadTopics treats as "no data". Any non-empty
     * string is parsed by Gson into the response type.
     */
    private InterestSquareResopEntity readCachedTopics() {
        String cacheJson = PrefsReflector.getValue("CACHE_INTEREST_SQUARE_DATA", "CACHE_INTEREST_SQUARE_DATA", "");
        InterestSquareResopEntity cachedTopics = TextUtils.isEmpty(cacheJson) ? null : new Gson().fromJson(cacheJson, InterestSquareResopEntity.class);
        return cachedTopics;
    }
    /**
     * Stores the whole response as JSON under the same key that readCachedTopics reads.
     * renderTopics calls it only on page 1, so each successful first-page load replaces the cache.
     */
    public void cacheTopics(InterestSquareResopEntity entity) {
        if (ObjectUtils.isNull(entity)) return;
        PrefsReflector.putValue("CACHE_INTEREST_SQUARE_DATA", "CACHE_INTEREST_SQUARE_DATA", new Gson().toJson(entity, InterestSquareResopEntity.class));
    }

	/**
	 * Returns null when the fragment is detached, in which case the header field is left
	 * unchanged.
	 */
	private View createHeaderView(InterestSquareResopEntity entity) {
		if(ObjectUtils.isNull(getActivity())) return null;

		header = new GuessHeader(getActivity(), entity);
		return header.getView();
	}

	/**
	 * Builds the list header: five shortcut links, a refresh button and a carousel of four image
	 * and title slots. Each slot has a matching temp image and temp title that replay the slot's
	 * previous content sliding out. It pages through guessed topics, starting from the list in the
	 * page-1 response and appending more from loadMoreGuess.
	 */
	class GuessHeader implements View.OnClickListener {
		private TextView searchView;
		private TextView greatNewView;
		private TextView sameTopicView;
		private TextView rankView;
		private TextView sortsView;
		private ImageView refreshView;
		private ImageView guessImage1;
		private ImageView guessImage2;
		private ImageView guessImage3;
		private ImageView guessImage4;
        /**
         * True from the start of slot 0's slide-in until slot 3's slide-in ends, or until an image
         * fails to load. While true, advanceCarousel does not start another pass.
         */
        private boolean animating;
		/**
		 * Each list holds exactly the four slots, in order, as filled by bindViews. A slot's
		 * position is stored as its ImageView tag and used to index the other lists.
		 */
		private List<ImageView> guessImages = new ArrayList<>();
        private TextView guessTitle1;
        private TextView guessTitle2;
        private TextView guessTitle3;
        private TextView guessTitle4;
        private List<TextView> guessTitles = new ArrayList<>();
        /**
         * Overlay views that show each slot's previous image and title sliding downward while the
         * new content slides in from above.
         */
        private List<ImageView> tempImages = new ArrayList<>();
        private TextView tempTitle1;
        private TextView tempTitle2;
        private TextView tempTitle3;
        private TextView tempTitle4;
        private List<TextView> tempTitles = new ArrayList<>();
        /**
         * Accumulated guess topics: the page-1 guess list plus every page appended by
         * loadMoreGuess. topicIndex walks through it and wraps to 0 at the end.
         */
        private List<SquareTopicRespEntity> topics = new ArrayList<>();
        private int topicIndex = 0;
        /**
         * Starts at 1 because the first page comes with the main response. advanceCarousel raises
         * it before each loadMoreGuess call.
         */
        private int guessPage = 1;
        public boolean hasMore = true;
        /**
         * The last drawable and title shown in each slot, indexed by slot. They are recorded when
         * a slide-in ends and read on the next pass to fill the temp views.
         */
        private List<Drawable> drawables = new ArrayList<>();
        private List<String> titles = new ArrayList<>();

		private View headerView;
        private InterestSquareResopEntity entity;
        private ImageView tempImage1;
        private ImageView tempImage2;
        private ImageView tempImage3;
        private ImageView tempImage4;

		/**
		 * Inflates the header layout without a parent. The views must be bound before setupHeader,
		 * since setupHeader starts the first carousel pass, which uses the slot lists.
		 */
		public GuessHeader(Context context, InterestSquareResopEntity entity) {
			headerView = View.inflate(context, R.layout.fragment_interest_square_header, null);
            this.entity = entity;
            hasMore = true;
			bindViews(headerView);
            setupHeader();
		}

		/**
		 * The first five ids open other screens; the refresh icon advances the carousel the same
		 * way a page-1 refresh does.
		 */
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.txv_interest_square_header_info_search:
                    Intent intent = new Intent(getActivity(), SquareActivity.class);
                    intent.putExtra("FRG_NAME", InterestSquareSearchFragment2.class.getName());
                    getActivity().startActivity(intent);
					break;
				case R.id.txv_interest_square_header_info_great_new:
                    Intent boutiqueIntent = new Intent(getActivity(), SquareActivity.class);
                    boutiqueIntent.putExtra("FRG_NAME", InterestBoutiqueCategoryFragment.class.getName());
                    getActivity().startActivity(boutiqueIntent);
					break;
				case R.id.txv_interest_square_header_info_same_topic:
                    Intent sameCityIntent = new Intent(getActivity(), SquareActivity.class);
                    sameCityIntent.putExtra("FRG_NAME", SameCityTopicFragment.class.getName());
                    getActivity().startActivity(sameCityIntent);
					break;
				case R.id.txv_interest_square_header_info_rank:
					TopicRankFragment.start(getActivity());
					break;
				case R.id.txv_interest_square_header_info_sorts:
                    TopicCategoryPagerFragment.launch(getActivity());
					break;
				case R.id.imv_interest_square_header_info_refresh:
					advanceCarousel();
					break;
			}
		}

		public View getView() {
			return headerView;
		}

		/**
		 * Each of the four lists is cleared before being filled, so its order always matches slot
		 * positions 0 to 3.
		 */
		private void bindViews(View headerView) {
			searchView = findView(headerView, R.id.txv_interest_square_header_info_search);
			greatNewView = findView(headerView, R.id.txv_interest_square_header_info_great_new);
			sameTopicView = findView(headerView, R.id.txv_interest_square_header_info_same_topic);
			rankView = findView(headerView, R.id.txv_interest_square_header_info_rank);
			sortsView = findView(headerView, R.id.txv_interest_square_header_info_sorts);
			refreshView = findView(headerView, R.id.imv_interest_square_header_info_refresh);
			guessImage1 = findView(headerView, R.id.imv_interest_square_header_info_guress_your_like_one);
			guessImage2 = findView(headerView, R.id.imv_interest_square_header_info_guress_your_like_two);
			guessImage3 = findView(headerView, R.id.imv_interest_square_header_info_guress_your_like_three);
			guessImage4 = findView(headerView, R.id.imv_interest_square_header_info_guress_your_like_four);
            guessImages.clear();
            guessImages.add(guessImage1);guessImages.add(guessImage2);guessImages.add(guessImage3);guessImages.add(guessImage4);
            tempImage1 = findView(headerView, R.id.imv_interest_square_header_info_guress_your_like_one_temp);
            tempImage2 = findView(headerView, R.id.imv_interest_square_header_info_guress_your_like_two_temp);
            tempImage3 = findView(headerView, R.id.imv_interest_square_header_info_guress_your_like_three_temp);
            tempImage4 = findView(headerView, R.id.imv_interest_square_header_info_guress_your_like_four_temp);
            tempImages.clear();
            tempImages.add(tempImage1);tempImages.add(tempImage2);tempImages.add(tempImage3);tempImages.add(tempImage4);
            guessTitle1 = findView(headerView, R.id.txv_interest_square_header_info_guress_your_like_one);
            guessTitle2 = findView(headerView, R.id.txv_interest_square_header_info_guress_your_like_two);
            guessTitle3 = findView(headerView, R.id.txv_interest_square_header_info_guress_your_like_three);
            guessTitle4 = findView(headerView, R.id.txv_interest_square_header_info_guress_your_like_four);
            guessTitles.clear();
            guessTitles.add(guessTitle1);guessTitles.add(guessTitle2);guessTitles.add(guessTitle3);guessTitles.add(guessTitle4);
            tempTitle1 = findView(headerView, R.id.txv_interest_square_header_info_guress_your_like_one_temp);
            tempTitle2 = findView(headerView, R.id.txv_interest_square_header_info_guress_your_like_two_temp);
            tempTitle3 = findView(headerView, R.id.txv_interest_square_header_info_guress_your_like_three_temp);
            tempTitle4 = findView(headerView, R.id.txv_interest_square_header_info_guress_your_like_four_temp);
            tempTitles.clear();
            tempTitles.add(tempTitle1);tempTitles.add(tempTitle2);tempTitles.add(tempTitle3);tempTitles.add(tempTitle4);
			searchView.setOnClickListener(this);
			greatNewView.setOnClickListener(this);
			sameTopicView.setOnClickListener(this);
			rankView.setOnClickListener(this);
			sortsView.setOnClickListener(this);
			refreshView.setOnClickListener(this);
		}

        /**
         * Topics are seeded only while the list is empty, so a repeated call does not duplicate
         * them. The first pass then starts whether or not any topics were seeded.
         */
        private void setupHeader() {
            if(topics.size() == 0 && ObjectUtils.isNotNull(entity.getGuessList())) {
                topics.addAll(entity.getGuessList());
                preloadImages();
            }
            advanceCarousel();
        }

        /**
         * Starts a new four-slot pass only when none is running. After that it may fetch more
         * guesses: with 6 topics, the first call moves topicIndex from 0 to 1 (1 > 2 is false). A
         * later pass starts at 4, moves it to 5, and 5 > 2 fetches page 2. With fewer than 4
         * topics the bound is negative, so every call fetches while hasMore is true.
         */
        public void advanceCarousel() {
            // 开始切换
            if (!animating) {
                showNextTopic();
            }
            // Only showNextTopic's synchronous increment is counted here, because the other three
            // slots are filled later by posted runnables.
            if (topicIndex > topics.size() -4 && hasMore) {
                guessPage++;
                loadMoreGuess();
            }
        }

        /**
         * Warms Glide's cache for the four topics after topicIndex, wrapping to 0 at the end of
         * the list. The empty target discards the result, so the later showTopicImage calls for
         * these URLs can be served from cache. The URL suffix and transformation match
         * showTopicImage.
         */
        private void preloadImages() {
            if (ObjectUtils.isNull(getActivity()) || topics.size() == 0) return;
            int tmpIndex = topicIndex + 1;
            for (int i = 0; i < 4; i++) {
                if (tmpIndex >= topics.size()) {
                    tmpIndex = 0;
                }
                SquareTopicRespEntity topic = topics.get(tmpIndex);
                Glide.with(getActivity()).load(topic.getTopicMedia() + "!s1")
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(new BitmapTransformation[]{new ContextTransformation(getActivity())})
                        .into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            }
                        });
                tmpIndex++;
            }
        }

        /**
         * Always starts a pass at slot 0 and tags it 0; the remaining slots are chained from
         * showTopicImage. Does nothing while the topic list is empty.
         */
        private void showNextTopic() {
            if (topics.size() > 0) {
                final ImageView imageView = guessImages.get(0);
                imageView.setTag(0);
                if (topicIndex >= topics.size()) {
                    topicIndex = 0;
                }
                final SquareTopicRespEntity entity = topics.get(topicIndex);
                topicIndex++;
                showTopicImage(imageView, entity);
            }
        }

        /**
         * Loads the topic's image and, once it is ready, slides it into the slot from one height
         * above over 600 ms. It sets the slot's title and click handlers, and slides the previous
         * image and title out through the temp views. The slot's tag tells this method which slot
         * it is filling and which one comes next.
         */
        private void showTopicImage(final ImageView imageView, final SquareTopicRespEntity entity) {
            if (ObjectUtils.isNull(getActivity())) return;
            Glide.with(getActivity()).load(entity.getTopicMedia() + "!s1")
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new BitmapTransformation[]{new ContextTransformation(getActivity())})
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(final GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            imageView.setImageDrawable(resource);
                            // A translate from -1 to 0 of the view's own height slides the new
                            // image in from above.
                            TranslateAnimation hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
                            hideAnimation.setDuration(600L);
                            hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                    // 100 ms after this slot starts moving, the next slot is
                                    // filled with the next topic, giving a staggered cascade
                                    // across slots 0 to 3. After slot 3, the following topics are
                                    // preloaded instead.
                                    imageView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            final int imageIndex = (int) imageView.getTag();
                                            if (imageIndex < guessImages.size() - 1) {
                                                int nextIndex = imageIndex + 1;
                                                final ImageView nextImageView = guessImages.get(nextIndex);
                                                nextImageView.setTag(nextIndex);
                                                // 显示下一张
                                                if (topicIndex >= topics.size()) {
                                                    topicIndex = 0;
                                                }
                                                SquareTopicRespEntity nextEntity = topics.get(topicIndex);
                                                topicIndex++;
                                                showTopicImage(nextImageView, nextEntity);
                                            } else {
                                                // Runs when the last slot has started, so the next
                                                // pass's images are fetched ahead of time.
                                                preloadImages();
                                            }
                                        }
                                    }, 100);
                                    // Set on every slot's start; only slot 3's end, or a load
                                    // failure, clears it.
                                    animating = true;
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // A slot's entry is replaced if it exists or appended if it is
                                    // the next index. Since slots fill in order 0 to 3, the lists
                                    // grow by one per slot on the first pass and are overwritten
                                    // afterward.
                                    final int index = (int) imageView.getTag();
                                    if (index < drawables.size()) {
                                        drawables.set(index, resource);
                                    } else if (drawables.size() == index) {
                                        drawables.add(resource);
                                    }
                                    if (index < titles.size()) {
                                        titles.set(index, entity.getTopicTitle());
                                    } else if (titles.size() == index) {
                                        titles.add(entity.getTopicTitle());
                                    }
                                    // The pass ends when slot 3 finishes, which lets
                                    // advanceCarousel start another.
                                    if (index == 3) {
                                        animating = false;
                                    }
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }
                            });
                            imageView.startAnimation(hideAnimation);
                            // The click handlers capture this slot's current topic, so each pass
                            // rebinds them to the newly shown topic.
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    TopicDetailLauncher.launch(getActivity(), entity.getId());
                                }
                            });
                            // Read again here because the tag may have changed since this callback
                            // was created, if a later pass has retagged the same view.
                            int imageIndex = (int) imageView.getTag();
                            TranslateAnimation showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
                            showAnimation.setDuration(600L);
                            TextView guessTitle = guessTitles.get(imageIndex);
                            guessTitle.setText(entity.getTopicTitle());
                            guessTitle.startAnimation(showAnimation);
                            guessTitle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    TopicDetailLauncher.launch(getActivity(), entity.getId());
                                }
                            });
                            // On the first pass nothing has been recorded for the slot, so the
                            // temp views keep their layout content and only the title is made
                            // visible.
                            final ImageView tempImageView = tempImages.get(imageIndex);
                            if (imageIndex < drawables.size()) {
                                tempImageView.setImageDrawable(drawables.get(imageIndex));
                            }
                            final TextView tempTitle = tempTitles.get(imageIndex);
                            if (imageIndex < titles.size()) {
                                tempTitle.setText(titles.get(imageIndex));
                            }
                            // The temp title is made visible just before sliding out;
                            // hideWithAnimation hides it again when its animation ends.
                            tempTitle.setVisibility(View.VISIBLE);
                            hideWithAnimation(tempImageView, tempTitle);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            // The pass stops at this slot, so the next pass may start.
                            animating = false;
                        }
                    });
        }

        /**
         * Slides both views down by their own height over 600 ms. Only the title is set invisible
         * at the end; the image view's visibility is not changed.
         */
        private void hideWithAnimation(final ImageView imageView, final TextView textView) {
            TranslateAnimation imageHideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
            imageHideAnimation.setDuration(600L);
            imageView.startAnimation(imageHideAnimation);
            TranslateAnimation textHideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
            textHideAnimation.setDuration(600L);
            textHideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    textView.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            textView.startAnimation(textHideAnimation);
        }

        /**
         * Fetches the next page of guess topics and appends it to the topics list, leaving
         * topicIndex where it is. Offline, it shows a toast and switches the fragment to the same
         * status loadTopics uses when no cache exists.
         */
        private void loadMoreGuess() {
            if(NetworkUtils2.isAvailable(getContext())) {
                JSONObject object = new JSONObject();
                try {
                    object.put("page", guessPage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                requestData(ApiConfig2.ApiUrls.GUESS_YOUR_LIKE, object.toString(), new ApiCallback<SquareTopicGuessYourLoveRespEntity>(SquareTopicGuessYourLoveRespEntity.class) {
                    @Override
                    public boolean onSuccess(SquareTopicGuessYourLoveRespEntity squareTopicGuessYourLoveRespEntity) {
                        if (ObjectUtils.isNull(squareTopicGuessYourLoveRespEntity)) return false;
                        if (ObjectUtils.isNotNull(squareTopicGuessYourLoveRespEntity.getList())) {
                            List<SquareTopicRespEntity> guessList = squareTopicGuessYourLoveRespEntity.getList();
                            // Appended rather than replaced, so the carousel can keep cycling
                            // through everything loaded so far.
                            topics.addAll(guessList);
                        }
                        // Only the value 1 keeps further pages coming; any other value stops them.
                        if (1 == squareTopicGuessYourLoveRespEntity.getHasMore()) {
                            hasMore = true;
                        } else {
                            hasMore = false;
                        }
                        return true;
                    }

                    @Override
                    public boolean onErrorCode(int code) {
                        // A failed request stops further guess fetching until a new GuessHeader is
                        // built.
                        hasMore = false;
                        return false;
                    }
                });
            } else {
                ToastUtils3.show("网络不给力，请检查网络！");
                switchStatus(10004);
            }
        }
    }

    /**
     * Offers three choices at the bottom of the screen. The dialog is dismissed on every tap, and
     * the third choice sends nothing. The position argument is not used; the row is located again
     * after success by searching the list for the entity.
     */
    private void showSubscribeDialog(final SquareTopicRespEntity entity, final int position) {
        final ListDialog dialog = new ListDialog();
        dialog.setItems(new String[]{"订阅精选", "订阅全部", "取消"});
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                dialog.dismiss();
                // The first choice maps to SUBSCRIBE_SELECTED (type 2) and the second to
                // SUBSCRIBE_ALL (type 1).
                if (index == 0) {
                    subscribeTopic(SUBSCRIBE_SELECTED, entity);
                } else if (index == 1) {
                    subscribeTopic(SUBSCRIBE_ALL, entity);
                }
            }
        });
        dialog.show(getFragmentManager());
    }

    /**
     * Builds a JSON body from the topic id and, for subscriptions, the type value. Unknown
     * operation codes fall through to the unsubscribe body.
     */
    private void subscribeTopic(final int operation, final SquareTopicRespEntity entity) {
        if(ObjectUtils.isNull(entity)) return;

        String params = null;
        switch (operation) {
            case SUBSCRIBE_ALL:
                TopicSubTypeRequest requestEntity1 = new TopicSubTypeRequest("" + entity.getId(), 1);
                params = GsonUtils.toJson(requestEntity1, TopicSubTypeRequest.class);
                break;
            case SUBSCRIBE_SELECTED:
                TopicSubTypeRequest requestEntity2 = new TopicSubTypeRequest("" + entity.getId(), 2);
                params = GsonUtils.toJson(requestEntity2, TopicSubTypeRequest.class);
                break;
            case UNSUBSCRIBE:
            default:
                TopicSubTypeRequest requestEntity3 = new TopicSubTypeRequest("" + entity.getId());
                params = GsonUtils.toJson(requestEntity3, TopicSubTypeRequest.class);
                break;
        }
        // The URL is picked from the topic's current isSub flag, not from the operation: a topic
        // with isSub 1 always goes to the unsubscribe URL.
        String url = isSubscribed(entity) ? ApiConfig2.ApiUrls.TOPIC_UNSUBSCRIBE : ApiConfig2.ApiUrls.TOPIC_SUBSCRIBE;//区别订阅，取消订阅的URL
        // On success, a non-blank server message is shown, the local isSub flag is updated, an
        // event is posted and the row is redrawn. On an error code nothing changes locally.
        ApiRequestBuilder.postJsonString(url, params, new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 baseResponse) {
                if(ObjectUtils.isNotNull(baseResponse)&&!SpanUtils.isBlank(baseResponse.getMsg())) {
                    ToastUtils2.showMessage(baseResponse.getMsg());
                }
                // Both subscribe variants set the same flag value 1, so isSubscribed does not tell
                // them apart.
                switch (operation) {
                    case UNSUBSCRIBE:
                        entity.setIsSub(0);
                        break;
                    case SUBSCRIBE_ALL:
                        entity.setIsSub(1);
                        break;
                    case SUBSCRIBE_SELECTED:
                        entity.setIsSub(1);
                        break;
                }
                // Posts the topic id and operation code (0, 1 or 2) through EventBus2, so other screens
                // can react to the subscription change.
                EventBus2.getDefault().post(new LoginStateEvent("" + entity.getTopic_id(), operation));
                // The position is found by identity or equality in the data list and converted
                // through toAdapterPosition. If the entity is no longer in the list (for example
                // after a reload), no row is redrawn.
                int index = adapter.getDataList().indexOf(entity);
                if (index >= 0) {
                    adapter.notifyItemChanged(adapter.toAdapterPosition(index));
                }
                return true;
            }

            @Override
            public boolean onErrorCode(int code) {
                return false;
            }
        });
    }

    /**
     * Only the value 1 counts as subscribed; 0 and any other value take the subscribe URL in
     * subscribeTopic.
     */
    private boolean isSubscribed(SquareTopicRespEntity entity) {
        return (entity.getIsSub() == 1);
    }

	/**
	 * Does nothing when the fragment is detached, because loadTopics and rendering need a Context.
	 */
	@Subscribe2
    public void onBusEvent(TopicChangeEvent event) {
        if (ObjectUtils.isNull(getActivity())) return;
        // Only state 1 reloads the list, from the first page.
        if (event.state == 1) {
        	page = 1;
        	loadTopics();
        }
    }

	/**
	 * Any LoginStateEvent reloads from page 1. This fragment posts that event type itself in
	 * subscribeTopic, so while registered it can receive its own post and reload after each
	 * subscription change.
	 */
	@Subscribe2
	public void onBusEvent(LoginStateEvent event) {
		if (ObjectUtils.isNull(getActivity())) return;
		page = 1;
		loadTopics();
	}
}
