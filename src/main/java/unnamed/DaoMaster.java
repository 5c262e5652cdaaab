/*
 * Sets up the SQLite schema for three greenDAO entity tables and hands out sessions over it. The
 * static create and drop helpers run each DAO's table statement in the same fixed order.
 * OpenHelper calls the create path when Android finds no database, and DevOpenHelper rebuilds
 * every table when the stored version is below SCHEMA_VERSION. A DaoMaster is built from an open
 * database and registers the three DAO classes so their configs land in daoConfigMap. Each
 * newSession call passes that map to a fresh DaoSession.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.nordenex.hepaiandroid.application.beans.FindPeopleDao;
import com.nordenex.hepaiandroid.application.beans.MeetingDao;
import com.nordenex.hepaiandroid.application.beans.UserMessageDao;

import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.AbstractDaoMaster;

/**
 * Master object to execute database schema creation and handing over DAO sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both SQLiteOpenHelper and the base master; raising it makes Android call onUpgrade
     * on databases stored at a lower version.
     */
    public static final int SCHEMA_VERSION = 3;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        UserMessageDao.createTable(db, ifNotExists);
        FindPeopleDao.createTable(db, ifNotExists);
        MeetingDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        UserMessageDao.dropTable(db, ifExists);
        FindPeopleDao.dropTable(db, ifExists);
        MeetingDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // With false the tables are created without an existence guard, which suits onCreate
            // because Android only calls it for a database that has no schema yet.
            createAllTables(db, false);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserMessageDao.class);
        registerDaoClass(FindPeopleDao.class);
        registerDaoClass(MeetingDao.class);
    }

    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Drops all tables on upgrade and creates them again.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every stored row is lost here. Tables are dropped with ifExists true so a missing
            // one does not abort the upgrade, then recreated empty through onCreate.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
