/*
 * ImageViewPager variant whose adapter builds each page as a RoundImageViewByXfermode in
 * rounded-rectangle mode that fills the pager, using this pager's corner radius and a launcher
 * placeholder image. The radius is read from attribute index 1 at construction and defaults to
 * 10dp converted to pixels.
 */
package com.nordenex.hepaiandroid.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nordenex.hepaiandroid.R;

public class RoundImageViewPager extends ImageViewPager {

	private static final int DEFAULT_BORDER_RADIUS = 10;
	private int borderRadius;


	public RoundImageViewPager(Context context) {
		super(context);
	}

	public RoundImageViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Index 1 of this styleable array is read as the corner dimension.
		TypedArray ta = getContext().obtainStyledAttributes(attrs,
				R.styleable.TextArrowButton);
		borderRadius = ta.getDimensionPixelSize(1,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						DEFAULT_BORDER_RADIUS, getResources()
								.getDisplayMetrics()));
		ta.recycle();
	}

	@Override
	protected ImagePagerAdapter createAdapter() {
		return new RoundImageViewFactory(getContext());
	}

	/**
	 * Only pages created after this call use the new radius; pages already built keep theirs.
	 */
	public void setBorderRadius(int borderRadius) {
		this.borderRadius = borderRadius;
	}

	public class RoundImageViewFactory extends ImagePagerAdapter {
		public RoundImageViewFactory(Context context) {
			super(context);
		}

		@Override
		protected ImageView createImageView() {
			RoundImageViewByXfermode riv = new RoundImageViewByXfermode(RoundImageViewPager.this.getContext());
			riv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			// Read from the enclosing pager each time a page is created.
			riv.setBorderRadius(RoundImageViewPager.this.borderRadius);
			riv.setType(RoundImageViewByXfermode.TYPE_ROUND_RECT);
			riv.setImageResource(R.drawable.ic_launcher);
			riv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			return riv;
		}
	}
}
