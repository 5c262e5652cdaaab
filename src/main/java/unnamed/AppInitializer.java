package unnamed;

import android.app.Application;

/**
 * Sets the app's services going when the application starts: the per-process setup, then the
 * SDK setup that ProcessInitializer runs a moment later on the main thread.
 */
public class AppInitializer {

    private static AppInitializer instance;

    public static AppInitializer getInstance() {
        if (instance == null) {
            instance = new AppInitializer();
        }
        return instance;
    }

    private AppInitializer() {
    }

    public void init(Application app) {
        ProcessInitializer initializer = ProcessInitializer.getInstance();
        initializer.initForProcess(app);
        initializer.scheduleInit();
    }
}
