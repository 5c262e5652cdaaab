package unnamed;

import de.greenrobot.dao.Property;

/**
 * A greenDAO column descriptor, as the DAOs of the meet tables name it.
 */
public class OrderProperty extends Property {

    public OrderProperty(int ordinal, Class<?> type, String name, boolean primaryKey, String columnName) {
        super(ordinal, type, name, primaryKey, columnName);
    }
}
