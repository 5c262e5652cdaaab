package unnamed;

import org.greenrobot.greendao.Property;

/**
 * A column descriptor of the chat database tables (greenDAO 3 property).
 */
public class ColumnInfo extends Property {

    public ColumnInfo(int ordinal, Class<?> type, String name, boolean primaryKey, String columnName) {
        super(ordinal, type, name, primaryKey, columnName);
    }
}
