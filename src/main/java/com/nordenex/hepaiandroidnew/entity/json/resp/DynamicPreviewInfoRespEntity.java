/*
 * Holds a user's moments preview for a profile: the user id, a creation time string, content text,
 * a count and a cover picture, parceled as a unit. The field names are in snake case with no
 * SerializedName, so JSON keys must be spelled the same way for Gson to fill them.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The moments preview shown on a user profile.
 */
public class DynamicPreviewInfoRespEntity implements Parcelable {
    /**
     * An Integer rather than an int, so a missing id can be null. writeValue and readValue keep
     * that null across parceling, which writeInt could not do.
     */
    private Integer user_id;
    private String create_time;
    private String content;
    private int count;
    private String cover_pic;

    public Integer getUser_id() {
        return user_id;
    }

    public void setUser_id(Integer user_id) {
        this.user_id = user_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * cover_pic has only a getter, so it is filled by unparceling or by a JSON mapper.
     */
    public String getCover_pic() {
        return cover_pic;
    }

    public DynamicPreviewInfoRespEntity() {
    }

    @SuppressWarnings("unchecked")
    protected DynamicPreviewInfoRespEntity(Parcel in) {
        // Reads user_id through readValue to match the writeValue in writeToParcel, then the rest
        // in write order.
        user_id = (Integer) in.readValue(getClass().getClassLoader());
        create_time = in.readString();
        content = in.readString();
        count = in.readInt();
        cover_pic = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(user_id);
        dest.writeString(create_time);
        dest.writeString(content);
        dest.writeInt(count);
        dest.writeString(cover_pic);
    }

    public static final Creator<DynamicPreviewInfoRespEntity> CREATOR = new Creator<DynamicPreviewInfoRespEntity>() {
        @Override
        public DynamicPreviewInfoRespEntity createFromParcel(Parcel in) {
            return new DynamicPreviewInfoRespEntity(in);
        }

        @Override
        public DynamicPreviewInfoRespEntity[] newArray(int size) {
            return new DynamicPreviewInfoRespEntity[size];
        }
    };
}
