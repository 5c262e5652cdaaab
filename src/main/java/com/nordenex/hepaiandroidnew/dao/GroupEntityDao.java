/*
 * Stores contact groups in GROUP_ENTITY by reusing RecordData. Each column is read and written
 * through a RecordData field with a different name: LINK_TAG through imageUrl, EDITABLE through
 * level, ALLOW_DELETE through score and TAG_LIST through remark, besides the fields named above.
 * bindValues and readEntity follow this same mapping in the same column order. The _id key is
 * written back into the entity after each insert.
 */
package com.nordenex.hepaiandroidnew.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import unnamed.RecordData;

/**
 * DAO for table "GROUP_ENTITY": the contact groups of each account, held in RecordData (title is
 * the owner user id, type the group id, content the name, status the friend count, count the
 * display order).
 */
public class GroupEntityDao extends AbstractDao<RecordData, Long> {

    public static final String TABLENAME = "GROUP_ENTITY";

    /**
     * Columns of the table, in column order (the ordinal is the cursor index).
     */
    public static class Properties {
        /**
         * Property takes the ordinal, the type, the RecordData field name, whether it is the key,
         * and the column name. A query on GroupId therefore filters the GROUP_ID column, whose
         * value lives in RecordData.type.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OwnerUserId = new Property(1, String.class, "title", false, "OWNER_USER_ID");
        public final static Property GroupId = new Property(2, Integer.class, "type", false, "GROUP_ID");
        public final static Property GroupName = new Property(3, String.class, "content", false, "GROUP_NAME");
        public final static Property FriendCount = new Property(4, Integer.class, "status", false, "FRIEND_COUNT");
        public final static Property LinkTag = new Property(5, String.class, "imageUrl", false, "LINK_TAG");
        public final static Property DisplayOrder = new Property(6, Integer.class, "count", false, "DISPLAY_ORDER");
        public final static Property Editable = new Property(7, Integer.class, "level", false, "EDITABLE");
        public final static Property AllowDelete = new Property(8, Integer.class, "score", false, "ALLOW_DELETE");
        public final static Property TagList = new Property(9, String.class, "remark", false, "TAG_LIST");
    }

    public GroupEntityDao(DaoConfig config) {
        super(config);
    }

    public GroupEntityDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must match the Properties ordinals, the bind parameters (ordinal plus
        // one) and the read offsets. With ifNotExists false, an existing table makes this throw.
        db.execSQL("CREATE TABLE " + constraint + "'GROUP_ENTITY' (" +
                "'_id' INTEGER PRIMARY KEY," +
                "'OWNER_USER_ID' TEXT," +
                "'GROUP_ID' INTEGER," +
                "'GROUP_NAME' TEXT," +
                "'FRIEND_COUNT' INTEGER," +
                "'LINK_TAG' TEXT," +
                "'DISPLAY_ORDER' INTEGER," +
                "'EDITABLE' INTEGER," +
                "'ALLOW_DELETE' INTEGER," +
                "'TAG_LIST' TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there throws.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GROUP_ENTITY'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, RecordData entity) {
        // Clears the previous record's bindings, so a null field here is written as NULL and not
        // as the last row's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // For example, a record with title "u1", type 3 and count 2 binds "u1" to parameter 2
        // (OWNER_USER_ID), 3 to parameter 3 (GROUP_ID) and 2 to parameter 7 (DISPLAY_ORDER).
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(3, type);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(5, status);
        }
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(6, imageUrl);
        }
        Integer count = entity.getCount();
        if (count != null) {
            stmt.bindLong(7, count);
        }
        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(8, level);
        }
        Integer score = entity.getScore();
        if (score != null) {
            stmt.bindLong(9, score);
        }
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(10, remark);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when _id is NULL.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public RecordData readEntity(Cursor cursor, int offset) {
        // Builds a new RecordData and delegates to the three-argument readEntity, so both paths
        // share the same column mapping.
        RecordData entity = new RecordData();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RecordData entity, int offset) {
        // offset is the first column of this entity in the cursor. With offset 0, GROUP_NAME
        // (column 3) goes into content; with offset 4 it is read from column 7. Each NULL column
        // leaves a null field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStatus(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setImageUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCount(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setLevel(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setScore(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setRemark(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    @Override
    protected Long updateKeyAfterInsert(RecordData entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, so the returned row id is the key. Storing it lets the
        // same object be updated or deleted by key later.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RecordData entity) {
        // A null entity gives a null key instead of an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Marks RecordData as settable, so the base class may refill an existing instance through
        // the three-argument readEntity.
        return true;
    }
}
