/*
 * Gson model of a club record. Scalar keys map one to one onto fields, while tag_list and
 * cover_list become nested lists. The nested CoverItem holds one cover image and offers a factory
 * for a placeholder entry. Its equals compares coverId alone, so list lookups such as contains or
 * indexOf match covers by id only. When the JSON leaves a key out, int fields stay 0 and string
 * and list fields stay null.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.nordenex.hepaiandroidnew.entity.json.resp.ClubTagEntity;

import java.util.List;

public class ClubInfo3 {

    @SerializedName("club_id")
    private int clubId;
    @SerializedName("logo")
    private String logo;
    @SerializedName("cover")
    private String cover;
    @SerializedName("name")
    private String name;
    @SerializedName("intro")
    private String intro;
    /**
     * club_class is kept as a raw String; nothing here parses or checks it.
     */
    @SerializedName("club_class")
    private String clubClass;
    @SerializedName("address")
    private String address;
    @SerializedName("level")
    private int level;
    @SerializedName("is_secret")
    private int isSecret;
    @SerializedName("is_city")
    private int isCity;
    @SerializedName("status")
    private int status;
    @SerializedName("join_way")
    private int joinWay;
    @SerializedName("audit_status")
    private int auditStatus;

    @SerializedName("tag_list")
    private List<ClubTagEntity> tagList;

    @SerializedName("cover_list")
    private List<CoverItem> coverList;

    @SerializedName("area_id")
    private int areaId;

    @SerializedName("new_name")
    private String newName;//新俱乐部名字

    @SerializedName("name_audit")
    private int nameAudit;

    public List<CoverItem> getCoverList() {
        return coverList;
    }

    public void setCoverList(List<CoverItem> coverList) {
        this.coverList = coverList;
    }

    /**
     * One cover image entry. Gson fills coverId, cover and type from JSON. createDefault builds an
     * entry that has no image URL.
     */
    public static class CoverItem{
        /**
         * This is the type value given to the placeholder from createDefault; items parsed by Gson
         * hold whatever type the JSON carries.
         */
        public static final int DEFAULT_TYPE = 1;
        @SerializedName("cover_id")
        private String coverId;
        @SerializedName("cover")
        private String cover;
        @SerializedName("type")
        private int type;

        public int getType() {
            return type;
        }

        /**
         * 这是默认添加封面
         */
        public static CoverItem createDefault(){
            // Only type and coverId are set here; cover is left null.
            CoverItem coverItem = new CoverItem();
            coverItem.type = DEFAULT_TYPE;
            // Id "-1" marks the placeholder. Because equals compares coverId, every entry built
            // here equals every other one, and also equals any parsed item whose id is "-1".
            coverItem.coverId = "-1";
            return coverItem;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getCoverId() {
            return coverId;
        }

        public void setCoverId(String coverId) {
            this.coverId = coverId;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // getClass is used rather than instanceof, so an instance of a subclass never equals a
            // plain CoverItem.
            if (o == null || getClass() != o.getClass()) return false;

            CoverItem coverItem = (CoverItem) o;

            return TextUtils.equals(coverId,coverItem.coverId);
        }
    }

    public int getClubId() {
        return clubId;
    }

    public void setClubId(int clubId) {
        this.clubId = clubId;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getClubClass() {
        return clubClass;
    }

    public void setClubClass(String clubClass) {
        this.clubClass = clubClass;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getIsSecret() {
        return isSecret;
    }

    public void setIsSecret(int isSecret) {
        this.isSecret = isSecret;
    }

    public int getIsCity() {
        return isCity;
    }

    public void setIsCity(int isCity) {
        this.isCity = isCity;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getJoinWay() {
        return joinWay;
    }

    public void setJoinWay(int joinWay) {
        this.joinWay = joinWay;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public List<ClubTagEntity> getTagList() {
        return tagList;
    }

    public void setTagList(List<ClubTagEntity> tagList) {
        this.tagList = tagList;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public String getNewName() {
        return newName;
    }

    public void setNewName(String newName) {
        this.newName = newName;
    }

    public int getNameAudit() {
        return nameAudit;
    }

    public void setNameAudit(int nameAudit) {
        this.nameAudit = nameAudit;
    }
}
