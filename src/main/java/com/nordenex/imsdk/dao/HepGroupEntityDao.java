/*
 * Maps rows of the SQLite table HepGroup to GroupRow objects and back for a DAO base class.
 * createTable and dropTable issue the DDL, the two bindValues overloads copy an entity's sixteen
 * fields into statement parameters 1 to 16, and readEntity and readEntityInto copy cursor columns
 * offset+0 to offset+15 back into an entity. The Properties ordinals, the CREATE TABLE column
 * order and the bind and read positions all line up and must stay aligned. Many columns are fed by
 * getters whose names differ from the column names, such as GROUP_ID from getTargetId, but writing
 * and reading use the same pairing, so a stored row reads back into the same fields.
 */
package com.nordenex.imsdk.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import unnamed.AbstractDao2;
import unnamed.ColumnInfo;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import unnamed.GroupRow;
import unnamed.HepDaoSession;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "HepGroup".
*/
public class HepGroupEntityDao extends AbstractDao2<GroupRow, Long> {

    /**
     * The DDL strings below spell the table name out literally instead of using this constant, so
     * renaming the table means changing all three places.
     */
    public static final String TABLENAME = "HepGroup";

    /**
     * Properties of entity GroupRow.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the zero-based column position. It equals the cursor offset added
         * in readEntity and is one less than the parameter position used in bindValues. Only the
         * _id entry passes true, which matches its PRIMARY KEY in createTable.
         */
        public final static ColumnInfo id = new ColumnInfo(0, Long.class, "id", true, "_id");
        public final static ColumnInfo categoryId = new ColumnInfo(1, Integer.class, "categoryId", false, "CATEGORY_ID");
        public final static ColumnInfo groupId = new ColumnInfo(2, String.class, "groupId", false, "GROUP_ID");
        public final static ColumnInfo tgroupId = new ColumnInfo(3, String.class, "tgroupId", false, "TGROUP_ID");
        public final static ColumnInfo groupName = new ColumnInfo(4, String.class, "groupName", false, "GROUP_NAME");
        public final static ColumnInfo groupTmpName = new ColumnInfo(5, String.class, "groupTmpName", false, "GROUP_TMP_NAME");
        public final static ColumnInfo memberCount = new ColumnInfo(6, Integer.class, "memberCount", false, "MEMBER_COUNT");
        public final static ColumnInfo portraitUrl = new ColumnInfo(7, String.class, "portraitUrl", false, "PORTRAIT_URL");
        public final static ColumnInfo adminId = new ColumnInfo(8, String.class, "adminId", false, "ADMIN_ID");
        public final static ColumnInfo groupNickname = new ColumnInfo(9, String.class, "groupNickname", false, "GROUP_NICKNAME");
        public final static ColumnInfo isVip = new ColumnInfo(10, Integer.class, "isVip", false, "IS_VIP");
        public final static ColumnInfo isRemind = new ColumnInfo(11, Integer.class, "isRemind", false, "IS_REMIND");
        public final static ColumnInfo isTop = new ColumnInfo(12, Integer.class, "isTop", false, "IS_TOP");
        public final static ColumnInfo lastTS = new ColumnInfo(13, Long.class, "lastTS", false, "LAST_TS");
        public final static ColumnInfo membersList = new ColumnInfo(14, String.class, "membersList", false, "MEMBERS_LIST");
        /**
         * This is the only entry with a primitive type. It matches the NOT NULL IS_OUT column,
         * which is stored as integer 1 or 0.
         */
        public final static ColumnInfo isOut = new ColumnInfo(15, boolean.class, "isOut", false, "IS_OUT");
    }


    /**
     * Forwards the config to the base class unchanged.
     */
    public HepGroupEntityDao(DaoConfig identityScope) {
        super(identityScope);
    }

    /**
     * Also hands the session to the base class. Nothing in this class reads it afterwards.
     */
    public HepGroupEntityDao(DaoConfig identityScope, HepDaoSession daoSession) {
        super(identityScope, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true, the statement becomes CREATE TABLE IF NOT EXISTS "HepGroup" (...), so running
        // it on a database that already has the table does nothing. With false, that case raises
        // an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is declared AUTOINCREMENT, SQLite assigns increasing ids and does not reuse
        // those of deleted rows. IS_OUT is the only NOT NULL column, which is why bindValues
        // always binds it and readEntity reads it without an isNull check.
        db.execSQL("CREATE TABLE " + constraint + "\"HepGroup\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CATEGORY_ID\" INTEGER," + // 1: categoryId
                "\"GROUP_ID\" TEXT," + // 2: groupId
                "\"TGROUP_ID\" TEXT," + // 3: tgroupId
                "\"GROUP_NAME\" TEXT," + // 4: groupName
                "\"GROUP_TMP_NAME\" TEXT," + // 5: groupTmpName
                "\"MEMBER_COUNT\" INTEGER," + // 6: memberCount
                "\"PORTRAIT_URL\" TEXT," + // 7: portraitUrl
                "\"ADMIN_ID\" TEXT," + // 8: adminId
                "\"GROUP_NICKNAME\" TEXT," + // 9: groupNickname
                "\"IS_VIP\" INTEGER," + // 10: isVip
                "\"IS_REMIND\" INTEGER," + // 11: isRemind
                "\"IS_TOP\" INTEGER," + // 12: isTop
                "\"LAST_TS\" INTEGER," + // 13: lastTS
                "\"MEMBERS_LIST\" TEXT," + // 14: membersList
                "\"IS_OUT\" INTEGER NOT NULL );"); // 15: isOut
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, ifExists false yields DROP TABLE "HepGroup", which fails when the table is
        // absent. With true, a missing table is ignored.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HepGroup\"";
        db.execSQL(sql);
    }

    /**
     * Each parameter position is the column ordinal plus one. A null field is skipped, so its
     * parameter stays NULL. For example, a GroupRow with no row id, type 2, target id "g1", hidden
     * true and everything else null binds only 2=2, 3="g1" and 16=1.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupRow entity) {
        // Without this reset, a null field would keep whatever value was bound to that position
        // for the previous entity on the same statement.
        stmt.clearBindings();
 
        // A null row id leaves _id unbound (NULL), so on insert SQLite picks the next
        // AUTOINCREMENT value.
        Long id = entity.getRowId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // The Integer is widened to long for bindLong. SQLite keeps INTEGER columns as 64-bit
        // values, so no range is lost.
        Integer categoryId = entity.getType();
        if (categoryId != null) {
            stmt.bindLong(2, categoryId);
        }
 
        // Positions 3 to 10 (GROUP_ID through GROUP_NICKNAME) take getTargetId, getName,
        // getPortrait, getExtra, getUnreadCount, getLastContent, getDraft and getTag, in that
        // order. readEntityInto calls the matching setters at the same offsets.
        String groupId = entity.getTargetId();
        if (groupId != null) {
            stmt.bindString(3, groupId);
        }
 
        String tgroupId = entity.getName();
        if (tgroupId != null) {
            stmt.bindString(4, tgroupId);
        }
 
        String groupName = entity.getPortrait();
        if (groupName != null) {
            stmt.bindString(5, groupName);
        }
 
        String groupTmpName = entity.getExtra();
        if (groupTmpName != null) {
            stmt.bindString(6, groupTmpName);
        }
 
        Integer memberCount = entity.getUnreadCount();
        if (memberCount != null) {
            stmt.bindLong(7, memberCount);
        }
 
        String portraitUrl = entity.getLastContent();
        if (portraitUrl != null) {
            stmt.bindString(8, portraitUrl);
        }
 
        String adminId = entity.getDraft();
        if (adminId != null) {
            stmt.bindString(9, adminId);
        }
 
        String groupNickname = entity.getTag();
        if (groupNickname != null) {
            stmt.bindString(10, groupNickname);
        }
 
        // IS_VIP, IS_REMIND and IS_TOP take getMentionCount, getStatus and getPriority. LAST_TS
        // takes the Long from getLastTime.
        Integer isVip = entity.getMentionCount();
        if (isVip != null) {
            stmt.bindLong(11, isVip);
        }
 
        Integer isRemind = entity.getStatus();
        if (isRemind != null) {
            stmt.bindLong(12, isRemind);
        }
 
        Integer isTop = entity.getPriority();
        if (isTop != null) {
            stmt.bindLong(13, isTop);
        }
 
        Long lastTS = entity.getLastTime();
        if (lastTS != null) {
            stmt.bindLong(14, lastTS);
        }
 
        String membersList = entity.getRemark();
        if (membersList != null) {
            stmt.bindString(15, membersList);
        }
        // This is bound unconditionally because IS_OUT is NOT NULL. isHidden true becomes 1 and
        // false becomes 0, and any non-zero value reads back as true.
        stmt.bindLong(16, entity.isHidden() ? 1L: 0L);
    }

    /**
     * Performs the same binding as the DatabaseStatement overload, but on a raw Android
     * SQLiteStatement. A change made to one overload has to be copied to the other, or the two
     * write paths would store different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupRow entity) {
        stmt.clearBindings();
 
        Long id = entity.getRowId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer categoryId = entity.getType();
        if (categoryId != null) {
            stmt.bindLong(2, categoryId);
        }
 
        String groupId = entity.getTargetId();
        if (groupId != null) {
            stmt.bindString(3, groupId);
        }
 
        String tgroupId = entity.getName();
        if (tgroupId != null) {
            stmt.bindString(4, tgroupId);
        }
 
        String groupName = entity.getPortrait();
        if (groupName != null) {
            stmt.bindString(5, groupName);
        }
 
        String groupTmpName = entity.getExtra();
        if (groupTmpName != null) {
            stmt.bindString(6, groupTmpName);
        }
 
        Integer memberCount = entity.getUnreadCount();
        if (memberCount != null) {
            stmt.bindLong(7, memberCount);
        }
 
        String portraitUrl = entity.getLastContent();
        if (portraitUrl != null) {
            stmt.bindString(8, portraitUrl);
        }
 
        String adminId = entity.getDraft();
        if (adminId != null) {
            stmt.bindString(9, adminId);
        }
 
        String groupNickname = entity.getTag();
        if (groupNickname != null) {
            stmt.bindString(10, groupNickname);
        }
 
        Integer isVip = entity.getMentionCount();
        if (isVip != null) {
            stmt.bindLong(11, isVip);
        }
 
        Integer isRemind = entity.getStatus();
        if (isRemind != null) {
            stmt.bindLong(12, isRemind);
        }
 
        Integer isTop = entity.getPriority();
        if (isTop != null) {
            stmt.bindLong(13, isTop);
        }
 
        Long lastTS = entity.getLastTime();
        if (lastTS != null) {
            stmt.bindLong(14, lastTS);
        }
 
        String membersList = entity.getRemark();
        if (membersList != null) {
            stmt.bindString(15, membersList);
        }
        stmt.bindLong(16, entity.isHidden() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset lets this row's columns start partway into a wider cursor. For example, offset 3
        // reads _id from cursor column 3. A NULL _id returns null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GroupRow readEntity(Cursor cursor, int offset) {
        // All sixteen columns are passed positionally in column order. The isNull checks turn NULL
        // into a null wrapper instead of whatever getInt or getLong would return for NULL.
        GroupRow entity = new GroupRow(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // categoryId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // groupId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // tgroupId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // groupName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // groupTmpName
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // memberCount
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // portraitUrl
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // adminId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // groupNickname
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // isVip
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // isRemind
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // isTop
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // lastTS
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // membersList
            cursor.getShort(offset + 15) != 0 // isOut
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntityInto(Cursor cursor, GroupRow entity, int offset) {
        // Every field of the given entity is overwritten, and NULL columns set fields to null, so
        // nothing from its previous state survives.
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setTargetId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPortrait(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setExtra(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUnreadCount(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setLastContent(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDraft(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTag(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMentionCount(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setStatus(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setPriority(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setLastTime(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setRemark(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // There is no isNull check here because IS_OUT is NOT NULL. Any non-zero value sets hidden
        // to true.
        entity.setHidden(cursor.getShort(offset + 15) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKey(GroupRow entity, long rowId) {
        // Stores the given row id on the entity and returns it boxed. After this call, hasKey
        // reports true for the entity.
        entity.setRowId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GroupRow entity) {
        // A null entity yields null instead of throwing. An entity that has no row id yet also
        // yields null.
        if(entity != null) {
            return entity.getRowId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(GroupRow entity) {
        // Unlike getKey, this dereferences the entity directly, so it needs a non-null argument.
        // It is true only once a row id has been set.
        return entity.getRowId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true for every entity, which fits readEntityInto above refreshing an existing
        // GroupRow in place.
        return true;
    }
    
}
