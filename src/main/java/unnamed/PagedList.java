/*
 * Generic contract for one page: its items plus an int total.
 */
package unnamed;

import java.util.List;

/**
 * 分页列表的抽象描述
 */
public interface PagedList<T> {
    List<T> getItems();

    int getTotal();
}
