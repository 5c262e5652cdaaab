package unnamed;

import org.greenrobot.greendao.database.Database;

/**
 * The chat database connection (a greenDAO 3 Database) as the chat master hands it around.
 */
public interface esi extends Database {
}
