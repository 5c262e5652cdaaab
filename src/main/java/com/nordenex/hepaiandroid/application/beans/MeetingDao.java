/*
 * Maps Meeting objects to and from the SQLite table Meeting through greenDAO's AbstractDao, keyed
 * by a Long row id. The Properties constants, the column list in createTable, the 1-based indices
 * in bindValues and the 0-based cursor offsets in both readEntity methods all describe the same 41
 * columns in the same order. A column with ordinal n is therefore bound at index n+1 and read at
 * offset+n. The base class calls bindValues before running an insert or update statement, calls
 * readKey or readEntity to turn query rows into objects, and calls updateKeyAfterInsert to copy a
 * new row id back. Every field is nullable: bindValues skips nulls, and the readers turn NULL
 * columns back into null.
 */
package com.nordenex.hepaiandroid.application.beans;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import unnamed.DaoSession;
import de.greenrobot.dao.AbstractDao;
import unnamed.OrderProperty;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * The key type Long matches the nullable id column, and the generic parameters tell the base class
 * which entity and key types the hooks below handle.
 */
public class MeetingDao extends AbstractDao<Meeting, Long> {

    /**
     * createTable and dropTable write this same name into their SQL as a literal, so changing it
     * here alone does not rename the table they create or drop.
     */
    public static final String TABLENAME = "Meeting";

