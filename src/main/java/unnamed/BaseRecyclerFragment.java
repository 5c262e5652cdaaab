/*
 * Plain RecyclerView screen on BaseFragment2. The content comes from a general list layout, and
 * initView takes the recycler from createRecyclerView or by id, then applies the subclass's layout
 * manager and adapter. No pull-to-refresh or load-more is wired up, and the adapter's header,
 * footer and load-more settings are left to the subclass.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordenex.hepaiandroid.R;

/**
 * RecyclerView基类
 * 1.封装RecyclerView
 */
public abstract class BaseRecyclerFragment extends BaseFragment2{

    private RecyclerView recyclerView;

    private BaseAdapter2 adapter;

    public BaseRecyclerFragment() {
        super();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's own root params are dropped; BaseFragment2
        // adds the view with match-parent params instead.
        return inflater.inflate(R.layout.fragment_base_general_list, null);
    }

    @Override
    protected void initView(View contentView, @Nullable Bundle savedInstanceState) {
        initRecyclerView(contentView);
    }

    protected BaseAdapter2 getCurrentAdapter() {
        return adapter;
    }

    /**
     * Receives null; a non-null return is used instead of the recycler found by id.
     */
    protected RecyclerView createRecyclerView(RecyclerView t) {
        return t;
    }

    protected RecyclerView getRecyclerView(){
        return recyclerView;
    }

    private void initRecyclerView(View rootView) {
        RecyclerView customRecyclerView = null;
        customRecyclerView = createRecyclerView(customRecyclerView);
        if (ObjectUtils.isNotNull(customRecyclerView)) {
            recyclerView = customRecyclerView;
        } else {
            recyclerView = findView(rootView, R.id.rcv_content);
        }
        RecyclerView.LayoutManager layoutManager = createLayoutManager();
        if (ObjectUtils.isNotNull(layoutManager)) {
            recyclerView.setLayoutManager(layoutManager);
        }
        // A null adapter leaves the recycler without one, and getCurrentAdapter then returns null.
        adapter = createAdapter();
        if (ObjectUtils.isNotNull(adapter)) {
            recyclerView.setAdapter(adapter);
        }
    }

    protected abstract BaseAdapter2 createAdapter();
    protected abstract RecyclerView.LayoutManager createLayoutManager();

}
