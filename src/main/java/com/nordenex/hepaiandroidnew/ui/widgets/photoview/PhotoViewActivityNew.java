/*
 * Builds a black ViewPager in code and makes it the whole content. Its adapter creates one
 * ImageView for each page the pager asks for and removes it when the pager destroys that page.
 * Each page loads its ImageInfo URL with Glide and finishes the activity on click. The pager jumps
 * to the requested start page before it is shown.
 */
package com.nordenex.hepaiandroidnew.ui.widgets.photoview;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Full-screen photo viewer: pages through the "extra_photo_info" list (PhotoInfo entries),
 * starting at "extra_position"; a tap on a photo closes it.
 */
public class PhotoViewActivityNew extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is an unchecked cast. A missing extra becomes an empty list, which gives a pager
        // with no pages.
        final ArrayList<PhotoInfo> photos = (ArrayList<PhotoInfo>) getIntent().getSerializableExtra("extra_photo_info");
        final ArrayList<PhotoInfo> list = photos == null ? new ArrayList<PhotoInfo>() : photos;
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the view itself as the page key, so an identity
                // comparison matches them.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(PhotoViewActivityNew.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageInfo info = list.get(position).getImageInfo();
                // An entry without image info shows an empty page that still closes on tap.
                if (info != null) {
                    Glide.with(PhotoViewActivityNew.this).load(info.getUrl()).into(imageView);
                }
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // The adapter must add the view to the container itself; the pager only keeps the
                // returned key.
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        int position = getIntent().getIntExtra("extra_position", 0);
        // An out-of-range start is ignored and the pager stays on the first page. For example,
        // position 5 with three photos opens on the first photo.
        if (position >= 0 && position < list.size()) {
            pager.setCurrentItem(position);
        }
        setContentView(pager);
    }
}
