/*
 * A vertical text block that clips long text to a set number of lines and shows a tapped label
 * that animates the block between its clipped and full heights. setText or setTextAndState flag a
 * re-measure; the next onMeasure then measures the full text, records the full and clipped
 * heights, and shows the label and ellipsis only when the line count exceeds maxLines.
 * toggleExpand uses those recorded heights to build an ExpandableHeightAnimation, which sets both
 * this view's layout height and the text view's max height on each frame. Per-row state can be
 * kept in a shared SparseBooleanArray so recycled rows restore it.
 */
package com.nordenex.hepaiandroidnew.ui.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;

public class ExpandableTextView extends LinearLayout {
	private static final String TAG = ExpandableTextView.class.getSimpleName();

	/**
	 * Used when the styled attribute at index 0 is absent; text with more lines than this gets the
	 * toggle label.
	 */
	private static final int DEFAULT_MAX_LINES = 7;

	private static final int DEFAULT_ANIM_DURATION = 256;

	private static final float DEFAULT_SHRINK_RATIO = .7f;

	protected TextView contentView;

	protected TextView ellipsizeView;

	protected TextView collapseView;

	/**
	 * Full text height, including compound padding, from getTextHeight; set in onMeasure only when
	 * the text exceeds maxLines.
	 */
	private int expandedHeight;

	/**
	 * Measured height of the whole block while clipped; the target height when toggleExpand
	 * animates back to the clipped state.
	 */
	private int collapsedHeight;

	/**
	 * Height of this layout minus the text view's height, read after layout in the clipped state;
	 * subtracted from each animated height to get the text view's max height.
	 */
	private int extraHeight;

	private int maxLines;

	private String expandText;

	private String collapseText;

	private int animDuration;

	/**
	 * While true, the text is capped at maxLines, the ellipsis is visible and the label shows
	 * expandText; false means the full text is shown.
	 */
	private boolean expanded = true;

	/**
	 * True from the start to the end of a height animation; onInterceptTouchEvent uses it to keep
	 * touches from reaching the children meanwhile.
	 */
	private boolean animating;

	/**
	 * Set by setText and cleared by the first onMeasure that runs while this view is not GONE.
	 */
	private boolean needsRemeasure;


	private float shrinkRatio;

	private OnExpandStateChangeListener expandStateListener;

	public interface OnExpandStateChangeListener {

		void onExpandStateChanged(TextView textView, boolean isExpanded);
	}
	/**
	 * Shared state keyed by position, set in setTextAndState; toggleExpand writes the new state
	 * here so a recycled row can restore it.
	 */
	private SparseBooleanArray positionStates;

	private int position;


	public ExpandableTextView(Context context) {
		this(context, null);
	}
	
