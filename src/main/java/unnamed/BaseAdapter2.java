/*
 * Backs a RecyclerView with a typed data list and can wrap it between one header row at adapter
 * position 0 and one footer row at the last position. Header and footer are each a LinearLayout
 * container that holds the caller's view. Whether a container is set is the only thing that
 * decides hasHeader and hasFooter, which shift every data index by one through toAdapterPosition
 * and add to getItemCount. Subclasses create and bind only the data rows, through
 * onCreateItemViewHolder and onBindItemViewHolder, and always receive data indices. The footer
 * container can also carry a LoadingMoreFooter while load-more is enabled.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nordenex.hepaiandroidnew.ui.base.LoadingMoreFooter;

import java.util.ArrayList;

/**
 * RecyclerView Adapter基类,
 * 可根据需要自己选择是否加头部和底部
 */
public abstract class BaseAdapter2<T> extends RecyclerView.Adapter{

    /**
     * These values are returned by getItemViewType, and TYPE_ITEM is also the default of
     * getItemType. A custom type from getItemType that equals the header or footer value would be
     * built as a header or footer holder by onCreateViewHolder.
     */
    public static final int TYPE_ITEM = 0x11000001;
    public static final int TYPE_FOOTER = 0x11000002;
    public static final int TYPE_HEADER = 0x11000003;

    /**
     * Holds data rows only, never the header or footer, so its indices are data positions and sit
     * one below adapter positions while a header exists.
     */
    private ArrayList<T> dataList = new ArrayList<>();
    /**
     * These are the containers, not the caller's views: setHeaderView and setFooterView place the
     * given view inside them, and non-null means the row exists.
     */
    private LinearLayout headerView = null;
    private LinearLayout footerView = null;
    /**
     * Set only when the footer container is built while load-more is on; list fragments reach it
     * through getLoadingMoreFooter to drive its state.
     */
    private LoadingMoreFooter loadingMoreFooter = null;

    /**
     * Read by setFooterView to decide whether to append a LoadingMoreFooter below the caller's
     * footer view.
     */
    private boolean loadMoreEnabled = false;

    private Context context;

    public BaseAdapter2(Context context) {
        this.context = context;
    }

