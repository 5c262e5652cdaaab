/*
 * Wraps one list row view: the holder stores itself as the view's tag so ViewHolder.obtain can
 * recover it from a recycled view, and it caches child views by id in a SparseArray so a found
 * child is looked up only once. The set methods resolve a child through that cache, change it and
 * return this, so calls can be chained. A separate tag field holds caller data, distinct from the
 * view's own tag.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

public class ViewHolder {

    private final Context context;
    /**
     * Child views keyed by view id, filled on first lookup.
     */
    private final SparseArray<View> views;
    private int position;
    private View itemView;
    private Object tag;

    public ViewHolder(Context context, View itemView, int position) {
        this.context = context;
        this.views = new SparseArray<View>();
        this.position = position;
        this.itemView = itemView;
        // Overwrites any earlier tag on the view; obtain depends on finding the holder there.
        this.itemView.setTag(this);
    }

    public ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        // parent is not passed to inflate, so the inflated view is created without a parent and
        // attached later by the caller.
        this(context, LayoutInflater.from(context).inflate(layoutId, null), position);
    }

    /**
     * 获得ViewHolder对象
     */
    public static ViewHolder obtain(Context context, View convertView, ViewGroup parent,
                                    int layoutId, int position) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder(context, parent, layoutId, position);
        } else {
            // A recycled view's tag must be a ViewHolder or null; a null tag wraps the view in a
            // new holder. Either way the holder's position is updated to the new row.
            holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder(context, convertView, position);
            }
            holder.position = position;
        }
        return holder;
    }

    /**
     * 通过控件的Id获取对应的控件，如果没有则加入views
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        return findViewCached(viewId);
    }

    private <T extends View> T findViewCached(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            // A miss is looked up in the item view; if the id is absent, the cached null makes the
            // next call search again.
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so a wrong target type fails with ClassCastException where the
        // caller assigns the result.
        return (T) view;
    }

    public ViewHolder setText(int viewId, CharSequence charSequence) {
        TextView textView = findViewCached(viewId);
        textView.setText(charSequence);
        return this;
    }

    public ViewHolder setFormattedText(int viewId, String format, Object... args) {
        // Formats with the default locale; e.g. the format %d items with 3 gives 3 items.
        return setText(viewId, String.format(Locale.getDefault(), format, args));
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView imageView = findViewCached(viewId);
        imageView.setImageResource(resId);
        return this;
    }

    public ViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView imageView = findViewCached(viewId);
        imageView.setImageDrawable(drawable);
        return this;
    }

    public ViewHolder setAlpha(int viewId, float value) {
        // From Honeycomb on, the view's alpha is set directly; before that, a zero-length
        // AlphaAnimation with fillAfter holds the view at that alpha.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            findViewCached(viewId).setAlpha(value);
        } else {
            AlphaAnimation alpha = new AlphaAnimation(value, value);
            alpha.setDuration(0);
            alpha.setFillAfter(true);
            findViewCached(viewId).startAnimation(alpha);
        }
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        // false hides the view with GONE, so it takes no layout space.
        findViewCached(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder linkify(int viewId) {
        // Linkify.ALL turns web addresses, email addresses, phone numbers and map addresses in the
        // text into links.
        Linkify.addLinks((TextView) findViewCached(viewId), Linkify.ALL);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        findViewCached(viewId).setOnClickListener(listener);
        return this;
    }

    public ViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        findViewCached(viewId).setOnLongClickListener(listener);
        return this;
    }

    public ViewHolder setOnItemClickListener(int viewId, AdapterView.OnItemClickListener listener) {
        ((AdapterView) findViewCached(viewId)).setOnItemClickListener(listener);
        return this;
    }

    public ViewHolder setOnCheckedChangeListener(int viewId, CompoundButton.OnCheckedChangeListener listener) {
        ((CompoundButton) findViewCached(viewId)).setOnCheckedChangeListener(listener);
        return this;
    }

    public ViewHolder setViewTag(int viewId, Object tag) {
        findViewCached(viewId).setTag(tag);
        return this;
    }

    public ViewHolder setViewTagKeyed(int viewId, int key, Object tag) {
        // Android requires key to be an id from resources; otherwise setTag throws
        // IllegalArgumentException.
        findViewCached(viewId).setTag(key, tag);
        return this;
    }

    public ViewHolder setChecked(int viewId, boolean checked) {
        // Views of any other type are left unchanged.
        View view = findViewCached(viewId);
        // view could be a CompoundButton or a CheckedTextView
        if (view instanceof CompoundButton) {
            ((CompoundButton) view).setChecked(checked);
        } else if (view instanceof CheckedTextView) {
            ((CheckedTextView) view).setChecked(checked);
        }
        return this;
    }

    public ViewHolder setGravity(int viewId, int gravity) {
        View view = findViewCached(viewId);
        if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            // Changes the view's own params as a child of a LinearLayout or FrameLayout; params of
            // any other parent type are left alone. No relayout is requested here.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.gravity = gravity;
        } else if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            params.gravity = gravity;
        }
        return this;
    }

    /**
     * 获得缓存的view对应的xml文件对象
     */
    public View getItemView() {
        return itemView;
    }

    /**
     * 获得当前位置
     */
    public int getPosition() {
        // Row position from construction or from the last obtain that reused this holder.
        return position;
    }

    /**
     * Caller data, separate from the view tag that holds this holder; SelectableAdapter stores the
     * bound item here.
     */
    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
