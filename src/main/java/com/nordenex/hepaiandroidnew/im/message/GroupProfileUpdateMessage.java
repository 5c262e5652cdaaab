/*
 * Describes a change to a group's profile as an integer type, the acting user and a list of
 * affected users. JSON uses the keys type, from_user and target_user, read in parseJsonToData and
 * written in parseDataToJson, with user values passed through JsonUtils in both directions.
 * writeToParcel and the Parcel constructor carry the same three fields after the base class's data
 * in a fixed order. Instances are built from bytes or a Parcel, and the setters can change them
 * afterwards.
 */
package com.nordenex.hepaiandroidnew.im.message;

import android.os.Parcel;

import com.google.common.reflect.TypeToken;
import com.nordenex.hepaiandroidnew.entity.SimpleUserInfoEntity;
import com.nordenex.imsdk.entity.HepMessageContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonUtils;

@MessageTag(value = "HEP:GroupProfileUpdate", flag = 3)
public class GroupProfileUpdateMessage extends HepMessageContent {

  public GroupProfileUpdateMessage(byte[] bytes) {
    super(bytes);
  }

  private int type;
  private SimpleUserInfoEntity fromUser;
  private ArrayList<SimpleUserInfoEntity> targetUser;

  public ArrayList<SimpleUserInfoEntity> getTargetUser() {
    return targetUser;
  }

  public void setTargetUser(ArrayList<SimpleUserInfoEntity> targetUser) {
    this.targetUser = targetUser;
  }

  public SimpleUserInfoEntity getFromUser() {
    return fromUser;
  }

  public void setFromUser(SimpleUserInfoEntity fromUser) {
    this.fromUser = fromUser;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  @Override
  protected void parseJsonToData(JSONObject jsonObject) {
    // The type becomes 0 when the key is missing.
    this.setType(jsonObject.optInt("type"));
    // When from_user is missing, optString gives an empty string, and that is what
    // JsonUtils.fromJson receives.
    this.setFromUser(JsonUtils.fromJson(jsonObject.optString("from_user"), SimpleUserInfoEntity.class));
    // An anonymous TypeToken subclass keeps the element type SimpleUserInfoEntity available at
    // runtime; the cast to ArrayList is unchecked.
    this.setTargetUser((ArrayList<SimpleUserInfoEntity>) JsonUtils.fromJson(jsonObject.optString("target_user"), new TypeToken<ArrayList<SimpleUserInfoEntity>>() {
    }.getType()));
  }

  @Override
  protected void parseDataToJson(JSONObject jsonObject) throws JSONException {
    jsonObject.put("type", this.type);
    jsonObject.put("from_user", JsonUtils.fromObject(fromUser, SimpleUserInfoEntity.class));
    // The same generic type as in parsing is passed, so a list written here is read back with
    // matching element types.
    jsonObject.put("target_user", JsonUtils.fromObject(targetUser, new TypeToken<ArrayList<SimpleUserInfoEntity>>() {
    }.getType()));
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    // The three fields follow the base data as type, fromUser, targetUser; the Parcel constructor
    // depends on this exact order.
    dest.writeInt(this.type);
    ParcelUtils.writeToParcel(dest, this.fromUser);
    ParcelUtils.writeListToParcel(dest, this.targetUser);
  }

  public GroupProfileUpdateMessage(Parcel in) {
    super(in);
    this.type = in.readInt();
    this.fromUser = ParcelUtils.readFromParcel(in, SimpleUserInfoEntity.class);
    this.targetUser = ParcelUtils.readListFromParcel(in, SimpleUserInfoEntity.class);
  }

  /**
   * Rebuilds an instance by passing the Parcel to the Parcel constructor; newArray only allocates
   * a typed array.
   */
  public static final Creator<GroupProfileUpdateMessage> CREATOR = new Creator<GroupProfileUpdateMessage>() {
    @Override
    public GroupProfileUpdateMessage createFromParcel(Parcel source) {
      return new GroupProfileUpdateMessage(source);
    }

    @Override
    public GroupProfileUpdateMessage[] newArray(int size) {
      return new GroupProfileUpdateMessage[size];
    }
  };
}