    /**
     * Column descriptors for queries. Each entry gives, in order, an ordinal, the Java type, the
     * entity field name, a flag that is true only for Id, and the SQL column name. The ordinal
     * equals the column's position in createTable and its cursor offset in readEntity.
     */
    public static class Properties {
        /**
         * This is the only entry flagged true. Its column _id is the INTEGER PRIMARY KEY, so in
         * SQLite it is the rowid that updateKeyAfterInsert receives.
         */
        public final static OrderProperty Id = new OrderProperty(0, Long.class, "id", true, "_id");
        /**
         * Backed by a UNIQUE column, so two rows with the same non-null sm_id cannot both be
         * stored, though SQLite allows several rows where it is null.
         */
        public final static OrderProperty Sm_id = new OrderProperty(1, String.class, "sm_id", false, "SM_ID");
        public final static OrderProperty Name = new OrderProperty(2, String.class, "name", false, "NAME");
        public final static OrderProperty User_nickname = new OrderProperty(3, String.class, "user_nickname", false, "USER_NICKNAME");
        public final static OrderProperty User_id = new OrderProperty(4, String.class, "user_id", false, "USER_ID");
        public final static OrderProperty Meet_user_id = new OrderProperty(5, String.class, "meet_user_id", false, "MEET_USER_ID");
        public final static OrderProperty User_pic = new OrderProperty(6, String.class, "user_pic", false, "USER_PIC");
        public final static OrderProperty Age = new OrderProperty(7, String.class, "age", false, "AGE");
        /**
         * Start_date, End_date and Duration are the only Long fields besides Id and are stored as
         * INTEGER. TEXT columns such as Age and Meet_time keep whatever string the entity holds.
         */
        public final static OrderProperty Start_date = new OrderProperty(8, Long.class, "start_date", false, "START_DATE");
        public final static OrderProperty End_date = new OrderProperty(9, Long.class, "end_date", false, "END_DATE");
        public final static OrderProperty Meet_invited_num = new OrderProperty(10, String.class, "meet_invited_num", false, "MEET_INVITED_NUM");
        /**
         * Sex, the check flags and the other Integer entries are INTEGER columns that readEntity
         * reads with getInt, so a NULL comes back as null rather than 0.
         */
        public final static OrderProperty Sex = new OrderProperty(11, Integer.class, "sex", false, "SEX");
        public final static OrderProperty Pho_check = new OrderProperty(12, Integer.class, "pho_check", false, "PHO_CHECK");
        public final static OrderProperty Identity_check = new OrderProperty(13, Integer.class, "identity_check", false, "IDENTITY_CHECK");
        public final static OrderProperty Video_check = new OrderProperty(14, Integer.class, "video_check", false, "VIDEO_CHECK");
        public final static OrderProperty Meet_type = new OrderProperty(15, Integer.class, "meet_type", false, "MEET_TYPE");
        public final static OrderProperty Meet_pick = new OrderProperty(16, Integer.class, "meet_pick", false, "MEET_PICK");
        public final static OrderProperty Have_invited = new OrderProperty(17, Integer.class, "have_invited", false, "HAVE_INVITED");
        public final static OrderProperty Meet_name = new OrderProperty(18, String.class, "meet_name", false, "MEET_NAME");
        public final static OrderProperty Meet_time = new OrderProperty(19, String.class, "meet_time", false, "MEET_TIME");
        public final static OrderProperty Meet_memo = new OrderProperty(20, String.class, "meet_memo", false, "MEET_MEMO");
        public final static OrderProperty Meet_distance = new OrderProperty(21, String.class, "meet_distance", false, "MEET_DISTANCE");
        public final static OrderProperty Meet_start_time = new OrderProperty(22, String.class, "meet_start_time", false, "MEET_START_TIME");
        public final static OrderProperty Meet_address = new OrderProperty(23, String.class, "meet_address", false, "MEET_ADDRESS");
        public final static OrderProperty Ext1 = new OrderProperty(24, String.class, "ext1", false, "EXT1");
        public final static OrderProperty Ext2 = new OrderProperty(25, String.class, "ext2", false, "EXT2");
        public final static OrderProperty Voice = new OrderProperty(26, String.class, "voice", false, "VOICE");
        public final static OrderProperty Duration = new OrderProperty(27, Long.class, "duration", false, "DURATION");
        public final static OrderProperty Meet_sex = new OrderProperty(28, Integer.class, "meet_sex", false, "MEET_SEX");
        public final static OrderProperty Meet_pay_type = new OrderProperty(29, Integer.class, "meet_pay_type", false, "MEET_PAY_TYPE");
        /**
         * This is the only Double field. It is stored in a REAL column, bound with bindDouble and
         * read with getDouble.
         */
        public final static OrderProperty Lat = new OrderProperty(30, Double.class, "lat", false, "LAT");
        public final static OrderProperty Obj = new OrderProperty(31, Integer.class, "obj", false, "OBJ");
        public final static OrderProperty Invited_status = new OrderProperty(32, Integer.class, "invited_status", false, "INVITED_STATUS");
        public final static OrderProperty Have_collect = new OrderProperty(33, Integer.class, "have_collect", false, "HAVE_COLLECT");
        public final static OrderProperty Meet_man_num = new OrderProperty(34, Integer.class, "meet_man_num", false, "MEET_MAN_NUM");
        public final static OrderProperty Child_type = new OrderProperty(35, Integer.class, "child_type", false, "CHILD_TYPE");
        public final static OrderProperty Condition = new OrderProperty(36, String.class, "condition", false, "CONDITION");
        public final static OrderProperty Share_url = new OrderProperty(37, String.class, "share_url", false, "SHARE_URL");
        public final static OrderProperty Meet_pho_check = new OrderProperty(38, Integer.class, "meet_pho_check", false, "MEET_PHO_CHECK");
        public final static OrderProperty Meet_identity_check = new OrderProperty(39, Integer.class, "meet_identity_check", false, "MEET_IDENTITY_CHECK");
        public final static OrderProperty Meet_video_check = new OrderProperty(40, Integer.class, "meet_video_check", false, "MEET_VIDEO_CHECK");

    }

    /**
     * Builds the DAO from a configuration alone, without a session.
     */
    public MeetingDao(DaoConfig config) {
        super(config);
    }

