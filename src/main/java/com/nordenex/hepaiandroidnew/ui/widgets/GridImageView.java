/*
 * Lays out a post's images: a single image as one full-width child, or several as a fixed-size
 * grid of square cells separated by a 4dp gap. setImages rebuilds all children, chooses the column
 * count, starts each image load right away or, while scrolling, defers it to a queue object, and
 * fills photoInfos, the list handed to the photo viewer screen on tap. onMeasure and onLayout then
 * size and place the children from the item size and that column count. Stat fields set through
 * setStatParams are passed to the click events on each tap.
 */
package com.nordenex.hepaiandroidnew.ui.widgets;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.ImageInfoRespEntity;
import com.nordenex.hepaiandroidnew.ui.widgets.photoview.ImageInfo;
import com.nordenex.hepaiandroidnew.ui.widgets.photoview.PhotoImageView;
import com.nordenex.hepaiandroidnew.ui.widgets.photoview.PhotoInfo;
import com.nordenex.hepaiandroidnew.ui.widgets.photoview.PhotoViewActivityNew;

import java.util.ArrayList;
import java.util.List;

import unnamed.DynamicItem;
import unnamed.EventReporter;
import unnamed.ImageLoader2;
import com.bumptech.glide.request.animation.GlideAnimation;
import unnamed.ObjectUtils;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.SimpleTarget;

public class GridImageView extends RelativeLayout {

	private int spacing = 0;
	private int statPosition;
	private String statCategory;
	private String statSubcategory;
	private String statSource;
	private String statTarget;
	/**
	 * Set by setImages: 1 for one image, 2 for four, 3 otherwise; used for row count in onMeasure
	 * and for placement in onLayout.
	 */
	private int columns = 1;
	/**
	 * Zero loads images immediately; any other value lets the queue operator decide whether to
	 * load.
	 */
	private int scrollState;
	/**
	 * Selects the large single-image view in setImages.
	 */
	private boolean fromLarge = false;

