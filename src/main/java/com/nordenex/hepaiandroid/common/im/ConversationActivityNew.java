/*
 * Activity that holds only string constants: the intent extra keys for a chat screen's title,
 * target id, head image URL and conversation type, plus one action name. IMService fills these
 * extras when it builds notification intents.
 */
package com.nordenex.hepaiandroid.common.im;

import android.app.Activity;

public class ConversationActivityNew extends Activity {
    public static final String TAG = ConversationActivityNew.class.getSimpleName();

    public static final String EXTRA_TITLE = "TITLE";
    public static final String EXTRA_TARGET_ID = "TARGET_ID";
    public static final String EXTRA_TARGET_HEAD_URL = "TARGET_HEAD_URL";
    public static final String EXTRA_CONVERSATION_TYPE = "CONVERSATION_TYPE";
    public static final String ACTION_NEW_MEETING_MSG = "ACTION_NEW_MEETING_MSG";
}
