/*
 * Maps ContactEntity objects to rows of CONTACT_ENTITY for greenDAO. Properties, createTable,
 * bindValues and readEntity all list the same twenty fields in one order, from _id at 0 to INDEX
 * at 19. bindValues writes an entity into an insert or update statement. readEntity and readKey
 * rebuild an entity or its key from a cursor. After an insert, updateKeyAfterInsert copies the new
 * row id into the entity, so later updates and deletes by key reach the right row.
 */
package com.nordenex.hepaiandroidnew.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CONTACT_ENTITY": the friends of each local account, with their group and sort
 * index.
 */
public class ContactEntityDao extends AbstractDao<ContactEntity, Long> {

    public static final String TABLENAME = "CONTACT_ENTITY";

    /**
     * Columns of the table, in column order (the ordinal is the cursor index).
     */
    public static class Properties {
        /**
         * The first argument is the cursor ordinal. It also equals the bind parameter minus one,
         * so Tel at 5 is bound as parameter 6 and read from offset + 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OwnerUserId = new Property(1, String.class, "ownerUserId", false, "OWNER_USER_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property FriendId = new Property(3, Integer.class, "friendId", false, "FRIEND_ID");
        public final static Property NoteName = new Property(4, String.class, "noteName", false, "NOTE_NAME");
        public final static Property Tel = new Property(5, String.class, "tel", false, "TEL");
        public final static Property Intro = new Property(6, String.class, "intro", false, "INTRO");
        public final static Property GroupIds = new Property(7, String.class, "groupIds", false, "GROUP_IDS");
        public final static Property GroupId = new Property(8, Integer.class, "groupId", false, "GROUP_ID");
        public final static Property ShieldInterest = new Property(9, Integer.class, "shieldInterest", false, "SHIELD_INTEREST");
        public final static Property ShieldMoment = new Property(10, Integer.class, "shieldMoment", false, "SHIELD_MOMENT");
        public final static Property IsFavor = new Property(11, Integer.class, "isFavor", false, "IS_FAVOR");
        public final static Property UserNackname = new Property(12, String.class, "userNackname", false, "USER_NACKNAME");
        public final static Property Sex = new Property(13, Integer.class, "sex", false, "SEX");
        public final static Property Age = new Property(14, String.class, "age", false, "AGE");
        public final static Property Vip = new Property(15, Integer.class, "vip", false, "VIP");
        public final static Property UserPic = new Property(16, String.class, "userPic", false, "USER_PIC");
        public final static Property Signer = new Property(17, String.class, "signer", false, "SIGNER");
        public final static Property Interests = new Property(18, String.class, "interests", false, "INTERESTS");
        public final static Property Index = new Property(19, Integer.class, "index", false, "INDEX");
    }

    public ContactEntityDao(DaoConfig config) {
        super(config);
    }

    public ContactEntityDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The names are quoted, which lets INDEX, an SQL keyword, be used as a column name. With
        // ifNotExists false, running this on an existing table throws an SQLException.
        db.execSQL("CREATE TABLE " + constraint + "'CONTACT_ENTITY' (" +
                "'_id' INTEGER PRIMARY KEY," +
                "'OWNER_USER_ID' TEXT," +
                "'USER_ID' TEXT," +
                "'FRIEND_ID' INTEGER," +
                "'NOTE_NAME' TEXT," +
                "'TEL' TEXT," +
                "'INTRO' TEXT," +
                "'GROUP_IDS' TEXT," +
                "'GROUP_ID' INTEGER," +
                "'SHIELD_INTEREST' INTEGER," +
                "'SHIELD_MOMENT' INTEGER," +
                "'IS_FAVOR' INTEGER," +
                "'USER_NACKNAME' TEXT," +
                "'SEX' INTEGER," +
                "'AGE' TEXT," +
                "'VIP' INTEGER," +
                "'USER_PIC' TEXT," +
                "'SIGNER' TEXT," +
                "'INTERESTS' TEXT," +
                "'INDEX' INTEGER);");
    }

    /**
     * With ifExists false, dropping a table that is not there throws. Passing true makes the call
     * do nothing in that case.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CONTACT_ENTITY'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ContactEntity entity) {
        // Clears bindings left from the previous entity on this reused statement. Without this, a
        // field that is null now would keep the last row's value instead of being written as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL. On insert, SQLite then picks a fresh row id for
        // the INTEGER PRIMARY KEY.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String ownerUserId = entity.getOwnerUserId();
        if (ownerUserId != null) {
            stmt.bindString(2, ownerUserId);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
        Integer friendId = entity.getFriendId();
        if (friendId != null) {
            // Integer values are widened to long for the INTEGER column. They read back with
            // getInt unchanged, because they started as int.
            stmt.bindLong(4, friendId);
        }
        String noteName = entity.getNoteName();
        if (noteName != null) {
            stmt.bindString(5, noteName);
        }
        String tel = entity.getTel();
        if (tel != null) {
            stmt.bindString(6, tel);
        }
        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(7, intro);
        }
        String groupIds = entity.getGroupIds();
        if (groupIds != null) {
            stmt.bindString(8, groupIds);
        }
        Integer groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(9, groupId);
        }
        Integer shieldInterest = entity.getShieldInterest();
        if (shieldInterest != null) {
            stmt.bindLong(10, shieldInterest);
        }
        Integer shieldMoment = entity.getShieldMoment();
        if (shieldMoment != null) {
            stmt.bindLong(11, shieldMoment);
        }
        Integer isFavor = entity.getIsFavor();
        if (isFavor != null) {
            stmt.bindLong(12, isFavor);
        }
        String userNackname = entity.getUserNackname();
        if (userNackname != null) {
            stmt.bindString(13, userNackname);
        }
        Integer sex = entity.getSex();
        if (sex != null) {
            stmt.bindLong(14, sex);
        }
        String age = entity.getAge();
        if (age != null) {
            stmt.bindString(15, age);
        }
        Integer vip = entity.getVip();
        if (vip != null) {
            stmt.bindLong(16, vip);
        }
        String userPic = entity.getUserPic();
        if (userPic != null) {
            stmt.bindString(17, userPic);
        }
        String signer = entity.getSigner();
        if (signer != null) {
            stmt.bindString(18, signer);
        }
        String interests = entity.getInterests();
        if (interests != null) {
            stmt.bindString(19, interests);
        }
        Integer index = entity.getIndex();
        if (index != null) {
            // Parameter 20 pairs with ordinal 19. A new column needs a property, a CREATE TABLE
            // entry, a bind at ordinal plus one and a read at offset plus ordinal, all in the same
            // position.
            stmt.bindLong(20, index);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when _id is NULL, for example in a row that has no key.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public ContactEntity readEntity(Cursor cursor, int offset) {
        // Builds a new contact and delegates to the three-argument readEntity, so both paths read
        // the columns the same way.
        ContactEntity entity = new ContactEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ContactEntity entity, int offset) {
        // offset is where this entity's columns start in the cursor. With offset 0, TEL is column
        // 5; with offset 3, TEL is read from column 8. Every NULL column becomes a null field, not
        // 0 or an empty string.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOwnerUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFriendId(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setNoteName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTel(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIntro(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGroupIds(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setGroupId(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setShieldInterest(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setShieldMoment(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setIsFavor(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setUserNackname(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSex(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setAge(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setVip(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setUserPic(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setSigner(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setInterests(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setIndex(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
    }

    @Override
    protected Long updateKeyAfterInsert(ContactEntity entity, long rowId) {
        // _id is SQLite's row id, so the value the insert returns is the key. Setting it makes the
        // entity match its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ContactEntity entity) {
        // A null entity gives a null key rather than an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Tells the greenDAO base class that this entity has setters, so an existing instance can
        // be filled in place by the three-argument readEntity.
        return true;
    }
}
