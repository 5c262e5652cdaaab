/*
 * Holds one integer that Gson reads from the JSON key id. It passes that value between Android
 * components as a Parcelable, with writeToParcel and the Parcel constructor each moving that
 * single int.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DynamicCommentSuccessRespEntity implements Parcelable {

    @SerializedName("id")
    private int                     commentId;

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.commentId);
    }

    public DynamicCommentSuccessRespEntity() {
    }

    protected DynamicCommentSuccessRespEntity(Parcel in) {
        // Reads back the one int that writeToParcel wrote, so both sides must change together if a
        // field is added.
        this.commentId = in.readInt();
    }

    /**
     * Android finds this public static field by name when it rebuilds the object from a parcel; it
     * hands the parcel to the protected constructor.
     */
    public static final Parcelable.Creator<DynamicCommentSuccessRespEntity> CREATOR = new Parcelable.Creator<DynamicCommentSuccessRespEntity>() {
        @Override
        public DynamicCommentSuccessRespEntity createFromParcel(Parcel source) {
            return new DynamicCommentSuccessRespEntity(source);
        }

        @Override
        public DynamicCommentSuccessRespEntity[] newArray(int size) {
            return new DynamicCommentSuccessRespEntity[size];
        }
    };
}
