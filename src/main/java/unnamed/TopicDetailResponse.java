/*
 * Gson fills a TopicDetailResponse from JSON whose topic_info object becomes the nested TopicInfo.
 * Both classes are Serializable, so the whole response can be passed between screens. TopicInfo
 * keeps every value as Gson read it, except that the coordinates are stored as strings and
 * converted to doubles on each read. Several fields have only getters, so only deserialization
 * sets them.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.nordenex.hepaiandroidnew.entity.json.resp.InteretTab;
import com.nordenex.hepaiandroidnew.entity.json.resp.TopicMemberRespEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A topic's details for its edit screen.
 */
public class TopicDetailResponse implements Serializable {
    /**
     * Null when the JSON has no topic_info, so the result of getTopicInfo needs a null check.
     */
    @SerializedName("topic_info")
    private TopicInfo topicInfo;

    public TopicInfo getTopicInfo() {
        return topicInfo;
    }

    public void setTopicInfo(TopicInfo topicInfo) {
        this.topicInfo = topicInfo;
    }

    /**
     * The topic's own data.
     */
    public static class TopicInfo implements Serializable {
        private String icon;
        private String title;
        private String introduction;
        /**
         * Read from tag_class_name. This is a separate field from tagClass, which Gson fills from
         * tag_class.
         */
        @SerializedName("tag_class_name")
        private String tagClassName;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public String getTagClassName() {
            return tagClassName;
        }

        public void setTagClassName(String tagClassName) {
            this.tagClassName = tagClassName;
        }

        private String city;
        @SerializedName("city_code")
        private String cityCode;
        /**
         * The tag entries as InteretTab objects; null when the JSON has no tags.
         */
        private List<InteretTab> tags;
        @SerializedName("tag_class")
        private String tagClass;
        /**
         * Kept as a string and has no setter, so only Gson fills it.
         */
        @SerializedName("topic_level")
        private String topicLevel;
        /**
         * managers, members and applies all hold TopicMemberRespEntity. Only members has a setter,
         * but each getter returns the stored list itself, so changes made to a returned list show
         * up here.
         */
        private List<TopicMemberRespEntity> managers;
        private List<TopicMemberRespEntity> members;
        private String address;
        /**
         * The coordinates are stored as the strings Gson read; getLatitude and getLongitude parse
         * them on every call.
         */
        private String latitude;
        private String longitude;
        /**
         * An int flag with no setter; it is 0 when absent from the JSON.
         */
        @SerializedName("manager_new_flag")
        private int managerNewFlag;
        @SerializedName("type_name")
        private String typeName;
        private List<TopicMemberRespEntity> applies;
        /**
         * The count arrives separately from the applies list and is not derived from its size, so
         * the two can differ.
         */
        @SerializedName("apply_count")
        private int applyCount;
        @SerializedName("category_name")
        private String categoryName;
        /**
         * Of the three category fields, only the id has a setter.
         */
        @SerializedName("category_id")
        private String categoryId;
        @SerializedName("category_code")
        private String categoryCode;

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public List<InteretTab> getTags() {
            return tags;
        }

        public void setTags(List<InteretTab> tags) {
            this.tags = tags;
        }

        public String getTagClass() {
            return tagClass;
        }

        public void setTagClass(String tagClass) {
            this.tagClass = tagClass;
        }

        public String getTopicLevel() {
            return topicLevel;
        }

        public List<TopicMemberRespEntity> getManagers() {
            return managers;
        }

        public List<TopicMemberRespEntity> getMembers() {
            return members;
        }

        public void setMembers(List<TopicMemberRespEntity> members) {
            this.members = members;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        /** The latitude as a number; 0 when none is set. */
        public double getLatitude() {
            // An empty or null string gives 0, and any other non-numeric text makes
            // Double.parseDouble throw NumberFormatException. For example, "31.23" gives 31.23 and
            // "" gives 0.0.
            return TextUtils.isEmpty(latitude) ? 0 : Double.parseDouble(latitude);
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        /** The longitude as a number; 0 when none is set. */
        public double getLongitude() {
            // Parsed the same way as getLatitude: "121.47" gives 121.47, "" gives 0.0, and "abc"
            // throws.
            return TextUtils.isEmpty(longitude) ? 0 : Double.parseDouble(longitude);
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public int getManagerNewFlag() {
            return managerNewFlag;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public List<TopicMemberRespEntity> getApplies() {
            return applies;
        }

        public int getApplyCount() {
            return applyCount;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public String getCategoryCode() {
            return categoryCode;
        }
    }
}
