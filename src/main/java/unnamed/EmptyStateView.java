package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Placeholder view for a screen's empty state; the screens that hold one only keep the field.
 */
public class EmptyStateView extends View {

    public EmptyStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
