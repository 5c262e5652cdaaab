/*
 * One row of a contribution ranking, filled from JSON. user_id, tag_name and tag_type use
 * annotated keys, and the other fields use their own names. sex is an int, while age and
 * contribution are strings kept as received. contribution has a getter only, so it changes only
 * through deserialization.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A member of a club contribution ranking: the user, the points given and their club tag (name and
 * colour).
 */
public class UserContribution implements Serializable {

    @SerializedName("user_id")
    private String userId;
    private String avatar;
    private String nickname;
    private int sex;
    private String age;
    /**
     * This is kept as text, so ordering a ranking by it needs a parse first. Comparing the strings
     * directly would put "9" after "10".
     */
    private String contribution;
    @SerializedName("tag_name")
    private String tagName;
    @SerializedName("tag_type")
    private String tagType;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getContribution() {
        return contribution;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getTagType() {
        return tagType;
    }

    public void setTagType(String tagType) {
        this.tagType = tagType;
    }
}
