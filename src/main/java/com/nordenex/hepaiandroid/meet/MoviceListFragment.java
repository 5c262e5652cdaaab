/*
 * Shows films in a swipeable ViewPager whose first page is a fixed "any film" entry with id "-1",
 * followed by films from the movie-list endpoint, and reports the film in view to the host
 * SelectMoviceActivity. The request issued during setup fills the list and picks the starting
 * page. selectMovice sends a request with a film id, but that request is marked as a selection so
 * its response changes nothing here. A non-selection response can also carry a "dates" JSON array,
 * which is parsed with Gson and passed to the activity. Page events are forwarded to an optional
 * outside listener.
 */
package com.nordenex.hepaiandroid.meet;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.meet.dao.MoviceData;
import com.nordenex.hepaiandroid.meet.dao.MoviceInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.ApiConfig;
import unnamed.ApiResponse2;
import unnamed.BaseStatusFragment;
import unnamed.HttpClient;
import unnamed.ImageUrlLoader;
import unnamed.PagedResponse;
import unnamed.RequestParams;
import unnamed.ResponseCallback2;
import unnamed.ScalePageTransformer;
import unnamed.ToastUtils2;

@SuppressLint("ValidFragment")
public class MoviceListFragment extends BaseStatusFragment {
    /**
     * Must be set through setActivity before any selection is reported or a response arrives,
     * because notifySelected and the dates step use it without a null check.
     */
    private SelectMoviceActivity activity;
    private ViewPager viewPager;
    private List<MoviceInfo> movices;
    private MoviceAdapter adapter;
    private RelativeLayout rootLayout;
    private MoviceInfo currentMovice;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private Handler handler = new Handler();
    private int page;
    private boolean loadingMore;
    private String movieId;
    /**
     * Marks requests made from selectMovice; requestData copies it when sending, and onSuccess
     * skips all handling for those requests.
     */
    private boolean fromSelection;
    private MoviceInfo selectedMovice;
    private RelativeLayout placeholderLayout;
    private LayoutInflater inflater;

    /**
     * Paging response whose getDataObject is read after success to find the dates.
     */
    ApiResponse2<MoviceInfo> movieLoader = new PagedResponse<>(MoviceInfo.class);

