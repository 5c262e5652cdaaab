package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

/**
 * Opens the chat database file; subclasses create the tables (a(db)) and upgrade them
 * (a(db, old, new)). a() gives the writable connection.
 */
public abstract class esj extends DatabaseOpenHelper {

    public esj(Context context, String name, int version) {
        super(context, name, version);
    }

    public esj(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public esi a() {
        return (esi) getWritableDb();
    }

    @Override
    protected Database wrap(SQLiteDatabase sqLiteDatabase) {
        return new esn(sqLiteDatabase);
    }

    @Override
    public void onCreate(Database db) {
        a((esi) db);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        a((esi) db, oldVersion, newVersion);
    }

    public abstract void a(esi db);

    public void a(esi db, int oldVersion, int newVersion) {
    }
}
