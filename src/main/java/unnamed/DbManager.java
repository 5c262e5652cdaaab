package unnamed;

/**
 * Gives the shared session of the contact database (contacts, groups, update records).
 */
public class DbManager {

    public static DaoSession2 getInstance() {
        return DatabaseHolder.getDao();
    }
}
