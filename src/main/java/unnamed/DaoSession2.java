/*
 * Per-session holder for the three DAOs, built from the master's shared config map. Each config is
 * cloned before its identity scope is initialised, so every session gets its own entity cache
 * instead of sharing one. The DAOs are then created on those clones and registered under entity
 * classes, so the session's generic entity calls can find the matching DAO. clearIdentityScopes
 * empties the three caches, after which loads go back to the database.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.nordenex.hepaiandroidnew.dao.CUpdateEntityDao;
import com.nordenex.hepaiandroidnew.dao.ContactEntity;
import com.nordenex.hepaiandroidnew.dao.ContactEntityDao;
import com.nordenex.hepaiandroidnew.dao.GroupEntityDao;

import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession2 extends AbstractDaoSession {
    private final DaoConfig contactIdentityScope;
    private final DaoConfig groupIdentityScope;
    private final DaoConfig cUpdateIdentityScope;

    private final ContactEntityDao contactEntityDao;
    private final GroupEntityDao   groupEntityDao;
    private final CUpdateEntityDao cUpdateEntityDao;

    public DaoSession2(SQLiteDatabase db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> map) {
        super(db);

        // map.get must find the DAO class, so the master must have registered it; a missing entry
        // makes clone throw a NullPointerException here.
        contactIdentityScope = map.get(ContactEntityDao.class).clone();
        // The scope is initialised on the clone only, leaving the master's shared config untouched
        // for later sessions.
        contactIdentityScope.initIdentityScope(type);

        groupIdentityScope = map.get(GroupEntityDao.class).clone();
        groupIdentityScope.initIdentityScope(type);

        cUpdateIdentityScope = map.get(CUpdateEntityDao.class).clone();
        cUpdateIdentityScope.initIdentityScope(type);

        // The DAOs are built after the scopes so that each one receives its already initialised
        // clone.
        contactEntityDao = new ContactEntityDao(contactIdentityScope, this);
        groupEntityDao = new GroupEntityDao(groupIdentityScope, this);
        cUpdateEntityDao = new CUpdateEntityDao(cUpdateIdentityScope,this);

        registerDao(ContactEntity.class,contactEntityDao);
        registerDao(RecordData.class,groupEntityDao);
        registerDao(CUpdateEntity.class, cUpdateEntityDao);
    }

    public void clearIdentityScopes() {
        contactIdentityScope.getIdentityScope().clear();
        groupIdentityScope.getIdentityScope().clear();
        cUpdateIdentityScope.getIdentityScope().clear();
    }

    public ContactEntityDao getContactEntityDao() {
        return contactEntityDao;
    }

    public GroupEntityDao getGroupEntityDao() {
        return groupEntityDao;
    }
    
    public CUpdateEntityDao getCUpdateEntityDao(){return cUpdateEntityDao;}

}
