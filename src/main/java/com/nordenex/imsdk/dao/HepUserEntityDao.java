/*
 * Maps HepUserEntity objects to rows of the SQLite table HepUser through greenDAO's DaoConfig,
 * Database and DatabaseStatement types. createTable and dropTable manage the table schema. The two
 * bindValues overloads write an entity's fields into insert or update statements. readKey and the
 * two readEntity methods turn cursor rows back into entities. Column position is the contract that
 * links them: Properties ordinal N, cursor column offset+N and statement bind index N+1 all name
 * the same field, so adding or reordering a column means editing every one of these methods
 * together.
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

/**
 * Keyed by the Long in column _id; the subclass supplies only per-column mapping, and the parent
 * class drives the queries.
 */
public class HepUserEntityDao extends AbstractDao2<HepUserEntity, Long> {

    /**
     * Must stay equal to the quoted table name hardcoded in createTable and dropTable.
     */
    public static final String TABLENAME = "HepUser";

    /**
     * Each ColumnInfo's first argument is the column's position. It is used as the cursor offset
     * in readEntity, while bindValues binds the same field at position + 1.
     */
    public static class Properties {
        public final static ColumnInfo idProperty = new ColumnInfo(0, Long.class, "id", true, "_id");
        public final static ColumnInfo userIdProperty = new ColumnInfo(1, String.class, "userId", false, "USER_ID");
        public final static ColumnInfo nameProperty = new ColumnInfo(2, String.class, "name", false, "NAME");
        public final static ColumnInfo portraitProperty = new ColumnInfo(3, String.class, "portrait", false, "PORTRAIT");
        public final static ColumnInfo userVipProperty = new ColumnInfo(4, Integer.class, "userVip", false, "USER_VIP");
        public final static ColumnInfo nickNameProperty = new ColumnInfo(5, String.class, "nickName", false, "NICK_NAME");
    }

    public HepUserEntityDao(DaoConfig identityScope) {
        super(identityScope);
    }

    public HepUserEntityDao(DaoConfig identityScope, HepDaoSession hepDaoSession) {
        super(identityScope, hepDaoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating an existing table is a no-op instead of an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert with no id bound lets SQLite
        // assign the next row id. All other columns are nullable.
        db.execSQL("CREATE TABLE " + constraint + "\"HepUser\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"NAME\" TEXT," + // 2: name
                "\"PORTRAIT\" TEXT," + // 3: portrait
                "\"USER_VIP\" INTEGER," + // 4: userVip
                "\"NICK_NAME\" TEXT);"); // 5: nickName
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HepUser\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HepUserEntity entity) {
        // Null fields are skipped below rather than bound. Clearing first makes those slots NULL,
        // so a reused statement does not keep the previous entity's values.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves slot 1 NULL, which makes SQLite generate the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String portrait = entity.getPortrait();
        if (portrait != null) {
            stmt.bindString(4, portrait);
        }

        Integer userVip = entity.getUserVip();
        // The Integer is widened and bound as a long; readEntity narrows it back with getInt.
        if (userVip != null) {
            stmt.bindLong(5, userVip);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(6, nickName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HepUserEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String portrait = entity.getPortrait();
        if (portrait != null) {
            stmt.bindString(4, portrait);
        }

        Integer userVip = entity.getUserVip();
        if (userVip != null) {
            stmt.bindLong(5, userVip);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(6, nickName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, so it is read at offset + 0 and a
        // NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public HepUserEntity readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row. For example, with offset 3,
        // userId comes from column 4 and nickName from column 8. Each NULL column becomes a null
        // field instead of 0 or an empty string.
        HepUserEntity entity = new HepUserEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // portrait
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // userVip
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // nickName
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, HepUserEntity entity, int offset) {
        // Refreshes an existing instance in place, field by field, with the same offsets and null
        // handling as the constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPortrait(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserVip(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setNickName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(HepUserEntity entity, long rowId) {
        // Writes the SQLite-assigned row id back into the entity after an insert, so a later
        // getKey or hasKey on it sees the stored key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HepUserEntity entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HepUserEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean canUpdateEntity() {
        return true;
    }
}
