/*
 * Maps FindPeople objects to rows of the FIND_PEOPLE SQLite table through the overrides that
 * greenDAO's AbstractDao calls when it inserts, updates and loads entities. Properties fixes each
 * column's position: bindValues binds a field at its ordinal plus one, and readEntity reads it at
 * the cursor offset plus its ordinal. So createTable, Properties, bindValues and readEntity must
 * all list the columns in one order. The static createTable and dropTable run outside any DAO
 * instance and must set the table up before it is used. The _id row id is the key, and
 * updateKeyAfterInsert writes it back into each newly inserted entity.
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
 * DAO for table "FIND_PEOPLE": people found nearby, stored for the discovery screens.
 */
public class FindPeopleDao extends AbstractDao<FindPeople, Long> {

    /**
     * Must match the name written out in createTable and dropTable. All three are literals, so
     * renaming the table means changing each.
     */
    public static final String TABLENAME = "FIND_PEOPLE";

    /**
     * Columns of the table, in column order (the ordinal is the cursor index).
     */
    public static class Properties {
        /**
         * The true flag marks Id as the primary key; it is the only Property built with true.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdStr = new Property(1, String.class, "idStr", false, "ID_STR");
        public final static Property Username = new Property(2, String.class, "username", false, "USERNAME");
        public final static Property User_nickname = new Property(3, String.class, "user_nickname", false, "USER_NICKNAME");
        /**
         * Typed Integer, so the entity may hold null here; readEntity decides what a NULL column
         * turns into.
         */
        public final static Property Sex = new Property(4, Integer.class, "sex", false, "SEX");
        public final static Property Phone = new Property(5, String.class, "phone", false, "PHONE");
        public final static Property Mail = new Property(6, String.class, "mail", false, "MAIL");
        public final static Property User_id = new Property(7, String.class, "user_id", false, "USER_ID");
        public final static Property User_pic = new Property(8, String.class, "user_pic", false, "USER_PIC");
        /**
         * Age is kept as TEXT, not a number, so SQL ordering or comparison on this column is by
         * string: '9' sorts after '10'.
         */
        public final static Property Age = new Property(9, String.class, "age", false, "AGE");
        public final static Property Birthday = new Property(10, String.class, "birthday", false, "BIRTHDAY");
        public final static Property Weight = new Property(11, String.class, "weight", false, "WEIGHT");
        public final static Property School = new Property(12, String.class, "school", false, "SCHOOL");
        public final static Property Area_name = new Property(13, String.class, "area_name", false, "AREA_NAME");
        public final static Property Signer = new Property(14, String.class, "signer", false, "SIGNER");
        public final static Property Area_id = new Property(15, String.class, "area_id", false, "AREA_ID");
        public final static Property Last_time = new Property(16, String.class, "last_time", false, "LAST_TIME");
        public final static Property Last_distance = new Property(17, String.class, "last_distance", false, "LAST_DISTANCE");
    }

    public FindPeopleDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session form also links the DAO to an AbstractDaoSession; the single-argument form uses
     * the config alone.
     */
    public FindPeopleDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Adds IF NOT EXISTS only when asked, so a plain call makes execSQL throw if the table is
        // already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // '_id' INTEGER PRIMARY KEY makes the key SQLite's rowid alias, so inserting with no id
        // lets SQLite choose one. The column list must keep the Properties order.
        db.execSQL("CREATE TABLE " + constraint + "'FIND_PEOPLE' (" +
                "'_id' INTEGER PRIMARY KEY," +
                "'ID_STR' TEXT," +
                "'USERNAME' TEXT," +
                "'USER_NICKNAME' TEXT," +
                "'SEX' INTEGER," +
                "'PHONE' TEXT," +
                "'MAIL' TEXT," +
                "'USER_ID' TEXT," +
                "'USER_PIC' TEXT," +
                "'AGE' TEXT," +
                "'BIRTHDAY' TEXT," +
                "'WEIGHT' TEXT," +
                "'SCHOOL' TEXT," +
                "'AREA_NAME' TEXT," +
                "'SIGNER' TEXT," +
                "'AREA_ID' TEXT," +
                "'LAST_TIME' TEXT," +
                "'LAST_DISTANCE' TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table makes execSQL throw.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FIND_PEOPLE'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, FindPeople entity) {
        // clearBindings resets every parameter to NULL first. A null field below is then simply
        // skipped and its column ends up NULL, instead of keeping a value from the previous entity
        // bound on the same reused statement.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, one more than the Properties ordinal: Id is ordinal 0 and
            // binds at 1.
            stmt.bindLong(1, id);
        }
        String idStr = entity.getIdStr();
        if (idStr != null) {
            stmt.bindString(2, idStr);
        }
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(3, username);
        }
        String user_nickname = entity.getUser_nickname();
        if (user_nickname != null) {
            stmt.bindString(4, user_nickname);
        }
        Integer sex = entity.getSex();
        if (sex != null) {
            stmt.bindLong(5, sex);
        }
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(6, phone);
        }
        String mail = entity.getMail();
        if (mail != null) {
            stmt.bindString(7, mail);
        }
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(8, user_id);
        }
        String user_pic = entity.getUser_pic();
        if (user_pic != null) {
            stmt.bindString(9, user_pic);
        }
        String age = entity.getAge();
        if (age != null) {
            stmt.bindString(10, age);
        }
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(11, birthday);
        }
        String weight = entity.getWeight();
        if (weight != null) {
            stmt.bindString(12, weight);
        }
        String school = entity.getSchool();
        if (school != null) {
            stmt.bindString(13, school);
        }
        String area_name = entity.getArea_name();
        if (area_name != null) {
            stmt.bindString(14, area_name);
        }
        String signer = entity.getSigner();
        if (signer != null) {
            stmt.bindString(15, signer);
        }
        String area_id = entity.getArea_id();
        if (area_id != null) {
            stmt.bindString(16, area_id);
        }
        String last_time = entity.getLast_time();
        if (last_time != null) {
            stmt.bindString(17, last_time);
        }
        String last_distance = entity.getLast_distance();
        if (last_distance != null) {
            stmt.bindString(18, last_distance);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, so a cursor that starts with other columns passes
        // their count as offset. A NULL _id yields null.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public FindPeople readEntity(Cursor cursor, int offset) {
        FindPeople entity = new FindPeople();
        // Delegates to the three-argument form so both paths fill fields the same way.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FindPeople entity, int offset) {
        // Each column is read at offset plus its ordinal; with offset 3, USERNAME (ordinal 2)
        // comes from cursor index 5.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdStr(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUsername(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUser_nickname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Unlike the other columns, a NULL SEX becomes 0 rather than null, so an entity saved with
        // a null sex loads back with 0.
        entity.setSex(cursor.isNull(offset + 4) ? 0 : cursor.getInt(offset + 4));
        entity.setPhone(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMail(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUser_id(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUser_pic(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAge(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBirthday(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setWeight(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSchool(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setArea_name(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSigner(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setArea_id(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setLast_time(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setLast_distance(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
    }

    @Override
    protected Long updateKeyAfterInsert(FindPeople entity, long rowId) {
        // After an insert the generated row id is copied into the entity, so a later update or
        // delete can find the row. For example, an entity inserted with a null id that SQLite
        // stores as row 7 now reports id 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FindPeople entity) {
        // Returns null for a null entity instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run updates on these entities, keyed by id.
        return true;
    }
}
