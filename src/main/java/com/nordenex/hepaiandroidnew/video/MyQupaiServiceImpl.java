package com.nordenex.hepaiandroidnew.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.duanqu.qupai.engine.session.ProjectOptions;
import com.duanqu.qupai.engine.session.UISettings;
import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;
import com.duanqu.qupai.sdk.android.QupaiService;
import com.nordenex.hepaiandroid.common.component.camera.VideoRecordeActivity;

/**
 * The app's video recorder service: keeps the session set up by initRecord and shows the app's
 * own recording screen (VideoRecordeActivity) for a result.
 */
public class MyQupaiServiceImpl implements QupaiService {

    private VideoSessionCreateInfo createInfo;
    private ProjectOptions projectOptions;
    private UISettings uiSettings;

    /** Nothing of the context is needed: the screen is started from the caller's activity. */
    public MyQupaiServiceImpl(Context context) {
    }

    @Override
    public void initRecord(VideoSessionCreateInfo createInfo, ProjectOptions projectOptions, UISettings uiSettings) {
        this.createInfo = createInfo;
        this.projectOptions = projectOptions;
        this.uiSettings = uiSettings;
    }

    @Override
    public void showRecordPage(Activity activity, int requestCode, boolean isGuide) {
        activity.startActivityForResult(new Intent(activity, VideoRecordeActivity.class), requestCode);
    }
}
