/*
 * Stores five first-time and reminder flags in a private SharedPreferences file through a lazily
 * created singleton. Every flag reads as true until it is written. Each setter writes through one
 * shared Editor and calls commit, which saves synchronously before returning. The preferences come
 * from LiveManager's context, so that context has to be available before the first getInstance
 * call.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 *直播SharePreferences封装类
 */
public class LiveSettingsStore {

	private static final String PREFS_NAME = "LiveDb";

	private static final String FIRST_LIVE_KEY = "is_first_live";
	private static final String FIRST_LIVE_LIVER_KEY = "is_first_live_liver";
	private static final String FIRST_LIVE_PLAY_KEY = "is_first_live_play";
	private static final String FIRST_COVER_KEY = "is_first_cover";
	private static final String SEND_GIFT_REMIND_KEY = "IS_SEND_GIFT_REMIND";
	/**************Do not modify any thing!!!**************/
	private static LiveSettingsStore instance;

	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	private LiveSettingsStore() {
		// Uses LiveManager's context, so getInstance takes no argument.
		prefs = LiveManager.getInstance().getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// One Editor is kept and reused by every setter, and each commit writes the single put
		// made just before it.
		editor = prefs.edit();
	}

	public static LiveSettingsStore getInstance() {
		if (instance == null) {
			instance = new LiveSettingsStore();
		}
		return instance;
	}

	public boolean isFirstLive(){
		// Defaults to true, so a fresh install reports the first time until setFirstLive(false) is
		// stored.
		return prefs.getBoolean(FIRST_LIVE_KEY,true);
	}

	public void setFirstLive(boolean isFirst){
		editor.putBoolean(FIRST_LIVE_KEY,isFirst);
		editor.commit();
	}

	public boolean isFirstLiveLiver(){
		return prefs.getBoolean(FIRST_LIVE_LIVER_KEY,true);
	}

	public void setFirstLiveLiver(boolean isFirst){
		editor.putBoolean(FIRST_LIVE_LIVER_KEY,isFirst);
		editor.commit();
	}

	public boolean isFirstLivePlay(){
		return prefs.getBoolean(FIRST_LIVE_PLAY_KEY,true);
	}

	public void setFirstLivePlay(boolean isFirst){
		editor.putBoolean(FIRST_LIVE_PLAY_KEY,isFirst);
		editor.commit();
	}

	public boolean isFirstCover(){
		return prefs.getBoolean(FIRST_COVER_KEY,true);
	}

	public void setFirstCover(boolean isFirst){
		editor.putBoolean(FIRST_COVER_KEY,isFirst);
		editor.commit();
	}

	public boolean isSendGiftRemind(){
		return prefs.getBoolean(SEND_GIFT_REMIND_KEY,true);
	}

	public void setSendGiftRemind(boolean isFirst){
		editor.putBoolean(SEND_GIFT_REMIND_KEY,isFirst);
		editor.commit();
	}
}
