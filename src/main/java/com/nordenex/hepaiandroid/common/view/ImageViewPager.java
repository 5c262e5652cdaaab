/*
 * Shows a swipeable set of center-cropped images taken either from URL strings or from drawable
 * resource ids. Each setup method builds a new ImagePagerAdapter, fills it from one source and
 * installs it on the pager; the array overloads only copy their input into a list first. The
 * adapter creates one FrameLayout per entry up front. In instantiateItem it adds a fresh ImageView
 * that shows R.drawable.ic_launcher until loadImage sets the real image. Taps are passed to an
 * optional AdapterView.OnItemClickListener.
 */
package com.nordenex.hepaiandroid.common.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nordenex.hepaiandroid.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageUrlLoader;

public class ImageViewPager extends ViewPager {

    /**
     * Replaced by every setup call; the previous adapter is simply dropped.
     */
    protected ImagePagerAdapter adapter;

    AdapterView.OnItemClickListener onItemClickListener;

    public ImageViewPager(Context context) {
        super(context);
    }

    public ImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupUrls(List<String> list) {
        adapter = createAdapter();
        adapter.setUrls(list);
        setAdapter(adapter);
    }

    /**
     * Copies the strings into a list; a null array throws from the for-each loop.
     */
    public void setupUrls(String[] urls){
        List<String> list = new ArrayList<>();

        for (String url: urls ) {
            list.add(url);
        }

        setupUrls(list);
    }

    public void setupDrawableIds(List<Integer> list){
        adapter = createAdapter();
        adapter.setDrawableIds(list);
        setAdapter(adapter);
    }

    /**
     * Copies the int array into a boxed list and hands it to setupDrawableIds, so the images come
     * from drawable resources.
     */
    public void setupUrls(int[] ids){
        List<Integer> list = new ArrayList<>();

        for (int id : ids){
            list.add(id);
        }

        setupDrawableIds(list);
    }

    protected ImagePagerAdapter createAdapter() {
        return new ImagePagerAdapter(getContext());
    }

    public class ImagePagerAdapter extends PagerAdapter{

        List<FrameLayout> pageLayouts = new ArrayList<>();
        List<String> urls = new ArrayList<>();
        /**
         * Each setup call fills only one of urls and drawableIds; loadImage checks urls first.
         */
        List<Integer> drawableIds = new ArrayList<>();

        private int count = 0;

        Context context;

        public ImagePagerAdapter(Context context){
            this.context = context;
        }

        private void setDrawableIds(List<Integer> list){
            // A null or empty list leaves the adapter with count 0 and no page layouts.
            if (list != null && list.size() > 0) {
                drawableIds.clear();
                // From here the field holds the caller's list itself.
                drawableIds = list;
                for (int i=0;i<drawableIds.size();i++) {
                    FrameLayout pageLayout = new FrameLayout(context);
                    pageLayouts.add(pageLayout);
                }
                count = drawableIds.size();
                this.notifyDataSetChanged();
            }

        }

        public void setUrls(List<String> list) {
            if (list != null && list.size() > 0) {
                urls.clear();
                urls = list;
                for (int i=0;i<urls.size();i++) {
                    FrameLayout pageLayout = new FrameLayout(context);
                    pageLayouts.add(pageLayout);
                }
                count = urls.size();
                this.notifyDataSetChanged();
            }
        }

        protected ImageView createImageView(){
            ImageView view = new ImageView(context);
            view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT
                    , FrameLayout.LayoutParams.MATCH_PARENT));
            // ic_launcher is shown until loadImage replaces it.
            view.setImageResource(R.drawable.ic_launcher);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return view;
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
            // Removes only the ImageView; the FrameLayout stays attached to the pager and is
            // reused on the next instantiateItem for that index.
            int index = position % pageLayouts.size();
            FrameLayout pageLayout = pageLayouts.get(index);
            pageLayout.removeAllViews();
        }

        @Override
        public Object instantiateItem(View container, final int position) {
            int index = position % pageLayouts.size();
            final FrameLayout pageLayout = pageLayouts.get(index);
            // A new ImageView is created on every instantiation, because destroyItem discarded the
            // previous one.
            final ImageView imageView = createImageView();
            pageLayout.addView(imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(onItemClickListener!= null){
                        // The listener gets a null parent, the tapped ImageView, the pager
                        // position and id -1.
                        onItemClickListener.onItemClick(null, imageView, position, -1);
                    }
                }
            });

            // the page may already be attached to the pager
            try {
                ViewPager viewPager = (ViewPager) container;
                viewPager.addView(pageLayout, 0);
            }catch (Exception e){}

            // The image is chosen by position; with count equal to the list size, position is also
            // a valid index into that list.
            loadImage(imageView, position);
            return pageLayout;
        }

        private void loadImage(final ImageView imageView, int position){
            // URLs take precedence when both lists have entries; when urls is empty, the drawable
            // id at position is set directly.
            if(urls != null && urls.size() > 0){
                ImageUrlLoader.load(imageView, urls.get(position));
            }else if (drawableIds != null && drawableIds.size() > 0){
                imageView.setImageResource(drawableIds.get(position));
            }
        }
    }

    public void setOnItemClickedListenner(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