    /**
     * Same as the constructor above, but also hands the owning DaoSession to the base class.
     */
    public MeetingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS 'Meeting' (...) and
        // does nothing when the table already exists. With false, running it on an existing table
        // makes execSQL throw.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must stay in step with the Properties ordinals, the bind indices in
        // bindValues and the cursor offsets in readEntity. Adding or moving a column means
        // updating all of them together, along with the Meeting constructor's argument order.
        // SQLite accepts the single-quoted names as identifiers in this position.
        db.execSQL("CREATE TABLE " + constraint + "'Meeting' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SM_ID' TEXT UNIQUE ," + // 1: sm_id
                "'NAME' TEXT," + // 2: name
                "'USER_NICKNAME' TEXT," + // 3: user_nickname
                "'USER_ID' TEXT," + // 4: user_id
                "'MEET_USER_ID' TEXT," + // 5: meet_user_id
                "'USER_PIC' TEXT," + // 6: user_pic
                "'AGE' TEXT," + // 7: age
                "'START_DATE' INTEGER," + // 8: start_date
                "'END_DATE' INTEGER," + // 9: end_date
                "'MEET_INVITED_NUM' TEXT," + // 10: meet_invited_num
                "'SEX' INTEGER," + // 11: sex
                "'PHO_CHECK' INTEGER," + // 12: pho_check
                "'IDENTITY_CHECK' INTEGER," + // 13: identity_check
                "'VIDEO_CHECK' INTEGER," + // 14: video_check
                "'MEET_TYPE' INTEGER," + // 15: meet_type
                "'MEET_PICK' INTEGER," + // 16: meet_pick
                "'HAVE_INVITED' INTEGER," + // 17: have_invited
                "'MEET_NAME' TEXT," + // 18: meet_name
                "'MEET_TIME' TEXT," + // 19: meet_time
                "'MEET_MEMO' TEXT," + // 20: meet_memo
                "'MEET_DISTANCE' TEXT," + // 21: meet_distance
                "'MEET_START_TIME' TEXT," + // 22: meet_start_time
                "'MEET_ADDRESS' TEXT," + // 23: meet_address
                "'EXT1' TEXT," + // 24: ext1
                "'EXT2' TEXT," + // 25: ext2
                "'VOICE' TEXT," + // 26: voice
                "'DURATION' INTEGER," + // 27: duration
                "'MEET_SEX' INTEGER," + // 28: meet_sex
                "'MEET_PAY_TYPE' INTEGER," + // 29: meet_pay_type
                "'LAT' REAL," + // 30: lat
                "'OBJ' INTEGER," + // 31: obj
                "'INVITED_STATUS' INTEGER," + // 32: invited_status
                "'HAVE_COLLECT' INTEGER," + // 33: have_collect
                "'MEET_MAN_NUM' INTEGER," + // 34: meet_man_num
                "'CHILD_TYPE' INTEGER," + // 35: child_type
                "'CONDITION' TEXT," + // 36: condition
                "'SHARE_URL' TEXT," + // 37: share_url
                "'MEET_PHO_CHECK' INTEGER," + // 38: meet_pho_check
                "'MEET_IDENTITY_CHECK' INTEGER," + // 39: meet_identity_check
                "'MEET_VIDEO_CHECK' INTEGER);"); // 40: meet_video_check
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false the statement fails if the table is missing; with true it does
        // nothing in that case. Dropping the table removes every stored Meeting row.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'Meeting'";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Meeting entity) {
        // Clears every earlier binding first. The base class reuses compiled statements, and each
        // field below is bound only when non-null, so a null field would otherwise keep the
        // previous entity's value instead of storing NULL.
        stmt.clearBindings();

