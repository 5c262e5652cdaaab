/*
 * List adapter base that adds one required method returning a layout resource id.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public abstract class BaseListAdapter2<T> extends BaseListAdapter<T> {


    public BaseListAdapter2(Context context, List items) {
        super(context, items);
    }

    public abstract int getLayoutResId();
}
