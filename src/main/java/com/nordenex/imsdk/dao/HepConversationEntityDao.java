/*
 * Maps ConversationEntity objects to rows of the HepConversation table and back. Properties fixes
 * ten column positions, and createTable and dropTable make and remove the table with those
 * columns. Both bindValues methods write an entity into statement parameters in that column order,
 * and readEntityInto reads a cursor row back by the same positions. The key is the entity id,
 * which updateKey fills in from the row id.
 */
package com.nordenex.imsdk.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import unnamed.AbstractDao2;
import unnamed.ColumnInfo;
import unnamed.ConversationEntity;
import unnamed.HepDaoSession;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HepConversation": one row per chat, held in ConversationEntity (type is the
 * conversation category, name the target id, priority the pinned flag, count the unread count).
 */
public class HepConversationEntityDao extends AbstractDao2<ConversationEntity, Long> {

    /**
     * createTable and dropTable spell this name out in their SQL rather than using the constant,
     * so a rename must change all three places.
     */
    public static final String TABLENAME = "HepConversation";

    /**
     * Columns of the table, in column order (the ordinal is the cursor index).
     */
    public static class Properties {
        /**
         * The true flag is set only on id, the column that createTable declares as PRIMARY KEY.
         */
        public final static ColumnInfo id = new ColumnInfo(0, Long.class, "id", true, "_id");
        public final static ColumnInfo categoryId = new ColumnInfo(1, Integer.class, "categoryId", false, "CATEGORY_ID");
        public final static ColumnInfo targetId = new ColumnInfo(2, String.class, "targetId", false, "TARGET_ID");
        public final static ColumnInfo portrait = new ColumnInfo(3, String.class, "portrait", false, "PORTRAIT");
        public final static ColumnInfo draft = new ColumnInfo(4, String.class, "draft", false, "DRAFT");
        public final static ColumnInfo mentionCount = new ColumnInfo(5, Integer.class, "mentionCount", false, "MENTION_COUNT");
        public final static ColumnInfo receiveTime = new ColumnInfo(6, Long.class, "receiveTime", false, "RECEIVE_TIME");
        public final static ColumnInfo sendTime = new ColumnInfo(7, Long.class, "sendTime", false, "SEND_TIME");
        public final static ColumnInfo isTop = new ColumnInfo(8, Integer.class, "isTop", false, "IS_TOP");
        public final static ColumnInfo unreadCount = new ColumnInfo(9, Integer.class, "unreadCount", false, "UNREAD_COUNT");
    }

    public HepConversationEntityDao(DaoConfig identityScope) {
        super(identityScope);
    }

    public HepConversationEntityDao(DaoConfig identityScope, HepDaoSession daoSession) {
        super(identityScope, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, calling this on an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert with no bound id gets a new row
        // id that is never reused. The other columns have no constraints and may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"HepConversation\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"CATEGORY_ID\" INTEGER," +
                "\"TARGET_ID\" TEXT," +
                "\"PORTRAIT\" TEXT," +
                "\"DRAFT\" TEXT," +
                "\"MENTION_COUNT\" INTEGER," +
                "\"RECEIVE_TIME\" INTEGER," +
                "\"SEND_TIME\" INTEGER," +
                "\"IS_TOP\" INTEGER," +
                "\"UNREAD_COUNT\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is absent fails with an SQL error.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HepConversation\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ConversationEntity entity) {
        // Clearing first resets every parameter to NULL, so a null field leaves its column NULL
        // instead of keeping a value from the statement's previous use.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Parameter indexes are 1-based: column ordinal 0 in Properties is parameter 1. A null
            // id stays unbound, so SQLite assigns one.
            stmt.bindLong(1, id);
        }
        // Besides the pairs named in the class comment, avatar goes to PORTRAIT, remark to DRAFT,
        // flags to MENTION_COUNT, lastTime to RECEIVE_TIME and activeTime to SEND_TIME.
        Integer categoryId = entity.getType();
        if (categoryId != null) {
            stmt.bindLong(2, categoryId);
        }
        String targetId = entity.getName();
        if (targetId != null) {
            stmt.bindString(3, targetId);
        }
        String portrait = entity.getAvatar();
        if (portrait != null) {
            stmt.bindString(4, portrait);
        }
        String draft = entity.getRemark();
        if (draft != null) {
            stmt.bindString(5, draft);
        }
        Integer mentionCount = entity.getFlags();
        if (mentionCount != null) {
            stmt.bindLong(6, mentionCount);
        }
        Long receiveTime = entity.getLastTime();
        if (receiveTime != null) {
            stmt.bindLong(7, receiveTime);
        }
        Long sendTime = entity.getActiveTime();
        if (sendTime != null) {
            stmt.bindLong(8, sendTime);
        }
        Integer isTop = entity.getPriority();
        if (isTop != null) {
            stmt.bindLong(9, isTop);
        }
        Integer unreadCount = entity.getCount();
        if (unreadCount != null) {
            stmt.bindLong(10, unreadCount);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ConversationEntity entity) {
        // Binds the same values for a plain SQLiteStatement as the DatabaseStatement version does.
        // A column change must be made in both.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Integer categoryId = entity.getType();
        if (categoryId != null) {
            stmt.bindLong(2, categoryId);
        }
        String targetId = entity.getName();
        if (targetId != null) {
            stmt.bindString(3, targetId);
        }
        String portrait = entity.getAvatar();
        if (portrait != null) {
            stmt.bindString(4, portrait);
        }
        String draft = entity.getRemark();
        if (draft != null) {
            stmt.bindString(5, draft);
        }
        Integer mentionCount = entity.getFlags();
        if (mentionCount != null) {
            stmt.bindLong(6, mentionCount);
        }
        Long receiveTime = entity.getLastTime();
        if (receiveTime != null) {
            stmt.bindLong(7, receiveTime);
        }
        Long sendTime = entity.getActiveTime();
        if (sendTime != null) {
            stmt.bindLong(8, sendTime);
        }
        Integer isTop = entity.getPriority();
        if (isTop != null) {
            stmt.bindLong(9, isTop);
        }
        Integer unreadCount = entity.getCount();
        if (unreadCount != null) {
            stmt.bindLong(10, unreadCount);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row that starts at offset. A NULL there gives a null
        // key.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public ConversationEntity readEntity(Cursor cursor, int offset) {
        ConversationEntity entity = new ConversationEntity();
        // Fills a fresh entity, so any field whose column is NULL stays null.
        readEntityInto(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntityInto(Cursor cursor, ConversationEntity entity, int offset) {
        // Each column is read at offset plus its Properties ordinal. With offset 3, for example,
        // _id comes from index 3 and UNREAD_COUNT from index 12. A NULL column becomes null, not
        // 0.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAvatar(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRemark(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFlags(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setLastTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setActiveTime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setPriority(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setCount(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
    }

    @Override
    protected final Long updateKey(ConversationEntity entity, long rowId) {
        // Writes the row id back into the entity so that later getKey and hasKey calls see it.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ConversationEntity entity) {
        // A null entity gives a null key here, while hasKey below dereferences it.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ConversationEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