    /**
     * Called for every view type other than the header and footer values, so a subclass sees
     * TYPE_ITEM and any custom types from getItemType.
     */
    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    @Deprecated
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // The header and footer containers are single view instances reused by each new holder. If
        // the container is still attached to an old parent, it is detached first, because a view
        // cannot be added to a second parent.
        switch (viewType) {
            case TYPE_FOOTER:
                if(ObjectUtils.isNotNull(footerView.getParent())){
                    ((ViewGroup)footerView.getParent()).removeView(footerView);
                }
                viewHolder = new FooterHolder(footerView);
                break;
            case TYPE_HEADER:
                if(ObjectUtils.isNotNull(headerView.getParent())){
                    ((ViewGroup)headerView.getParent()).removeView(headerView);
                }
                viewHolder = new HeaderHolder(headerView);
                break;
            default:
                viewHolder = onCreateItemViewHolder(parent, viewType);
                break;
        }
        return viewHolder;
    }

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
         // Header and footer need no binding because their content comes from the setters. Data
         // rows get their index with the header offset removed, e.g. adapter position 3 with a
         // header binds data index 2.
         if (getItemViewType(position) != TYPE_HEADER && getItemViewType(position) != TYPE_FOOTER) {
             onBindItemViewHolder(holder, hasHeader() ? position - 1 : position);
         }
    }

    @Deprecated
    @Override
    public int getItemViewType(int position) {
        // The header check comes first, so with a header and no data, position 0 is the header.
        // The footer is the last adapter position, count minus one.
        if (position == 0 && hasHeader()) {
            return TYPE_HEADER;
        }
        if(hasFooter() && (position + 1) == getItemCount()){
            return TYPE_FOOTER;
        }
        // Data rows delegate to getItemType with a data index, not an adapter position.
        return getItemType(hasHeader() ? position - 1 : position);
    }

    /**
     * Override this to give data rows distinct view types; the argument is already a data index.
     */
    public int getItemType(int position) {
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // The total is the data size plus one each for header and footer, e.g. 5 items with both
        // gives 7 rows: header at 0, items at 1 to 5, footer at 6.
        int count = 0;
        if(hasFooter()){
            count++;
        }
        if(hasHeader()){
            count++;
        }
        return count + dataList.size();
    }

    public Context getContext() {
        return context;
    }

    public void addItem(T item) {
        // A null item is ignored and no notification is sent.
        if(ObjectUtils.isNotNull(item)) {
            dataList.add(item);
            // The adapter position is shifted for a header, like addAll and removeItem.
            notifyItemInserted(toAdapterPosition(dataList.size()-1));
        }
    }

    public void insertItem(T item,int position) {
        if(ObjectUtils.isNotNull(item)) {
            // position is a data index; ArrayList.add throws IndexOutOfBoundsException outside 0
            // to size.
            dataList.add(position,item);
            notifyItemInserted(toAdapterPosition(position));
        }
    }

    public void addAll(ArrayList<T> list) {
        if(ObjectUtils.isNotNull(list)) {
            // The add and its notification run while holding the adapter's own lock. With a header
            // the first new adapter position is the old size plus one, e.g. 4 items plus 3 gives
            // size 7 and a start of 7 - 3 + 1 = 5, with count 3.
            synchronized (this) {
                dataList.addAll(list);
                int size = list.size();
                if (hasHeader()) {
                    notifyItemRangeInserted(dataList.size() - size + 1, size);
                } else {
                    notifyItemRangeInserted(dataList.size() - size, size);
                }
            }
        }
    }

    public void insertAll(ArrayList<T> list,int position) {
        if(ObjectUtils.isNotNull(list)) {
            // position is a data index and is passed to notify with the header offset.
            this.dataList.addAll(position, list);
            notifyItemRangeInserted(toAdapterPosition(position), list.size());
        }
    }

    /** The adapter position of a data position: one further down when a header is shown. */
    public int toAdapterPosition(int position) {
        return hasHeader() ? position + 1 : position;
    }

    public void removeItem(int position) {
        // A negative position is ignored, and one at or past the size throws from
        // ArrayList.remove. Rows from the removed slot to the end are marked changed so that
        // holders showing their position rebind, e.g. removing index 2 of 6 leaves 5 and marks 3
        // rows.
        if (position > -1) {
            dataList.remove(position);
            int adapterPosition = hasHeader() ? position + 1 : position;
            notifyItemRemoved(adapterPosition);
            notifyItemRangeChanged(adapterPosition, dataList.size() - position);
        }
    }

    public void clearItems(){
        // A full refresh is used because every data row goes while the header and footer rows
        // stay.
        dataList.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so changes made through it skip every notify call.
     */
    public ArrayList<T> getDataList() {
        return dataList;
    }

    public T getItem(int position){
        return dataList.get(position);
    }

    /**
     * The cast is unchecked; a view of another type fails with ClassCastException where the result
     * is assigned.
     */
    protected <T> T findView(View v,int resId){
        return (T) v.findViewById(resId);
    }

    /**
     * The view goes into a full-width container that is created once and then reused, so later
     * calls only replace the container's child. A null view removes the header row. No notify call
     * is made here, so the row count changes silently.
     */
    public void setHeaderView(View headerView) {
        if (ObjectUtils.isNotNull(headerView)) {
            headerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            if (ObjectUtils.isNull(this.headerView)) {
                this.headerView = new LinearLayout(getContext());
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                this.headerView.setLayoutParams(params);
            } else {
                this.headerView.removeAllViews();
            }
            this.headerView.addView(headerView);
        } else {
            this.headerView = null;
        }
    }

    /**
     * Works like setHeaderView but the container is vertical, and while load-more is on a fresh
     * LoadingMoreFooter goes below the given view. A null view drops the whole footer row, loading
     * footer included, even while load-more stays enabled.
     */
    public void setFooterView(View view) {
        if (ObjectUtils.isNotNull(view)) {
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            if (ObjectUtils.isNull(footerView)) {
                footerView = new LinearLayout(getContext());
                footerView.setOrientation(LinearLayout.VERTICAL);
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                footerView.setLayoutParams(params);
            } else {
                footerView.removeAllViews();
            }
            footerView.addView(view);
            if (loadMoreEnabled) {
                loadingMoreFooter = new LoadingMoreFooter(getContext());
                footerView.addView(loadingMoreFooter);
            }
        }else{
            footerView = null;
        }
    }

    public boolean hasHeader(){
        return ObjectUtils.isNotNull(headerView);
    }

    public boolean hasFooter(){
        return ObjectUtils.isNotNull(footerView);
    }

    public LoadingMoreFooter getLoadingMoreFooter(){
        return loadingMoreFooter;
    }

    /**
     * Enabling builds the container if needed and clears any children, so a footer view set
     * earlier is removed and only a new LoadingMoreFooter remains. Calling setFooterView
     * afterwards gives both. Disabling removes the footer row entirely.
     */
    public void setLoadMoreEnabled(boolean isEnabled) {
        loadMoreEnabled = isEnabled;
       if(loadMoreEnabled){
           if(ObjectUtils.isNull(footerView)){
               footerView = new LinearLayout(getContext());
               footerView.setOrientation(LinearLayout.VERTICAL);
               RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
               footerView.setLayoutParams(params);
           }else{
               footerView.removeAllViews();
           }
           if(loadMoreEnabled) {
               loadingMoreFooter = new LoadingMoreFooter(getContext());
               footerView.addView(loadingMoreFooter);
           }
       }else{
           if(ObjectUtils.isNotNull(footerView)){
               footerView.removeAllViews();
               footerView = null;
           }
       }
    }

    /**
     * Plain holders for the header and footer containers; view is the same object as itemView.
     */
    public static class HeaderHolder extends RecyclerView.ViewHolder {

        public View view;

        public HeaderHolder(View itemView) {
            super(itemView);
            this.view = itemView;
        }
    }

    public static class FooterHolder extends RecyclerView.ViewHolder {

        public View view;

        public FooterHolder(View itemView) {
            super(itemView);
            this.view = itemView;
        }
    }
}
