package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Runs every registered migration instead of dropping tables, keeping user data across schema
 * versions.
 */
public class HepUpgradeOpenHelper extends HepDaoMaster.HepOpenHelper {

    public HepUpgradeOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any failing migration stops the rest and is rethrown, so the upgrade is rolled back and
        // the database keeps its old version.
        try {
            for (Migration migration : MigrationRegistry.getMigrations()) {
                migration.migrate(db, oldVersion, newVersion);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }
}