	public ExpandableTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(attrs);
		initViews();
	}
	
	/**
	 * Reads the styled attributes by index: 0 max lines, 1 duration in ms, 2 ratio, 3 and 4 the
	 * two label texts.
	 */
	void initAttributes(AttributeSet attrs) {
		TypedArray attributeArray = getContext().obtainStyledAttributes(attrs,
				R.styleable.ExpandableTextView);
		maxLines = attributeArray.getInt(0,
				DEFAULT_MAX_LINES);
		animDuration = attributeArray.getInt(1,
				DEFAULT_ANIM_DURATION);
		shrinkRatio = attributeArray.getFloat(2,
				DEFAULT_SHRINK_RATIO);
		expandText = attributeArray.getString(3);
		collapseText = attributeArray.getString(4);

		// Empty or missing label attributes fall back to built-in texts.
		expandText = TextUtils.isEmpty(expandText) ? "展开" : expandText;
		collapseText = TextUtils.isEmpty(collapseText) ? "收起" : collapseText;

		attributeArray.recycle();
	}
	
	void initViews() {
		setOrientation(VERTICAL);
		// The view stays hidden until setText receives non-empty text.
		setVisibility(GONE);
		View view = inflate(getContext(), R.layout.expandable_textview, this);
		contentView = (TextView) view.findViewById(R.id.expandable_text);
		ellipsizeView = (TextView) view.findViewById(R.id.expand_ellipsize);
		collapseView = (TextView) view.findViewById(R.id.expand_collapse);

		collapseView.setText(expanded ? expandText : collapseText);
		ellipsizeView.setVisibility(expanded ? View.VISIBLE : View.INVISIBLE);
		collapseView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleExpand();
			}
		});
	}
	
	void toggleExpand() {
		// The label is only VISIBLE after onMeasure finds more lines than maxLines, so short text
		// never toggles.
		if (collapseView.getVisibility() == VISIBLE) {
			expanded = !expanded;
			collapseView.setText(expanded ? expandText : collapseText);
			ellipsizeView.setVisibility(expanded ? View.VISIBLE : View.INVISIBLE);
			if (positionStates != null) {
				positionStates.put(position, expanded);
			}
			animating = true;

			ExpandableHeightAnimation animation;
			if (expanded) {
				animation = new ExpandableHeightAnimation(this, getHeight(), collapsedHeight);
			} else {
				// Grows by the difference between the full text height and the current text view
				// height; e.g. block 300, text view 200, full text 500 gives a target of 600.
				animation = new ExpandableHeightAnimation(this, getHeight(),
						getHeight() + expandedHeight - contentView.getHeight());
			}

			animation.setFillAfter(true);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override public void onAnimationStart(Animation animation) {
				}

				@Override public void onAnimationEnd(Animation animation) {
					clearAnimation();
					animating = false;
					if (expandStateListener != null) {
						// Reports the negated flag, so the listener receives true when the full
						// text is now shown.
						expandStateListener.onExpandStateChanged(contentView, !expanded);
					}
				}

				@Override public void onAnimationRepeat(Animation animation) {
				}
			});
			clearAnimation();
			startAnimation(animation);
		}
	}
	
	@Override
	public void setOrientation(int orientation) {
		// Guards the vertical stacking that the inflated layout and height arithmetic rely on;
		// initViews calls this with VERTICAL.
		if (HORIZONTAL == orientation) {
			throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
		}
		super.setOrientation(orientation);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return animating;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Only runs after setText, and waits while GONE, so the flag stays set until the view is
		// shown.
		if (needsRemeasure && getVisibility() != GONE) {
			needsRemeasure = false;
			// Label and ellipsis are hidden and the line cap removed so the first pass measures
			// the full text.
			collapseView.setVisibility(GONE);
			ellipsizeView.setVisibility(GONE);
			contentView.setMaxLines(Integer.MAX_VALUE);
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			if (contentView.getLineCount() > maxLines) {
				//获取文本的完整高度
				expandedHeight = getTextHeight(contentView);
				// Only the clipped state needs the cap re-applied and collapsedHeight recorded; in
				// the full state the uncapped measurement stays.
				if (expanded) {
					contentView.setMaxLines(maxLines);
				}
				collapseView.setVisibility(VISIBLE);
				ellipsizeView.setVisibility(expanded ? VISIBLE : INVISIBLE);
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				if (expanded) {
					// Posted so the heights are read after layout has given this view and the text
					// view their actual sizes.
					contentView.post(new Runnable() {
						@Override
						public void run() {
							extraHeight = getHeight() - contentView.getHeight();
						}
					});
					collapsedHeight = getMeasuredHeight();

				}
			}
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
	
	public void setOnExpandStateChangeListener(@Nullable OnExpandStateChangeListener listener) {
		expandStateListener = listener;
	}
	
	/**
	 * Text empty or null hides the whole view; otherwise the next measure pass re-evaluates the
	 * line count.
	 */
	public void setText(@Nullable CharSequence text) {
		needsRemeasure = true;
		contentView.setText(text);
		setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
	}
	
	public void setTextAndState(@Nullable CharSequence text, @NonNull SparseBooleanArray positionStates,
								int position) {
		this.positionStates = positionStates;
		this.position = position;
		// Positions never stored default to true, i.e. clipped.
		boolean isExpanded = positionStates.get(position, true);

		// Clears any running animation and resets the fixed height it left in the layout params to
		// WRAP_CONTENT; needs layout params, so the view must already sit in a parent.
		clearAnimation();
		expanded = isExpanded;
		collapseView.setText(expanded ? expandText : collapseText);
		ellipsizeView.setVisibility(expanded ? View.VISIBLE : View.INVISIBLE);
		setText(text);
		getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
		requestLayout();
	}

	@Nullable
	public CharSequence getText() {
		return contentView == null ? "" : contentView.getText();
	}


	private static boolean isApiAtLeast11() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	/**
	 * On API 11 and later sets alpha directly; below that a zero-length AlphaAnimation with
	 * fill-after holds the view at that alpha.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private static void setViewAlpha(View v, float alpha) {
		if (ExpandableTextView.isApiAtLeast11()) {
			v.setAlpha(alpha);
		} else {
			AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
			animation.setDuration(0);
			animation.setFillAfter(true);
			v.startAnimation(animation);
		}
	}

	/**
	 * getLineTop of the line count gives the bottom of the last line; compound padding is added.
	 * The text view must have a layout, i.e. be measured.
	 */
	static int getTextHeight(@NonNull TextView textView) {
		Layout layout = textView.getLayout();
		int totalHeight = layout.getLineTop(textView.getLineCount())
				+ textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
		return totalHeight;
	}

	/**
	 * Height animation for this view; the duration comes from the outer animDuration.
	 */
	class ExpandableHeightAnimation extends Animation {
		private final View targetView;

		private final int endHeight;

		private final int startHeight;

		public ExpandableHeightAnimation(View targetView, int fromHeight, int endHeight) {
			this.targetView = targetView;
			this.startHeight = fromHeight;
			this.endHeight = endHeight;
			setDuration(animDuration);
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation transformation) {
			// Linear blend of the two heights; e.g. 300 to 600 at 0.5 gives 450, and with
			// extraHeight 100 the text view may be 350 tall.
			int newHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
			contentView.setMaxHeight(newHeight - extraHeight);
			targetView.getLayoutParams().height = newHeight;
			targetView.requestLayout();
		}

		@Override
		public void initialize(int width, int height, int parentWidth, int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
		}

		@Override
		public boolean willChangeBounds() {
			return true;
		}
	}

}
