// Stand-in for the Qupai video SDK's QupaiService: the recorder service the app implements and launches.
package com.duanqu.qupai.sdk.android;

import android.app.Activity;

import com.duanqu.qupai.engine.session.ProjectOptions;
import com.duanqu.qupai.engine.session.UISettings;
import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;

/** Sets up and opens the video recorder. */
public interface QupaiService {
    void initRecord(VideoSessionCreateInfo createInfo, ProjectOptions projectOptions, UISettings uiSettings);

    void showRecordPage(Activity activity, int requestCode, boolean isGuide);
}
