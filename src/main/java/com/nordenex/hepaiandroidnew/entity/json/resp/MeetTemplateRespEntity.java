/*
 * Holds template settings parsed from JSON and passed between Android components as a Parcelable.
 * Gson maps the JSON keys onto the fields. writeToParcel and the Parcel constructor handle the
 * same seven fields in the same order. The nested TitleTemplate is parcelled inside the outer
 * object through writeParcelable, while the themes list goes through the generic
 * writeList/readList pair.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import unnamed.MeetHolidayModel;

public class MeetTemplateRespEntity implements Parcelable {

    public int getCanPublish() {
        return canPublish;
    }

    public void setCanPublish(int canPublish) {
        this.canPublish = canPublish;
    }

    /**
     * Maps the "titleTemplate" object, whose keys "title" and "filterType" are camelCase, unlike
     * the snake_case keys of the outer class. It parcels title then filterType.
     */
    public static class TitleTemplate implements Parcelable {
        @SerializedName("title")
        private String title;

        @SerializedName("filterType")
        private int filterType;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getFilterType() {
            return filterType;
        }

        public void setFilterType(int filterType) {
            this.filterType = filterType;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeInt(this.filterType);
        }

        public TitleTemplate() {
        }

        protected TitleTemplate(Parcel in) {
            this.title = in.readString();
            this.filterType = in.readInt();
        }

        public static final Creator<TitleTemplate> CREATOR = new Creator<TitleTemplate>() {
            @Override
            public TitleTemplate createFromParcel(Parcel source) {
                return new TitleTemplate(source);
            }

            @Override
            public TitleTemplate[] newArray(int size) {
                return new TitleTemplate[size];
            }
        };
    }

    public int getIsSingle() {
        return isSingle;
    }

    public void setIsSingle(int isSingle) {
        this.isSingle = isSingle;
    }

    @SerializedName("is_holiday")
    private int isHoliday;//0 不是节日 1-2回族 3-6 藏族  7-10 盖拉底 11-14 东巴  15 硕巴 16端午节 17 七夕  18 送花神 19 三八 20 树节

    @SerializedName("is_single")
    private int isSingle;//是否单身


    @SerializedName("can_publish")
    private int canPublish;//是否可以发布相亲

    public int getIsHoliday() {
        return isHoliday;
    }

    public void setIsHoliday(int isHoliday) {
        this.isHoliday = isHoliday;
    }

    @SerializedName("theme_version")
    private int themeVersion;//0表示 没主题 1-2 回族

    /**
     * Parcelled with writeList, which tags each element with its type. Every MeetHolidayModel must
     * therefore be a type Parcel.writeValue accepts, or writing throws a RuntimeException.
     */
    @SerializedName("theme")
    private List<MeetHolidayModel> themes;

    @SerializedName("meet_max")
    private int meetMax;//0 限定

    @SerializedName("titleTemplate")
    private TitleTemplate titleTemplate;

    public int getThemeVersion() {
        return themeVersion;
    }

    public void setThemeVersion(int themeVersion) {
        this.themeVersion = themeVersion;
    }

    public List<MeetHolidayModel> getThemes() {
        return themes;
    }

    public void setThemes(List<MeetHolidayModel> themes) {
        this.themes = themes;
    }

    public int getMeetMax() {
        return meetMax;
    }

    public void setMeetMax(int meetMax) {
        this.meetMax = meetMax;
    }

    public TitleTemplate getTitleTemplate() {
        return titleTemplate;
    }

    public void setTitleTemplate(TitleTemplate titleTemplate) {
        this.titleTemplate = titleTemplate;
    }

    public MeetTemplateRespEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is themeVersion, themes, meetMax, titleTemplate, isHoliday, isSingle,
     * canPublish, and the constructor below must read in this same order. The three fields written
     * last are declared first, so declaration order is no guide.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.themeVersion);
        dest.writeList(this.themes);
        dest.writeInt(this.meetMax);
        dest.writeParcelable(this.titleTemplate, flags);
        dest.writeInt(this.isHoliday);
        dest.writeInt(this.isSingle);
        dest.writeInt(this.canPublish);
    }

    protected MeetTemplateRespEntity(Parcel in) {
        this.themeVersion = in.readInt();
        // readList appends into an existing list, so one is created first. If themes was null when
        // written, nothing is read, and themes comes back as an empty list, not null.
        this.themes = new ArrayList<MeetHolidayModel>();
        in.readList(this.themes, MeetHolidayModel.class.getClassLoader());
        this.meetMax = in.readInt();
        // TitleTemplate's class loader lets readParcelable resolve the class name that
        // writeParcelable recorded; a null titleTemplate comes back as null.
        this.titleTemplate = in.readParcelable(TitleTemplate.class.getClassLoader());
        this.isHoliday = in.readInt();
        this.isSingle = in.readInt();
        this.canPublish = in.readInt();
    }

    /**
     * Android finds this field by the exact name CREATOR when unparcelling.
     */
    public static final Creator<MeetTemplateRespEntity> CREATOR = new Creator<MeetTemplateRespEntity>() {
        @Override
        public MeetTemplateRespEntity createFromParcel(Parcel source) {
            return new MeetTemplateRespEntity(source);
        }

        @Override
        public MeetTemplateRespEntity[] newArray(int size) {
            return new MeetTemplateRespEntity[size];
        }
    };
}
