/*
 * Collects cleanup actions and runs them in insertion order on disposeAll, removing each after it
 * runs, so a second disposeAll does nothing unless new actions were added.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 消费资源管理
 */
public class DisposableRegistry {

  private List<Disposable> listeners = new ArrayList<>();

  public DisposableRegistry() {
  }

  public void add(Disposable disposable) {
    listeners.add(disposable);
  }

  public void disposeAll() {
    for (Iterator<Disposable> it = listeners.iterator(); it.hasNext(); ) {
      // If a dispose throws, that action and all later ones stay in the list.
      it.next().dispose();
      it.remove();
    }
  }

  public interface Disposable {

    void dispose();
  }

  /**
   * 用于注册可清理类的对象
   */
  public interface DisposableHost {

    /**
     * 添加清理
     */
    void register(Disposable d);
  }
}
