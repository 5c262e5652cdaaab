/*
 * Maps CUpdateEntity objects to rows of CUPDATE_ENTITY for greenDAO. createTable and dropTable
 * manage the schema, bindValues writes an entity into an insert or update statement, and
 * readEntity rebuilds an entity from a cursor. The entity's name field is stored in the
 * OWNER_USER_ID column, so both directions go through getName and setName. The _id key is copied
 * back into the entity after each insert.
 */
package com.nordenex.hepaiandroidnew.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import unnamed.CUpdateEntity;

/**
 * DAO for table "CUPDATE_ENTITY": when and how often the contacts of an account were last synced
 * (name holds the owner user id).
 */
public class CUpdateEntityDao extends AbstractDao<CUpdateEntity, Long> {

    public static final String TABLENAME = "CUPDATE_ENTITY";

    /**
     * Columns of the table, in column order (the ordinal is the cursor index).
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 must match the column order in createTable and the cursor offsets in
         * readEntity. bindValues uses the same order plus one, because statement parameters start
         * at 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ownerUserId = new Property(1, String.class, "name", false, "OWNER_USER_ID");
        public final static Property updateTime = new Property(2, Long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property updateCount = new Property(3, Long.class, "updateCount", false, "UPDATE_COUNT");
    }

    public CUpdateEntityDao(DaoConfig config) {
        super(config);
    }

    public CUpdateEntityDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'CUPDATE_ENTITY' (" +
                "'_id' INTEGER PRIMARY KEY," +
                "'OWNER_USER_ID' TEXT," +
                "'UPDATE_TIME' INTEGER," +
                "'UPDATE_COUNT' INTEGER);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CUPDATE_ENTITY'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CUpdateEntity entity) {
        // Clears the previous entity's values first. A null field then leaves its parameter
        // unbound and written as NULL, instead of reusing a stale value from the last row.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(3, updateTime);
        }
        Long updateCount = entity.getUpdateCount();
        if (updateCount != null) {
            stmt.bindLong(4, updateCount);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public CUpdateEntity readEntity(Cursor cursor, int offset) {
        CUpdateEntity entity = new CUpdateEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CUpdateEntity entity, int offset) {
        // offset is the cursor column where this entity starts. With offset 0 the owner id is read
        // from column 1; with offset 2 it is read from column 3. A NULL column gives a null field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUpdateTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setUpdateCount(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(CUpdateEntity entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, so SQLite's row id is the key. Storing it here lets later
        // updates and deletes of this object find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CUpdateEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
