/*
 * Shows a list of place results with pull-to-refresh and load-more turned off. showPois swaps the
 * whole list and scrolls back to the top. A tap hands the tapped PoiInfo and its position to the
 * registered OnPoiSelectedListener.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.vivi.recyclercomp.CompStatus;

import com.baidu.mapapi.search.core.PoiInfo;
import com.nordenex.hepaiandroid.R;

import java.util.ArrayList;
import java.util.List;

public class PoiListFragment extends BasePullableListFragment {
    public interface OnPoiSelectedListener {
        void onPoiSelected(PoiInfo poiInfo, int position);
    }

    /**
     * Backing list for the adapter, created on first use in createAdapter.
     */
    private List<PoiInfo> poiList;

    private OnPoiSelectedListener listener;

    @Override
    public BaseListAdapter createAdapter() {
        if (poiList == null) poiList = new ArrayList<>();

        return new PoiListAdapter2(getContext(), poiList);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // Both are turned off once the base view exists, because the list is filled only from
        // outside through showPois.
        setLoadMoreEnabled(false);
        setPullEnabled(false);
        return root;
    }

    @Override
    public View createEmptyView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_poilist_empty, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatus(CompStatus.CONTENT);
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Copies the given items into the adapter's own list, replacing the old ones; poiList must not
     * be null, and an empty list leaves the list empty.
     */
    public void showPois(List<PoiInfo> poiList) {
        setStatus(CompStatus.CONTENT);
        getListAdapter().getDataList().clear();
        getListAdapter().getDataList().addAll(poiList);
        getListAdapter().notifyDataSetChanged();

        getRecyclerView().scrollToPosition(0);
    }

    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
        super.onItemClick(l, v, position, id);

        if (!ObjectUtils.isNull(listener)) {
            // The position indexes the adapter's data list directly, and without a listener a tap
            // does nothing beyond the base handling.
            listener.onPoiSelected((PoiInfo) getListAdapter().getDataList().get(position), position);
        }
    }

    public void setOnPoiSelectedListener(OnPoiSelectedListener listener) {
        this.listener = listener;
    }
}
