/*
 * Carries an update on an interest request: a type, the request id, two user ids and a status,
 * exchanged as JSON and through a Parcel. parseJsonToData fills the fields from snake_case keys,
 * and parseDataToJson writes them back, adding ntfContent only when the base class supplies a
 * non-empty value. writeToParcel and the Parcel constructor carry the five fields after the base
 * class's data in a shared order, and ntfContent is not part of that Parcel data. Instances are
 * built from bytes or a Parcel.
 */
package com.nordenex.hepaiandroidnew.im.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.nordenex.imsdk.entity.HepMessageContent;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "HEP:InterestHandle", flag = 3)
public class InterestHandleMessage extends HepMessageContent {

  public InterestHandleMessage(byte[] bytes) {
    super(bytes);
  }

  private int type;
  /**
   * An int here, so a JSON request_id that does not fit in an int is not kept whole by optInt.
   */
  private int requestId;
  private String userId;
  private String requestUserId;
  private int status;

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public int getRequestId() {
    return requestId;
  }

  public void setRequestId(int requestId) {
    this.requestId = requestId;
  }

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public String getRequestUserId() {
    return requestUserId;
  }

  public void setRequestUserId(String requestUserId) {
    this.requestUserId = requestUserId;
  }

  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  @Override
  protected void parseJsonToData(JSONObject jsonObject) {
    // Missing numeric keys become 0 and missing string keys become empty strings, so a bare JSON
    // object yields type 0, request 0 and status 0.
    this.setType(jsonObject.optInt("type"));
    this.setRequestId(jsonObject.optInt("request_id"));
    this.setUserId(jsonObject.optString("user_id"));
    this.setRequestUserId(jsonObject.optString("request_user_id"));
    this.setStatus(jsonObject.optInt("status"));
  }

  @Override
  protected void parseDataToJson(JSONObject jsonObject) throws JSONException {
    jsonObject.put("type", this.type);
    jsonObject.put("request_id", this.requestId);
    // If userId or requestUserId is null, org.json removes that key, so parsing the result gives
    // an empty string.
    jsonObject.put("user_id", this.userId);
    jsonObject.put("request_user_id", this.requestUserId);
    jsonObject.put("status", this.status);
    // TextUtils.isEmpty is true for both null and the empty string, so in either case the key is
    // left out.
    if (!TextUtils.isEmpty(getNtfContent())) {
      jsonObject.put("ntfContent", getNtfContent());
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    // After the base data the order is type, requestId, userId, requestUserId, status; the Parcel
    // constructor reads the same sequence.
    dest.writeInt(this.type);
    dest.writeInt(this.requestId);
    dest.writeString(this.userId);
    dest.writeString(this.requestUserId);
    dest.writeInt(this.status);
  }

  public InterestHandleMessage(Parcel in) {
    super(in);
    this.type = in.readInt();
    this.requestId = in.readInt();
    this.userId = in.readString();
    this.requestUserId = in.readString();
    this.status = in.readInt();
  }

  /**
   * Rebuilds instances through the Parcel constructor; newArray returns an array whose slots are
   * all null.
   */
  public static final Parcelable.Creator<InterestHandleMessage> CREATOR =
      new Parcelable.Creator<InterestHandleMessage>() {

        @Override
        public InterestHandleMessage createFromParcel(Parcel source) {
          return new InterestHandleMessage(source);
        }

        @Override
        public InterestHandleMessage[] newArray(int size) {
          return new InterestHandleMessage[size];
        }
      };
}
