/*
 * Data bean for a user card that extends UserInfo. It adds distance, a favorite flag, a
 * matched-tag count, grouped interest tags, verification flags, offline time, live status and
 * link, VIP and zhima values, and a picture list. It only holds state: each field has a plain
 * getter and setter, and no method checks or derives a value. The two nested Serializable classes
 * are the element types of the interest and pic lists.
 */
package com.nordenex.hepaiandroid.discovery;

import com.nordenex.hepaiandroid.common.beans.UserInfo;
import com.nordenex.hepaiandroid.personal.dao.InteretTab;

import java.io.Serializable;
import java.util.List;

/**
 * 
 *名片的对象
 **/

public class CardPeople extends UserInfo {

	/**
	 * Stored as a string; nothing here parses it into a number.
	 */
	private String h_distance;	// 与当前用户距离

	private int is_favor;	// 是否收藏该用户

	private int interest_match_count; // 匹配的标签个数

	private List<Interest> interest;	// 所有标签

	private int identity_check;	// 是否实名认证过

	private int pho_check;	// 是否头像照片认证过

	private int video_check; // 是否视频认证过

	private String h_offline_time;	// 离线时间

	private int live_status; // 用户直播状态
	private String live_uri; // 对应链接

	public int getLive_status() {
		return live_status;
	}

	public void setLive_status(int live_status) {
		this.live_status = live_status;
	}

	public String getLive_uri() {
		return live_uri;
	}

	public void setLive_uri(String live_uri) {
		this.live_uri = live_uri;
	}

	/**
	 * Kept as a raw string; no format is checked here.
	 */
	private String vip_font_color;
	public String getVip_font_color() {
		return vip_font_color;
	}

	public void setVip_font_color(String vip_font_color) {
		this.vip_font_color = vip_font_color;
	}

	public int getZhima_score() {
		return zhima_score;
	}

	public void setZhima_score(int zhima_score) {
		this.zhima_score = zhima_score;
	}

	public int getZhima_check() {
		return zhima_check;
	}

	public void setZhima_check(int zhima_check) {
		this.zhima_check = zhima_check;
	}

	/**
	 * Plain ints with no range checks; callers decide what the values mean.
	 */
	private int zhima_score;
	private int zhima_check;
	/**
	 * Each element wraps one string; the list is null until set.
	 */
	private List<ImageInfo> pic;

	public List<ImageInfo> getPic() {
		return pic;
	}

	public void setPic(List<ImageInfo> pic) {
		this.pic = pic;
	}

	public int getVip() {
		return vip;
	}

	public void setVip(int vip) {
		this.vip = vip;
	}

	private int vip;

	public int getPhone_check() {
		return phone_check;
	}

	public void setPhone_check(int phone_check) {
		this.phone_check = phone_check;
	}

	private int phone_check;	//是否手机认证过

	public String getH_offline_time() {
		return h_offline_time;
	}

	public void setH_offline_time(String h_offline_time) {
		this.h_offline_time = h_offline_time;
	}

	public int getPho_check() {
		return pho_check;
	}

	public void setPho_check(int pho_check) {
		this.pho_check = pho_check;
	}

	public int getIdentity_check() {
		return identity_check;
	}

	public void setIdentity_check(int identity_check) {
		this.identity_check = identity_check;
	}

	public int getVideo_check() {
		return video_check;
	}

	public void setVideo_check(int video_check) {
		this.video_check = video_check;
	}

	public String getH_distance() {
		return h_distance;
	}

	public void setH_distance(String h_distance) {
		this.h_distance = h_distance;
	}

	public int getIs_favor() {
		return is_favor;
	}

	public void setIs_favor(int is_favor) {
		this.is_favor = is_favor;
	}

	public int getInterest_match_count() {
		return interest_match_count;
	}

	public void setInterest_match_count(int interest_match_count) {
		this.interest_match_count = interest_match_count;
	}

	public List<Interest> getInterest() {
		return interest;
	}

	public void setInterest(List<Interest> interest) {
		this.interest = interest;
	}

	/**
	 * One group of tags: an int type, its name and the tags that belong to that group.
	 */
	public static class Interest implements Serializable{
		private int type;
		private String type_name;
		private List<InteretTab> tag_list;

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getType_name() {
			return type_name;
		}

		public void setType_name(String type_name) {
			this.type_name = type_name;
		}

		public List<InteretTab> getTag_list() {
			return tag_list;
		}

		public void setTag_list(List<InteretTab> tag_list) {
			this.tag_list = tag_list;
		}

	}

	/**
	 * Wraps a single string field p with a getter and setter; Serializable like Interest.
	 */
	public static class ImageInfo implements Serializable{
		private String p;

		public String getP() {
			return p;
		}

		public void setP(String p) {
			this.p = p;
		}

	}
}
