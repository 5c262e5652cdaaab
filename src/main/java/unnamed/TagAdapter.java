/*
 * Supplies tag data and views to a FlowLayout and holds the selected positions. Subclasses build
 * each view in getView. A selection change made through setSelectedSet or setSelectedPositions
 * notifies the registered listener.
 */
package unnamed;

import android.view.View;

import com.obrania.widget.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {
    private List<T> dataList;
    /**
     * Holds indexes into dataList, not items, so replacing the list through setDataList leaves
     * these indexes unchanged.
     */
    private HashSet<Integer> selectedSet = new HashSet<Integer>();
    private TagSelectListener listener;

    /**
     * @param datas 传进来的数据集合
     */
    public TagAdapter(List<T> datas) {
        dataList = datas;
    }

    public TagAdapter(T[] data) {
        // Copies the array into a growable list, whereas the List constructor keeps the caller's
        // list itself.
        dataList = new ArrayList<T>(Arrays.asList(data));
    }

    public void setOnSelectedListener(TagSelectListener listener) {
        this.listener = listener;
    }


    /**
     * @param selectedSet 选中的标签在dataList中的的index
     */
    public void setSelectedPositions(int... selectedSet) {
        Set<Integer> set = new HashSet<Integer>();
        for (int i : selectedSet) {
            set.add(i);
        }
        setSelectedSet(set);
    }

    public void setSelectedSet(Set<Integer> div) {
        // Replaces the whole selection, and null clears it; setSelectedPositions(2, 2, 5) yields
        // {2, 5} because duplicates collapse.
        selectedSet.clear();
        if (div != null) {
            selectedSet.addAll(div);
        }
        notifyDataChanged();
    }

    /**
     * Returns the live set, so changes made through it do not reach the listener.
     */
    public HashSet<Integer> getSelectedSet() {
        return selectedSet;
    }

    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public void notifyDataChanged() {
        listener.onSelectionChanged();
    }


    public T getItem(int position) {
        return dataList.get(position);
    }

    public boolean isDisabled(int position, T item) {
        return false;
    }


    /**
     * @param position 在dataList中的索引
     * @param item     在dataList中的索引对应的data数据
     */
    abstract public View getView(FlowLayout parent, int position, T item);

    public List<T> getDataList() {
        return dataList;
    }

    public void setDataList(List<T> datas) {
        dataList = datas;
    }

    public interface TagSelectListener {
        void onSelectionChanged();
    }
}