	public GridImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		spacing = (int) (4 * metrics.density);
	}

	private int itemSize;
	private List<ImageInfoRespEntity> imageList;
	/**
	 * One entry per child, in child order; sent to the photo viewer and updated with view
	 * positions on tap.
	 */
	ArrayList<PhotoInfo> photoInfos = new ArrayList<>();
	private DynamicItem queueOperator;
	private boolean square;
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		int columns = 3;
		// Cell width uses 3 columns, or 2 when square with exactly two images; this is independent
		// of the columns field used for rows and placement.
		if (square && ObjectUtils.isNotEmpty(imageList) && imageList.size() == 2) {
			columns = 2;
		}
		// Two gaps are removed before dividing; e.g. width 1080 at density 3 gives spacing 12 and
		// item size (1080 - 24) / 3 = 352.
		itemSize = (width - spacing * 2) / columns;
		final int count = getChildCount();



		// A single child keeps its own layout params and is measured by RelativeLayout.
		if (1 == count) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}

		for (int index = 0; index < count; index++) {
			final View childView = getChildAt(index);
			childView.measure(
					MeasureSpec.makeMeasureSpec(itemSize, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(itemSize, MeasureSpec.EXACTLY));
		}
		// 有几行, (rows-1)为增加的高度
		int rows = count / this.columns + (count % this.columns != 0 ? 1 : 0);
		// Rows rounds up the child count over the columns field; e.g. 4 children, 2 columns: 2
		// rows, height 12 + 2 × 352 = 716. No children gives height 0.
		int h = rows > 0 ? spacing * (rows - 1) + rows * itemSize : 0;
		setMeasuredDimension(width, h);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
							int bottom) {
		final int count = getChildCount();

		// The single child sits at the top-left with its measured size.
		if (count == 1) {
			View c0 = getChildAt(0);
			c0.layout(0, 0, c0.getMeasuredWidth(), c0.getMeasuredHeight());
		} else {
			layoutGrid(count, this.columns);
		}
	}

	/**
	 * 按网格布局子控件
	 */
	private void layoutGrid(int count, int columns) {
		// Avoids division by zero.
		if (columns == 0) {
			return;
		}
		for (int index = 0; index < count; index++) {
			final View childView = getChildAt(index);
			int left = 0, top = 0, right = 0, bottom = 0;
			int row = index / columns;
			int col = index % columns;
			// Each cell is offset by one item plus one gap per step; e.g. index 4 with 3 columns
			// is row 1, col 1, at (364, 364) with 352 and 12.
			left = col * itemSize + spacing * col;
			top = row * itemSize + spacing * row;
			right = left + itemSize;
			bottom = top + itemSize;
			childView.layout(left, top, right, bottom);
		}

	}

	/**
	 * Must run on the main thread, since it removes and adds child views; it replaces every child
	 * each time.
	 */
	public void setImages(List<ImageInfoRespEntity> images) {
		//获取传递的图片的数据
		this.imageList = images;

		// Null or empty input removes the children from the previous call and returns.
		if (images == null) {
			removeAllViews();
			return;
		}

		//获取图片的数量
		int size = images.size();
		// Four images use a 2×2 grid; any other count of two or more uses three columns.
		if (size == 0) {
			removeAllViews();
			return;
		} else if (size == 1) { //如果只有一个图片的话，控制为1X1
			this.columns = 1;
		} else if (size == 4) {
			this.columns = 2;
		} else {
			this.columns = 3;
		}

		//移除已经有的控件
		removeAllViews();

		//一张大图
		if (1 == imageList.size()) {
			// Both single-image branches build the same photoInfos entry and click behaviour; only
			// the view class and the square flag differ.
			if (fromLarge) {
				// 大尺寸
				final InnerLargeImageView imageView = new InnerLargeImageView(getContext());
				// loadImage sets the tag to null, so this copied tag remains only when the load is
				// deferred to the queue.
				imageView.setTag(getTag());
				final RelativeLayout.LayoutParams lp = new LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				imageView.setLayoutParams(lp);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setImageUrl(imageList.get(0).getUrl());
				imageView.setCoverPicPr(imageList.get(0).getPlayRate());
				addView(imageView);
				//设置默认的颜色
				imageView.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.color_f0f0f0)));

				// 静止状态直接加载；滚动状态下交给队列判断是否需要加载

				if (this.scrollState == 0) {
					loadImage(imageView.getUrlOfSuf(), imageView);
				} else {
					if (queueOperator != null) {

						// The suffixed URL is kept in the content description so the queue can
						// load it later; matches returning true means the queue takes over the
						// load.
						imageView.setContentDescription(imageView.getUrlOfSuf());

						if (!queueOperator.matches(imageView)) {
							loadImage(imageView.getUrlOfSuf(), imageView);
						}

					} else {
						// 滚动状态，但是没有队列异步管理。
						loadImage(imageView.getUrlOfSuf(), imageView);
					}
				}

				// photoInfos is reset to this single entry so the viewer opens with only this
				// image.
				final PhotoInfo photoInfo = new PhotoInfo();
				final com.nordenex.hepaiandroidnew.ui.widgets.photoview.ImageInfo imageInfo = new com.nordenex.hepaiandroidnew.ui.widgets.photoview.ImageInfo();
				imageInfo.setUrl(imageList.get(0).getUrl());
				imageInfo.setExtraText(imageList.get(0).getExtraText());
				imageInfo.setPlayRate(imageList.get(0).getPlayRate());
				photoInfo.setImageInfo(imageInfo);

				photoInfos.clear();
				photoInfos.add(photoInfo);
				//大图
				imageView.setOnClickListener(
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								// The view's position and the suffixed URL are read at tap time,
								// when the view has been laid out.
								photoInfo.setViewInfo(imageView.getInfo());
								imageInfo.setSuffixUrl(imageView.getUrlOfSuf());

								Intent startIntent = new Intent(getContext(), PhotoViewActivityNew.class);
								startIntent.putExtra("extra_photo_info", photoInfos);
								startIntent.putExtra("extra_position", 0);
								getContext().startActivity(startIntent);

								// Only the event type differs: a .gif URL reports a gif click, any
								// other an image click.
								if (isGifUrl(imageList.get(0).getUrl())) {
									EventReporter.reportGifClick(statPosition, statCategory, statSubcategory, statSource, statTarget);

								} else {
									EventReporter.reportImageClick(statPosition, statCategory, statSubcategory, statSource, statTarget);
								}

								// 防止2次点击
								imageView.setClickable(false);
								// Clicking is disabled for 400 ms so a double tap does not open
								// the viewer twice.
								imageView.postDelayed(new Runnable() {
									@Override
									public void run() {
										imageView.setClickable(true);
									}
								}, 400);
							}
						});

			} else {
				final InnerImageView imageView = new InnerImageView(getContext());
				imageView.setTag(getTag());
				final RelativeLayout.LayoutParams lp = new LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				imageView.setLayoutParams(lp);
				// Square mode only affects this non-large single view and the two-image column
				// choice in onMeasure.
				imageView.setSquare(square);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);

				imageView.setImageUrl(imageList.get(0).getUrl());
				imageView.setCoverPicPr(imageList.get(0).getPlayRate());
				addView(imageView);
				imageView.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.color_f0f0f0)));
				// 静止状态直接加载；滚动状态下交给队列判断是否需要加载

				if (this.scrollState == 0) {
					loadImage(imageView.getUrlOfSuf(), imageView);
				} else {
					if (queueOperator != null) {

						imageView.setContentDescription(imageView.getUrlOfSuf());

						if (!queueOperator.matches(imageView)) {
							loadImage(imageView.getUrlOfSuf(), imageView);
						}

					} else {
						// 滚动状态，但是没有队列异步管理。
						loadImage(imageView.getUrlOfSuf(), imageView);
					}
				}
				final PhotoInfo photoInfo = new PhotoInfo();
				final com.nordenex.hepaiandroidnew.ui.widgets.photoview.ImageInfo imageInfo = new com.nordenex.hepaiandroidnew.ui.widgets.photoview.ImageInfo();
				imageInfo.setUrl(imageList.get(0).getUrl());
				imageInfo.setExtraText(imageList.get(0).getExtraText());
				imageInfo.setPlayRate(imageList.get(0).getPlayRate());
				photoInfo.setImageInfo(imageInfo);

				photoInfos.clear();
				photoInfos.add(photoInfo);
				//大图
				imageView.setOnClickListener(
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								photoInfo.setViewInfo(imageView.getInfo());
								imageInfo.setSuffixUrl(imageView.getUrlOfSuf());

								Intent startIntent = new Intent(getContext(), PhotoViewActivityNew.class);
								startIntent.putExtra("extra_photo_info", photoInfos);
								startIntent.putExtra("extra_position", 0);
								getContext().startActivity(startIntent);

								if (isGifUrl(imageList.get(0).getUrl())) {
									EventReporter.reportGifClick(statPosition, statCategory, statSubcategory, statSource, statTarget);

								} else {
									EventReporter.reportImageClick(statPosition, statCategory, statSubcategory, statSource, statTarget);
								}

								// 防止2次点击
								imageView.setClickable(false);
								imageView.postDelayed(new Runnable() {
									@Override
									public void run() {
										imageView.setClickable(true);
									}
								}, 400);
							}
						});
			}
			return;
		}

		//多张图

		photoInfos.clear();
		// Children and photoInfos are appended in the same order, which fillPhotoViewInfos relies
		// on.
		for (int i = 0; i < imageList.size(); i++) {
			final PhotoImageView imageView = new PhotoImageView(getContext());
			final RelativeLayout.LayoutParams lp = new LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			imageView.setLayoutParams(lp);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

			final String url = imageList.get(i).getUrl();
			final int position = i;
			// Suffix rules, the later one winning: "!vm" by default, "!hm" when playRate is above
			// 1, "!s4" for a .gif URL.
			String suffixImageUrl = "!vm";

			if(imageList.get(i).getPlayRate() > 1) {
				suffixImageUrl = "!hm";
			}

			if (isGifUrl(url)) {
				suffixImageUrl = "!s4";
			}

			// Flagged for play rates in (0, 0.33] or 3 and above; e.g. 0.25 and 4 are flagged, 0
			// and 1.5 are not.
			if( (imageList.get(i).getPlayRate() > 0) && (imageList.get(i).getPlayRate() <= .33) ) {
				imageView.setVerticalImage(true);
			} else if(imageList.get(i).getPlayRate() >= 3){
				imageView.setVerticalImage(true);
			} else {
				imageView.setVerticalImage(false);
			}
			imageView.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.color_f0f0f0)));
			// 静止状态直接加载；滚动状态下交给队列判断是否需要加载

			if (this.scrollState == 0) {
				loadImage(url + suffixImageUrl, imageView);
			} else {
				if (queueOperator != null) {
					// Only this deferred path copies the grid's tag onto the cell view.
					imageView.setTag(getTag());
					imageView.setContentDescription(url + suffixImageUrl);
					if (!queueOperator.matches(imageView)) {
						loadImage(url + suffixImageUrl, imageView);
					}
				} else {
					// 滚动状态，但是没有队列异步管理。
					loadImage(url + suffixImageUrl, imageView);
				}
			}

			addView(imageView);
			imageView.setUrl(url);

			final PhotoInfo photoInfo = new PhotoInfo();
			final com.nordenex.hepaiandroidnew.ui.widgets.photoview.ImageInfo imageInfo = new com.nordenex.hepaiandroidnew.ui.widgets.photoview.ImageInfo();
			imageInfo.setSuffixUrl(url + suffixImageUrl);
			imageInfo.setUrl(url);
			imageInfo.setExtraText(imageList.get(i).getExtraText());
			imageInfo.setPlayRate(imageList.get(i).getPlayRate());
			photoInfo.setImageInfo(imageInfo);

			photoInfos.add(photoInfo);

			imageView.setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {

							if (isGifUrl(url)) {
								EventReporter.reportGifClick(statPosition, statCategory, statSubcategory, statSource, statTarget);

							} else {
								EventReporter.reportImageClick(statPosition, statCategory, statSubcategory, statSource, statTarget);
							}
							// Captures each cell's current view info just before the viewer opens
							// at this cell's index.
							fillPhotoViewInfos();
							Intent startIntent = new Intent(getContext(), PhotoViewActivityNew.class);
							startIntent.putExtra("extra_photo_info", photoInfos);
							startIntent.putExtra("extra_position", position);
							getContext().startActivity(startIntent);

							// 防止2次点击
							imageView.setClickable(false);
							imageView.postDelayed(new Runnable() {
								@Override
								public void run() {
									imageView.setClickable(true);
								}
							}, 400);
						}
					}
			);

		}
	}

	private void fillPhotoViewInfos() {
		int childCount = getChildCount();
		// Skips the update when the child count and list size differ; child i maps to entry i.
		if (childCount == photoInfos.size()) {
			for (int i = 0; i < childCount; i++) {
				View view = getChildAt(i);
				if (view instanceof PhotoImageView) {
					photoInfos.get(i).setViewInfo(((PhotoImageView) view).getInfo());
				}
			}

		}
	}


	/**
	 * 根据url从集合中查询相应的索引
	 */
	private int findIndexByUrl(List<ImageInfoRespEntity> images, String url) {
		// Returns the index of the first image whose URL equals the argument, or 0 when none
		// matches or the list is empty.
		int position = 0;
		for (int i = 0; i < images.size(); i++) {
			if (TextUtils.equals(url, images.get(i).getUrl())) {
				return i;
			}
		}

		return position;
	}



	private void loadImage(String url, final ImageView imageView) {
		// Loads into a plain target that only sets the drawable when the resource is ready, with
		// disk caching for all resources.
		imageView.setTag(null);
		ImageLoader2.with(getContext())
				//图片的url
				.load(url)
				//图片的缓存方式
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(new SimpleTarget<GlideDrawable>() {
					@Override
					public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
						imageView.setImageDrawable(resource);

					}
				});
	}

	public void setFromLarge(boolean fromLarge) {
		this.fromLarge = fromLarge;
	}

	public void setSquare(boolean square) {
		this.square = square;
	}

	public void setQueueOperate(DynamicItem operator) {
		this.queueOperator = operator;
	}


	public void setScrollState(int newState) {
		this.scrollState = newState;
	}


	/**
	 * Compares the text after the last dot with "gif", case-sensitive; e.g. "a.gif" is true, while
	 * "a.GIF", "a.gif?x=1" or a URL without a dot are false.
	 */
	private boolean isGifUrl(String url) {
		if (!TextUtils.isEmpty(url)) {
			int index = url.lastIndexOf(".");
			if (index >= 0 && index < url.length()) {
				String suffix = url.substring(index + 1);
				return TextUtils.equals("gif", suffix);
			}
		}

		return false;
	}

	/**
	 * Parameter order is target then source, while the click reporters receive source before
	 * target; shopId is stored as the subcategory.
	 */
	public void setStatParams(int position, String category, String shopId, String target, String source) {
		this.statPosition = position;
		this.statCategory = category;
		this.statTarget = target;
		this.statSource = source;
		this.statSubcategory = shopId;
	}
}
