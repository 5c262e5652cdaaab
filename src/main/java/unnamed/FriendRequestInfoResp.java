/*
 * A friend entry, used as the element type of FriendSyncResp's friend list, holding ids, a delete
 * flag, a note name, contact and profile fields, and per-friend shield and favourite flags, all
 * bound by Gson to snake_case keys. In several places fields are declared after their accessors;
 * Gson matches by field name, so the order has no effect. The only logic is getGroupIdNumber,
 * which reads a number from the comma-separated groupIds string.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class FriendRequestInfoResp {
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getDelete() {
        return delete;
    }

    public void setDelete(int delete) {
        this.delete = delete;
    }

    public int getFriendId() {
        return friendId;
    }

    public void setFriendId(int friendId) {
        this.friendId = friendId;
    }

    /**
     * userId is a string while friendId is an int, so the two ids cannot be compared directly.
     */
    @SerializedName("user_id")
    private String userId;
    /**
     * delete is an integer flag; nothing in this class filters entries on it.
     */
    @SerializedName("delete")
    private int delete;
    @SerializedName("friend_id")
    private int friendId;

    public String getNoteName() {
        return noteName;
    }

    public void setNoteName(String noteName) {
        this.noteName = noteName;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getGroupIds() {
        return groupIds;
    }

    public void setGroupIds(String groupIds) {
        this.groupIds = groupIds;
    }

    public int getShieldInterest() {
        return shieldInterest;
    }

    public void setShieldInterest(int shieldInterest) {
        this.shieldInterest = shieldInterest;
    }

    public int getShieldMoment() {
        return shieldMoment;
    }

    public void setShieldMoment(int shieldMoment) {
        this.shieldMoment = shieldMoment;
    }

    public int getIsFavor() {
        return isFavor;
    }

    public void setIsFavor(int isFavor) {
        this.isFavor = isFavor;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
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

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    @SerializedName("note_name")
    private String noteName;
    @SerializedName("tel")
    private String tel;
    @SerializedName("intro")
    private String intro;
    /**
     * Raw comma-separated string; only getGroupIdNumber below parses it.
     */
    @SerializedName("group_ids")
    private String groupIds;
    /**
     * The shield and favourite flags are integers kept as received.
     */
    @SerializedName("shield_interest")
    private int shieldInterest;
    @SerializedName("shield_moment")
    private int shieldMoment;
    @SerializedName("is_favor")
    private int isFavor;

    // Second comma-separated entry of group_ids as a number, 0 if absent or invalid
    public int getGroupIdNumber(){
        int idNumber = 0;
        // Worked cases: "3,17" splits to ["3","17"] and returns 17; "3,17,9" also returns 17; "5"
        // gives one element and returns 0.
        if(!StringUtil.isEmpty(groupIds)){
            String[] groupIdArray = groupIds.split(",");
            // split drops trailing empty strings, so "3," yields one element and returns 0, while
            // ",7" yields ["","7"] and returns 7.
            if(groupIdArray.length > 1){
                try {
                    idNumber = Integer.parseInt(groupIdArray[1]);
                }catch (Exception e){
                    // A non-numeric or space-padded second entry such as "a" or " 17" makes
                    // parseInt throw; the stack trace is printed and 0 is kept.
                    e.printStackTrace();
                }
            }
        }
        return idNumber;
    }

    public String getSigner() {
        return signer;
    }

    public void setSigner(String signer) {
        this.signer = signer;
    }

    @SerializedName("signer")
    private String signer;

    @SerializedName("user_nickname")
    private String userNickname;
    @SerializedName("sex")
    private int sex;
    @SerializedName("age")
    private String age;
    @SerializedName("vip")
    private int vip;
    @SerializedName("user_pic")
    private String userPic;

}
