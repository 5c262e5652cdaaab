/*
 * Describes one ranked contributor as parsed by Gson: identity and profile fields, the coin amount
 * given, a sort position and two level numbers. Most values are kept as strings. sex, sort, level
 * and zbLevel are ints, so they read 0 when their keys are absent.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class Contributor {
    @SerializedName("user_id")
    private String userId;
    /**
     * The coin amount is a string, so ordering or summing contributors by it needs a parse first.
     */
    @SerializedName("hp_coin_num")
    private String hpCoinNum;
    @SerializedName("user_nickname")
    private String userNickName;
    @SerializedName("sex")
    private int sex;
    @SerializedName("age")
    private String age;
    @SerializedName("signer")
    private String signer;
    @SerializedName("user_pic")
    private String userPic;
    @SerializedName("user_vip")
    private String userVip;
    /**
     * Taken as a plain int from the JSON. Nothing in this class orders contributors by it or
     * checks its range.
     */
    @SerializedName("sort")
    private int sort;
    @SerializedName("level")
    private int level;

    @SerializedName("zbLevel")
    private int zbLevel;

    /**
     * Has a getter and no setter, so its value comes only from the "myExpStr" key.
     */
    @SerializedName("myExpStr")
    private String myExpStr;
    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHpCoinNum() {
        return hpCoinNum;
    }

    public void setHpCoinNum(String hpCoinNum) {
        this.hpCoinNum = hpCoinNum;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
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

    public String getSigner() {
        return signer;
    }

    public void setSigner(String signer) {
        this.signer = signer;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public String getUserVip() {
        return userVip;
    }

    public void setUserVip(String userVip) {
        this.userVip = userVip;
    }
	//等级
	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
	//主播等级
	public int getZbLevel() {
		return zbLevel;
	}

	public void setZbLevel(int zbLevel) {
		this.zbLevel = zbLevel;
	}

	public String getMyExpStr() {
		return myExpStr;
	}



	/**
	 * Builds a debug string that puts single quotes around string fields and prints null fields as
	 * the word null. zbLevel and myExpStr do not appear in it.
	 */
	@Override
    public String toString() {
        return "ContributionEntity{" +
                "userId='" + userId + '\'' +
                ", hpCoinNum='" + hpCoinNum + '\'' +
                ", userNickName='" + userNickName + '\'' +
                ", sex=" + sex +
                ", age='" + age + '\'' +
                ", signer='" + signer + '\'' +
                ", userPic='" + userPic + '\'' +
                ", userVip='" + userVip + '\'' +
                ", sort=" + sort +
                ", level=" + level +
                '}';
    }
}
