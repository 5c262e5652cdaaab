/*
 * Describes one dynamic list item: whether it matches an entity, plus its type, holder, operator,
 * index and count.
 */
package unnamed;

import com.nordenex.hepaiandroidnew.ui.impl.IDynamicOperate;

public interface DynamicItem {

    boolean matches(Object entity);

    int getType();

    VideoPlayer2 getHolder();

    IDynamicOperate getOperator();

    int getIndex();

    int getCount();
}
