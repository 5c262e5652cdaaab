/*
 * Describes a group member addition as an integer type, the acting user and a list of affected
 * users. parseJsonToData and parseDataToJson map these fields to the keys type, from_user and
 * target_user, passing both user values through JsonUtils in each direction. writeToParcel and the
 * Parcel constructor carry the same three fields after the base class's data in one fixed order.
 * Only byte-array and Parcel constructors exist, so an instance starts from parsed data and can
 * then be changed through the setters.
 */
package com.nordenex.hepaiandroidnew.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.reflect.TypeToken;
import com.nordenex.hepaiandroidnew.entity.SimpleUserInfoEntity;
import com.nordenex.imsdk.entity.HepMessageContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonUtils;

@MessageTag(value = "HEP:GroupMemberAdd", flag = 3)
public class GroupMemberAddMessage extends HepMessageContent {

  public GroupMemberAddMessage(byte[] bytes) {
    super(bytes);
  }

  private int type;
  private SimpleUserInfoEntity fromUser;
  private ArrayList<SimpleUserInfoEntity> targetUser;

  @Override
  protected void parseJsonToData(JSONObject jsonObject) {
    // optInt gives 0 when type is absent, which cannot be told apart from an explicit 0.
    this.setType(jsonObject.optInt("type"));
    // A missing from_user key yields an empty string, which is handed to JsonUtils.fromJson as
    // is.
    this.setFromUser(JsonUtils.fromJson(jsonObject.optString("from_user"), SimpleUserInfoEntity.class));
    // The anonymous TypeToken subclass keeps the element type SimpleUserInfoEntity at runtime
    // despite erasure; the cast to ArrayList is unchecked.
    this.setTargetUser((ArrayList<SimpleUserInfoEntity>) JsonUtils.fromJson(jsonObject.optString("target_user"), new TypeToken<ArrayList<SimpleUserInfoEntity>>() {
    }.getType()));
  }

  @Override
  protected void parseDataToJson(JSONObject jsonObject) throws JSONException {
    jsonObject.put("type", this.type);
    jsonObject.put("from_user", JsonUtils.fromObject(fromUser, SimpleUserInfoEntity.class));
    // Uses the same TypeToken shape as parsing, so the list written here is described by the same
    // type that parseJsonToData reads back.
    jsonObject.put("target_user", JsonUtils.fromObject(targetUser, new TypeToken<ArrayList<SimpleUserInfoEntity>>() {
    }.getType()));
  }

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
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    // After the base data the order is type, fromUser, targetUser, and the Parcel constructor must
    // read in exactly that order.
    dest.writeInt(this.type);
    ParcelUtils.writeToParcel(dest, this.fromUser);
    ParcelUtils.writeListToParcel(dest, this.targetUser);
  }

  public GroupMemberAddMessage(Parcel in) {
    super(in);
    this.type = in.readInt();
    this.fromUser = ParcelUtils.readFromParcel(in, SimpleUserInfoEntity.class);
    this.targetUser = ParcelUtils.readListFromParcel(in, SimpleUserInfoEntity.class);
  }

  /**
   * Rebuilds instances through the Parcel constructor; newArray only allocates a typed array of
   * empty slots.
   */
  public static final Parcelable.Creator<GroupMemberAddMessage> CREATOR = new Parcelable.Creator<GroupMemberAddMessage>() {
    @Override
    public GroupMemberAddMessage createFromParcel(Parcel source) {
      return new GroupMemberAddMessage(source);
    }

    @Override
    public GroupMemberAddMessage[] newArray(int size) {
      return new GroupMemberAddMessage[size];
    }
  };
}
