/*
 * Maps UserMessage objects to the USER_MESSAGE SQLite table through the overrides greenDAO's
 * AbstractDao calls while inserting, updating and loading. Column order is fixed by Properties:
 * bindValues uses ordinal plus one as the parameter index and readEntity reads offset plus
 * ordinal, so these and createTable must agree. The static createTable and dropTable must run
 * before any DAO call touches the table. The row id doubles as the entity key.
 */
package com.nordenex.hepaiandroid.application.beans;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "USER_MESSAGE": system and friend notices shown in the message tips.
 */
public class UserMessageDao extends AbstractDao<UserMessage, Long> {

    public static final String TABLENAME = "USER_MESSAGE";

    /**
     * Columns of the table, in column order (the ordinal is the cursor index).
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property SenderId = new Property(2, String.class, "senderId", false, "SENDER_ID");
        public final static Property Type = new Property(3, Integer.class, "type", false, "TYPE");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property IconUrl = new Property(5, String.class, "iconUrl", false, "ICON_URL");
        public final static Property Data = new Property(6, String.class, "data", false, "DATA");
        public final static Property Extra = new Property(7, String.class, "extra", false, "EXTRA");
        public final static Property Time = new Property(8, Long.class, "time", false, "TIME");
        /**
         * Read is a Boolean stored in an INTEGER column, since SQLite has no boolean type.
         */
        public final static Property Read = new Property(9, Boolean.class, "read", false, "READ");
    }

    public UserMessageDao(DaoConfig config) {
        super(config);
    }

    public UserMessageDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false the statement fails if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'USER_MESSAGE' (" +
                "'_id' INTEGER PRIMARY KEY," +
                "'USER_ID' TEXT," +
                "'SENDER_ID' TEXT," +
                "'TYPE' INTEGER," +
                "'TITLE' TEXT," +
                "'ICON_URL' TEXT," +
                "'DATA' TEXT," +
                "'EXTRA' TEXT," +
                "'TIME' INTEGER," +
                "'READ' INTEGER);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER_MESSAGE'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UserMessage entity) {
        // Clearing first means every null field below leaves its parameter NULL, rather than a
        // value left from an earlier entity on the reused statement.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        String senderId = entity.getSenderId();
        if (senderId != null) {
            stmt.bindString(3, senderId);
        }
        Integer type = entity.getType();
        if (type != null) {
            // The Integer is widened to long for bindLong.
            stmt.bindLong(4, type);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(6, iconUrl);
        }
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(7, data);
        }
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(8, extra);
        }
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(9, time);
        }
        Boolean read = entity.getRead();
        if (read != null) {
            // true is written as 1 and false as 0; a null read flag stays NULL.
            stmt.bindLong(10, read ? 1L : 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key alone at offset; a NULL _id gives null.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public UserMessage readEntity(Cursor cursor, int offset) {
        UserMessage entity = new UserMessage();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserMessage entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSenderId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // A NULL TYPE comes back as null, so the Integer field keeps its missing state.
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIconUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setData(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setExtra(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTime(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        // Any non-zero value reads as true, so a stored 2 would also load as read. 0 loads as
        // false and NULL as null.
        entity.setRead(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
    }

    @Override
    protected Long updateKeyAfterInsert(UserMessage entity, long rowId) {
        // Copies SQLite's new row id into the entity, so a notice inserted with a null id can
        // later be updated or deleted by that id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserMessage entity) {
        // Null-safe: a null entity yields a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
