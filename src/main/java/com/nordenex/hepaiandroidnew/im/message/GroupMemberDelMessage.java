/*
 * Describes a group member removal as an integer type, the user who acted and the users affected.
 * The JSON keys type, from_user and target_user are read by parseJsonToData and written by
 * parseDataToJson, with the user values passed through JsonUtils. writeToParcel and the Parcel
 * constructor carry the same three fields after the base class's data, and both must keep the same
 * order. Instances come from bytes or a Parcel; there is no no-argument constructor.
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

@MessageTag(value = "HEP:GroupMemberDel", flag = 3)
public class GroupMemberDelMessage extends HepMessageContent {

  public GroupMemberDelMessage(byte[] bytes) {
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
    // Gives 0 when the type key is missing.
    this.setType(jsonObject.optInt("type"));
    // A missing from_user key yields an empty string, which is passed to JsonUtils.fromJson
    // unchanged.
    this.setFromUser(JsonUtils.fromJson(jsonObject.optString("from_user"), SimpleUserInfoEntity.class));
    // TypeToken captures ArrayList<SimpleUserInfoEntity> as a full generic type so the elements
    // are typed; the cast to ArrayList is unchecked.
    this.setTargetUser((ArrayList<SimpleUserInfoEntity>) JsonUtils.fromJson(jsonObject.optString("target_user"), new TypeToken<ArrayList<SimpleUserInfoEntity>>() {
    }.getType()));
  }

  @Override
  protected void parseDataToJson(JSONObject jsonObject) throws JSONException {
    jsonObject.put("type", this.type);
    jsonObject.put("from_user", JsonUtils.fromObject(fromUser, SimpleUserInfoEntity.class));
    // Mirrors the TypeToken used when parsing, so writing and reading describe the list with one
    // type.
    jsonObject.put("target_user", JsonUtils.fromObject(targetUser, new TypeToken<ArrayList<SimpleUserInfoEntity>>() {
    }.getType()));
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    // Written right after the base data as type, fromUser, then targetUser; the Parcel constructor
    // below reads the same sequence.
    dest.writeInt(this.type);
    ParcelUtils.writeToParcel(dest, this.fromUser);
    ParcelUtils.writeListToParcel(dest, this.targetUser);
  }

  public GroupMemberDelMessage(Parcel in) {
    super(in);
    this.type = in.readInt();
    this.fromUser = ParcelUtils.readFromParcel(in, SimpleUserInfoEntity.class);
    this.targetUser = ParcelUtils.readListFromParcel(in, SimpleUserInfoEntity.class);
  }

  /**
   * Hands each Parcel to the Parcel constructor; newArray returns an array with every slot null.
   */
  public static final Creator<GroupMemberDelMessage> CREATOR = new Creator<GroupMemberDelMessage>() {
    @Override
    public GroupMemberDelMessage createFromParcel(Parcel source) {
      return new GroupMemberDelMessage(source);
    }

    @Override
    public GroupMemberDelMessage[] newArray(int size) {
      return new GroupMemberDelMessage[size];
    }
  };
}
