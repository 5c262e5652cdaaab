package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * One step that moves the chat database from an older schema version to a newer one.
 */
public interface Migration {

    void migrate(SQLiteDatabase db, int oldVersion, int newVersion);
}
