package unnamed;

import android.content.Context;

import com.nordenex.imsdk.imlib.HepIMClient;

/**
 * Key-value storage of the IM layer in the app's shared preferences.
 */
public class LocalStorage {
    private static final LocalStorage instance = new LocalStorage();

    public static LocalStorage getInstance() {
        return instance;
    }

    public void save(String key, String data) {
        HepIMClient.getInstance().getContext().getSharedPreferences("hep_im", Context.MODE_PRIVATE)
                .edit().putString(key, data).apply();
    }
}
