/*
 * Carries an assistant reply whose follow-up questions travel as a JSON array under "question".
 * parseJsonToData reads that array into Question objects through Gson, and parseDataToJson writes
 * them back. The Parcel path stores the same list as a single Gson JSON string after the base
 * fields.
 */
package com.nordenex.hepaiandroidnew.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordenex.imsdk.entity.HepMessageContent;

import io.rong.imlib.MessageTag;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 助手 help message: an answer text with the questions the user can ask next.
 */
@MessageTag(value = "HEP:AssistantHelpMsg", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class AssistantHelpMessage extends HepMessageContent {
    /**
     * This is null when the JSON had no "question" array or nothing was set. An empty array gives
     * an empty list, not null.
     */
    private List<Question> questionList;

    public AssistantHelpMessage() {
    }

    public AssistantHelpMessage(byte[] data) {
        super(data);
    }

    /**
     * Reads after the base fields, in the order writeToParcel writes them. A null string comes
     * back as a null list.
     */
    protected AssistantHelpMessage(Parcel in) {
        super(in);
        questionList = parseQuestions(in.readString());
    }

    public static final Parcelable.Creator<AssistantHelpMessage> CREATOR = new Parcelable.Creator<AssistantHelpMessage>() {
        @Override
        public AssistantHelpMessage createFromParcel(Parcel source) {
            return new AssistantHelpMessage(source);
        }

        @Override
        public AssistantHelpMessage[] newArray(int size) {
            return new AssistantHelpMessage[size];
        }
    };

    /**
     * The TypeToken keeps the generic List<Question> type for Gson, which fills the private
     * Question fields by name. For example, [{"id":3,"type":1}] gives one Question with id 3, type
     * 1 and desc null.
     */
    private static List<Question> parseQuestions(String json) {
        return json == null ? null : new Gson().<List<Question>>fromJson(json, new TypeToken<List<Question>>() {
        }.getType());
    }

    @Override
    protected void parseJsonToData(JSONObject jsonObject) {
        // optJSONArray returns null both when the key is missing and when it holds something other
        // than an array.
        JSONArray array = jsonObject.optJSONArray("question");
        questionList = array != null ? parseQuestions(array.toString()) : null;
    }

    @Override
    protected void parseDataToJson(JSONObject jsonObject) throws JSONException {
        // A null list leaves the key out entirely, so parsing the result back yields null again.
        if (questionList != null) {
            jsonObject.put("question", new JSONArray(new Gson().toJson(questionList)));
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(questionList == null ? null : new Gson().toJson(questionList));
    }

    public List<Question> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<Question> questionList) {
        this.questionList = questionList;
    }

    /**
     * One question: type 1 asks the assistant, type 2 opens its schema link.
     */
    public static class Question {
        private int id;
        private String desc;
        private int type;
        private String schema;

        public int getId() {
            return id;
        }

        public String getDesc() {
            return desc;
        }

        public int getType() {
            return type;
        }

        public String getSchema() {
            return schema;
        }
    }
}
