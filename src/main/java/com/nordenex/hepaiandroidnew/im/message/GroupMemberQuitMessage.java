/*
 * Describes a member leaving a group as an integer type, the acting user and a list of affected
 * users. parseJsonToData fills these fields from the keys type, from_user and target_user, and
 * parseDataToJson writes them back, with the user values passed through JsonUtils both ways.
 * writeToParcel and the Parcel constructor move the same fields after the base class's data, and
 * each side must keep the other's order. An instance is built only from bytes or a Parcel.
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

@MessageTag(value = "HEP:GroupMemberQuit", flag = 3)
public class GroupMemberQuitMessage extends HepMessageContent {

  public GroupMemberQuitMessage(byte[] bytes) {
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
    // optInt yields 0 for an absent type key.
    this.setType(jsonObject.optInt("type"));
    // A missing from_user key gives an empty string, which goes to JsonUtils.fromJson unchanged.
    this.setFromUser(JsonUtils.fromJson(jsonObject.optString("from_user"), SimpleUserInfoEntity.class));
    // The TypeToken subclass preserves the list's element type past erasure; the cast to ArrayList
    // is unchecked.
    this.setTargetUser((ArrayList<SimpleUserInfoEntity>) JsonUtils.fromJson(jsonObject.optString("target_user"), new TypeToken<ArrayList<SimpleUserInfoEntity>>() {
    }.getType()));
  }

  @Override
  protected void parseDataToJson(JSONObject jsonObject) throws JSONException {
    jsonObject.put("type", this.type);
    jsonObject.put("from_user", JsonUtils.fromObject(fromUser, SimpleUserInfoEntity.class));
    // Uses the same generic type as parsing so the serialized list matches what parseJsonToData
    // expects.
    jsonObject.put("target_user", JsonUtils.fromObject(targetUser, new TypeToken<ArrayList<SimpleUserInfoEntity>>() {
    }.getType()));
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    // Order after the base data is type, fromUser, targetUser, matched exactly by the Parcel
    // constructor.
    dest.writeInt(this.type);
    ParcelUtils.writeToParcel(dest, this.fromUser);
    ParcelUtils.writeListToParcel(dest, this.targetUser);
  }

  public GroupMemberQuitMessage(Parcel in) {
    super(in);
    this.type = in.readInt();
    this.fromUser = ParcelUtils.readFromParcel(in, SimpleUserInfoEntity.class);
    this.targetUser = ParcelUtils.readListFromParcel(in, SimpleUserInfoEntity.class);
  }

  /**
   * Creates instances from a Parcel through the Parcel constructor; newArray leaves each element
   * null.
   */
  public static final Creator<GroupMemberQuitMessage> CREATOR = new Creator<GroupMemberQuitMessage>() {
    @Override
    public GroupMemberQuitMessage createFromParcel(Parcel source) {
      return new GroupMemberQuitMessage(source);
    }

    @Override
    public GroupMemberQuitMessage[] newArray(int size) {
      return new GroupMemberQuitMessage[size];
    }
  };
}
