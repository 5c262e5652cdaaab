/*
 * A singleton that asks FrameDataManager for the frame JSON text and parses it with Gson into a
 * list of frame groups.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordenex.hepaiandroidnew.imagedeal.model.FrameGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the frame groups from the frame JSON that FrameDataManager keeps (saved list or bundled asset).
 */
public class FrameGroupLoader {
    private static final FrameGroupLoader instance = new FrameGroupLoader();

    public static FrameGroupLoader getInstance() {
        return instance;
    }

    public List<FrameGroup> loadFrameGroups(Context context) {
        String json = FrameDataManager.getInstance().loadFrameJson(context);
        List<FrameGroup> groups = null;
        // Empty text is not parsed. That case, or JSON that parses to null, yields a new empty
        // list, so callers never get null.
        if (!TextUtils.isEmpty(json)) {
            groups = new Gson().fromJson(json, new TypeToken<List<FrameGroup>>() {
            }.getType());
        }
        return groups != null ? groups : new ArrayList<FrameGroup>();
    }
}
