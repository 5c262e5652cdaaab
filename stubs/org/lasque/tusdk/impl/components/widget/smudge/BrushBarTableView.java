// Stand-in for TuSDK's BrushBarTableView: the brush list of the smudge tool, a plain horizontal layout keeping its
// brushes.
package org.lasque.tusdk.impl.components.widget.smudge;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import org.lasque.tusdk.modules.view.widget.smudge.BrushData;

import java.util.List;

/** The brush list. */
public class BrushBarTableView extends LinearLayout {

    private List<BrushData> modeList;

    public BrushBarTableView(Context context) {
        super(context);
    }

    public BrushBarTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrushBarTableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setModeList(List<BrushData> modeList) {
        this.modeList = modeList;
    }
}
