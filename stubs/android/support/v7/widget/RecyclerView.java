// Stand-in for the Android support library's RecyclerView: hands on to the framework's own copy in
// com.android.internal.widget. The nested types extend the framework's ones; where the framework calls
// back with its own RecyclerView, Recycler or State, they hand on to the support-typed methods that
// the project overrides.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class RecyclerView extends com.android.internal.widget.RecyclerView {

    public RecyclerView(Context context) {
        super(context);
        setItemAnimator(new DefaultItemAnimator());
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setItemAnimator(new DefaultItemAnimator());
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public Adapter getAdapter() {
        return (Adapter) super.getAdapter();
    }

    @Override
    public LayoutManager getLayoutManager() {
        return (LayoutManager) super.getLayoutManager();
    }

    @Override
    public ViewHolder getChildViewHolder(View child) {
        return (ViewHolder) super.getChildViewHolder(child);
    }

    @Override
    public ViewHolder findViewHolderForAdapterPosition(int position) {
        return (ViewHolder) super.findViewHolderForAdapterPosition(position);
    }

    /** A row's views; the framework's ViewHolder. */
    public abstract static class ViewHolder extends com.android.internal.widget.RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /** Makes and binds the rows; the framework's Adapter, typed with the support ViewHolder. */
    public abstract static class Adapter<VH extends ViewHolder>
            extends com.android.internal.widget.RecyclerView.Adapter<VH> {

        @Override
        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        @Override
        public abstract void onBindViewHolder(VH holder, int position);

        @Override
        public boolean onFailedToRecycleView(VH holder) {
            return super.onFailedToRecycleView(holder);
        }

        @Override
        public void onViewAttachedToWindow(VH holder) {
            super.onViewAttachedToWindow(holder);
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            super.registerAdapterDataObserver(observer);
        }
    }

    /**
     * Base of the support layout managers. LinearLayoutManager and GridLayoutManager must both be
     * RecyclerView.LayoutManagers; the framework's GridLayoutManager is the one framework class that
     * serves both: with one span it lays the rows out as a list.
     */
    public abstract static class LayoutManager extends com.android.internal.widget.GridLayoutManager {

        LayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
            super(context, spanCount, orientation, reverseLayout);
            // Rows are bound as they come into view, as the project's lists expect: their deferred
            // image loading (DynamicListAdapter4) loads, when a scroll stops, the pictures of the rows
            // in the visible range only, so a row that the framework prefetched off screen while a
            // finger dragged (its GapWorker) kept its grey placeholders.
            setItemPrefetchEnabled(false);
        }

        @Override
        public void onMeasure(com.android.internal.widget.RecyclerView.Recycler recycler,
                com.android.internal.widget.RecyclerView.State state, int widthSpec, int heightSpec) {
            onMeasure(new Recycler(recycler), new State(state), widthSpec, heightSpec);
        }

        public void onMeasure(Recycler recycler, State state, int widthSpec, int heightSpec) {
            super.onMeasure(recycler.recycler, state.state, widthSpec, heightSpec);
        }
    }

    /** The framework's Recycler (a final class), seen through the support type. */
    public static final class Recycler {
        final com.android.internal.widget.RecyclerView.Recycler recycler;

        Recycler(com.android.internal.widget.RecyclerView.Recycler recycler) {
            this.recycler = recycler;
        }

        public View getViewForPosition(int position) {
            return recycler.getViewForPosition(position);
        }

        public void recycleView(View view) {
            recycler.recycleView(view);
        }
    }

    /** The framework's layout State, seen through the support type. */
    public static class State {
        final com.android.internal.widget.RecyclerView.State state;

        State(com.android.internal.widget.RecyclerView.State state) {
            this.state = state;
        }
    }

    /** Row layout params; the framework's. */
    public static class LayoutParams extends com.android.internal.widget.RecyclerView.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    /** Scroll callbacks, handed on with the support RecyclerView. */
    public abstract static class OnScrollListener extends com.android.internal.widget.RecyclerView.OnScrollListener {

        @Override
        public final void onScrollStateChanged(com.android.internal.widget.RecyclerView recyclerView, int newState) {
            onScrollStateChanged((RecyclerView) recyclerView, newState);
        }

        @Override
        public final void onScrolled(com.android.internal.widget.RecyclerView recyclerView, int dx, int dy) {
            onScrolled((RecyclerView) recyclerView, dx, dy);
        }

        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    /** Touch interception, handed on with the support RecyclerView. */
    public interface OnItemTouchListener extends com.android.internal.widget.RecyclerView.OnItemTouchListener {

        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);

        @Override
        default boolean onInterceptTouchEvent(com.android.internal.widget.RecyclerView rv, MotionEvent e) {
            return onInterceptTouchEvent((RecyclerView) rv, e);
        }

        @Override
        default void onTouchEvent(com.android.internal.widget.RecyclerView rv, MotionEvent e) {
            onTouchEvent((RecyclerView) rv, e);
        }
    }

    /** Row attach/detach callbacks; the framework's. */
    public interface OnChildAttachStateChangeListener
            extends com.android.internal.widget.RecyclerView.OnChildAttachStateChangeListener {
    }

    /** Adapter change callbacks; the framework's. */
    public abstract static class AdapterDataObserver extends com.android.internal.widget.RecyclerView.AdapterDataObserver {
    }

    /** Row offsets and drawing, handed on with the support RecyclerView and State. */
    public abstract static class ItemDecoration extends com.android.internal.widget.RecyclerView.ItemDecoration {

        @Override
        public final void onDraw(Canvas c, com.android.internal.widget.RecyclerView parent,
                com.android.internal.widget.RecyclerView.State state) {
            onDraw(c, (RecyclerView) parent, new State(state));
        }

        @Override
        public final void getItemOffsets(Rect outRect, View view, com.android.internal.widget.RecyclerView parent,
                com.android.internal.widget.RecyclerView.State state) {
            getItemOffsets(outRect, view, (RecyclerView) parent, new State(state));
        }

        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }
}
