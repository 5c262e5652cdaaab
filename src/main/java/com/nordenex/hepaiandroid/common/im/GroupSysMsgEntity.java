/*
 * Serializable group system message that Gson fills through its SerializedName keys: an int type,
 * one member under "user" and a list of members under "target_user". Its accessors do no
 * validation.
 */
package com.nordenex.hepaiandroid.common.im;

import com.google.gson.annotations.SerializedName;
import com.nordenex.hepaiandroid.messages.GroupEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 群组系统消息实体
 */
public class GroupSysMsgEntity implements Serializable{
	@SerializedName("type")
	private int type;
	@SerializedName("user")
	private GroupEntity.GroupMemberEntity user;
	/**
	 * The JSON key target_user maps to a differently named field, so this annotation must stay if
	 * the field is renamed.
	 */
	@SerializedName("target_user")
	private ArrayList<GroupEntity.GroupMemberEntity> targetUser;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public GroupEntity.GroupMemberEntity getUser() {
		return user;
	}

	public void setUser(GroupEntity.GroupMemberEntity user) {
		this.user = user;
	}

	public ArrayList<GroupEntity.GroupMemberEntity> getTargetUser() {
		return targetUser;
	}

	public void setTargetUser(ArrayList<GroupEntity.GroupMemberEntity> targetUser) {
		this.targetUser = targetUser;
	}
}
