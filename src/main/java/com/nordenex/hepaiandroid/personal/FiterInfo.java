/*
 * Serializable holder for a set of user-filter settings: mostly integer flags and string
 * selections plus one InteretTab object. Each value has a plain getter and setter with no
 * validation. No serialVersionUID is declared, so Java derives one from the class's shape, and
 * adding, removing or retyping fields makes instances serialized earlier unreadable.
 */
package com.nordenex.hepaiandroid.personal;

import com.nordenex.hepaiandroid.personal.dao.InteretTab;

import java.io.Serializable;

public class FiterInfo implements Serializable {

    /**
     * Integer flags start at 0, and strings and filter_tag start as null until a setter runs, so
     * an untouched instance reads as all zeros and nulls.
     */
    private int sex;
    private int offline;
    private String filter_area_id;
    private String filter_learn;
    private String filter_like;
    private String filter_adept;
    private InteretTab filter_tag;
    private int pho_check;
    private int identity_check;
    private int video_check;
    private int is_filter;
    private String ctiyName;
    private int sort_type;
    private int mode;
    private int zhima_check;
    /**
     * The only field with a non-default starting value: a new instance reports true here until
     * setHas_avatar(false) is called.
     */
    private boolean has_avatar = true;

    /**
     * A string form of the tag selection, held apart from the filter_tag object; setting one does
     * not update the other.
     */
    private String filter_tag_list;
    private int filter_tag_type;

    public int getZhima_check() {
        return zhima_check;
    }

    public void setZhima_check(int zhima_check) {
        this.zhima_check = zhima_check;
    }

    public boolean isHas_avatar() {
        return has_avatar;
    }

    public void setHas_avatar(boolean has_avatar) {
        this.has_avatar = has_avatar;
    }

    public int getReview_pass() {
        return review_pass;
    }

    public void setReview_pass(int review_pass) {
        this.review_pass = review_pass;
    }

    /**
     * Declared among the accessors rather than with the other fields. Its position has no effect,
     * and it is serialized like every other non-transient field.
     */
    private int review_pass;

    public String getFilter_tag_list() {
        return filter_tag_list;
    }

    public void setFilter_tag_list(String filter_tag_list) {
        this.filter_tag_list = filter_tag_list;
    }

    public int getFilter_tag_type() {
        return filter_tag_type;
    }

    public void setFilter_tag_type(int filter_tag_type) {
        this.filter_tag_type = filter_tag_type;
    }

    public String getFilter_tag_group() {
        return filter_tag_group;
    }

    public void setFilter_tag_group(String filter_tag_group) {
        this.filter_tag_group = filter_tag_group;
    }

    /**
     * Like review_pass, declared after its accessors and still part of the serialized state.
     */
    private String filter_tag_group;

    public int getSort_type() {
        return sort_type;
    }

    public void setSort_type(int sort_type) {
        this.sort_type = sort_type;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getCtiyName() {
        return ctiyName;
    }

    public void setCtiyName(String ctiyName) {
        this.ctiyName = ctiyName;
    }

    public int getIs_filter() {
        return is_filter;
    }

    public void setIs_filter(int is_filter) {
        this.is_filter = is_filter;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getOffline() {
        return offline;
    }

    public void setOffline(int offline) {
        this.offline = offline;
    }

    public String getFilter_area_id() {
        return filter_area_id;
    }

    public void setFilter_area_id(String filter_area_id) {
        this.filter_area_id = filter_area_id;
    }

    public String getFilter_learn() {
        return filter_learn;
    }

    public void setFilter_learn(String filter_learn) {
        this.filter_learn = filter_learn;
    }

    public String getFilter_like() {
        return filter_like;
    }

    public void setFilter_like(String filter_like) {
        this.filter_like = filter_like;
    }

    public String getFilter_adept() {
        return filter_adept;
    }

    public void setFilter_adept(String filter_adept) {
        this.filter_adept = filter_adept;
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

    public InteretTab getFilter_tag() {
        return filter_tag;
    }

    public void setFilter_tag(InteretTab filter_tag) {
        this.filter_tag = filter_tag;
    }

    /**
     * Prints fourteen of the twenty fields. zhima_check, has_avatar, review_pass, filter_tag_list,
     * filter_tag_type and filter_tag_group do not appear, so log lines built from it won't show
     * them. filter_tag is rendered through its own toString, and a null value prints as null.
     */
    @Override
    public String toString() {
        return "FiterInfo{" +
                "sex=" + sex +
                ", offline=" + offline +
                ", filter_area_id='" + filter_area_id + '\'' +
                ", filter_learn='" + filter_learn + '\'' +
                ", filter_like='" + filter_like + '\'' +
                ", filter_adept='" + filter_adept + '\'' +
                ", filter_tag=" + filter_tag +
                ", pho_check=" + pho_check +
                ", identity_check=" + identity_check +
                ", video_check=" + video_check +
                ", is_filter=" + is_filter +
                ", ctiyName='" + ctiyName + '\'' +
                ", sort_type=" + sort_type +
                ", mode=" + mode +
                '}';
    }
}
