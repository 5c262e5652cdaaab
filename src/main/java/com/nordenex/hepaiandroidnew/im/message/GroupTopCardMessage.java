/*
 * Carries a top card for a group with an icon URL, title, HTML body, schema and an integer UI
 * type. parseJsonToData and parseDataToJson map these five fields to JSON keys of the same names,
 * and writeToParcel and the Parcel constructor move them after the base class's data in one shared
 * order. Unlike the other message classes here, its MessageTag sets no flag, so the annotation's
 * default flag applies. The no-argument constructor lets a sender build a card and fill it through
 * the setters.
 */
package com.nordenex.hepaiandroidnew.im.message;

import android.os.Parcel;

import com.nordenex.imsdk.entity.HepMessageContent;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

/** 自定义消息. */
@MessageTag(value = "HEP:GroupTopCard")
public class GroupTopCardMessage extends HepMessageContent {

  public GroupTopCardMessage() {
  }

  public GroupTopCardMessage(byte[] bytes) {
    super(bytes);
  }

  private String iconUrl;
  private String title;
  private String htmlContent;
  private String schema;
  /**
   * An int, so it reads 0 when nothing has been set.
   */
  private int uiType;

  public String getIconUrl() {
    return iconUrl;
  }

  public void setIconUrl(String iconUrl) {
    this.iconUrl = iconUrl;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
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

  public void setUiType(int uiType) {
    this.uiType = uiType;
  }

  public int getUiType() {
    return uiType;
  }

  @Override
  protected void parseJsonToData(JSONObject jsonObject) {

    // Missing string keys become empty strings, and a missing uiType becomes 0, so parsing leaves
    // no field null.
    this.setIconUrl(jsonObject.optString("iconUrl"));
    this.setTitle(jsonObject.optString("title"));
    this.setHtmlContent(jsonObject.optString("htmlContent"));
    this.setSchema(jsonObject.optString("schema"));
    this.setUiType(jsonObject.optInt("uiType"));
  }

  @Override
  protected void parseDataToJson(JSONObject jsonObject) throws JSONException {
    jsonObject.put("iconUrl", this.getIconUrl());
    jsonObject.put("title", this.getTitle());
    jsonObject.put("htmlContent", this.getHtmlContent());
    jsonObject.put("schema", this.getSchema());
    // uiType is a primitive, so this key is always written; a null string field instead drops its
    // key, and that field comes back as an empty string on the next parse.
    jsonObject.put("uiType", this.getUiType());
  }

  public static final Creator<GroupTopCardMessage> CREATOR =
      new Creator<GroupTopCardMessage>() {

        @Override
        public GroupTopCardMessage createFromParcel(Parcel source) {
          return new GroupTopCardMessage(source);
        }

        @Override
        public GroupTopCardMessage[] newArray(int size) {
          return new GroupTopCardMessage[size];
        }
      };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Order after the base data is iconUrl, title, htmlContent, schema, uiType, matched exactly by
    // the Parcel constructor.
    super.writeToParcel(dest, flags);
    dest.writeString(this.iconUrl);
    dest.writeString(this.title);
    dest.writeString(this.htmlContent);
    dest.writeString(this.schema);
    dest.writeInt(this.uiType);
  }

  /**
   * Reads the base data first through super(in), then the five fields in write order; adding a
   * field means changing both methods at the same position.
   */
  protected GroupTopCardMessage(Parcel in) {
    super(in);
    this.iconUrl = in.readString();
    this.title = in.readString();
    this.htmlContent = in.readString();
    this.schema = in.readString();
    this.uiType = in.readInt();
  }
}
