/*
 * Carries a group notification whose only payload of its own is an HTML string, converting it
 * between JSON and Parcel forms. parseDataToJson and parseJsonToData map the htmlContent field to
 * a JSON key of the same name. writeToParcel and the Parcel constructor append and read that
 * string after the base class's data, so both must keep the same order.
 */
package com.nordenex.hepaiandroidnew.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.nordenex.imsdk.entity.HepMessageContent;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

/** 自定义消息. */
@MessageTag(value = "HEP:GroupInfoNtf", flag = 3)
public class GroupInfoNotificationMessage extends HepMessageContent {

  public GroupInfoNotificationMessage() {
  }

  public GroupInfoNotificationMessage(byte[] bytes) {
    super(bytes);
  }

  private String htmlContent;

  /**
   * Sets only the inherited content through setContent, so htmlContent stays null until
   * setHtmlContent is called.
   */
  public static GroupInfoNotificationMessage obtain(String content) {
    GroupInfoNotificationMessage message = new GroupInfoNotificationMessage();
    message.setContent(content);
    return message;
  }

  public String getHtmlContent() {
    return htmlContent;
  }

  public void setHtmlContent(String htmlContent) {
    this.htmlContent = htmlContent;
  }

  public static final Parcelable.Creator<GroupInfoNotificationMessage> CREATOR =
      new Creator<GroupInfoNotificationMessage>() {

        @Override
        public GroupInfoNotificationMessage createFromParcel(Parcel source) {
          return new GroupInfoNotificationMessage(source);
        }

        @Override
        public GroupInfoNotificationMessage[] newArray(int size) {
          return new GroupInfoNotificationMessage[size];
        }
      };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeString(this.htmlContent);
  }

  @Override
  protected void parseJsonToData(JSONObject jsonObject) {

    // optString returns an empty string when the key is absent, so the field is never left null by
    // this path.
    this.setHtmlContent(jsonObject.optString("htmlContent"));
  }

  @Override
  protected void parseDataToJson(JSONObject jsonObject) throws JSONException {
    // org.json removes the key when the value is null, so a null htmlContent is written as no key
    // and comes back as an empty string after parsing.
    jsonObject.put("htmlContent", this.htmlContent);
  }

  protected GroupInfoNotificationMessage(Parcel in) {
    super(in);
    // Runs after super(in) has consumed the base fields, mirroring writeToParcel; reading in any
    // other order would shift the values.
    this.htmlContent = in.readString();
  }
}
