/*
 * Page of comments with a flag for further pages. Gson fills it from "list" and "hasMore", and its
 * Parcel form is a typed list followed by an int.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DynamicCommentListRespEntity implements Parcelable {
    @SerializedName("list")
    private List<DynamicCommentItemRespEntity> comments = new ArrayList<>();
    @SerializedName("hasMore")
    private int hasMore;

    public DynamicCommentListRespEntity() {
    }

    protected DynamicCommentListRespEntity(Parcel in) {
        // Yields null if the list was null when it was written; the field initializer's empty list
        // does not survive this assignment.
        this.comments = in.createTypedArrayList(DynamicCommentItemRespEntity.CREATOR);
        this.hasMore = in.readInt();
    }

    public List<DynamicCommentItemRespEntity> getComments() {
        return comments;
    }

    public void setComments(List<DynamicCommentItemRespEntity> comments) {
        this.comments = comments;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.comments);
        dest.writeInt(this.hasMore);
    }

    public static final Creator<DynamicCommentListRespEntity> CREATOR = new Creator<DynamicCommentListRespEntity>() {
        @Override
        public DynamicCommentListRespEntity createFromParcel(Parcel source) {
            return new DynamicCommentListRespEntity(source);
        }

        @Override
        public DynamicCommentListRespEntity[] newArray(int size) {
            return new DynamicCommentListRespEntity[size];
        }
    };
}
