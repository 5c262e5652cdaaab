/*
 * Keeps one process-wide list of frame groups, parsed with Gson from the JSON that
 * FrameDataManager provides. A non-empty cached list is returned only while FrameDataManager
 * reports that it is not loaded and prepareLocalFrames returns false. Otherwise the JSON is
 * re-read, the cache is replaced, and loadFrames runs.
 */
package unnamed;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordenex.hepaiandroidnew.imagedeal.model.FrameGroup;

import java.util.List;

public class FrameGroupCache {

	private static FrameGroupCache instance;
	private List<FrameGroup> frameGroups;

	public synchronized static FrameGroupCache getInstance() {
		if (instance == null) {
			instance = new FrameGroupCache();
		}
		return instance;
	}

	public synchronized List<FrameGroup> getFrameGroups(Context context) {
		// The calls short-circuit, so prepareLocalFrames runs only when the cache is non-empty and
		// isLoaded is false.
		if (frameGroups != null && frameGroups.size() > 0
				&& !FrameDataManager.getInstance().isLoaded()
				&& !FrameDataManager.getInstance().prepareLocalFrames()) {
			return frameGroups;

		}

		String json = FrameDataManager.getInstance().loadFrameJson(context);
		// 通过Gson转化获取所有的FrameGroup
		frameGroups = new Gson().fromJson(json,
				new TypeToken<List<FrameGroup>>() {
				}.getType());
		FrameDataManager.getInstance().loadFrames(context);
		return frameGroups;
	}

}
