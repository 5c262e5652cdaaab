/*
 * Entry point to a greenDAO database holding contact, group and update tables at schema version 4.
 * The constructor registers the three DAO classes, which puts their configs into daoConfigMap;
 * each new DaoSession2 then copies that map. The static helpers create or drop the same three
 * tables in the same order. The nested helpers tie SQLite's open lifecycle to these helpers:
 * onCreate builds all tables, and the dev helper handles any upgrade by dropping and recreating
 * them, which loses every stored row.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.nordenex.hepaiandroidnew.dao.CUpdateEntityDao;
import com.nordenex.hepaiandroidnew.dao.ContactEntityDao;
import com.nordenex.hepaiandroidnew.dao.GroupEntityDao;

import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.AbstractDaoMaster;

public class DaoMaster2 extends AbstractDaoMaster {

    /**
     * Both super constructors receive this value, so raising it makes SQLiteOpenHelper call
     * onUpgrade on databases created at an older version.
     */
    public static final int SCHEMA_VERSION = 4;

    public DaoMaster2(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ContactEntityDao.class);
        registerDaoClass(GroupEntityDao.class);
        registerDaoClass(CUpdateEntityDao.class);
    }
    @Override
    public DaoSession2 newSession() {
        // The default session uses a session-wide identity scope, so loading the same key twice
        // within one session returns the same entity object.
        return new DaoSession2(this.db, IdentityScopeType.Session,
                this.daoConfigMap);
    }

    @Override
    public DaoSession2 newSession(IdentityScopeType type) {
        return new DaoSession2(this.db, type, this.daoConfigMap);
    }

    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        ContactEntityDao.createTable(db, ifNotExists);
        GroupEntityDao.createTable(db, ifNotExists);
        CUpdateEntityDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        ContactEntityDao.dropTable(db, ifExists);
        GroupEntityDao.dropTable(db, ifExists);
        CUpdateEntityDao.dropTable(db, ifExists);
    }

    public static abstract class DaoOpenHelper extends SQLiteOpenHelper {

        public DaoOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passing false means plain CREATE TABLE, which fails if the table already exists;
            // this is acceptable because onCreate runs only for a newly created database file.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends DaoOpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Passing true for ifExists means a missing table does not abort the upgrade before
            // onCreate rebuilds everything.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