        // Bind indices are 1-based, one above the property ordinal. A null id leaves the parameter
        // unbound, so it is stored as NULL and SQLite picks a new rowid for the _id primary key on
        // insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // sm_id is bound at index 2. A value already stored in another row breaks the UNIQUE
        // constraint, and the insert or update fails.
        String sm_id = entity.getSm_id();
        if (sm_id != null) {
            stmt.bindString(2, sm_id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String user_nickname = entity.getUser_nickname();
        if (user_nickname != null) {
            stmt.bindString(4, user_nickname);
        }

        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(5, user_id);
        }

        String meet_user_id = entity.getMeet_user_id();
        if (meet_user_id != null) {
            stmt.bindString(6, meet_user_id);
        }

        String user_pic = entity.getUser_pic();
        if (user_pic != null) {
            stmt.bindString(7, user_pic);
        }

        String age = entity.getAge();
        if (age != null) {
            stmt.bindString(8, age);
        }

        // Long fields pass through bindLong unchanged. Integer fields further down are widened to
        // long by the same call, and readEntity narrows them back with getInt.
        Long start_date = entity.getStart_date();
        if (start_date != null) {
            stmt.bindLong(9, start_date);
        }

        Long end_date = entity.getEnd_date();
        if (end_date != null) {
            stmt.bindLong(10, end_date);
        }

        // meet_invited_num is held as text, unlike counts such as meet_man_num, which are Integer;
        // the string is stored exactly as given.
        String meet_invited_num = entity.getMeet_invited_num();
        if (meet_invited_num != null) {
            stmt.bindString(11, meet_invited_num);
        }

        // For example, sex has ordinal 11, is bound here at index 12 and is read back from offset
        // + 11 in readEntity.
        Integer sex = entity.getSex();
        if (sex != null) {
            stmt.bindLong(12, sex);
        }

        Integer pho_check = entity.getPho_check();
        if (pho_check != null) {
            stmt.bindLong(13, pho_check);
        }

        Integer identity_check = entity.getIdentity_check();
        if (identity_check != null) {
            stmt.bindLong(14, identity_check);
        }

        Integer video_check = entity.getVideo_check();
        if (video_check != null) {
            stmt.bindLong(15, video_check);
        }

        Integer meet_type = entity.getMeet_type();
        if (meet_type != null) {
            stmt.bindLong(16, meet_type);
        }

        Integer meet_pick = entity.getMeet_pick();
        if (meet_pick != null) {
            stmt.bindLong(17, meet_pick);
        }

        Integer have_invited = entity.getHave_invited();
        if (have_invited != null) {
            stmt.bindLong(18, have_invited);
        }

        String meet_name = entity.getMeet_name();
        if (meet_name != null) {
            stmt.bindString(19, meet_name);
        }

        String meet_time = entity.getMeet_time();
        if (meet_time != null) {
            stmt.bindString(20, meet_time);
        }

        String meet_memo = entity.getMeet_memo();
        if (meet_memo != null) {
            stmt.bindString(21, meet_memo);
        }

        String meet_distance = entity.getMeet_distance();
        if (meet_distance != null) {
            stmt.bindString(22, meet_distance);
        }

        String meet_start_time = entity.getMeet_start_time();
        if (meet_start_time != null) {
            stmt.bindString(23, meet_start_time);
        }

        String meet_address = entity.getMeet_address();
        if (meet_address != null) {
            stmt.bindString(24, meet_address);
        }

        String ext1 = entity.getExt1();
        if (ext1 != null) {
            stmt.bindString(25, ext1);
        }

        String ext2 = entity.getExt2();
        if (ext2 != null) {
            stmt.bindString(26, ext2);
        }

        String voice = entity.getVoice();
        if (voice != null) {
            stmt.bindString(27, voice);
        }

        Long duration = entity.getDuration();
        if (duration != null) {
            stmt.bindLong(28, duration);
        }

        Integer meet_sex = entity.getMeet_sex();
        if (meet_sex != null) {
            stmt.bindLong(29, meet_sex);
        }

        Integer meet_pay_type = entity.getMeet_pay_type();
        if (meet_pay_type != null) {
            stmt.bindLong(30, meet_pay_type);
        }

        // lat is the only value bound as a double, matching its REAL column; its ordinal is 30 and
        // its bind index is 31.
        Double lat = entity.getLat();
        if (lat != null) {
            stmt.bindDouble(31, lat);
        }

        Integer obj = entity.getObj();
        if (obj != null) {
            stmt.bindLong(32, obj);
        }

        Integer invited_status = entity.getInvited_status();
        if (invited_status != null) {
            stmt.bindLong(33, invited_status);
        }

        Integer have_collect = entity.getHave_collect();
        if (have_collect != null) {
            stmt.bindLong(34, have_collect);
        }

        Integer meet_man_num = entity.getMeet_man_num();
        if (meet_man_num != null) {
            stmt.bindLong(35, meet_man_num);
        }

        Integer child_type = entity.getChild_type();
        if (child_type != null) {
            stmt.bindLong(36, child_type);
        }

        String condition = entity.getCondition();
        if (condition != null) {
            stmt.bindString(37, condition);
        }

        String share_url = entity.getShare_url();
        if (share_url != null) {
            stmt.bindString(38, share_url);
        }

        Integer meet_pho_check = entity.getMeet_pho_check();
        if (meet_pho_check != null) {
            stmt.bindLong(39, meet_pho_check);
        }

        Integer meet_identity_check = entity.getMeet_identity_check();
        if (meet_identity_check != null) {
            stmt.bindLong(40, meet_identity_check);
        }

        // This is the last column: ordinal 40 at index 41. Binding index 41 requires the statement
        // to have at least that many parameters, one per column in createTable.
        Integer meet_video_check = entity.getMeet_video_check();
        if (meet_video_check != null) {
            stmt.bindLong(41, meet_video_check);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the primary key from the first of this entity's columns. offset shifts every
        // read, so the same code works when this entity's columns do not start at column 0. The
        // isNull check keeps a NULL _id from turning into a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Meeting readEntity(Cursor cursor, int offset) {
        // Builds a new Meeting through its 41-argument constructor in column order. Each value is
        // null when the column is NULL; otherwise it is read with the getter for its column type.
        // For example, with offset 0 lat comes from column 30, and with offset 41 it comes from
        // column 71.
        Meeting entity = new Meeting( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sm_id
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // user_nickname
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // user_id
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // meet_user_id
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // user_pic
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // age
                cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // start_date
                cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // end_date
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // meet_invited_num
                cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // sex
                cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // pho_check
                cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // identity_check
                cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // video_check
                cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // meet_type
                cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // meet_pick
                cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // have_invited
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // meet_name
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // meet_time
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // meet_memo
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // meet_distance
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // meet_start_time
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // meet_address
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // ext1
                cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // ext2
                cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // voice
                cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27), // duration
                cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28), // meet_sex
                cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29), // meet_pay_type
                cursor.isNull(offset + 30) ? null : cursor.getDouble(offset + 30), // lat
                cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31), // obj
                cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32), // invited_status
                cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33), // have_collect
                cursor.isNull(offset + 34) ? null : cursor.getInt(offset + 34), // meet_man_num
                cursor.isNull(offset + 35) ? null : cursor.getInt(offset + 35), // child_type
                cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // condition
                cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // share_url
                cursor.isNull(offset + 38) ? null : cursor.getInt(offset + 38), // meet_pho_check
                cursor.isNull(offset + 39) ? null : cursor.getInt(offset + 39), // meet_identity_check
                cursor.isNull(offset + 40) ? null : cursor.getInt(offset + 40) // meet_video_check
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Meeting entity, int offset) {
        // Writes every column into an existing instance instead of creating one. Nulls are written
        // too, so a NULL column clears whatever the field held before. Offsets match the
        // constructor version above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Unlike bindValues, the reads never skip a column: a NULL sm_id is set to null, and a
        // present one is copied as is.
        entity.setSm_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUser_nickname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUser_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMeet_user_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUser_pic(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAge(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStart_date(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setEnd_date(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setMeet_invited_num(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSex(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setPho_check(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setIdentity_check(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setVideo_check(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setMeet_type(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setMeet_pick(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setHave_invited(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setMeet_name(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setMeet_time(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setMeet_memo(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setMeet_distance(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setMeet_start_time(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setMeet_address(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setExt1(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setExt2(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setVoice(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        // duration is read with getLong to match its Long field, while the Integer fields around
        // it use getInt.
        entity.setDuration(cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27));
        entity.setMeet_sex(cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28));
        entity.setMeet_pay_type(cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29));
        entity.setLat(cursor.isNull(offset + 30) ? null : cursor.getDouble(offset + 30));
        entity.setObj(cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31));
        entity.setInvited_status(cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32));
        entity.setHave_collect(cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33));
        entity.setMeet_man_num(cursor.isNull(offset + 34) ? null : cursor.getInt(offset + 34));
        entity.setChild_type(cursor.isNull(offset + 35) ? null : cursor.getInt(offset + 35));
        entity.setCondition(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setShare_url(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setMeet_pho_check(cursor.isNull(offset + 38) ? null : cursor.getInt(offset + 38));
        entity.setMeet_identity_check(cursor.isNull(offset + 39) ? null : cursor.getInt(offset + 39));
        entity.setMeet_video_check(cursor.isNull(offset + 40) ? null : cursor.getInt(offset + 40));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(Meeting entity, long rowId) {
        // rowId is the value SQLite returned for the insert. Because _id is an INTEGER PRIMARY
        // KEY, it is the new row's _id, so storing it keeps the entity's key equal to its row,
        // including when id was null and SQLite chose it.
        entity.setId(rowId);
        // The same value is returned as the key the base class then uses for this entity.
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(Meeting entity) {
        // Returns null for a null entity rather than failing, and also returns null for an entity
        // whose id has not been assigned yet.
        return entity != null ? entity.getId() : null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        // Reports to the base class that Meeting objects may be changed in place, as the
        // setter-based readEntity and updateKeyAfterInsert do.
        return true;
    }

}
