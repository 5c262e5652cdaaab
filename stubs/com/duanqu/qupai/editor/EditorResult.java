// Stand-in for the Qupai video SDK's EditorResult: reads a recording's result from the recorder's answer intent. The
// recorder screen behind the app's QupaiService (MyQupaiServiceImpl) is VideoRecordeActivity, which answers with the
// extras "extra_object" (the movie file's path) and "extra_time" (its length in milliseconds); it makes no thumbnails.
package com.duanqu.qupai.editor;

import android.content.Intent;

/** The recorder's result. */
public class EditorResult {

    private final Intent intent;

    public EditorResult(Intent intent) {
        this.intent = intent;
    }

    public String getPath() {
        return intent.getStringExtra("extra_object");
    }

    /** The length in nanoseconds, as the SDK gives it. */
    public long getDuration() {
        return intent.getLongExtra("extra_time", 0) * 1000 * 1000;
    }

    /** The thumbnail files: none. */
    public String[] getThumbnail() {
        return new String[0];
    }
}
