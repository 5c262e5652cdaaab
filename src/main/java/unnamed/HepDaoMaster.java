/*
 * greenDAO entry point for a schema of five entity tables at version 6. An open helper yields a
 * Database, and the constructor registers the five DAO classes into daoConfigMap. newSession then
 * hands that map to a HepDaoSession, which builds the actual DAOs. The static helpers create or
 * drop all five tables in one call. HepOpenHelper creates the tables on a new database, and
 * DevOpenHelper handles any version change by dropping and recreating them.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.nordenex.imsdk.dao.HepConversationEntityDao;
import com.nordenex.imsdk.dao.HepGMemberEntityDao;
import com.nordenex.imsdk.dao.HepGroupEntityDao;
import com.nordenex.imsdk.dao.HepMessageEntityDao;
import com.nordenex.imsdk.dao.HepUserEntityDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class HepDaoMaster extends AbstractDaoMaster {

    /**
     * Passed both to the master and to every open helper. Raising it makes an existing database at
     * a lower version go through onUpgrade, which with DevOpenHelper erases all stored rows.
     */
    public static final int SCHEMA_VERSION = 6;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each DAO's static createTable issues the CREATE statement for its own table. With
        // ifNotExists false, a table that already exists makes the call fail.
        HepConversationEntityDao.createTable(db, ifNotExists);
        HepGMemberEntityDao.createTable(db, ifNotExists);
        HepGroupEntityDao.createTable(db, ifNotExists);
        HepMessageEntityDao.createTable(db, ifNotExists);
        HepUserEntityDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true a missing table is skipped instead of raising an error, which lets
        // onUpgrade run on a partly built database.
        HepConversationEntityDao.dropTable(db, ifExists);
        HepGMemberEntityDao.dropTable(db, ifExists);
        HepGroupEntityDao.dropTable(db, ifExists);
        HepMessageEntityDao.dropTable(db, ifExists);
        HepUserEntityDao.dropTable(db, ifExists);
    }

    /**
     * Opens the database through DevOpenHelper, so opening a file at an older schema version wipes
     * its data before the session is returned.
     */
    public static HepDaoSession newDevSession(Context context, String name) {
        Database db = new DevOpenHelper(context, name).getWritableDb();
        HepDaoMaster devMaster = new HepDaoMaster(db);
        return devMaster.newSession();
    }

    /**
     * Wraps the platform SQLiteDatabase in greenDAO's StandardDatabase so both constructors end up
     * in the same registration path.
     */
    public HepDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public HepDaoMaster(Database db) {
        // The superclass keeps the database and version. Each registerDaoClass call adds that
        // DAO's DaoConfig to daoConfigMap, which every session built later reads from.
        super(db, SCHEMA_VERSION);
        registerDaoClass(HepConversationEntityDao.class);
        registerDaoClass(HepGMemberEntityDao.class);
        registerDaoClass(HepGroupEntityDao.class);
        registerDaoClass(HepMessageEntityDao.class);
        registerDaoClass(HepUserEntityDao.class);
    }

    public HepDaoSession newSession() {
        // Session scope caches loaded entities per session, so loading the same key twice in one
        // session returns the same object.
        return new HepDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public HepDaoSession newSession(IdentityScopeType type) {
        return new HepDaoSession(db, type, daoConfigMap);
    }

    public static class DevOpenHelper extends HepOpenHelper {

        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name,
                             SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO",
                    "Upgrading schema from version " + oldVersion + " to "
                            + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public static abstract class HepOpenHelper extends DatabaseOpenHelper {

        public HepOpenHelper(Context context, String name) {
            // The helper's version is always SCHEMA_VERSION, so the platform compares the file's
            // stored version against 6 to choose between onCreate and onUpgrade.
            super(context, name, SCHEMA_VERSION);
        }

        public HepOpenHelper(Context context, String name,
                             SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version "
                    + SCHEMA_VERSION);
            // false is used because onCreate runs only on a database with no schema yet, where
            // none of the tables can exist.
            createAllTables(db, false);
        }
    }

}
