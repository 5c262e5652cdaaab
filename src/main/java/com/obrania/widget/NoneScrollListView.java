/*
 * A ListView that measures to the full height of all its rows.
 */
package com.obrania.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NoneScrollListView extends ListView {

    public NoneScrollListView(Context context){
        super(context);
    }

    public NoneScrollListView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {

        // Integer.MAX_VALUE >> 2 is the largest size the spec's 30-bit size field holds, so
        // AT_MOST sets no practical height cap.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
