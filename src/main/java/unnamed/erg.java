package unnamed;

import org.greenrobot.greendao.AbstractDaoSession;

/**
 * Base of the chat database session (greenDAO 3 AbstractDaoSession); a(entityClass, dao)
 * registers a DAO for its entity class.
 */
public class erg extends AbstractDaoSession {

    public erg(esi db) {
        super(db);
    }

    protected <T> void a(Class<T> entityClass, ere<T, ?> dao) {
        registerDao(entityClass, dao);
    }
}
