// Stand-in for the Qupai video SDK's EditorResult: reads a recording's result from the recorder's answer intent,
// from the extras "path" (the movie file), "duration" (microseconds) and "thumbnail" (the thumbnail files).
package com.duanqu.qupai.editor;

import android.content.Intent;

/** The recorder's result. */
public class EditorResult {

    private final Intent intent;

    public EditorResult(Intent intent) {
        this.intent = intent;
    }

    public String getPath() {
        return intent.getStringExtra("path");
    }

    public long getDuration() {
        return intent.getLongExtra("duration", 0);
    }

    public String[] getThumbnail() {
        return intent.getStringArrayExtra("thumbnail");
    }
}
