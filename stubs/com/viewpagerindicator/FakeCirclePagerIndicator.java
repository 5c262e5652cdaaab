// Stand-in for the ViewPagerIndicator library's FakeCirclePagerIndicator (dots for a looping pager): a plain view
// that draws nothing, as the real page count is known only to the looping pager's own adapter.
package com.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/** Page dots for a looping ViewPager. */
public class FakeCirclePagerIndicator extends View {

    private ViewPager viewPager;

    public FakeCirclePagerIndicator(Context context) {
        super(context);
    }

    public FakeCirclePagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }
}
