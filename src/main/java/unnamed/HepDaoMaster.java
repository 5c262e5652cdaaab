package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.nordenex.imsdk.dao.HepConversationEntityDao;
import com.nordenex.imsdk.dao.HepGMemberEntityDao;
import com.nordenex.imsdk.dao.HepGroupEntityDao;
import com.nordenex.imsdk.dao.HepMessageEntityDao;
import com.nordenex.imsdk.dao.HepUserEntityDao;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Registers the five IM DAOs against one database at schema version 6.
 */
public class HepDaoMaster extends erf {

    /**
     * Raising this triggers the open helper's upgrade path on existing installs.
     */
    public static final int SCHEMA_VERSION = 6;

    @Override
    public erg b() {
        return newSession();
    }

    @Override
    public erg b(IdentityScopeType type) {
        return newSession(type);
    }

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(esi db, boolean ifNotExists) {
        HepConversationEntityDao.createTable(db, ifNotExists);
        HepGMemberEntityDao.createTable(db, ifNotExists);
        HepGroupEntityDao.createTable(db, ifNotExists);
        HepMessageEntityDao.createTable(db, ifNotExists);
        HepUserEntityDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(esi db, boolean ifExists) {
        HepConversationEntityDao.dropTable(db, ifExists);
        HepGMemberEntityDao.dropTable(db, ifExists);
        HepGroupEntityDao.dropTable(db, ifExists);
        HepMessageEntityDao.dropTable(db, ifExists);
        HepUserEntityDao.dropTable(db, ifExists);
    }

    /**
     * Uses DevOpenHelper, whose upgrade drops every table, so all stored data is lost on a schema
     * bump.
     */
    public static HepDaoSession newDevSession(Context context, String name) {
        esi db = new DevOpenHelper(context, name).a();
        HepDaoMaster devMaster = new HepDaoMaster(db);
        return devMaster.newSession();
    }

    public HepDaoMaster(SQLiteDatabase db) {
        this(new esn(db));
    }

    public HepDaoMaster(esi db) {
        super(db, SCHEMA_VERSION);
        // Each DAO must be registered here before a session can look up its config; HepDaoSession
        // reads exactly these five.
        a(HepConversationEntityDao.class);
        a(HepGMemberEntityDao.class);
        a(HepGroupEntityDao.class);
        a(HepMessageEntityDao.class);
        a(HepUserEntityDao.class);
    }

    public HepDaoSession newSession() {
        return new HepDaoSession(b, IdentityScopeType.Session, d);
    }

    public HepDaoSession newSession(IdentityScopeType type) {
        return new HepDaoSession(b, type, d);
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
        public void a(esi db, int oldVersion, int newVersion) {
            Log.i("greenDAO",
                    "Upgrading schema from version " + oldVersion + " to "
                            + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            a(db);
        }
    }

    public static abstract class HepOpenHelper extends esj {

        public HepOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public HepOpenHelper(Context context, String name,
                             SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void a(esi db) {
            Log.i("greenDAO", "Creating tables for schema version "
                    + SCHEMA_VERSION);
            // false means plain CREATE TABLE, which fails if a table already exists.
            createAllTables(db, false);
        }
    }

}
