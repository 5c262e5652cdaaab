/*
 * Builds a RecyclerView list in a toolbar layout. After the parent's initView, the recycler comes
 * from createRecyclerView or by id and receives the subclass's layout manager and adapter. No
 * refresh, load-more or loading footer is set up, and the adapter stays reachable through
 * getAdapter.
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
 * RecyclerView list on top of ToolbarFragment, whose initView runs first so its setup happens before
 * the list is built.
 */
public abstract class BaseSideBarListFragment extends ToolbarFragment{

    private RecyclerView recyclerView;

    private BaseAdapter2 adapter;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against the container without attaching, so the root's layout params are
        // resolved for that container.
        return inflater.inflate(R.layout.fragment_base_general_list_toolbar, container,false);
    }

    @Override
    public void initView(View contentView, @Nullable Bundle savedInstanceState) {
        super.initView(contentView, savedInstanceState);

        initRecyclerView(contentView);
    }

    protected BaseAdapter2 getAdapter() {
        return adapter;
    }

    /**
     * Receives null; a non-null return replaces the view looked up by id.
     */
    protected RecyclerView createRecyclerView(RecyclerView t) {
        return t;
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
        // The adapter is used as created; unlike the pull-to-refresh fragments, load-more is not
        // enabled here.
        adapter = createAdapter();
        if (ObjectUtils.isNotNull(adapter)) {
            recyclerView.setAdapter(adapter);
        }
    }

    protected abstract BaseAdapter2 createAdapter();
    protected abstract RecyclerView.LayoutManager createLayoutManager();
}
