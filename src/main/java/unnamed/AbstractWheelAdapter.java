/*
 * Base ViewAdapter that keeps a lazily created list of DataSetObservers and lets subclasses pass
 * change and invalidation events to every registered observer through notifyDataChanged and
 * notifyInvalidated. getEmptyView returns null unless a subclass overrides it.
 */
package unnamed;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

/**
 * ViewAdapter 的一个实现类，主要是方便提供DataSetObservers
 */
public abstract class AbstractWheelAdapter implements ViewAdapter {
    
    // 观察者
    private List<DataSetObserver> observers;

    /**
     * 默认没有数据时不提供View，子类可重写
     * @return null
     */
    @Override
    public View getEmptyView(View convertView, ViewGroup parent) {
        return null;
    }
    
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // The list is created on the first registration only; until then unregister and both
        // notify methods find null and do nothing.
        if (observers == null) {
            observers = new LinkedList<DataSetObserver>();
        }
        // Duplicates are kept, so an observer registered twice is called twice per notification
        // and needs two unregister calls to be removed.
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observers != null) {
            observers.remove(observer);
        }
    }

    /**
     * 通知观察者 数据改变了
     */
    protected void notifyDataChanged() {
        if (observers != null){
            for (DataSetObserver observer : observers) {
                observer.onChanged();
            }
        }

    }

    /**
     * 通知观察者 数据失效了
     */
    protected void notifyInvalidated() {
        if (observers != null) {
            for (DataSetObserver observer : observers) {
                observer.onInvalidated();
            }
        }
    }
}
