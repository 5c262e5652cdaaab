/*
 * Maps rows of the SQLite table HepMessage to MessageRow objects for a DAO base class, using
 * twelve columns, none declared NOT NULL. createTable and dropTable issue the DDL, the two
 * bindValues overloads write entity fields to statement parameters 1 to 12, and readEntity and
 * readEntityInto read cursor columns offset+0 to offset+11 back. Several columns are fed by
 * getters with other names, for example DIRECTION from getSendStatus and EXTRA from getObjectName.
 * readEntityInto applies the matching setters at the same positions, so a row that is written and
 * then reread restores the same fields.
 */
package com.nordenex.imsdk.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import unnamed.AbstractDao2;
import unnamed.ColumnInfo;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import unnamed.HepDaoSession;
import org.greenrobot.greendao.internal.DaoConfig;
import unnamed.MessageRow;

/** 
 * DAO for table "HepMessage".
*/
public class HepMessageEntityDao extends AbstractDao2<MessageRow, Long> {

    /**
     * The DDL below repeats this name as a literal rather than referencing the constant.
     */
    public static final String TABLENAME = "HepMessage";

    /**
     * Properties of entity MessageRow.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 11 give the cursor offset used in readEntity and, plus one, the parameter
         * position used in bindValues.
         */
        public final static ColumnInfo id = new ColumnInfo(0, Long.class, "id", true, "_id");
        public final static ColumnInfo categoryId = new ColumnInfo(1, Integer.class, "categoryId", false, "CATEGORY_ID");
        public final static ColumnInfo targetId = new ColumnInfo(2, String.class, "targetId", false, "TARGET_ID");
        public final static ColumnInfo senderId = new ColumnInfo(3, String.class, "senderId", false, "SENDER_ID");
        public final static ColumnInfo direction = new ColumnInfo(4, Integer.class, "direction", false, "DIRECTION");
        public final static ColumnInfo readStatus = new ColumnInfo(5, Integer.class, "readStatus", false, "READ_STATUS");
        public final static ColumnInfo sendStatus = new ColumnInfo(6, Integer.class, "sendStatus", false, "SEND_STATUS");
        public final static ColumnInfo receiveTime = new ColumnInfo(7, Long.class, "receiveTime", false, "RECEIVE_TIME");
        public final static ColumnInfo sendTime = new ColumnInfo(8, Long.class, "sendTime", false, "SEND_TIME");
        public final static ColumnInfo clazzName = new ColumnInfo(9, String.class, "clazzName", false, "CLAZZ_NAME");
        public final static ColumnInfo content = new ColumnInfo(10, String.class, "content", false, "CONTENT");
        public final static ColumnInfo extra = new ColumnInfo(11, String.class, "extra", false, "EXTRA");
    }


    /**
     * Passes the config straight to the base class.
     */
    public HepMessageEntityDao(DaoConfig identityScope) {
        super(identityScope);
    }

    public HepMessageEntityDao(DaoConfig identityScope, HepDaoSession daoSession) {
        // The session goes to the base class only. This class keeps no reference to it.
        super(identityScope, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // true produces CREATE TABLE IF NOT EXISTS, so repeated calls on an existing schema are
        // harmless. false makes a second call fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because no column is NOT NULL, every bind below is guarded by a null check and every
        // read by isNull. AUTOINCREMENT on _id keeps ids increasing and stops SQLite from reusing
        // ids of deleted messages.
        db.execSQL("CREATE TABLE " + constraint + "\"HepMessage\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CATEGORY_ID\" INTEGER," + // 1: categoryId
                "\"TARGET_ID\" TEXT," + // 2: targetId
                "\"SENDER_ID\" TEXT," + // 3: senderId
                "\"DIRECTION\" INTEGER," + // 4: direction
                "\"READ_STATUS\" INTEGER," + // 5: readStatus
                "\"SEND_STATUS\" INTEGER," + // 6: sendStatus
                "\"RECEIVE_TIME\" INTEGER," + // 7: receiveTime
                "\"SEND_TIME\" INTEGER," + // 8: sendTime
                "\"CLAZZ_NAME\" TEXT," + // 9: clazzName
                "\"CONTENT\" TEXT," + // 10: content
                "\"EXTRA\" TEXT);"); // 11: extra
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, ifExists true gives DROP TABLE IF EXISTS "HepMessage", which succeeds even
        // when the table was never created.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HepMessage\"";
        db.execSQL(sql);
    }

    /**
     * Fills parameters 1 to 12 at column ordinal plus one and skips null fields. For example, a
     * message with no row id, type 1, target "t", send status 2 and everything else null binds
     * only 2=1, 3="t" and 5=2, leaving the other parameters NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageRow entity) {
        // Resets all twelve parameters to NULL, so skipped fields do not carry over values from an
        // earlier bind.
        stmt.clearBindings();
 
        // A null id leaves _id for SQLite to assign on insert.
        Long id = entity.getRowId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer categoryId = entity.getType();
        if (categoryId != null) {
            stmt.bindLong(2, categoryId);
        }
 
        String targetId = entity.getTargetId();
        if (targetId != null) {
            stmt.bindString(3, targetId);
        }
 
        // SENDER_ID is filled from getName.
        String senderId = entity.getName();
        if (senderId != null) {
            stmt.bindString(4, senderId);
        }
 
        // Positions 5 to 7 (DIRECTION, READ_STATUS, SEND_STATUS) take getSendStatus, getDirection
        // and getFlags. Positions 8 and 9 (RECEIVE_TIME, SEND_TIME) take getSendTime and
        // getReceiveTime. readEntityInto mirrors each pairing.
        Integer direction = entity.getSendStatus();
        if (direction != null) {
            stmt.bindLong(5, direction);
        }
 
        Integer readStatus = entity.getDirection();
        if (readStatus != null) {
            stmt.bindLong(6, readStatus);
        }
 
        Integer sendStatus = entity.getFlags();
        if (sendStatus != null) {
            stmt.bindLong(7, sendStatus);
        }
 
        Long receiveTime = entity.getSendTime();
        if (receiveTime != null) {
            stmt.bindLong(8, receiveTime);
        }
 
        Long sendTime = entity.getReceiveTime();
        if (sendTime != null) {
            stmt.bindLong(9, sendTime);
        }
 
        // CLAZZ_NAME, CONTENT and EXTRA take getContent, getExtra and getObjectName respectively.
        String clazzName = entity.getContent();
        if (clazzName != null) {
            stmt.bindString(10, clazzName);
        }
 
        String content = entity.getExtra();
        if (content != null) {
            stmt.bindString(11, content);
        }
 
        String extra = entity.getObjectName();
        if (extra != null) {
            stmt.bindString(12, extra);
        }
    }

    /**
     * Identical binding for an Android SQLiteStatement. Both overloads must change together, or
     * inserts through the two paths would place fields in different columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageRow entity) {
        stmt.clearBindings();
 
        Long id = entity.getRowId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer categoryId = entity.getType();
        if (categoryId != null) {
            stmt.bindLong(2, categoryId);
        }
 
        String targetId = entity.getTargetId();
        if (targetId != null) {
            stmt.bindString(3, targetId);
        }
 
        String senderId = entity.getName();
        if (senderId != null) {
            stmt.bindString(4, senderId);
        }
 
        Integer direction = entity.getSendStatus();
        if (direction != null) {
            stmt.bindLong(5, direction);
        }
 
        Integer readStatus = entity.getDirection();
        if (readStatus != null) {
            stmt.bindLong(6, readStatus);
        }
 
        Integer sendStatus = entity.getFlags();
        if (sendStatus != null) {
            stmt.bindLong(7, sendStatus);
        }
 
        Long receiveTime = entity.getSendTime();
        if (receiveTime != null) {
            stmt.bindLong(8, receiveTime);
        }
 
        Long sendTime = entity.getReceiveTime();
        if (sendTime != null) {
            stmt.bindLong(9, sendTime);
        }
 
        String clazzName = entity.getContent();
        if (clazzName != null) {
            stmt.bindString(10, clazzName);
        }
 
        String content = entity.getExtra();
        if (content != null) {
            stmt.bindString(11, content);
        }
 
        String extra = entity.getObjectName();
        if (extra != null) {
            stmt.bindString(12, extra);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id at the row's starting offset in the cursor. A NULL value gives null rather
        // than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MessageRow readEntity(Cursor cursor, int offset) {
        // Arguments go to the MessageRow constructor in column order, offset+0 through offset+11,
        // with each NULL column passed as null.
        MessageRow entity = new MessageRow(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // categoryId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // targetId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // senderId
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // direction
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // readStatus
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // sendStatus
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // receiveTime
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // sendTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // clazzName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // content
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // extra
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntityInto(Cursor cursor, MessageRow entity, int offset) {
        // Replaces every field, including setting nulls, and pairs each column with a setter
        // exactly as bindValues pairs getters. For example, offset+4 (DIRECTION) goes to
        // setSendStatus and offset+11 (EXTRA) to setObjectName.
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setTargetId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSendStatus(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setDirection(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setFlags(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setSendTime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setReceiveTime(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setContent(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setExtra(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setObjectName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKey(MessageRow entity, long rowId) {
        // Writes the given row id into the entity and returns it boxed, after which hasKey is
        // true.
        entity.setRowId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MessageRow entity) {
        // Returns null both for a null entity and for an entity without a row id.
        if(entity != null) {
            return entity.getRowId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(MessageRow entity) {
        // Dereferences the entity without a null check, so callers must pass a non-null message.
        return entity.getRowId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true unconditionally, consistent with readEntityInto refreshing an existing
        // MessageRow in place.
        return true;
    }
    
}
