/*
 * Gson maps the "my interest clubs" response into this class: whether the user owns a club, a
 * message for when they do not, a paging flag, a cover image and link, and the list of clubs. Gson
 * fills each field by the key in its SerializedName. The nested InterestClubMineEntity adds a view
 * type and view string that JSON does not map by those keys, so the list can hold parsed clubs
 * next to extra rows created by obtain.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Interest Club -> Interest Club Mine
 */

public class InterestClubMineRespEntity {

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
     * 是否有更多
     */
    @SerializedName("hasMore")
    private int hasMore;

    /**
     * Cover图片Url地址
     */
    @SerializedName("cover_pic")
    private String coverPic;

    /**
     * 兴趣部落列表
     */
    @SerializedName("list")
    private List<InterestClubMineEntity> items;

    /**
     * 跳转Url地址，含协议
     */
    @SerializedName("cover_uri")
    private String coverUri;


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

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    /**
     * Returns the parsed list from the "list" key, or null when that key is missing.
     */
    public List<InterestClubMineEntity> getItems() {
        return items;
    }

    public void setItems(List<InterestClubMineEntity> items) {
        this.items = items;
    }

    public String getCoverUri() {
        return coverUri;
    }

    public void setCoverUri(String coverUri) {
        this.coverUri = coverUri;
    }


    /**
     * A club row for the "mine" list. On top of the inherited club fields, its two constants let a
     * list pick between an ordinary item layout and a hover row layout.
     */
    public static class InterestClubMineEntity extends ClubListItemRespEntity {

        public static final int CLUB_VIEW_TYPE_ITEM = 0;
        public static final int CLUB_VIEW_TYPE_HOVER = 1;

        /**
         * Defaults to CLUB_VIEW_TYPE_ITEM, so clubs created by the no-argument constructor, Gson's
         * included, render as ordinary items.
         */
        private int mViewType = CLUB_VIEW_TYPE_ITEM;

        /**
         * Has no SerializedName; within this class it is set only by obtain or setViewString, so
         * parsed items leave it null.
         */
        private String mViewString;

        public InterestClubMineEntity() {
            // Empty
        }

        /**
         * Creates a new entity on each call with only the view type and text set. For example,
         * obtain(CLUB_VIEW_TYPE_HOVER, label) gives a row whose getViewType() is 1 and whose club
         * fields are empty.
         */
        public static InterestClubMineEntity obtain(int type, String viewString) {
            final InterestClubMineEntity entity = new InterestClubMineEntity();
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
}
