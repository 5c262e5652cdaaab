/*
 * Gson maps the Discovery-tab response of the interest-club feature into this class: a paging
 * flag, navigation icons, an "interest" and a "nearby" club list, and cover and prompt fields
 * about whether the user owns a club. Gson fills each private field from the JSON key in its
 * SerializedName, and the accessors read or replace those values afterward. The nested
 * InterestClubEntity adds a view type and view string that JSON does not map by those keys, so one
 * list can mix parsed clubs with extra rows built through obtain. NavigationItem carries one
 * navigation icon with its title, schema, image and numeric type.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Interest Club -> Discovery Tab总体数据
 */

public class InterestClubDiscoveryRespEntity {

    /**
     * 是否有更多
     */
    @SerializedName("hasMore")
    private int hasMore;

    /**
     * Holds the navigation icon entries in server order; it stays null when the response has no
     * "navigation" key, so callers must check before iterating.
     */
    @SerializedName("navigation")
    private List<NavigationItem> navigation;

    @SerializedName("interest")
    private List<InterestClubEntity> interest;

    @SerializedName("nearby")
    private List<InterestClubEntity> nearby;

    /**
     * Has a getter but no setter, so within this class only Gson writes it; it reads 0 when the
     * key is absent.
     */
    @SerializedName("nav_type")
    private int navType;

    /**
     * 我是否拥有兴趣部落 0：无 1：是
     */
    @SerializedName("user_have_club")
    private int userHaveClub;

    /**
     * 当我没有兴趣部落的时候，提示信息
     */
    @SerializedName("user_have_club_msg")
    private String userHaveClubMsg;

    /**
     * Cover图片Url地址
     */
    @SerializedName("cover_pic")
    private String coverPic;

    /**
     * 跳转Url地址，含协议
     */
    @SerializedName("cover_uri")
    private String coverUri;

    /**
     * Reads the same hasMore field as getHasMoreValue, so both getters always return the same
     * number.
     */
    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Duplicates getHasMore and setHasMore on the same field; a write through either setter is
     * seen by both getters.
     */
    public int getHasMoreValue() {
        return hasMore;
    }

    public void setHasMoreValue(int hasMore) {
        this.hasMore = hasMore;
    }

    public List<NavigationItem> getNavigation() {
        return navigation;
    }

    public void setNavigation(List<NavigationItem> navigation) {
        this.navigation = navigation;
    }

    public List<InterestClubEntity> getInterest() {
        return interest;
    }

    public void setInterest(List<InterestClubEntity> interest) {
        this.interest = interest;
    }

    public List<InterestClubEntity> getNearby() {
        return nearby;
    }

    public void setNearby(List<InterestClubEntity> nearby) {
        this.nearby = nearby;
    }

    public int getNavType() {
        return navType;
    }

    public int getUserHaveClub() {
        return userHaveClub;
    }

    public void setUserHaveClub(int userHaveClub) {
        this.userHaveClub = userHaveClub;
    }

    public String getUserHaveClubMsg() {
        return userHaveClubMsg;
    }

    public void setUserHaveClubMsg(String userHaveClubMsg) {
        this.userHaveClubMsg = userHaveClubMsg;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public String getCoverUri() {
        return coverUri;
    }

    public void setCoverUri(String coverUri) {
        this.coverUri = coverUri;
    }

    /**
     * Carries the inherited club fields plus a view type that tells a list which row layout to
     * use. The three constants are the possible values: an ordinary item, a hover row and a "more"
     * row.
     */
    public static class InterestClubEntity extends ClubListItemRespEntity {

        public static final int CLUB_VIEW_TYPE_ITEM = 0;
        public static final int CLUB_VIEW_TYPE_HOVER = 1;
        public static final int CLUB_VIEW_TYPE_MORE = 2;

        /**
         * Starts as CLUB_VIEW_TYPE_ITEM, so a club built by the public no-argument constructor,
         * including one Gson parses, is an ordinary item unless something sets another type.
         */
        private int mViewType = CLUB_VIEW_TYPE_ITEM;

        /**
         * Has no SerializedName; the code here sets it only through obtain or setViewString, and
         * it stays null for ordinary parsed items.
         */
        private String mViewString;

        public InterestClubEntity() {
            // Empty
        }

        /**
         * Each call creates a new entity and sets only the view type and text, so inherited club
         * fields keep their defaults. For example, obtain(CLUB_VIEW_TYPE_MORE, text) returns a row
         * whose getViewType() is 2.
         */
        public static InterestClubEntity obtain(int type, String viewString) {
            final InterestClubEntity entity = new InterestClubEntity();
            entity.setViewType(type);
            entity.setViewString(viewString);

            return entity;
        }

        public int getViewType() {
            return mViewType;
        }

        public void setViewType(int viewType) {
            mViewType = viewType;
        }

        public String getViewString() {
            return mViewString;
        }

        public void setViewString(String viewString) {
            mViewString = viewString;
        }
    }

    public static class NavigationItem {

        /**
         * icon title
         */
        @SerializedName("title")
        private String title;

        /**
         * icon schema
         */
        @SerializedName("schema")
        private String schema;

        /**
         * icon图片地址
         */
        @SerializedName("icon")
        private String icon;

        /**
         * The server sends this value under the one-letter key "t". It reaches Java as an int and
         * is 0 when the key is absent.
         */
        @SerializedName("t")
        private int type;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSchema() {
            return schema;
        }

        public void setSchema(String schema) {
            this.schema = schema;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
