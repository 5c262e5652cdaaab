package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The message list's adapter base: each view type has a row layout and a provider class (made with this
 * adapter) that draws the message; older messages are fetched through a load-more row at the top,
 * shown while a load-more footer is set.
 */
public abstract class MessageContext extends RecyclerView.Adapter<RecyclerViewHolder> {
    private static final int TYPE_LOAD_MORE = -1;

    protected final RecyclerView recyclerView;
    protected final Context context;
    private final List<Object> data;
    private final SparseIntArray layouts = new SparseIntArray();
    private final SparseArray<Class<? extends MessageProviderBase>> providers = new SparseArray<>();
    private LoadMoreFooter loadMoreFooter;
    private LoadMoreSource.Callback loadMoreCallback;
    private boolean noMoreData;

    @SuppressWarnings("unchecked")
    public MessageContext(RecyclerView recyclerView, List data) {
        this.recyclerView = recyclerView;
        this.context = recyclerView.getContext();
        this.data = data != null ? data : new ArrayList<>();
    }

    protected abstract int resolveViewType(Object item);

    protected abstract String resolveItemKey(Object item);

    protected void addItemType(int viewType, int layoutId, Class<? extends MessageProviderBase> providerClass) {
        layouts.put(viewType, layoutId);
        providers.put(viewType, providerClass);
    }

    public void setLoadMoreFooter(LoadMoreFooter footer) {
        this.loadMoreFooter = footer;
    }

    public void setLoadMoreCallback(LoadMoreSource.Callback callback) {
        this.loadMoreCallback = callback;
    }

    /**
     * With no more data the top row shows the end state and asks for nothing more.
     */
    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (loadMoreFooter != null) {
            loadMoreFooter.setState(noMoreData ? LoadMoreFooter.STATE_END : LoadMoreFooter.STATE_IDLE);
            notifyItemChanged(0);
        }
    }

    public void onLoadMoreFailed() {
        if (loadMoreFooter != null) {
            loadMoreFooter.setState(LoadMoreFooter.STATE_ERROR);
            notifyItemChanged(0);
        }
    }

    public int getHeaderCount() {
        return loadMoreFooter != null ? 1 : 0;
    }

    public List<Object> getData() {
        return data;
    }

    public int getDataCount() {
        return data.size();
    }

    /**
     * The item at a data index (not counting the top row).
     */
    public Object getItem(int index) {
        return index >= 0 && index < data.size() ? data.get(index) : null;
    }

    /**
     * The adapter position of the last message.
     */
    public int getLastPosition() {
        return getItemCount() - 1;
    }

    @SuppressWarnings("unchecked")
    public void setData(List items) {
        data.clear();
        data.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public void addMessage(Object item) {
        data.add(item);
        notifyItemInserted(getHeaderCount() + data.size() - 1);
    }

    @SuppressWarnings("unchecked")
    public void insertMessages(int index, List items) {
        data.addAll(index, items);
        notifyItemRangeInserted(getHeaderCount() + index, items.size());
    }

    /**
     * Puts older messages above the current ones and keeps the rows in view where they were.
     */
    public void prependMessages(RecyclerView view, List items) {
        insertMessages(0, items);
        if (loadMoreFooter != null) {
            loadMoreFooter.setState(LoadMoreFooter.STATE_IDLE);
        }
        view.scrollToPosition(getHeaderCount() + items.size());
    }

    public void remove(int index) {
        data.remove(index);
        notifyItemRemoved(getHeaderCount() + index);
    }

    public void removeItem(int index) {
        remove(index);
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + data.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) {
            return TYPE_LOAD_MORE;
        }
        return resolveViewType(data.get(position - getHeaderCount()));
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_LOAD_MORE) {
            return new RecyclerViewHolder(inflater.inflate(loadMoreFooter.getLayoutRes(), parent, false));
        }
        View view = inflater.inflate(layouts.get(viewType), parent, false);
        ViewHolder2 holder = new ViewHolder2(view);
        try {
            holder.provider = providers.get(viewType).getConstructor(MessageContext.class).newInstance(this);
        } catch (Exception e) {
            throw new IllegalStateException("cannot make provider " + providers.get(viewType), e);
        }
        return holder;
    }

    /**
     * Binding the top row asks for messages older than the first one, unless there are none shown, no
     * more, or a load runs.
     */
    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        if (position < getHeaderCount()) {
            if (!noMoreData && !data.isEmpty() && loadMoreCallback != null && loadMoreFooter.getState() == LoadMoreFooter.STATE_IDLE) {
                loadMoreFooter.setState(LoadMoreFooter.STATE_LOADING);
                // Asked after the layout pass, as the answer changes the list.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreCallback.onLoadMore();
                    }
                });
            }
            loadMoreFooter.applyState(holder);
            return;
        }
        ViewHolder2 row = (ViewHolder2) holder;
        row.provider.bind(row, data.get(position - getHeaderCount()), position, true);
    }
}
