/*
 * Extends the platform media controller so that an optional action bar and a set of extra views
 * follow its visibility. Showing the controller also shows the action bar. Hiding it hides the
 * bar, sets each registered extra view to GONE and forgets those views. addExtraView makes a view
 * visible and then shows the controller, so each extra view lasts only until the next hide.
 */
package com.brarania.ijkplayer.libexoplayer.exoplayer.widget;

import android.app.ActionBar;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.MediaController;

import java.util.ArrayList;

import unnamed.ExtraViewHost;

public class AndroidMediaController extends MediaController implements ExtraViewHost {


    private ActionBar actionBar;
    private ArrayList<View> extraViews = new ArrayList<>();


    public AndroidMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AndroidMediaController(Context context, boolean useFastForward) {
        super(context, useFastForward);
        init(context);
    }

    public AndroidMediaController(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {

    }

    /**
     * Sets the new bar to the controller's current state at once instead of waiting for the next
     * show or hide.
     */
    public void setSupportActionBar(ActionBar actionBar) {
        this.actionBar = actionBar;
        if (isShowing())
            actionBar.show();
        else
            actionBar.hide();
    }

    @Override
    public void show() {
        super.show();
        if (actionBar != null)
            actionBar.show();
    }

    @Override
    public void hide() {
        super.hide();
        if (actionBar != null)
            actionBar.hide();

        for (View v : extraViews)
            v.setVisibility(View.GONE);
        extraViews.clear();
    }

    @Override
    public void addExtraView(View v) {
        extraViews.add(v);
        v.setVisibility(View.VISIBLE);
        show();
    }
}
