package unnamed;

import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.StandardDatabase;

/**
 * The chat database connection over a plain SQLite database.
 */
public class esn extends StandardDatabase implements esi {

    public esn(SQLiteDatabase db) {
        super(db);
    }
}
