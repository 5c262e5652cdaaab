package unnamed;

import android.database.Cursor;

import java.util.Arrays;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Base of the chat table DAOs: built from their set-up (DaoConfig); a DAO fills rows either
 * through readEntityInto/updateKey or through greenDAO's own readEntity/updateKeyAfterInsert.
 */
public abstract class AbstractDao2<T, K> extends AbstractDao<T, K> {

    public AbstractDao2(DaoConfig config) {
        super(config);
    }

    public AbstractDao2(DaoConfig config, HepDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * The columns, as the chat queries read them.
     */
    @Override
    public ColumnInfo[] getProperties() {
        Property[] properties = super.getProperties();
        return Arrays.copyOf(properties, properties.length, ColumnInfo[].class);
    }

    @Override
    protected void readEntity(Cursor cursor, T entity, int offset) {
        readEntityInto(cursor, entity, offset);
    }

    public void readEntityInto(Cursor cursor, T entity, int offset) {
    }

    @Override
    protected K updateKeyAfterInsert(T entity, long rowId) {
        return updateKey(entity, rowId);
    }

    protected K updateKey(T entity, long rowId) {
        return null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return canUpdateEntity();
    }

    protected boolean canUpdateEntity() {
        return true;
    }
}
