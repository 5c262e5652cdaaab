/*
 * Serializable data holder for one meeting-related record: four integer ids or type codes, two
 * integer status fields, a user id and a text content string. It has no logic of its own. Each
 * getter returns its field as last set, and unset fields read as 0 or null.
 */
package com.nordenex.hepaiandroid.common.im;

import java.io.Serializable;

/**
 * Every field is a primitive or a String, so instances serialize without any custom handling.
 */
public class MeetingEntity implements Serializable {

	private int type;
	private int si_id;
	private int sm_id;
	private int sm_type;
	private String user_id;
	private String content;
	private int status;
	private int meet_status;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getSi_id() {
		return si_id;
	}

	public void setSi_id(int si_id) {
		this.si_id = si_id;
	}

	public int getSm_id() {
		return sm_id;
	}

	public void setSm_id(int sm_id) {
		this.sm_id = sm_id;
	}

	public int getSm_type() {
		return sm_type;
	}

	public void setSm_type(int sm_type) {
		this.sm_type = sm_type;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getMeet_status() {
		return meet_status;
	}

	public void setMeet_status(int meet_status) {
		this.meet_status = meet_status;
	}
}