    public void setActivity(SelectMoviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.fragment_movice_list, null);
        initViews(view);
        setupViewPager();
        return view;
    }

    private void initViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.vpMoviceList);
        rootLayout = (RelativeLayout) view.findViewById(R.id.rlRoot);
        // Touches anywhere on the root layout are forwarded to the pager, so swipes outside the
        // pager's own bounds still change pages.
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return viewPager.dispatchTouchEvent(event);
            }
        });
    }

    private void setupViewPager() {
        // The list is created before the first request, because onSuccess clears it and fills it.
        movices = new ArrayList<>();
        page = 1;
        fromSelection = false;
        requestData();
        viewPager.setPageTransformer(true, new ScalePageTransformer());
        adapter = new MoviceAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (MoviceListFragment.this.pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(final int position) {
                // The film is reported 100 ms after the page settles, and it is read from movices
                // at that moment by the captured position.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notifySelected(MoviceListFragment.this.movices.get(position));
                    }
                }, 100);
                adapter.setPosition(position);
                adapter.notifyDataSetChanged();
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    @Override
    public void requestData() {
        RequestParams params = ApiConfig.createParams(getContext());
        // A snapshot of the flag, so the callback acts on how this request was made.
        final boolean selection = fromSelection;
        if (loadingMore) {
            page += 1;
        }
        params.put("cinema_id", "");
        params.put("movie_id", movieId);

        HttpClient client = new HttpClient(getContext(), movieLoader);
        client.get(ApiConfig.MOVIE_LIST_URL, params, new ResponseCallback2<List<MoviceInfo>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(List<MoviceInfo> data) {
                if (!selection) {
                    if (data != null && data.size() > 0) {
                        movices.clear();
                        // A new placeholder is made on each response, so index 0 is always the
                        // "any film" entry and real films start at 1.
                        MoviceInfo anotherMovice = new MoviceInfo();
                        anotherMovice.setMovie_id("-1");
                        anotherMovice.setName("任意影片");
                        movices.add(anotherMovice);
                        movices.addAll(data);
                        adapter.notifyDataSetChanged();
                        // The offscreen limit equals the list size, so every page stays
                        // instantiated.
                        viewPager.setOffscreenPageLimit(movices.size());
                        // Starting page: the index of currentMovice if it is in the new list,
                        // otherwise 1, the first fetched film. For example, with a placeholder and
                        // three films where currentMovice matches the second fetched film, the
                        // index is 2.
                        if (currentMovice != null) {
                            int index = indexOfCurrentMovice();
                            if (index != -1) {
                                viewPager.setCurrentItem(index);
                            } else {
                                viewPager.setCurrentItem(1);
                            }
                        } else {
                            viewPager.setCurrentItem(1);
                        }
                        // The film at the pager's current index is reported as selected.
                        notifySelected(movices.get(viewPager.getCurrentItem()));
                    }
                    // The dates are read even when the film list was empty, as long as the request
                    // was not a selection.
                    JSONObject dataObject = movieLoader.getDataObject();
                    if (dataObject != null) {
                        String datesJson = dataObject.optString("dates");
                        if (!TextUtils.isEmpty(datesJson)) {
                            List<MoviceData.Date> dateList = new Gson().fromJson(datesJson, new TypeToken<List<MoviceData.Date>>() {
                            }.getType());
                            if (dateList != null) {
                                activity.setDates(dateList);
                            }
                        }
                    }
                }
            }

            // Errors are ignored; the pager keeps what it had.
            @Override
            public void onError(Throwable error, int code, String msg) {

            }
        });
    }

    public void nextMovice() {
        int currentIndex = viewPager.getCurrentItem();
        // The last valid index is size - 1, so a move forward is allowed only below it.
        if (currentIndex < movices.size() - 1) {
            viewPager.setCurrentItem(currentIndex + 1);
        } else {
            ToastUtils2.showMessage("没有下一部电影");
        }
    }

    public void previousMovice() {
        int currentIndex = viewPager.getCurrentItem();
        // Going back stops at index 0, the placeholder page.
        if (currentIndex > 0) {
            viewPager.setCurrentItem(currentIndex - 1);
        } else {
            ToastUtils2.showMessage("没有下一部电影");
        }
    }

    /**
     * A null film is ignored. Otherwise its id becomes movie_id for requests, and the activity is
     * told about the film at once rather than after the response.
     */
    public void selectMovice(MoviceInfo movice) {
        if (movice != null) {
            selectedMovice = movice;
            this.movieId = selectedMovice.getMovie_id();
            fromSelection = true;
            requestData();
            notifySelected(selectedMovice);
        }
    }

    /**
     * Page 0 inflates the placeholder layout with only the name; every other page shows poster,
     * name and score. Pages are added straight to the pager instead of the container argument.
     */
    public class MoviceAdapter extends PagerAdapter {
        private int position;

        @Override
        public Object instantiateItem(View container, int position) {
            View view;
            if (position == 0) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_another_movice, null);
                TextView tvMoviceName = (TextView) view.findViewById(R.id.tvMoviceName);
                MoviceInfo movice = movices.get(position);
                tvMoviceName.setText(movice.getName());
                viewPager.addView(view);
            } else {
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_movice, null);
                ImageView ivMoviceBg = (ImageView) view.findViewById(R.id.ivMoviceBg);
                TextView tvMoviceName = (TextView) view.findViewById(R.id.tvMoviceName);
                TextView tvMoviceScore = (TextView) view.findViewById(R.id.tvMoviceScore);
                RelativeLayout rlBackground = (RelativeLayout) view.findViewById(R.id.rlBackgound);
                MoviceInfo movice = movices.get(position);
                ImageUrlLoader.loadMaybeSuffixed(ivMoviceBg, movice.getPic_url(), false);
                tvMoviceName.setText(movice.getName());
                tvMoviceScore.setText(movice.getScore());
                viewPager.addView(view);
            }
            return view;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // Removes the view that instantiateItem returned, since the page object is the view
            // itself.
            viewPager.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return movices.size();
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    public void notifySelected(MoviceInfo movice) {
        activity.setSelectedMovie(movice);
    }

    public void setCurrentMovice(MoviceInfo currentMovice) {
        this.currentMovice = currentMovice;
    }

    /**
     * Compares ids with the null-safe TextUtils.equals and returns the first match, or -1.
     * currentMovice must not be null; the only shown caller checks this first.
     */
    public int indexOfCurrentMovice() {
        if (movices != null) {
            for (int i = 0; i < movices.size(); i++) {
                if (TextUtils.equals(movices.get(i).getMovie_id(), currentMovice.getMovie_id())) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void setPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }
}
