// Stand-in for TuSDK's TuSdkTextButton: a TextView button carrying an index.
package org.lasque.tusdk.core.view.widget.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A text button with an index. */
public class TuSdkTextButton extends TextView {

    public int index;

    public TuSdkTextButton(Context context) {
        super(context);
    }

    public TuSdkTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
