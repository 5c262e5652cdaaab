/*
 * RecyclerView holder that caches child views by id in a SparseArray, so each found id is searched
 * with findViewById only once per holder. Its chained setters look up a child and set text,
 * listeners, tags or checked state on it. Every setter returns the holder, so calls can be strung
 * together in a bind method.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Keyed by view id. An id that is not found stores null, so it is searched again on the next
     * call.
     */
    private final SparseArray<View> views = new SparseArray<View>();

    /**
     * Same object as the itemView passed to the superclass; kept here for getItemView.
     */
    private View itemView;

    public BaseViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
    }

    public <T extends View> T getView(int id) {
        return findViewCached(id);
    }

    /**
     * The cast is unchecked. A view of another type fails with ClassCastException where the result
     * is assigned, and a missing id returns null, so the setters then throw NullPointerException.
     */
    @SuppressWarnings("unchecked")
    private <T extends View> T findViewCached(int id) {
        View v = views.get(id);
        if (v == null){
            v = itemView.findViewById(id);
            views.put(id,v);
        }
        return (T) v;
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        TextView view = findViewCached(viewId);
        view.setText(text);
        return this;
    }

    public BaseViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = findViewCached(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    public View getItemView() {
        return itemView;
    }

    public BaseViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        View view = findViewCached(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }

    public BaseViewHolder setOnItemClickListener(int viewId, AdapterView.OnItemClickListener listener) {
        AdapterView view = findViewCached(viewId);
        view.setOnItemClickListener(listener);
        return this;
    }

    public BaseViewHolder setOnCheckedChangeListener(int viewId, CompoundButton.OnCheckedChangeListener listener) {
        CompoundButton view = findViewCached(viewId);
        view.setOnCheckedChangeListener(listener);
        return this;
    }

    public BaseViewHolder setTag(int viewId, Object tag) {
        View view = findViewCached(viewId);
        view.setTag(tag);
        return this;
    }

    public BaseViewHolder setTagWithKey(int viewId, int key, Object tag) {
        View view = findViewCached(viewId);
        view.setTag(key, tag);
        return this;
    }

    /**
     * Views of any type other than the two checked below are left unchanged, with no error.
     */
    public BaseViewHolder setChecked(int viewId, boolean checked) {
        View view = findViewCached(viewId);
        // 若是CompoundButton类型则设置setChecked方法，若是CheckedTextView类型则设置setChecked方法
        if (view instanceof CompoundButton) {
            ((CompoundButton) view).setChecked(checked);
        } else if (view instanceof CheckedTextView) {
            ((CheckedTextView) view).setChecked(checked);
        }
        return this;
    }

}
