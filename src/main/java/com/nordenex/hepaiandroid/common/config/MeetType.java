/*
 * A serializable meet type read from JSON by Gson, holding an id, name, color text and two
 * drawable resource names. The drawable getters look up those names in the app package at call
 * time, so the strings must match existing drawable resource names.
 */
package com.nordenex.hepaiandroid.common.config;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MeetType implements Serializable {

    @SerializedName("type_id")
    private int mId = 1;
    @SerializedName("name")
    private String mName;
    @SerializedName("prim_color")
    private String mPrimaryColorStr;
    @SerializedName("drawable1")
    private String mDrawable1IdStr;
    @SerializedName("drawable2")
    private String mDrawable2IdStr;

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

    public String getPrimaryColorStr() {
        return mPrimaryColorStr;
    }

    public void setPrimaryColorStr(String mPrimaryColorStr) {
        this.mPrimaryColorStr = mPrimaryColorStr;
    }

    public Drawable getDrawable1(Context context) {
        // getIdentifier returns 0 for an unknown or null name, and getDrawable(0) then throws
        // Resources.NotFoundException.
        int id = context.getResources().getIdentifier(mDrawable1IdStr, "drawable", context.getPackageName());
        return context.getResources().getDrawable(id);
    }

    public Drawable getDrawable2(Context context) {
        int id = context.getResources().getIdentifier(mDrawable2IdStr, "drawable", context.getPackageName());
        return context.getResources().getDrawable(id);
    }

    @Override
    public String toString() {
        // The second drawable name is quoted in the output but the first is not.
        return "MeetType{" +
                "mId=" + mId +
                ", mName='" + mName + '\'' +
                ", mPrimaryColorStr='" + mPrimaryColorStr + '\'' +
                ", mDrawable1IdStr=" + mDrawable1IdStr +
                ", mDrawable2IdStr='" + mDrawable2IdStr + '\'' +
                '}';
    }
}
