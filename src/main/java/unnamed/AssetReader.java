package unnamed;

import android.content.Context;

import java.io.IOException;

/**
 * Reads a text file from the app's assets as UTF-8; "" when it can't be read.
 */
public class AssetReader {

    public static String readText(Context context, String name) {
        try {
            return HttpClient.readAll(context.getAssets().open(name));
        } catch (IOException e) {
            return "";
        }
    }

    public static String readAsset(Context context, String name) {
        return readText(context, name);
    }

    public static String readAssetFile(Context context, String name) {
        return readText(context, name);
    }
}
