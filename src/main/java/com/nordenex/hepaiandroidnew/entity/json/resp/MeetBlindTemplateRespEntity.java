/*
 * Carries a template record of personal details and target_* preference fields that is parsed from
 * JSON and passed between Android components as a Parcelable. Gson fills the fields from the keys
 * named in @SerializedName. writeToParcel then writes them in a fixed sequence, and the Parcel
 * constructor, called through CREATOR, reads them back in exactly that sequence. The nested
 * PicInfo and the MainTagEntity values travel inside the same parcel through their own CREATORs.
 * The parcel order does not follow declaration order, so any added field must be written and read
 * at the same position in both methods.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.nordenex.hepaiandroidnew.entity.MainTagEntity;

import java.util.List;

public class MeetBlindTemplateRespEntity implements Parcelable {

    /**
     * Although declared first, this field and needVideoCheck are parcelled near the end, after
     * videoCheck and before requiredChoice.
     */
    @SerializedName("need_zhima_check")
    private int needZhimaCheck;

    @SerializedName("need_video_check")
    private int needVideoCheck;

    public int getNeedZhimaCheck() {
        return needZhimaCheck;
    }

    public void setNeedZhimaCheck(int needZhimaCheck) {
        this.needZhimaCheck = needZhimaCheck;
    }

    public int getNeedVideoCheck() {
        return needVideoCheck;
    }

    public void setNeedVideoCheck(int needVideoCheck) {
        this.needVideoCheck = needVideoCheck;
    }

    /**
     * Maps one element of the "pic" array from the one-letter keys "p" and "r". It parcels its two
     * fields as a string then a float, and its Parcel constructor reads them in that same order.
     */
    public static class PicInfo implements Parcelable {
        @SerializedName("p")
        private String url;

        @SerializedName("r")
        private float ratio;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public float getRatio() {
            return ratio;
        }

        public void setRatio(float ratio) {
            this.ratio = ratio;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.url);
            dest.writeFloat(this.ratio);
        }

        public PicInfo() {
        }

        protected PicInfo(Parcel in) {
            this.url = in.readString();
            this.ratio = in.readFloat();
        }

        /**
         * Lets the outer class rebuild the pics list through
         * createTypedArrayList(PicInfo.CREATOR).
         */
        public static final Creator<PicInfo> CREATOR = new Creator<PicInfo>() {
            @Override
            public PicInfo createFromParcel(Parcel source) {
                return new PicInfo(source);
            }

            @Override
            public PicInfo[] newArray(int size) {
                return new PicInfo[size];
            }
        };
    }

    /**
     * Written last in writeToParcel with writeTypedList; a null list is written as length -1 and
     * comes back as null rather than empty.
     */
    @SerializedName("pic")
    private List<PicInfo> pics;

    public List<PicInfo> getPics() {
        return pics;
    }

    public void setPics(List<PicInfo> pics) {
        this.pics = pics;
    }
    /**
     * First value in the parcel, so it is also the first value the Parcel constructor reads.
     */
    @SerializedName("sm_id")
    private String smId;

    @SerializedName("zhima_check")
    private int zhimaCheck;

    @SerializedName("target_area_name")
    private String targetAreaName;

    @SerializedName("stature")
    private int stature;

    @SerializedName("weight")
    private int weight;

    @SerializedName("income")
    private int income;

    @SerializedName("area_id")
    private String areaId;

    @SerializedName("area_name")
    private String areaName;

    @SerializedName("home_area_name")
    private String homeAreaName;

    @SerializedName("home_area_id")
    private String homeAreaId;

    @SerializedName("birthday")
    private String birthday;


    /**
     * The JSON key is "edution" while the field is education. The field can be renamed freely, but
     * the annotation value must keep matching the key in the JSON.
     */
    @SerializedName("edution")
    private int education;

    @SerializedName("target_age")
    private int targetAge;

    @SerializedName("target_height")
    private int targetHeight;

    @SerializedName("target_income")
    private int targetIncome;

    @SerializedName("target_education")
    private int targetEducation;

    @SerializedName("target_area_id")
    private String targetAreaId;

    @SerializedName("target_house")
    private int targetHouse;

    @SerializedName("target_marry")
    private int targetMarry;

    @SerializedName("emotion")
    private int emotion;

    @SerializedName("sex")
    private int sex;

    /**
     * Parcelled with writeTypedList and rebuilt with MainTagEntity.CREATOR, which requires
     * MainTagEntity to be Parcelable. In the parcel order it sits right after sex.
     */
    @SerializedName("interest")
    private List<MainTagEntity> interest;

    public String getSmId() {
        return smId;
    }

    public void setSmId(String smId) {
        this.smId = smId;
    }

    public int getVideoCheck() {
        return videoCheck;
    }

    public void setVideoCheck(int videoCheck) {
        this.videoCheck = videoCheck;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    /**
     * Declared here but parcelled between images and needZhimaCheck, not next to zhimaCheck.
     */
    @SerializedName("video_check")
    private int videoCheck;

    @SerializedName("images")
    private List<String> images;

    /**
     * Single tag objects like this one are parcelled with writeParcelable, which records the
     * concrete class name. readParcelable then returns null for a null field, or rebuilds the
     * object using MainTagEntity's class loader.
     */
    @SerializedName("profession")
    private MainTagEntity profession;

    @SerializedName("charm")
    private MainTagEntity charm;

    public MainTagEntity getProfession() {
        return profession;
    }

    public MainTagEntity getCharm() {
        return charm;
    }

    public int getPlan() {
        return plan;
    }

    public MainTagEntity getSexView() {
        return sexView;
    }

    public void setProfession(MainTagEntity profession) {
        this.profession = profession;
    }

    public void setCharm(MainTagEntity charm) {
        this.charm = charm;
    }

    public void setPlan(int plan) {
        this.plan = plan;
    }

    public void setSexView(MainTagEntity sexView) {
        this.sexView = sexView;
    }

    /**
     * Parcelled between charm and sexView, as an int among the tag objects.
     */
    @SerializedName("plan")
    private int plan;

    @SerializedName("required_choice")
    private int requiredChoice;

    public int getRequiredChoice() {
        return requiredChoice;
    }

    public void setRequiredChoice(int requiredChoice) {
        this.requiredChoice = requiredChoice;
    }

    /**
     * sexView, otherClaim and memo follow plan in the parcel, each as a nullable Parcelable.
     */
    @SerializedName("sex_view")
    private MainTagEntity sexView;

    @SerializedName("other_claim")
    private MainTagEntity otherClaim;

    public MainTagEntity getOtherClaim() {
        return otherClaim;
    }

    public void setOtherClaim(MainTagEntity otherClaim) {
        this.otherClaim = otherClaim;
    }

    public List<MainTagEntity> getInterest() {
        return interest;
    }

    public void setInterest(List<MainTagEntity> interest) {
        this.interest = interest;
    }

    public int getZhimaCheck() {
        return zhimaCheck;
    }

    public void setZhimaCheck(int zhimaCheck) {
        this.zhimaCheck = zhimaCheck;
    }

    public int getStature() {
        return stature;
    }

    public void setStature(int stature) {
        this.stature = stature;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getIncome() {
        return income;
    }

    public void setIncome(int income) {
        this.income = income;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getHomeAreaName() {
        return homeAreaName;
    }

    public void setHomeAreaName(String homeAreaName) {
        this.homeAreaName = homeAreaName;
    }

    public String getHomeAreaId() {
        return homeAreaId;
    }

    public void setHomeAreaId(String homeAreaId) {
        this.homeAreaId = homeAreaId;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public MainTagEntity getMemo() {
        return memo;
    }

    public void setMemo(MainTagEntity memo) {
        this.memo = memo;
    }

    @SerializedName("memo")
    private MainTagEntity memo;


    public int getEducation() {
        return education;
    }

    public void setEducation(int education) {
        this.education = education;
    }

    public int getTargetAge() {
        return targetAge;
    }

    public void setTargetAge(int targetAge) {
        this.targetAge = targetAge;
    }

    public int getTargetHeight() {
        return targetHeight;
    }

    public void setTargetHeight(int targetHeight) {
        this.targetHeight = targetHeight;
    }

    public int getTargetIncome() {
        return targetIncome;
    }

    public void setTargetIncome(int targetIncome) {
        this.targetIncome = targetIncome;
    }

    public int getTargetEducation() {
        return targetEducation;
    }

    public void setTargetEducation(int targetEducation) {
        this.targetEducation = targetEducation;
    }

    public String getTargetAreaId() {
        return targetAreaId;
    }

    public void setTargetAreaId(String targetAreaId) {
        this.targetAreaId = targetAreaId;
    }

    public int getTargetHouse() {
        return targetHouse;
    }

    public void setTargetHouse(int targetHouse) {
        this.targetHouse = targetHouse;
    }

    public int getTargetMarry() {
        return targetMarry;
    }

    public void setTargetMarry(int targetMarry) {
        this.targetMarry = targetMarry;
    }

    public int getEmotion() {
        return emotion;
    }

    public void setEmotion(int emotion) {
        this.emotion = emotion;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getTargetAreaName() {
        return targetAreaName;
    }

    public void setTargetAreaName(String targetAreaName) {
        this.targetAreaName = targetAreaName;
    }

    /**
     * No-argument constructor for direct creation and for Gson, which then sets the fields by
     * reflection.
     */
    public MeetBlindTemplateRespEntity() {
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order, which the Parcel constructor mirrors: smId, zhimaCheck, the body and area
     * fields, birthday, education, the target_* fields, emotion, sex, interest, then the tag
     * objects with plan between charm and sexView, images, videoCheck, the two need flags,
     * requiredChoice and pics. Moving one write without the matching read misaligns every later
     * value. For example, swapping only stature and weight here would load a stature of 60 as the
     * weight.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.smId);
        dest.writeInt(this.zhimaCheck);
        dest.writeInt(this.stature);
        dest.writeInt(this.weight);
        dest.writeInt(this.income);
        dest.writeString(this.areaId);
        dest.writeString(this.areaName);
        dest.writeString(this.homeAreaName);
        dest.writeString(this.homeAreaId);
        dest.writeString(this.birthday);
        dest.writeInt(this.education);
        dest.writeInt(this.targetAge);
        dest.writeInt(this.targetHeight);
        dest.writeInt(this.targetIncome);
        dest.writeInt(this.targetEducation);
        dest.writeString(this.targetAreaId);
        dest.writeString(this.targetAreaName);
        dest.writeInt(this.targetHouse);
        dest.writeInt(this.targetMarry);
        dest.writeInt(this.emotion);
        dest.writeInt(this.sex);
        dest.writeTypedList(this.interest);
        dest.writeParcelable(this.profession, flags);
        dest.writeParcelable(this.charm, flags);
        dest.writeInt(this.plan);
        dest.writeParcelable(this.sexView, flags);
        dest.writeParcelable(this.otherClaim, flags);
        dest.writeParcelable(this.memo, flags);
        // writeStringList and createStringArrayList keep the element order and keep a null images
        // list as null.
        dest.writeStringList(this.images);
        dest.writeInt(this.videoCheck);
        dest.writeInt(this.needZhimaCheck);
        dest.writeInt(this.needVideoCheck);
        dest.writeInt(this.requiredChoice);
        dest.writeTypedList(this.pics);
    }

    /**
     * Reads values in the order writeToParcel wrote them. A Parcel carries no field names, so each
     * readInt or readString takes the next value, whatever it was meant to be.
     */
    protected MeetBlindTemplateRespEntity(Parcel in) {
        this.smId = in.readString();
        this.zhimaCheck = in.readInt();
        this.stature = in.readInt();
        this.weight = in.readInt();
        this.income = in.readInt();
        this.areaId = in.readString();
        this.areaName = in.readString();
        this.homeAreaName = in.readString();
        this.homeAreaId = in.readString();
        this.birthday = in.readString();
        this.education = in.readInt();
        this.targetAge = in.readInt();
        this.targetHeight = in.readInt();
        this.targetIncome = in.readInt();
        this.targetEducation = in.readInt();
        this.targetAreaId = in.readString();
        this.targetAreaName = in.readString();
        this.targetHouse = in.readInt();
        this.targetMarry = in.readInt();
        this.emotion = in.readInt();
        this.sex = in.readInt();
        // The CREATOR passed here must match the element type written with writeTypedList.
        this.interest = in.createTypedArrayList(MainTagEntity.CREATOR);
        this.profession = in.readParcelable(MainTagEntity.class.getClassLoader());
        this.charm = in.readParcelable(MainTagEntity.class.getClassLoader());
        this.plan = in.readInt();
        this.sexView = in.readParcelable(MainTagEntity.class.getClassLoader());
        this.otherClaim = in.readParcelable(MainTagEntity.class.getClassLoader());
        this.memo = in.readParcelable(MainTagEntity.class.getClassLoader());
        this.images = in.createStringArrayList();
        this.videoCheck = in.readInt();
        this.needZhimaCheck = in.readInt();
        this.needVideoCheck = in.readInt();
        this.requiredChoice = in.readInt();
        // PicInfo.CREATOR rebuilds each element; this read must stay last because pics was the
        // final write.
        this.pics = in.createTypedArrayList(PicInfo.CREATOR);
    }

    /**
     * Android looks up this static field by name when unparcelling, so it must stay public static
     * final and be named CREATOR.
     */
    public static final Creator<MeetBlindTemplateRespEntity> CREATOR = new Creator<MeetBlindTemplateRespEntity>() {
        @Override
        public MeetBlindTemplateRespEntity createFromParcel(Parcel source) {
            return new MeetBlindTemplateRespEntity(source);
        }

        @Override
        public MeetBlindTemplateRespEntity[] newArray(int size) {
            return new MeetBlindTemplateRespEntity[size];
        }
    };
}
