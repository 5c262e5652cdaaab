/*
 * Lazily loads the jigsaw groups from the bundled asset jigsaw/defalutpuzzle.json through one
 * shared instance and caches the parsed list.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.common.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 拼图数据控制类
 */
public class PuzzleDataManager {

    private static PuzzleDataManager instance;

    public static PuzzleDataManager getInstance() {
        if (ObjectUtils.isEmpty(instance)) {
            instance = new PuzzleDataManager();
        }
        return instance;
    }

    private PuzzleDataManager() {

    }

    private static final String TAG = PuzzleDataManager.class.getSimpleName();
    /**
     * Taken from ToastUtils3 when the instance is built and used only to read the asset.
     */
    private Context context = ToastUtils3.getAppContext();

    private ArrayList<PuzzleGroup> jigsawList = null;

    /**
     * Parses the asset on first use and keeps the result. While the list stays empty, each call
     * reads and parses the asset again.
     */
    public ArrayList<PuzzleGroup> getJigsawList() {
        if (ObjectUtils.isEmpty(jigsawList)) {
            String json = readDefaultJson();
            if (!TextUtils.isEmpty(json)) {
                jigsawList = (ArrayList<PuzzleGroup>) GsonUtils.fromJson(json, new TypeToken<ArrayList<PuzzleGroup>>() {
                }.getType());
            }
        }

        return jigsawList;
    }

    /**
     * Returns the first group, or null when the list is empty or could not be loaded.
     */
    public PuzzleGroup getDefaultJigsaw() {
        PuzzleGroup group = ObjectUtils.isNotEmpty(getJigsawList()) ? getJigsawList().get(0) : null;
        return group;
    }

    private String readDefaultJson() {
        String jsonStr = AssetReader.readText(context, "jigsaw/defalutpuzzle.json");
        return jsonStr;
    }
}
