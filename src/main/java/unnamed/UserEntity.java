/*
 * Holds a user profile read from JSON through Gson. It covers identity and contact strings,
 * location, role and status codes, follow counts and a coin balance. It also holds two sets of
 * level and experience values, the second under zb keys. Most members are plain getter and setter
 * pairs with no checks. compareTo defers to compareExpAndLevel, so sorting a list puts the highest
 * currExp first and breaks ties by level.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class UserEntity implements Comparable {

    /**
     * Named int codes for sex, role and online state. Each pair uses 1 and 2, so the int default 0
     * of an unset field matches none of them.
     */
    public static final int SEX_MALE = 1, SEX_FEMALE = 2;
    public static final int ROLE_NORMAL = 1, ROLE_VIP = 2;
    public static final int ONLINE_ON = 1, ONLINE_OFF = 2;

    /**
     * Int code read from zhimaCheck, 0 when the key is absent.
     */
    @SerializedName("zhimaCheck")
    private int zhimaCheck;

    /**
     * Coin totals come as strings and are not parsed here; WalletInfoEntity reads the same two
     * keys as strings too.
     */
    @SerializedName("expend_coin")
    private String expendCoin;
    @SerializedName("income_coin")
    private String incomeCoin;
    //关注人数
    @SerializedName("focus_num")
    private int focusNum;
    //粉丝人数
    @SerializedName("by_focus_num")
    private int byFocusNum;

    //等级相关
    @SerializedName("level")
    private int level;
    /**
     * Experience values are floats here, while LevelInfoEntity reads the same keys as ints.
     */
    @SerializedName("exp")
    private float exp;
    @SerializedName("minExp")
    private float minExp;
    @SerializedName("maxExp")
    private float maxExp;
    /**
     * compareExpAndLevel reads only currExp and level, so none of the zb values affect ordering.
     */
    @SerializedName("zbLevel")
    private int zbLevel;
    @SerializedName("zbExp")
    private float zbExp;
    @SerializedName("zbMinExp")
    private float zbMinExp;
    @SerializedName("zbMaxExp")
    private float zbMaxExp;
    /**
     * currExp is the first sort key in compareExpAndLevel, and it is 0 when the key is absent.
     */
    @SerializedName("currExp")
    private float currExp;
    @SerializedName("currZbExp")
    private float currZbExp;
    /**
     * Text form of the current experience, kept beside the numeric currExp; nothing here keeps the
     * two in step.
     */
    @SerializedName("currExpStr")
    private String currExpStr;

    /**
     * The JSON key id fills userId as a string, while LiveUserEntity and UserTimeRange hold user
     * ids as ints.
     */
    @SerializedName("id")
    private String userId;

    @SerializedName("portrait")
    private String portrait;

    /**
     * The JSON key name fills nickname; realName comes from the separate realname key.
     */
    @SerializedName("name")
    private String nickname;

    @SerializedName("realname")
    private String realName;

    @SerializedName("phone")
    private String phone;

    @SerializedName("vip")
    private int vip;

    /**
     * SEX_MALE and SEX_FEMALE name the values 1 and 2, and an absent key leaves 0.
     */
    @SerializedName("sex")
    private int sex;

    @SerializedName("signer")
    private String signer;

    @SerializedName("city")
    private String city;

    /**
     * Age is a string, as in LiveUserEntity, and is not parsed here.
     */
    @SerializedName("age")
    private String age;

    @SerializedName("area_id")
    private int areaId;

    @SerializedName("area_name")
    private String areaName;

    /**
     * Distance arrives as a string and is passed through unparsed.
     */
    @SerializedName("user_distance")
    private String userDistance;

    @SerializedName("has_attend")
    private int hasAttend;

    /**
     * target_user_role and user_role are separate int codes read side by side; ROLE_NORMAL and
     * ROLE_VIP name the values 1 and 2.
     */
    @SerializedName("target_user_role")
    private int targetUserRole;

    @SerializedName("user_role")
    private int userRole;

    @SerializedName("has_prohibit")
    private int hasProhibit;

    /**
     * Coin balance as a double, unlike the string coin totals above; it is 0.0 when absent.
     */
    @SerializedName("hp_coin")
    private double hpCoin;

    /**
     * City name and city code come from the location keys, separate from the city field.
     */
    @SerializedName("locationCity")
    private String locationCity;
    @SerializedName("locationCityCode")
    private String locationCityCode;
    @SerializedName("host_auth")
    private int hostAuth;

    public int getHostAuth() {
        return hostAuth;
    }

    public void setHostAuth(int hostAuth) {
        this.hostAuth = hostAuth;
    }


    /**
     * Gson can build the object through this constructor, leaving every field at its Java default
     * until JSON fills it.
     */
    public UserEntity() {
    }

    /**
     * The argument is cast to UserEntity, so another type throws ClassCastException. A null
     * argument throws NullPointerException when its getters are called.
     */
    @Override
    public int compareTo(Object another) {
        return compareExpAndLevel((UserEntity) another);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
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

    public String getSigner() {
        return signer;
    }

    public void setSigner(String signer) {
        this.signer = signer;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public int getHasAttend() {
        return hasAttend;
    }

    public void setHasAttend(int hasAttend) {
        this.hasAttend = hasAttend;
    }

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public int getTargetUserRole() {
        return targetUserRole;
    }

    public void setTargetUserRole(int targetUserRole) {
        this.targetUserRole = targetUserRole;
    }

    public int getHasProhibit() {
        return hasProhibit;
    }

    public void setHasProhibit(int hasProhibit) {
        this.hasProhibit = hasProhibit;
    }

    public double getHpCoin() {
        return hpCoin;
    }

    public void setHpCoin(double hpCoin) {
        this.hpCoin = hpCoin;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getZbLevel() {
        return zbLevel;
    }

    public void setZbLevel(int zbLevel) {
        this.zbLevel = zbLevel;
    }

    public String getLocationCity() {
        return locationCity;
    }

    public void setLocationCity(String locationCity) {
        this.locationCity = locationCity;
    }

    public String getLocationCityCode() {
        return locationCityCode;
    }

    public void setLocationCityCode(String locationCityCode) {
        this.locationCityCode = locationCityCode;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getZhimaCheck() {
        return zhimaCheck;
    }

    public void setZhimaCheck(int zhimaCheck) {
        this.zhimaCheck = zhimaCheck;
    }

    public String getExpendCoin() {
        return expendCoin;
    }

    public void setExpendCoin(String expendCoin) {
        this.expendCoin = expendCoin;
    }

    public String getIncomeCoin() {
        return incomeCoin;
    }

    public void setIncomeCoin(String incomeCoin) {
        this.incomeCoin = incomeCoin;
    }

    public int getFocusNum() {
        return focusNum;
    }

    public void setFocusNum(int focusNum) {
        this.focusNum = focusNum;
    }

    public int getByFocusNum() {
        return byFocusNum;
    }

    public void setByFocusNum(int byFocusNum) {
        this.byFocusNum = byFocusNum;
    }

    public float getExp() {
        return exp;
    }

    public void setExp(float exp) {
        this.exp = exp;
    }

    public float getMinExp() {
        return minExp;
    }

    public void setMinExp(float minExp) {
        this.minExp = minExp;
    }

    public float getMaxExp() {
        return maxExp;
    }

    public void setMaxExp(float maxExp) {
        this.maxExp = maxExp;
    }

    public float getZbExp() {
        return zbExp;
    }

    public void setZbExp(float zbExp) {
        this.zbExp = zbExp;
    }

    public float getZbMinExp() {
        return zbMinExp;
    }

    public void setZbMinExp(float zbMinExp) {
        this.zbMinExp = zbMinExp;
    }

    public float getZbMaxExp() {
        return zbMaxExp;
    }

    public void setZbMaxExp(float zbMaxExp) {
        this.zbMaxExp = zbMaxExp;
    }

    public float getCurrExp() {
        return currExp;
    }

    public void setCurrExp(float currExp) {
        this.currExp = currExp;
    }

    public float getCurrZbExp() {
        return currZbExp;
    }

    public void setCurrZbExp(float currZbExp) {
        this.currZbExp = currZbExp;
    }

    public String getCurrExpStr() {
        return currExpStr;
    }

    public void setCurrExpStr(String currExpStr) {
        this.currExpStr = currExpStr;
    }

    // Higher current exp sorts first; on a tie, higher level sorts first
    public int compareExpAndLevel(UserEntity another) {
        // Example: this user has currExp 50 and level 3, and the other has currExp 50 and level 5.
        // Neither exp test fires, and 3 < 5 returns 1, so the other user sorts first. A NaN
        // currExp fails both exp tests and falls through to the level comparison.
        if (this.currExp > another.getCurrExp()) {
            return -1;
        } else {
            if (this.currExp < another.getCurrExp()) {
                return 1;
            } else {
                if (this.level > another.getLevel()) {
                    return -1;
                } else {
                    // Equal currExp and equal level give 0, so such users keep their relative
                    // order in a stable sort.
                    return this.level < another.getLevel() ? 1 : 0;
                }
            }

        }
    }
}
