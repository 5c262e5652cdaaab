/*
 * Keeps one shared database handle and DAO session for the current chat user in static fields,
 * opened on a file named "hep_data_" plus the user id. getDatabase and getDao open lazily on first
 * use, and getDao builds its session from whatever getDatabase returns. setUserId reopens both the
 * database and the session when a different non-empty id arrives.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.nordenex.imsdk.imlib.HepIMClient;

import java.util.Locale;

public class ChatDatabaseManager {

    private static HepDaoSession dao;
    private static String userId;
    private static HepDaoMaster database;

    public static HepDaoMaster getDatabase() {
        if (ObjectUtils.isEmpty(database)) {
            Context context = ToastUtils3.getContext();
            // The id is taken from HepIMClient's current user id first, then from its current user
            // object if that id is still empty.
            if (TextUtils.isEmpty(userId)) {
                userId = HepIMClient.getInstance().getCurrentUserId();
            }
            if (TextUtils.isEmpty(userId) && HepIMClient.getInstance().getCurrentUser() != null) {
                userId = HepIMClient.getInstance().getCurrentUser().getUserId();
            }
            if (!TextUtils.isEmpty(userId)) {
                HepDaoMaster.HepOpenHelper helper = new HepUpgradeOpenHelper(context, ChatDatabaseManager.buildDatabaseName(userId), null);
                database = new HepDaoMaster(helper.getWritableDatabase());
            } else {
                HepDaoMaster.HepOpenHelper helper = new HepUpgradeOpenHelper(context, ChatDatabaseManager.buildDatabaseName("110"), null);
                database = new HepDaoMaster(helper.getWritableDatabase());
            }
        }
        return database;
    }

    public static HepDaoSession getDao() {
        // The session is created once from the open database; openDatabase replaces it on a user
        // switch.
        if (ObjectUtils.isEmpty(dao)) {
            dao = getDatabase().newSession();
        }
        return dao;
    }

    public static void setUserId(String userId) {
        // An empty stored id sends any argument to openDatabase, which ignores an empty one;
        // otherwise only a different non-empty id reopens.
        if (TextUtils.isEmpty(ChatDatabaseManager.userId)) {
            openDatabase(userId);
        } else if (!TextUtils.isEmpty(userId) && !ChatDatabaseManager.userId.equals(userId)) {
            openDatabase(userId);
        }
    }

    private static void openDatabase(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            ChatDatabaseManager.userId = userId;
            HepDaoMaster.HepOpenHelper helper = new HepUpgradeOpenHelper(ToastUtils3.getContext(), ChatDatabaseManager.buildDatabaseName(userId), null);
            database = new HepDaoMaster(helper.getWritableDatabase());
            dao = database.newSession();
        }
    }

    /**
     * For example "u42" gives "hep_data_u42".
     */
    private static String buildDatabaseName(String userId) {
        return String.format(Locale.getDefault(), "%s_%s", "hep_data", userId);
    }
}
