/*
 * RecyclerView adapter base that lays out rows as header views, then data items, then footer
 * views. Header and footer rows get the view type position * 100000. Each such type is recorded
 * when getItemViewType runs, and buildViewHolder looks the type up later to pick the stored view
 * back out by dividing by 100000. Data rows take their type from getDefaultViewType and their
 * layout from getLayoutId, and bindItem receives them with a data index that has the header count
 * already subtracted. Subclasses supply the layout and binding, while item and listener management
 * stay here.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用适配类
 * 可加上Header+footer
 * 注意：Header和footer的view必须调用者自行设置绑定，必须处理itemView的宽高填充问题
 * 通用的item带view复用
 * @param <T>   Item的数据类,建议使用Bean类
 */

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {

    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Only set by the three-argument constructor.
     */
    private RecyclerView.LayoutManager layoutManager;
    //头部和底部View
    private ArrayList<View> headerViews = new ArrayList<>();
    private ArrayList<View> footerViews = new ArrayList<>();
    //保存头部和底部有多少个，主要是给ItemViewType使用
    private ArrayList<Integer> headerTypes = new ArrayList<>();
    private ArrayList<Integer> footerTypes = new ArrayList<>();
    //数据
    protected List<T> items = new ArrayList<>();

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    public interface OnChildClickListener{
        void onChildClick(View view,int position);
    }

    protected OnChildClickListener childClickListener;
    protected OnItemClickListener itemClickListener;

    protected BaseRecyclerAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    protected BaseRecyclerAdapter(Context context, List<T> items){
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        // Uses the caller's list itself, so later setItems, appendItems and clearItems change that
        // same list.
        this.items = items;
    }

    protected BaseRecyclerAdapter(Context context, List<T> items, RecyclerView.LayoutManager layoutManager){
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = items;
        this.layoutManager = layoutManager;
    }

    /**
     * 设置数据
     */
    public void setItems(List<T> items){
        // The copy is taken before clear, so passing the adapter's own list, as returned by
        // getItems, does not empty the source before it is added back.
        items = items != null ? new ArrayList<T>(items) : null;
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * 获取数据
     */
    public ArrayList<T> getItems(){
        // The cast succeeds only while the held list is an ArrayList, as the default field value
        // is.
        return (ArrayList<T>)this.items;
    }

    /**
     * 设置头部view
     */
    public void addHeaderView(View headerView) {
        //用来设置Header和footer占满整个宽度
        headerView.setLayoutParams(new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
        // Adding a header does not notify the adapter, so it appears on the next refresh.
        headerViews.add(headerView);
    }

    /**
     * 清除已经添加的头部view
     */
    public void clearHeaderViews(){
        headerViews.clear();
    }

    /**
     * 设置底部view
     */
    public void addFooterView(View footerView){
        //用来设置Header和footer占满整个宽度
        footerView.setLayoutParams(new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
        footerViews.add(footerView);
    }

    /**
     * 清除已经添加的底部view
     */
    public void clearFooterViews(){
        footerViews.clear();
    }

    /**
     * 根据position获取ItemViewType
     */
    @Override
    public int getItemViewType(int position) {
        int headerViewType = 0;
        int footerViewType = 0;
        //获取HeaderType
        if (headerViews.size() > 0 && position < headerViews.size()) {
            // Example: with 2 headers, position 1 gives type 100000 and position 0 gives 0. The
            // type is appended on every call, so the list can hold repeats, and contains needs
            // just one of them.
            headerViewType = position * 100000;
            headerTypes.add(headerViewType);
            return headerViewType;
        }
        //获取footerType
        if (footerViews.size() > 0 && position > (getDataCount() + headerViews.size() - 1)) {
            // Example: with 2 headers, 5 items and 1 footer, the footer sits at position 7 and
            // gets type 700000.
            footerViewType = position * 100000;
            footerTypes.add(footerViewType);
            return footerViewType;
        }
        //返回默认的或其他ViewType
        if (headerViews.size() > 0) {
            // The default type receives a data index, not an adapter position.
            return getDefaultViewType(position - headerViews.size());
        }
        return getDefaultViewType(position);
    }

    /**
     * 返回默认的或其他ViewType
     */
    public int getDefaultViewType(int position) {
        // Override to return other data view types. A returned value that equals a recorded header
        // or footer type is built as that header or footer.
        return 1;
    }

    /**
     * 获取列表数据量
     */
    private int getDataCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder from buildViewHolder is a LiveViewHolder, so this cast holds for rows this
        // adapter created.
        LiveViewHolder viewHolder = (LiveViewHolder) holder;
        bindViewHolder(viewHolder, position);
    }

    /**
     * 绑定数据
     */
    private void bindData(LiveViewHolder viewHolder, int position) {
        // position here is already a data index into items.
        bindItem(viewHolder, position, items.get(position));
    }

    /**
     * 绑定数据的抽象方法
     */
    public abstract void bindItem(LiveViewHolder holder, int position, T entity);

    protected LiveViewHolder createNormalViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(getLayoutId(viewType), parent,false);
        LiveViewHolder holder = new LiveViewHolder(itemView, this);
        return holder;
    }

    /**
     * 获取Item view 的layoutId
     */
    public abstract int getLayoutId(int viewType);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    /**
     * 生成ViewHolder,根据viewType生成不同的ViewHolder
     */
    public LiveViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        LiveViewHolder holder = null;
        if (headerTypes.contains(viewType)) {
            // Position 1 gives type 100000, so 100000 / 100000 picks headerViews index 1.
            holder = new HeaderViewHolder(headerViews.get(viewType / 100000));
        } else if (footerTypes.contains(viewType)) {
            // Continuing the example, 700000 / 100000 = 7, and 7 - 5 items - 2 headers gives
            // footerViews index 0.
            holder = new FooterViewHolder(footerViews.get(viewType / 100000 - getDataCount() - headerViews.size()));
        } else {
            holder = createNormalViewHolder(parent, viewType);
        }
        return holder;
    }

    /**
     * 根据不是Header和Footer的ViewHolder holder
     */
    public void bindViewHolder(LiveViewHolder holder, int position) {
        //Header和footer不需要绑定数据Data
        if (footerViews.size() > 0 && position > (getDataCount() + headerViews.size() - 1)) {
            // Footer rows come after the last data position, which is dataCount + headerCount - 1.
            return;
        }
        if (headerViews.size() > 0) {
            if (position < headerViews.size()) {
                return;
            }
            // Example: with 2 headers, adapter position 3 binds items index 1.
            bindData(holder, position - headerViews.size());
        } else {
            bindData(holder, position);
        }
    }

    /**
     * 根据position获取数据
     */
    public T getItem(int position){
        // Takes a data index. It returns null only when the list is null or empty, and throws for
        // an index past the end.
        return CollectionUtils.isEmpty(items)?null:items.get(position);
    }

    /**
     * 设置Adapter数据总数
     */
    @Override
    public int getItemCount() {
        //既有Header,又有footer
        if (headerViews.size() > 0 && footerViews.size() > 0) {
            // Each branch adds up the same totals, so the result is always dataCount + headerCount
            // + footerCount.
            return getDataCount() + headerViews.size() + footerViews.size();
        }
        //只有Header
        if (headerViews.size() > 0) {
            return getDataCount() + headerViews.size();
        }
        //只有Footer
        if (footerViews.size() > 0) {
            return getDataCount() + footerViews.size();
        }
        //即没有Header,也没有footer
        return getDataCount();
    }

    /**
     * header view holder
     */
    class HeaderViewHolder extends LiveViewHolder{
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * footer view holder
     */
    class FooterViewHolder extends LiveViewHolder{
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    public OnChildClickListener getChildClickListener() {
        return childClickListener;
    }

    public void setChildClickListener(OnChildClickListener childClickListener) {
        this.childClickListener = childClickListener;
    }

    public OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * means replacing the orignal items.
     */
    public void replaceItems(List<T> items){
        if (!CollectionUtils.isEmpty(items)){
            // Keeps the caller's list itself. A null or empty list is ignored and leaves the
            // current items shown, unlike clearItems.
            this.items = items;
            notifyDataSetChanged();
        }
    }

    public void appendItems(List<T> items){
        if (!CollectionUtils.isEmpty(items)){
            // A null or empty list is ignored and triggers no refresh.
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void clearItems(){
        this.items.clear();
        notifyDataSetChanged();
    }

    public int getHeaderCount(){
        return headerViews.size();
    }

    public int getFooterCount(){
        return footerViews.size();
    }
}
