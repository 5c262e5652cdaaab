package unnamed;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordenex.hepaiandroid.R;

/**
 * List fragment without pull to refresh: a RecyclerView with the adapter and layout manager that
 * the subclass creates.
 */
public abstract class BaseListFragment extends BaseFragment2 {

    private RecyclerView recyclerView;

    private RecyclerView.Adapter adapter;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_general_list, container, false);
    }

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        recyclerView = findView(contentView, R.id.rcv_content);
        RecyclerView.LayoutManager manager = createLayoutManager();
        if (ObjectUtils.isNotNull(manager)) {
            recyclerView.setLayoutManager(manager);
        }
        adapter = createAdapter();
        if (ObjectUtils.isNotNull(adapter)) {
            recyclerView.setAdapter(adapter);
        }
    }

    protected RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /** The adapter when it is a BaseAdapter2, else null. */
    protected BaseAdapter2 getCurrentAdapter() {
        return adapter instanceof BaseAdapter2 ? (BaseAdapter2) adapter : null;
    }

    /** The adapter when it is a BaseListAdapter, else null. */
    protected BaseListAdapter getAdapter() {
        return adapter instanceof BaseListAdapter ? (BaseListAdapter) adapter : null;
    }

    protected abstract RecyclerView.Adapter createAdapter();

    /** Layout manager of the list; a vertical list unless overridden. */
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }
}
