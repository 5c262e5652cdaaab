/*
 * Maps GroupMemberEntity objects to rows of the HepGMember table and back. Properties fixes seven
 * column positions, and createTable and dropTable make and remove the table. Both bindValues
 * overloads bind an entity's fields in that order, and readEntityInto reads them back at the same
 * positions. The id is the key and comes back from the row id through updateKey.
 */
package com.nordenex.imsdk.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import unnamed.AbstractDao2;
import unnamed.ColumnInfo;
import unnamed.GroupMemberEntity;
import unnamed.HepDaoSession;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HepGMember": the members of the local user's chat groups.
 */
public class HepGMemberEntityDao extends AbstractDao2<GroupMemberEntity, Long> {

    /**
     * createTable and dropTable spell this name out again in their SQL, so a rename has to change
     * all three places.
     */
    public static final String TABLENAME = "HepGMember";

    /**
     * Columns of the table, in column order (the ordinal is the cursor index).
     */
    public static class Properties {
        /**
         * Only id carries the true flag, matching _id as the table's PRIMARY KEY. Field names and
         * column names match one to one in this table.
         */
        public final static ColumnInfo id = new ColumnInfo(0, Long.class, "id", true, "_id");
        public final static ColumnInfo type = new ColumnInfo(1, Integer.class, "type", false, "TYPE");
        public final static ColumnInfo name = new ColumnInfo(2, String.class, "name", false, "NAME");
        public final static ColumnInfo avatar = new ColumnInfo(3, String.class, "avatar", false, "AVATAR");
        public final static ColumnInfo remark = new ColumnInfo(4, String.class, "remark", false, "REMARK");
        public final static ColumnInfo nickname = new ColumnInfo(5, String.class, "nickname", false, "NICKNAME");
        public final static ColumnInfo alias = new ColumnInfo(6, String.class, "alias", false, "ALIAS");
    }

    public HepGMemberEntityDao(DaoConfig identityScope) {
        super(identityScope);
    }

    public HepGMemberEntityDao(DaoConfig identityScope, HepDaoSession daoSession) {
        super(identityScope, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id AUTOINCREMENT hands out a new row id when none is bound. Every other column may be
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"HepGMember\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"TYPE\" INTEGER," +
                "\"NAME\" TEXT," +
                "\"AVATAR\" TEXT," +
                "\"REMARK\" TEXT," +
                "\"NICKNAME\" TEXT," +
                "\"ALIAS\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // ifExists turns the drop into a no-op when the table is absent, instead of an error.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HepGMember\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupMemberEntity entity) {
        // Resetting all parameters to NULL first makes each null field a NULL column, not a
        // leftover from the last row that was bound.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Index 1 is column ordinal 0, and each later field sits one past its Properties
            // ordinal, up to ALIAS at 7. A null id is left unbound so the row id is assigned on
            // insert.
            stmt.bindLong(1, id);
        }
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(2, type);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(4, avatar);
        }
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(5, remark);
        }
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(6, nickname);
        }
        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(7, alias);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupMemberEntity entity) {
        // Mirrors the DatabaseStatement overload. Both must change together when a column is added
        // or reordered.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(2, type);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(4, avatar);
        }
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(5, remark);
        }
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(6, nickname);
        }
        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(7, alias);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id at the start of the row. A NULL there gives a null key.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public GroupMemberEntity readEntity(Cursor cursor, int offset) {
        GroupMemberEntity entity = new GroupMemberEntity();
        readEntityInto(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntityInto(Cursor cursor, GroupMemberEntity entity, int offset) {
        // Column i of the row is at offset + i. With offset 0, the id is index 0 and alias is
        // index 6. NULL columns stay null in the entity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAvatar(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRemark(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNickname(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAlias(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Long updateKey(GroupMemberEntity entity, long rowId) {
        // Stores the assigned row id so that later getKey and hasKey calls find it.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GroupMemberEntity entity) {
        // Returns null for a null entity, while hasKey below calls getId on it directly.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(GroupMemberEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
