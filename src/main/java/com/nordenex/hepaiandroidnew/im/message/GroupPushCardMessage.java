/*
 * Carries a group card made of an icon URL, an HTML body and a schema string, moving these three
 * strings between JSON and Parcel forms. parseJsonToData and parseDataToJson use the keys iconUrl,
 * htmlContent and schema. writeToParcel and the Parcel constructor transfer the strings after the
 * base class's data, in the same order on both sides. The no-argument constructor creates an empty
 * card to fill through the setters.
 */
package com.nordenex.hepaiandroidnew.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.nordenex.imsdk.entity.HepMessageContent;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

/** 自定义消息. */
@MessageTag(value = "HEP:GroupPushCard", flag = 3)
public class GroupPushCardMessage extends HepMessageContent {

  public GroupPushCardMessage() {
  }

  public GroupPushCardMessage(byte[] bytes) {
    super(bytes);
  }

  private String iconUrl;
  private String htmlContent;
  private String schema;

  public String getIconUrl() {
    return iconUrl;
  }

  public void setIconUrl(String iconUrl) {
    this.iconUrl = iconUrl;
  }

  public String getHtmlContent() {
    return htmlContent;
  }

  public void setHtmlContent(String htmlContent) {
    this.htmlContent = htmlContent;
  }

  public String getSchema() {
    return schema;
  }

  public void setSchema(String schema) {
    this.schema = schema;
  }

  @Override
  protected void parseJsonToData(JSONObject jsonObject) {

    // Each missing key becomes an empty string, so none of the three fields is left null after
    // parsing.
    this.setIconUrl(jsonObject.optString("iconUrl"));
    this.setHtmlContent(jsonObject.optString("htmlContent"));
    this.setSchema(jsonObject.optString("schema"));
  }

  @Override
  protected void parseDataToJson(JSONObject jsonObject) throws JSONException {
    // Key order in the JSON differs from the Parcel order, which is harmless because JSON is read
    // by key.
    jsonObject.put("htmlContent", this.getHtmlContent());
    jsonObject.put("iconUrl", this.getIconUrl());
    // A null field removes its key under org.json, so it returns as an empty string when parsed
    // again.
    jsonObject.put("schema", this.getSchema());
  }

  public static final Parcelable.Creator<GroupPushCardMessage> CREATOR =
      new Creator<GroupPushCardMessage>() {

        @Override
        public GroupPushCardMessage createFromParcel(Parcel source) {
          return new GroupPushCardMessage(source);
        }

        @Override
        public GroupPushCardMessage[] newArray(int size) {
          return new GroupPushCardMessage[size];
        }
      };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    // Strings are written as iconUrl, htmlContent, schema; the Parcel constructor must read them
    // in this order because Parcel values have no names.
    dest.writeString(this.iconUrl);
    dest.writeString(this.htmlContent);
    dest.writeString(this.schema);
  }

  /**
   * Starts with super(in) because the base class's data precedes these fields in the Parcel.
   */
  protected GroupPushCardMessage(Parcel in) {
    super(in);
    this.iconUrl = in.readString();
    this.htmlContent = in.readString();
    this.schema = in.readString();
  }
}
