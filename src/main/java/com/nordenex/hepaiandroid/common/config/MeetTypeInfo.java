/*
 * A serializable record Gson fills from a meet type JSON object, mapping each key through
 * SerializedName onto a field read and written by plain getters and setters. It holds the type id
 * and name, three icon strings, a child type number and several color strings for background,
 * text, border, icon background and tab text. No values are checked or converted here, so colors
 * and icons stay exactly as the JSON gives them.
 */
package com.nordenex.hepaiandroid.common.config;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MeetTypeInfo implements Serializable {
    /**
     * Unlike MeetType, this id has no initializer, so it is 0 when type_id is absent.
     */
    @SerializedName("type_id")
    private int mId;
    @SerializedName("name")
    private String mName;
    @SerializedName("icon1")
    private String icon1;
    @SerializedName("icon2")
    private String icon2;
    @SerializedName("icon3")
    private String icon3;
    @SerializedName("bgcolor")
    private String bgcolor;
    /**
     * An int like the id, so a missing child_type reads as 0.
     */
    @SerializedName("child_type")
    private int child_type;
    /**
     * All color fields are kept as raw strings, and any format check or parsing happens where they
     * are used.
     */
    @SerializedName("front_color")
    private String front_color;
    @SerializedName("border_color")
    private String border_color;
    @SerializedName("icon_bgcolor")
    private String icon_bgcolor;
    @SerializedName("tab_font_color")
    private String tab_font_color;


    public String getTab_font_color() {
        return tab_font_color;
    }

    public void setTab_font_color(String tab_font_color) {
        this.tab_font_color = tab_font_color;
    }

    public String getIcon_bgcolor() {
        return icon_bgcolor;
    }

    public void setIcon_bgcolor(String icon_bgcolor) {
        this.icon_bgcolor = icon_bgcolor;
    }

    public String getBorder_color() {
        return border_color;
    }

    public void setBorder_color(String border_color) {
        this.border_color = border_color;
    }

    public String getFront_color() {
        return front_color;
    }

    public void setFront_color(String front_color) {
        this.front_color = front_color;
    }

    public int getChild_type() {
        return child_type;
    }

    public String getIcon3() {
        return icon3;
    }

    public void setIcon3(String icon3) {
        this.icon3 = icon3;
    }

    public void setChild_type(int child_type) {
        this.child_type = child_type;
    }

    public int getId() {
        return mId;
    }

    public void setId(int mId) {
        this.mId = mId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public String getIcon1() {
        return icon1;
    }

    public void setIcon1(String icon1) {
        this.icon1 = icon1;
    }

    public String getIcon2() {
        return icon2;
    }

    public void setIcon2(String icon2) {
        this.icon2 = icon2;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }
}
