package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat database migrations, run in order on an upgrade. None are registered (see
 * AppConfig2.registerMigrations), so an upgrade keeps the tables as they are.
 */
public class MigrationRegistry {

    private static final List<Migration> MIGRATIONS = new ArrayList<>();

    public static List<Migration> getMigrations() {
        return MIGRATIONS;
    }
}
