/*
 * Lazily opens the database once and hands out one shared DaoMaster2 and one session built from
 * it.
 */
package unnamed;

public class DatabaseHolder {

    private static DaoMaster2 database;

    private static DaoSession2 dao;

    public static DaoMaster2 getDatabase() {
        if (ObjectUtils.isNull(database)) {
            DaoMaster2.DaoOpenHelper openHelper = new DaoMaster2.DevOpenHelper(ToastUtils3.getContext(), "meetapp.db", null);
            //get the writable database
            database = new DaoMaster2(openHelper.getWritableDatabase());
        }
        return database;
    }

    public static DaoSession2 getDao() {
        if (ObjectUtils.isNull(dao)) {
            // getDao always goes through getDatabase, so the session is created on the same single
            // master.
            dao = getDatabase().newSession();
        }
        return dao;
    }
}
