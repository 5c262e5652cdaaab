/*
 * Keeps two most-recent-first lists of topic entities, one general and one for meetings, each
 * stored as a JSON string under its own preference key through PrefsHelper. Every add reads the
 * whole list, drops any equal entry, inserts the entity at index 0 and writes the whole list back.
 * Reads return null when nothing is stored, and the lists are never trimmed.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.nordenex.hepaiandroidnew.entity.json.resp.SquareTopicSelectItemRespEntity;

import java.util.ArrayList;
import java.util.List;

public class RecentTopicCache {

    private static RecentTopicCache instance;

    /**
     * The two keys keep the lists apart, and renaming either one leaves earlier saved data
     * unreachable.
     */
    private final String topicKey = "TOPIC_COMMEN_UER_DATA";
    private final String meetingTopicKey = "TOPIC_MEETING_COMMEN_UER_DATA";

    private RecentTopicCache() {
    }

    public static RecentTopicCache getInstance() {
        if (instance == null) {
            instance = new RecentTopicCache();
        }
        return instance;
    }

    private String loadTopicJson() {
        return PrefsHelper.getInstance().getString(topicKey);
    }

    private void saveTopicJson(String json) {
        PrefsHelper.getInstance().putString(topicKey, json);
    }


    //Meeting
    private String loadMeetingTopicJson() {
        return PrefsHelper.getInstance().getString(meetingTopicKey);
    }

    private void saveMeetingTopicJson(String json) {
        PrefsHelper.getInstance().putString(meetingTopicKey, json);
    }


    public void saveTopics(List<SquareTopicSelectItemRespEntity> list) {
        // The TypeToken supplies the full generic list type to Gson, so elements are read back as
        // entities and not as generic maps.
        saveTopicJson(GsonUtils.toJson(list, new TypeToken<List<SquareTopicSelectItemRespEntity>>() {
        }.getType()));
    }


    public void saveMeetingTopics(List<SquareTopicSelectItemRespEntity> list) {
        saveMeetingTopicJson(GsonUtils.toJson(list, new TypeToken<List<SquareTopicSelectItemRespEntity>>() {
        }.getType()));
    }

    // Moves the entity to the front of the recent list
    public void addTopic(SquareTopicSelectItemRespEntity entity) {
        List<SquareTopicSelectItemRespEntity> list = getTopics();
        if (ObjectUtils.isEmpty(list)) {
            list = new ArrayList<>();
        }
        // The match uses the entity's equals, so for [A, B, C] adding B gives [B, A, C] with no
        // duplicate.
        if (list.contains(entity)) {
            list.remove(entity);
        }
        list.add(0, entity);
        saveTopics(list);
    }


    /**
     * Works like addTopic but on the meeting list, so the two histories never mix.
     */
    public void addMeetingTopic(SquareTopicSelectItemRespEntity entity) {
        List<SquareTopicSelectItemRespEntity> list = getMeetingTopics();
        if (ObjectUtils.isEmpty(list)) {
            list = new ArrayList<>();
        }
        if (list.contains(entity)) {
            list.remove(entity);
        }
        list.add(0, entity);
        saveMeetingTopics(list);
    }

    public List<SquareTopicSelectItemRespEntity> getTopics() {
        String localJson = loadTopicJson();
        // TextUtils.isEmpty treats both a missing value and "" as empty, so callers get null
        // instead of a parse of an empty string.
        List<SquareTopicSelectItemRespEntity> list = TextUtils.isEmpty(localJson) ? null :
                GsonUtils.fromJson(localJson, new TypeToken<List<SquareTopicSelectItemRespEntity>>() {
                }.getType());
        return list;
    }


    public List<SquareTopicSelectItemRespEntity> getMeetingTopics() {
        String localJson = loadMeetingTopicJson();
        List<SquareTopicSelectItemRespEntity> list = TextUtils.isEmpty(localJson) ? null :
                GsonUtils.fromJson(localJson, new TypeToken<List<SquareTopicSelectItemRespEntity>>() {
                }.getType());
        return list;
    }
}
