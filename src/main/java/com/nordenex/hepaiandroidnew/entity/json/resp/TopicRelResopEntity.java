/*
 * Models one topic link from server JSON: an id, a title, a uri and a relation code taken from the
 * is_admin key. Identity is the id alone, so equals, hashCode and any collection that removes
 * duplicates treat two copies with the same id as one, even when their titles differ. The nested
 * RelationType enum turns the raw code into a named constant.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A topic relation from the server. It implements both Parcelable and Serializable, so it can
 * travel in Bundles either way. The two paths carry the same fields.
 */
public class TopicRelResopEntity implements Parcelable, Serializable {
    @SerializedName("uri")
    private String uri;

    @SerializedName("id")
    private int id;

    @SerializedName("tit")
    private String tit;

    /**
     * The JSON key is is_admin, but the value is stored as an int code rather than a boolean;
     * RelationType.fromCode can map it to Normal, Admin or SubAdmin.
     */
    @SerializedName("is_admin")
    private int type;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTit() {
        return tit;
    }

    public void setTit(String tit) {
        this.tit = tit;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Any nonzero code counts, so both Admin (1) and SubAdmin (2) return true.
     */
    public boolean isAdmin() {
        return type != 0;
    }

    public TopicRelResopEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.tit);
        dest.writeString(this.uri);
        dest.writeInt(this.type);
    }

    /**
     * Reads id, tit, uri and then type, in the order writeToParcel wrote them.
     */
    protected TopicRelResopEntity(Parcel in) {
        this.id = in.readInt();
        this.tit = in.readString();
        this.uri = in.readString();
        this.type = in.readInt();
    }

    public static final Parcelable.Creator<TopicRelResopEntity> CREATOR = new Parcelable.Creator<TopicRelResopEntity>() {
        @Override
        public TopicRelResopEntity createFromParcel(Parcel source) {
            return new TopicRelResopEntity(source);
        }

        @Override
        public TopicRelResopEntity[] newArray(int size) {
            return new TopicRelResopEntity[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // This compares getClass rather than using instanceof, so an object of a subclass and an
        // object of this class are never equal.
        if (o == null || getClass() != o.getClass()) return false;

        TopicRelResopEntity that = (TopicRelResopEntity) o;

        return id == that.id;

    }

    @Override
    public int hashCode() {
        // This agrees with equals, which compares only id. For example, two entities with id 7 and
        // different titles are equal and have the same hash.
        return id;
    }

    public enum RelationType {
        Normal(0),
        Admin(1),
        SubAdmin(2);

        public final int code;

        RelationType(int code) {
            this.code = code;
        }

        /**
         * Scans the three constants in order. Any code outside 0 to 2, such as 5, falls back to
         * Normal.
         */
        public static RelationType fromCode(int other) {
            for (RelationType type : RelationType.values()) {
                if (type.code == other) {
                    return type;
                }
            }
            return RelationType.Normal;
        }
    }
}
