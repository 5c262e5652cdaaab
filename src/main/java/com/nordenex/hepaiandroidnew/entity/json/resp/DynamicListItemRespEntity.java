/*
 * Holds one item of a dynamic list. Gson reads it from JSON through the @SerializedName keys, and
 * it can pass between Android components as a Parcelable. Gson builds the outer object through its
 * public no-arg constructor, so the list initializers give empty lists when a key is absent.
 * Nested static classes hold the module block (ModuleBean, with TopicListBean and SubUsersBean
 * inside it) and the news block (NewsInfoBean). Each Parcelable class pairs a hand-written
 * writeToParcel with a Parcel constructor, and the two must visit the same fields in the same
 * order. An item can hold further items through forwardMoment and ModuleBean.momentList, so
 * parceling one item can recurse into others. A few derived accessors choose a display title, read
 * the first link entry or test the choice flag, and equality rests on the item id alone.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import unnamed.SpanUtils;

/**
 * 动态列表项实体
 */
public class DynamicListItemRespEntity implements Parcelable {

    /**
     * itemId is the only field that equals and hashCode read. Two items with the same id count as
     * the same entry even when every other field differs, and two items whose ids are both null
     * are also equal.
     */
    @SerializedName("id")
    private String itemId;                   //动态ID
    @SerializedName("uc_article_id")
    private String ucArticleId;
    /**
     * userId is an int in this class, while the nested TopicListBean and SubUsersBean keep their
     * user_id as a String, so values from the two places need converting before they can be
     * compared.
     */
    @SerializedName("user_id")
    private int userId;                     //用户ID
    @SerializedName("create_time")
    private String createTime;              //创建时间
    @SerializedName("address")
    private String address;                 //地址
    @SerializedName("lng")
    private double longitude;               //经度
    @SerializedName("lat")
    private double latitude;                //纬度
    @SerializedName("type")
    private int type;                       //类型
    @SerializedName("sub_type")
    private int subType;                  //子类型
    @SerializedName("content")
    private String content;                 //内容
    @SerializedName("title")
    private String title;                 //标题
    @SerializedName("media_path")
    private List<String> mediaPaths = new ArrayList<>();             //图片列表
    @SerializedName("cover_pic")
    private String coverPic;                //封面图
    @SerializedName("view_type")
    private int viewType;                   //浏览类型
    @SerializedName("usersExt")
    private UserExtRespEntity userExt;                   //用户
    @SerializedName("momentAddon")
    private MomentAddonRespEntity momentAddon;           //动态内容插件实体
    @SerializedName("voteInfo")
    private VoteInfoRespEntity voteInfo;//投票实体
    @SerializedName("praiseList")
    private List<PraiseUserInfoRespEntity> praiseList = new ArrayList<>();            //点赞用户信息列表
    @SerializedName("commentList")
    private List<DynamicCommentItemRespEntity> commentList = new ArrayList<>();          //评论用户信息列表
    @SerializedName("user_nickname")
    private String userNickname;        //昵称
    @SerializedName("user_pic")
    private String userPic;             //图片
    @SerializedName("month")
    private int month;                      //月
    @SerializedName("day")
    private int day;                        //日
    @SerializedName("praiseDone")
    private int praiseDone;             //是否已赞

    @SerializedName("sex")
    private int sex;                             //性别
    @SerializedName("age")
    private int age;                            //年龄

    @SerializedName("identity_check")
    private int identityCheck;                  //身份认证
    @SerializedName("video_check")
    private int videoCheck;                      //视频认证
    @SerializedName("phone_check")
    private int phoneCheck;                      //手机认证
    @SerializedName("noticeList")
    private List<DynamicCommentItemRespEntity> noticeList = new ArrayList<>();          //通知列表
    /**
     * 投票列表信息
     */
    @SerializedName("listVoteInfo")
    private VoteListInfoRespEntity listVoteInfo = null;
    @SerializedName("share_url")
    private String shareUrl = null;
    @SerializedName("url")
    private String url = null;
    /**
     * 动态中转通知
     */
    @SerializedName("linkInfo")
    private List<LinkInfoRespEntity> linkInfo;
    /**
     * 投票资源类型
     */
    @SerializedName("vote_media_type")
    private int voteMediaType;
    @SerializedName("vote_share_pic")
    private String voteSharePic;
    @SerializedName("group_name")
    private String groupName;
    @SerializedName("commentContent")
    private String commentContent;
    @SerializedName("cover_pic_pr")
    private float coverPicPr;

    @SerializedName("share_title")
    private String shareTitle;
    @SerializedName("share_info")
    private String shareInfo;
    @SerializedName("share_pic")
    private String sharePic;
    @SerializedName("share_content")
    private String shareContent;

    @SerializedName("share_uri")
    private String shareUri;

    @SerializedName("media_serial")
    private List<ImageInfoRespEntity> mediaSerial = new ArrayList<>();

    @SerializedName("is_choice")
    private int isChoice;
    @SerializedName("topic_title")
    private String topicTitle;
    @SerializedName("topic_id")
    private int topicId;
    @SerializedName("topic_relation")
    private List<TopicRelResopEntity> topicRelations;
    @SerializedName("longTextInfo")
    private DynamicDocumentRespEntity longTextInfo;
    /**
     * Declared with this class's own type, so a forwarded item is a full nested item.
     * writeToParcel writes it with writeParcelable, which parcels the nested item and any item it
     * forwards in turn.
     */
    @SerializedName("forward_moment")
    private DynamicListItemRespEntity forwardMoment;
    @SerializedName("is_collect")
    private int isCollect;
    @SerializedName("forward_meet")
    private DynamicTransitMeetRespEntity forwardMeet;
    @SerializedName("forward_topic")
    private DynamicTransitTopicRespEntity forwardTopic;
    @SerializedName("meetInfo")
    private DynamicMeetRespEntity meetInfo;
    /**
     * Mapped from the JSON key "isplaying". Across a Parcel it travels as one byte, 1 for true and
     * 0 for false.
     */
    @SerializedName("isplaying")
    private boolean playing;
    @SerializedName("widthpercent")
    private float widthPercent;
    @SerializedName("zhima_check")
    private int zhimaCheck;
    @SerializedName("zhima_score")
    private int zhimaScore;
    /**
     * Starts false unless the JSON key "isToRefresh" or setToRefresh changes it. It is parceled as
     * a byte in the same way as playing.
     */
    @SerializedName("isToRefresh")
    private boolean toRefresh = false;
    /**
     * Holds the module block of the item. writeToParcel writes it as a Parcelable near the end,
     * and its momentList holds further items of this class.
     */
    @SerializedName("module")
    private ModuleBean module;

    /**
     * vip and vip_font_color are parceled after module and before banners. New fields must keep
     * that same place in both writeToParcel and the Parcel constructor.
     */
    @SerializedName("vip")
    private int vip;
    @SerializedName("vip_font_color")
    private String vipFontColor;

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public String getVipFontColor() {
        return vipFontColor;
    }

    public void setVipFontColor(String vipFontColor) {
        this.vipFontColor = vipFontColor;
    }

    /**
     * Has no default, so it is null when the JSON lacks the banner key. It is the last value
     * written to and read from the Parcel.
     */
    @SerializedName("banner")
    private List<DynamicAdItemRespEntity> banners;
    /**
     * newsInfo is filled only from JSON. writeToParcel never writes it, and NewsInfoBean is not
     * Parcelable, so an item rebuilt from a Parcel has newsInfo null.
     */
    @SerializedName("newsInfo")
    private NewsInfoBean newsInfo;
    private long playPosition;

    public NewsInfoBean getNewsInfo() {
        return newsInfo;
    }

    public void setNewsInfo(NewsInfoBean newsInfo) {
        this.newsInfo = newsInfo;
    }

    public long getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(long playPosition) {
        this.playPosition = playPosition;
    }

    /**
     * News block of a list item: the news moments shown together.
     */
    public static class NewsInfoBean {
        /**
         * Gson builds NewsInfoBean through its implicit no-arg constructor, so this empty list
         * stays when news_list is absent and becomes null only on an explicit JSON null.
         */
        @SerializedName("news_list")
        private List<DynamicListItemRespEntity> newsList = new ArrayList<>();

        public List<DynamicListItemRespEntity> getNewsList() {
            return newsList;
        }

        public void setNewsList(List<DynamicListItemRespEntity> newsList) {
            this.newsList = newsList;
        }
    }


    public ModuleBean getModule() {
        return module;
    }

    public void setModule(ModuleBean module) {
        this.module = module;
    }

    /**
     * Holds one module block of the item: its name, type codes, tag and tab data, a jump string, a
     * push time and two lists. The momentList holds full items and the topicList holds topic
     * records. It is Parcelable so that the outer writeToParcel can include it.
     */
    public static class ModuleBean implements Parcelable {
        @SerializedName("name")
        private String name;
        @SerializedName("type")
        private int type;
        @SerializedName("view_type")
        private int viewType;
        @SerializedName("tag_class")
        private String tagClass;
        @SerializedName("tag_class_name")
        private String tagClassName;
        @SerializedName("tab_type")
        private int tabType;
        @SerializedName("sub_class")
        private String subClass;
        @SerializedName("jump")
        private String jump;
        /**
         * Read as a long from JSON and parceled with writeLong. This class does nothing else with
         * the value.
         */
        @SerializedName("push_time")
        private long pushTime;
        /**
         * Has no default, so it is null when moment_list is absent. Parceling a module writes
         * every item in this list with its own writeToParcel, forwarded items included.
         */
        @SerializedName("moment_list")
        private List<DynamicListItemRespEntity> momentList;
        /**
         * Has no default, so it is null when topic_list is absent. Its elements are parceled
         * through TopicListBean's writeToParcel and CREATOR.
         */
        @SerializedName("topic_list")
        private List<TopicListBean> topicList;

        public long getPushTime() {
            return pushTime;
        }

        public void setPushTime(long pushTime) {
            this.pushTime = pushTime;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getViewType() {
            return viewType;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }

        public String getTagClass() {
            return tagClass;
        }

        public String getTagClassName() {
            return tagClassName;
        }

        public void setTagClassName(String tagClassName) {
            this.tagClassName = tagClassName;
        }

        public int getTagClassId() {
            // Gets the tag class as a number. When SpanUtils.isBlank reports tagClass as blank, it
            // returns 0; otherwise Integer.valueOf parses it and the result is unboxed. For
            // example, "12" gives 12, while text such as "a1" makes Integer.valueOf throw
            // NumberFormatException, which this method does not catch.
            return SpanUtils.isBlank(tagClass) ? 0 : Integer.valueOf(tagClass);
        }

        public void setTagClass(String tagClass) {
            this.tagClass = tagClass;
        }

        public int getTabType() {
            return tabType;
        }

        public void setTabType(int tabType) {
            this.tabType = tabType;
        }

        public String getSubClass() {
            return subClass;
        }

        public void setSubClass(String subClass) {
            this.subClass = subClass;
        }

        public String getJump() {
            return jump;
        }

        public void setJump(String jump) {
            this.jump = jump;
        }

        public List<DynamicListItemRespEntity> getMomentList() {
            return momentList;
        }

        public void setMomentList(List<DynamicListItemRespEntity> momentList) {
            this.momentList = momentList;
        }

        public List<TopicListBean> getTopicList() {
            return topicList;
        }

        public void setTopicList(List<TopicListBean> topicList) {
            this.topicList = topicList;
        }

        @Override
        public int describeContents() {
            // Returns 0 because none of the parceled values are file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the module fields in a fixed order, with jump before subClass, which differs
            // from the order the fields are declared. The Parcel constructor below reads in
            // exactly this order, so the two must change together.
            dest.writeString(this.name);
            dest.writeInt(this.type);
            dest.writeInt(this.viewType);
            dest.writeString(this.tagClass);
            dest.writeString(this.tagClassName);
            dest.writeInt(this.tabType);
            dest.writeString(this.jump);
            dest.writeString(this.subClass);
            dest.writeLong(this.pushTime);
            // writeTypedList writes a count, or -1 for a null list, and then each element.
            // createTypedArrayList in the constructor reads this back and returns null when the
            // count is -1.
            dest.writeTypedList(this.momentList);
            dest.writeTypedList(this.topicList);
        }

        /**
         * Rebuilds a module by reading the values in the same order writeToParcel wrote them.
         * Reading one value out of place shifts every later read onto the wrong value.
         */
        protected ModuleBean(Parcel in) {
            this.name = in.readString();
            this.type = in.readInt();
            this.viewType = in.readInt();
            this.tagClass = in.readString();
            this.tagClassName = in.readString();
            this.tabType = in.readInt();
            this.jump = in.readString();
            this.subClass = in.readString();
            this.pushTime = in.readLong();
            // Uses the outer class's CREATOR, so each item in the list is rebuilt through the
            // outer Parcel constructor, recursing into any forwarded items.
            this.momentList = in.createTypedArrayList(DynamicListItemRespEntity.CREATOR);
            this.topicList = in.createTypedArrayList(TopicListBean.CREATOR);
        }

        /**
         * The Creator the Parcelable contract needs. It is used by readParcelable in the outer
         * constructor and by any code that reads a ModuleBean from a Parcel.
         */
        public static final Creator<ModuleBean> CREATOR = new Creator<ModuleBean>() {
            @Override
            public ModuleBean createFromParcel(Parcel source) {
                return new ModuleBean(source);
            }

            @Override
            public ModuleBean[] newArray(int size) {
                return new ModuleBean[size];
            }
        };

        /**
         * Holds one topic record of a module. Every id, flag and counter field is kept as a String
         * here. The four fields typed Object receive whatever JSON value Gson finds under their
         * keys.
         */
        public static class TopicListBean implements Parcelable {

            @SerializedName("id")
            private String recordId;
            @SerializedName("user_id")
            private String userId;
            @SerializedName("topic_class")
            private String topicClass;
            @SerializedName("topic_title")
            private String topicTitle;
            @SerializedName("topic_content")
            private String topicContent;
            @SerializedName("topic_media")
            private String topicMedia;
            @SerializedName("topic_type")
            private String topicType;
            @SerializedName("topic_privilege")
            private String topicPrivilege;
            @SerializedName("meet_privilege")
            private String meetPrivilege;
            @SerializedName("area_id")
            private String areaId;
            @SerializedName("is_operation")
            private String isOperation;
            @SerializedName("is_recommend")
            private String isRecommend;
            @SerializedName("status")
            private String status;
            /**
             * Typed Object, so Gson stores the raw JSON value as its generic types: a string, a
             * number, a boolean, a map or a list. The same holds for longitude, latitude and
             * address below.
             */
            @SerializedName("create_time")
            private Object createTime;
            @SerializedName("topic_check")
            private String topicCheck;
            @SerializedName("topic_pic_check")
            private String topicPicCheck;
            @SerializedName("is_repeat")
            private String isRepeat;
            @SerializedName("lng")
            private Object longitude;
            @SerializedName("lat")
            private Object latitude;
            @SerializedName("address")
            private Object address;
            @SerializedName("sub_count")
            private String subCount;
            @SerializedName("topic_count")
            private String topicCount;
            @SerializedName("view_count")
            private String viewCount;
            @SerializedName("share_count")
            private String shareCount;
            @SerializedName("module_id")
            private String moduleId;
            /**
             * Has no default, so it is null when sub_users is absent. It is parceled last through
             * SubUsersBean.CREATOR.
             */
            @SerializedName("sub_users")
            private List<SubUsersBean> subUsers;

            /**
             * Reads the String fields in the same order writeToParcel writes them, then the
             * subUsers list. createTime, longitude, latitude and address are neither written nor
             * read, so a copy rebuilt from a Parcel has them null.
             */
            protected TopicListBean(Parcel in) {
                this.recordId = in.readString();
                this.userId = in.readString();
                this.topicClass = in.readString();
                this.topicTitle = in.readString();
                this.topicContent = in.readString();
                this.topicMedia = in.readString();
                this.topicType = in.readString();
                this.topicPrivilege = in.readString();
                this.meetPrivilege = in.readString();
                this.areaId = in.readString();
                this.isOperation = in.readString();
                this.isRecommend = in.readString();
                this.status = in.readString();
                this.topicCheck = in.readString();
                this.topicPicCheck = in.readString();
                this.isRepeat = in.readString();
                this.subCount = in.readString();
                this.topicCount = in.readString();
                this.viewCount = in.readString();
                this.shareCount = in.readString();
                this.moduleId = in.readString();
                // Must stay the last read, matching the last value written in writeToParcel.
                this.subUsers = in.createTypedArrayList(SubUsersBean.CREATOR);
            }

            public String getRecordId() {
                return recordId;
            }

            public void setRecordId(String recordId) {
                this.recordId = recordId;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getTopicClass() {
                return topicClass;
            }

            public void setTopicClass(String topicClass) {
                this.topicClass = topicClass;
            }

            public String getTopicTitle() {
                return topicTitle;
            }

            public void setTopicTitle(String topicTitle) {
                this.topicTitle = topicTitle;
            }

            public String getTopicContent() {
                return topicContent;
            }

            public void setTopicContent(String topicContent) {
                this.topicContent = topicContent;
            }

            public String getTopicMedia() {
                return topicMedia;
            }

            public void setTopicMedia(String topicMedia) {
                this.topicMedia = topicMedia;
            }

            public String getTopicType() {
                return topicType;
            }

            public void setTopicType(String topicType) {
                this.topicType = topicType;
            }

            public String getTopicPrivilege() {
                return topicPrivilege;
            }

            public void setTopicPrivilege(String topicPrivilege) {
                this.topicPrivilege = topicPrivilege;
            }

            public String getMeetPrivilege() {
                return meetPrivilege;
            }

            public void setMeetPrivilege(String meetPrivilege) {
                this.meetPrivilege = meetPrivilege;
            }

            public String getAreaId() {
                return areaId;
            }

            public void setAreaId(String areaId) {
                this.areaId = areaId;
            }

            public String getIsOperation() {
                return isOperation;
            }

            public void setIsOperation(String isOperation) {
                this.isOperation = isOperation;
            }

            public String getIsRecommend() {
                return isRecommend;
            }

            public void setIsRecommend(String isRecommend) {
                this.isRecommend = isRecommend;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public Object getCreateTime() {
                return createTime;
            }

            public void setCreateTime(Object createTime) {
                this.createTime = createTime;
            }

            public String getTopicCheck() {
                return topicCheck;
            }

            public void setTopicCheck(String topicCheck) {
                this.topicCheck = topicCheck;
            }

            public String getTopicPicCheck() {
                return topicPicCheck;
            }

            public void setTopicPicCheck(String topicPicCheck) {
                this.topicPicCheck = topicPicCheck;
            }

            public String getIsRepeat() {
                return isRepeat;
            }

            public void setIsRepeat(String isRepeat) {
                this.isRepeat = isRepeat;
            }

            public Object getLongitude() {
                return longitude;
            }

            public void setLongitude(Object longitude) {
                this.longitude = longitude;
            }

            public Object getLatitude() {
                return latitude;
            }

            public void setLatitude(Object latitude) {
                this.latitude = latitude;
            }

            public Object getAddress() {
                return address;
            }

            public void setAddress(Object address) {
                this.address = address;
            }

            public String getSubCount() {
                return subCount;
            }

            public void setSubCount(String subCount) {
                this.subCount = subCount;
            }

            public String getTopicCount() {
                return topicCount;
            }

            public void setTopicCount(String topicCount) {
                this.topicCount = topicCount;
            }

            public String getViewCount() {
                return viewCount;
            }

            public void setViewCount(String viewCount) {
                this.viewCount = viewCount;
            }

            public String getShareCount() {
                return shareCount;
            }

            public void setShareCount(String shareCount) {
                this.shareCount = shareCount;
            }

            public String getModuleId() {
                return moduleId;
            }

            public void setModuleId(String moduleId) {
                this.moduleId = moduleId;
            }

            public List<SubUsersBean> getSubUsers() {
                return subUsers;
            }

            public void setSubUsers(List<SubUsersBean> subUsers) {
                this.subUsers = subUsers;
            }

            @Override
            public int describeContents() {
                // Returns 0 because the topic record holds no file descriptors.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Writes twenty-one Strings and then the subUsers list, in the order the Parcel
                // constructor reads them. Any new field must go in at the same place in both
                // methods.
                dest.writeString(this.recordId);
                dest.writeString(this.userId);
                dest.writeString(this.topicClass);
                dest.writeString(this.topicTitle);
                dest.writeString(this.topicContent);
                dest.writeString(this.topicMedia);
                dest.writeString(this.topicType);
                dest.writeString(this.topicPrivilege);
                dest.writeString(this.meetPrivilege);
                dest.writeString(this.areaId);
                dest.writeString(this.isOperation);
                dest.writeString(this.isRecommend);
                dest.writeString(this.status);
                dest.writeString(this.topicCheck);
                dest.writeString(this.topicPicCheck);
                dest.writeString(this.isRepeat);
                dest.writeString(this.subCount);
                dest.writeString(this.topicCount);
                dest.writeString(this.viewCount);
                dest.writeString(this.shareCount);
                dest.writeString(this.moduleId);
                // A null subUsers list is written as a -1 count, and createTypedArrayList turns
                // that count back into null.
                dest.writeTypedList(this.subUsers);
            }

            /**
             * Holds one sub-user entry of a topic: a user id and a path, both Strings. Both are
             * parceled in declaration order.
             */
            public static class SubUsersBean implements Parcelable {

                @SerializedName("user_id")
                private String userId;
                @SerializedName("path")
                private String path;

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Reads userId and then path, the same order writeToParcel uses.
                 */
                protected SubUsersBean(Parcel in) {
                    this.userId = in.readString();
                    this.path = in.readString();
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.userId);
                    dest.writeString(this.path);
                }

                public String getUserId() {
                    return userId;
                }

                public void setUserId(String userId) {
                    this.userId = userId;
                }

                public String getPath() {
                    return path;
                }

                public void setPath(String path) {
                    this.path = path;
                }

                /**
                 * The Creator that createTypedArrayList in TopicListBean's Parcel constructor uses
                 * to rebuild each sub-user.
                 */
                public static final Creator<SubUsersBean> CREATOR = new Creator<SubUsersBean>() {
                    @Override
                    public SubUsersBean createFromParcel(Parcel source) {
                        return new SubUsersBean(source);
                    }

                    @Override
                    public SubUsersBean[] newArray(int size) {
                        return new SubUsersBean[size];
                    }
                };
            }

            /**
             * The Creator that createTypedArrayList in ModuleBean's Parcel constructor uses to
             * rebuild each topic record.
             */
            public static final Creator<TopicListBean> CREATOR = new Creator<TopicListBean>() {
                @Override
                public TopicListBean createFromParcel(Parcel source) {
                    return new TopicListBean(source);
                }

                @Override
                public TopicListBean[] newArray(int size) {
                    return new TopicListBean[size];
                }
            };
        }

    }

    public boolean isToRefresh() {
        return toRefresh;
    }

    public void setToRefresh(boolean toRefresh) {
        this.toRefresh = toRefresh;
    }

    public int getZhimaScore() {
        return zhimaScore;
    }

    public void setZhimaScore(int zhimaScore) {
        this.zhimaScore = zhimaScore;
    }

    public int getZhimaCheck() {
        return zhimaCheck;
    }

    public void setZhimaCheck(int zhimaCheck) {
        this.zhimaCheck = zhimaCheck;
    }

    public float getWidthPercent() {
        return widthPercent;
    }

    public void setWidthPercent(float widthPercent) {
        this.widthPercent = widthPercent;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public DynamicMeetRespEntity getMeetInfo() {
        return meetInfo;
    }

    public void setMeetInfo(DynamicMeetRespEntity meetInfo) {
        this.meetInfo = meetInfo;
    }

    public DynamicTransitTopicRespEntity getForwardTopic() {
        return forwardTopic;
    }

    public void setForwardTopic(DynamicTransitTopicRespEntity forwardTopic) {
        this.forwardTopic = forwardTopic;
    }

    public DynamicTransitMeetRespEntity getForwardMeet() {
        return forwardMeet;
    }

    public void setForwardMeet(DynamicTransitMeetRespEntity forwardMeet) {
        this.forwardMeet = forwardMeet;
    }

    public DynamicListItemRespEntity getForwardMoment() {
        return forwardMoment;
    }

    public void setForwardMoment(DynamicListItemRespEntity forwardMoment) {
        this.forwardMoment = forwardMoment;
    }

    public DynamicDocumentRespEntity getLongTextInfo() {
        return longTextInfo;
    }

    public void setLongTextInfo(DynamicDocumentRespEntity longTextInfo) {
        this.longTextInfo = longTextInfo;
    }

    public List<TopicRelResopEntity> getTopicRelations() {
        return topicRelations;
    }

    public void setTopicRelations(List<TopicRelResopEntity> topicRelations) {
        this.topicRelations = topicRelations;
    }

    public int getIsChoice() {
        return isChoice;
    }

    public void setIsChoice(int isChoice) {
        this.isChoice = isChoice;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public List<ImageInfoRespEntity> getMediaSerial() {
        return mediaSerial;
    }

    public void setMediaSerial(List<ImageInfoRespEntity> mediaSerial) {
        this.mediaSerial = mediaSerial;
    }

    public String getShareUri() {
        return shareUri;
    }

    public void setShareUri(String shareUri) {
        this.shareUri = shareUri;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(String shareInfo) {
        this.shareInfo = shareInfo;
    }

    public String getSharePic() {
        return sharePic;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public float getCoverPicPr() {
        return coverPicPr;
    }

    public void setCoverPicPr(float coverPicPr) {
        this.coverPicPr = coverPicPr;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getVoteSharePic() {
        return voteSharePic;
    }

    public void setVoteSharePic(String voteSharePic) {
        this.voteSharePic = voteSharePic;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<DynamicCommentItemRespEntity> getNoticeList() {
        return noticeList;
    }

    public void setNoticeList(List<DynamicCommentItemRespEntity> noticeList) {
        this.noticeList = noticeList;
    }

    public int getIdentityCheck() {
        return identityCheck;
    }

    public void setIdentityCheck(int identityCheck) {
        this.identityCheck = identityCheck;
    }

    public int getVideoCheck() {
        return videoCheck;
    }

    public void setVideoCheck(int videoCheck) {
        this.videoCheck = videoCheck;
    }

    public int getPhoneCheck() {
        return phoneCheck;
    }

    public void setPhoneCheck(int phoneCheck) {
        this.phoneCheck = phoneCheck;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    /**
     * Gson builds the object through this public no-arg constructor, which lets the field
     * initializers run: the empty lists, toRefresh false and the null defaults.
     */
    public DynamicListItemRespEntity() {
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getUcArticleId() {
        return ucArticleId;
    }

    public void setUcArticleId(String ucArticleId) {
        this.ucArticleId = ucArticleId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Gets the title to show. It returns title when that is non-empty; otherwise it falls back to
     * content. For example, title "" with content "Hello" gives "Hello", and both null gives null.
     */
    public String getDisplayTitle() {
        // This starting value is always overwritten by one of the two branches, so the method can
        // still return null when content is null.
        String title = "";
        if (!TextUtils.isEmpty(this.title)) {
            title = this.title;
        } else {
            title = content;
        }
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the list held in the field itself, so a caller that adds or removes paths changes
     * this item directly.
     */
    public List<String> getMediaPaths() {
        return mediaPaths;
    }

    /**
     * Stores the given reference as it is, so later changes the caller makes to that list show up
     * here too.
     */
    public void setMediaPaths(List<String> mediaPaths) {
        this.mediaPaths = mediaPaths;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public UserExtRespEntity getUserExt() {
        return userExt;
    }

    public void setUserExt(UserExtRespEntity userExt) {
        this.userExt = userExt;
    }

    public MomentAddonRespEntity getMomentAddon() {
        return momentAddon;
    }

    public void setMomentAddon(MomentAddonRespEntity momentAddon) {
        this.momentAddon = momentAddon;
    }

    public VoteInfoRespEntity getVoteInfo() {
        return voteInfo;
    }

    public void setVoteInfo(VoteInfoRespEntity voteInfo) {
        this.voteInfo = voteInfo;
    }

    public List<PraiseUserInfoRespEntity> getPraiseList() {
        return praiseList;
    }

    public void setPraiseList(List<PraiseUserInfoRespEntity> praiseList) {
        this.praiseList = praiseList;
    }

    public List<DynamicCommentItemRespEntity> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<DynamicCommentItemRespEntity> commentList) {
        this.commentList = commentList;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getPraiseDone() {
        return praiseDone;
    }

    public void setPraiseDone(int praiseDone) {
        this.praiseDone = praiseDone;
    }

    public VoteListInfoRespEntity getListVoteInfo() {
        return listVoteInfo;
    }

    public void setListVoteInfo(VoteListInfoRespEntity listVoteInfo) {
        this.listVoteInfo = listVoteInfo;
    }

    public List<LinkInfoRespEntity> getLinkInfo() {
        return linkInfo;
    }

    public void setLinkInfo(List<LinkInfoRespEntity> linkInfo) {
        this.linkInfo = linkInfo;
    }

    public List<DynamicAdItemRespEntity> getBanners() {
        return banners;
    }

    public void setBanners(List<DynamicAdItemRespEntity> banners) {
        this.banners = banners;
    }

    public int getVoteMediaType() {
        return voteMediaType;
    }

    public void setVoteMediaType(int voteMediaType) {
        this.voteMediaType = voteMediaType;
    }

    /**
     * 获取第一个中转通知标题
     */
    public String getFirstLinkTitle() {
        // Gets the title of the first link entry. It returns null when linkInfo is null or empty;
        // otherwise it returns whatever getLinkTitle of element 0 gives, which can itself be null.
        if (linkInfo != null && !linkInfo.isEmpty()) {
            return linkInfo.get(0).getLinkTitle();
        } else {
            return null;
        }
    }

    /**
     * 获取第一个中转通知跳转后的Url
     */
    public String getFirstLinkUrl() {
        // Gets the URL of the first link entry by the same rule: null for a null or empty list,
        // otherwise getLinkUrl of element 0.
        if (linkInfo != null && !linkInfo.isEmpty()) {
            return linkInfo.get(0).getLinkUrl();
        } else {
            return null;
        }
    }

    /**
     * 获取第一个中转通知
     */
    public LinkInfoRespEntity getFirstLink() {
        // Gets element 0 of linkInfo, or null when the list is null or empty. Later elements are
        // never looked at by these three methods.
        if (linkInfo != null && !linkInfo.isEmpty()) {
            return linkInfo.get(0);
        } else {
            return null;
        }
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    /**
     * Only the value 1 counts as selected. 0, 2 or any other value gives false.
     */
    public boolean isChoiceSelected() {
        return isChoice == 1;
    }

    @Override
    public boolean equals(Object obj) {
        // Two objects are equal when they are the same instance, or when both have exactly this
        // class and their itemId values match under TextUtils.equals. Subclasses never equal this
        // class, and ids that are both null count as equal.
        boolean isSame = false;
        if (this == obj) {
            isSame = true;
        } else if (obj != null && getClass() == obj.getClass()) {
            DynamicListItemRespEntity other = (DynamicListItemRespEntity) obj;
            // Content, media, counts and every other field play no part in the comparison.
            isSame = TextUtils.equals(itemId, other.itemId);
        }
        return isSame;
    }

    @Override
    public int hashCode() {
        // Hashes itemId alone so that equal items give equal hashes. Every item with a null id
        // hashes to 0.
        return itemId != null ? itemId.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes every parceled field in one fixed order that the Parcel constructor reads back
        // one for one. newsInfo and playPosition are left out. A field added to one method but not
        // the other shifts all later reads.
        dest.writeString(this.itemId);
        dest.writeString(this.ucArticleId);
        dest.writeInt(this.userId);
        dest.writeString(this.createTime);
        dest.writeString(this.address);
        dest.writeDouble(this.longitude);
        dest.writeDouble(this.latitude);
        dest.writeInt(this.type);
        dest.writeInt(this.subType);
        dest.writeString(this.content);
        dest.writeString(this.title);
        // writeStringList handles a null list by writing a -1 count, and createStringArrayList
        // reads that back as null.
        dest.writeStringList(this.mediaPaths);
        dest.writeString(this.coverPic);
        dest.writeInt(this.viewType);
        // writeParcelable records the concrete class name before the object's own data, or a null
        // marker for a null field. This is why the constructor passes a class loader to
        // readParcelable.
        dest.writeParcelable(this.userExt, flags);
        dest.writeParcelable(this.momentAddon, flags);
        dest.writeParcelable(this.voteInfo, flags);
        dest.writeTypedList(this.praiseList);
        dest.writeTypedList(this.commentList);
        dest.writeString(this.userNickname);
        dest.writeString(this.userPic);
        dest.writeInt(this.month);
        dest.writeInt(this.day);
        dest.writeInt(this.praiseDone);
        dest.writeInt(this.sex);
        dest.writeInt(this.age);
        dest.writeInt(this.identityCheck);
        dest.writeInt(this.videoCheck);
        dest.writeInt(this.phoneCheck);
        dest.writeTypedList(this.noticeList);
        dest.writeParcelable(this.listVoteInfo, flags);
        dest.writeString(this.shareUrl);
        dest.writeString(this.url);
        dest.writeTypedList(this.linkInfo);
        dest.writeInt(this.voteMediaType);
        dest.writeString(this.voteSharePic);
        dest.writeString(this.groupName);
        dest.writeString(this.commentContent);
        dest.writeFloat(this.coverPicPr);
        dest.writeString(this.shareTitle);
        dest.writeString(this.shareInfo);
        dest.writeString(this.sharePic);
        dest.writeString(this.shareContent);
        dest.writeString(this.shareUri);
        dest.writeTypedList(this.mediaSerial);
        dest.writeInt(this.isChoice);
        dest.writeString(this.topicTitle);
        dest.writeInt(this.topicId);
        dest.writeTypedList(this.topicRelations);
        dest.writeParcelable(this.longTextInfo, flags);
        // The forwarded item is written with this same method. Its own forwardMoment and module
        // are written inside it, so the data grows with every level of nesting.
        dest.writeParcelable(this.forwardMoment, flags);
        dest.writeInt(this.isCollect);
        dest.writeParcelable(this.forwardMeet, flags);
        dest.writeParcelable(this.forwardTopic, flags);
        dest.writeParcelable(this.meetInfo, flags);
        // A boolean is stored as one byte, 1 or 0. The constructor turns it back with a check
        // against 0.
        dest.writeByte(this.playing ? (byte) 1 : (byte) 0);
        dest.writeFloat(this.widthPercent);
        dest.writeInt(this.zhimaCheck);
        dest.writeInt(this.zhimaScore);
        dest.writeByte(this.toRefresh ? (byte) 1 : (byte) 0);
        // The module's writeToParcel runs here and writes its momentList of full items, each with
        // this method.
        dest.writeParcelable(this.module, flags);
        dest.writeInt(this.vip);
        dest.writeString(this.vipFontColor);
        // The last value written. The Parcel constructor reads banners last too, so anything added
        // after it must be read after it as well.
        dest.writeTypedList(this.banners);
    }

    /**
     * Rebuilds an item from a Parcel by reading the values in exactly the order writeToParcel
     * wrote them. Fields that writeToParcel skips, newsInfo and playPosition, keep their defaults
     * here, so newsInfo stays null and playPosition stays 0.
     */
    protected DynamicListItemRespEntity(Parcel in) {
        this.itemId = in.readString();
        this.ucArticleId = in.readString();
        this.userId = in.readInt();
        this.createTime = in.readString();
        this.address = in.readString();
        this.longitude = in.readDouble();
        this.latitude = in.readDouble();
        this.type = in.readInt();
        this.subType = in.readInt();
        this.content = in.readString();
        this.title = in.readString();
        // Returns null when the list was written as null, so mediaPaths can be null after a round
        // trip even though it starts empty.
        this.mediaPaths = in.createStringArrayList();
        this.coverPic = in.readString();
        this.viewType = in.readInt();
        // Each readParcelable passes the class loader of the declared type, so that the class name
        // written by writeParcelable can be resolved.
        this.userExt = in.readParcelable(UserExtRespEntity.class.getClassLoader());
        this.momentAddon = in.readParcelable(MomentAddonRespEntity.class.getClassLoader());
        this.voteInfo = in.readParcelable(VoteInfoRespEntity.class.getClassLoader());
        this.praiseList = in.createTypedArrayList(PraiseUserInfoRespEntity.CREATOR);
        this.commentList = in.createTypedArrayList(DynamicCommentItemRespEntity.CREATOR);
        this.userNickname = in.readString();
        this.userPic = in.readString();
        this.month = in.readInt();
        this.day = in.readInt();
        this.praiseDone = in.readInt();
        this.sex = in.readInt();
        this.age = in.readInt();
        this.identityCheck = in.readInt();
        this.videoCheck = in.readInt();
        this.phoneCheck = in.readInt();
        this.noticeList = in.createTypedArrayList(DynamicCommentItemRespEntity.CREATOR);
        this.listVoteInfo = in.readParcelable(VoteListInfoRespEntity.class.getClassLoader());
        this.shareUrl = in.readString();
        this.url = in.readString();
        this.linkInfo = in.createTypedArrayList(LinkInfoRespEntity.CREATOR);
        this.voteMediaType = in.readInt();
        this.voteSharePic = in.readString();
        this.groupName = in.readString();
        this.commentContent = in.readString();
        this.coverPicPr = in.readFloat();
        this.shareTitle = in.readString();
        this.shareInfo = in.readString();
        this.sharePic = in.readString();
        this.shareContent = in.readString();
        this.shareUri = in.readString();
        this.mediaSerial = in.createTypedArrayList(ImageInfoRespEntity.CREATOR);
        this.isChoice = in.readInt();
        this.topicTitle = in.readString();
        this.topicId = in.readInt();
        this.topicRelations = in.createTypedArrayList(TopicRelResopEntity.CREATOR);
        this.longTextInfo = in.readParcelable(DynamicDocumentRespEntity.class.getClassLoader());
        // Reads the forwarded item recursively through this class's CREATOR, found by the class
        // name stored in the Parcel.
        this.forwardMoment = in.readParcelable(DynamicListItemRespEntity.class.getClassLoader());
        this.isCollect = in.readInt();
        this.forwardMeet = in.readParcelable(DynamicTransitMeetRespEntity.class.getClassLoader());
        this.forwardTopic = in.readParcelable(DynamicTransitTopicRespEntity.class.getClassLoader());
        this.meetInfo = in.readParcelable(DynamicMeetRespEntity.class.getClassLoader());
        // Any non-zero byte counts as true, which matches the 1 or 0 written by writeToParcel.
        this.playing = in.readByte() != 0;
        this.widthPercent = in.readFloat();
        this.zhimaCheck = in.readInt();
        this.zhimaScore = in.readInt();
        this.toRefresh = in.readByte() != 0;
        this.module = in.readParcelable(ModuleBean.class.getClassLoader());
        this.vip = in.readInt();
        this.vipFontColor = in.readString();
        this.banners = in.createTypedArrayList(DynamicAdItemRespEntity.CREATOR);

    }

    /**
     * The Creator that Parcel reads need for this class. It is also what createTypedArrayList uses
     * in ModuleBean to rebuild its momentList.
     */
    public static final Creator<DynamicListItemRespEntity> CREATOR = new Creator<DynamicListItemRespEntity>() {
        @Override
        public DynamicListItemRespEntity createFromParcel(Parcel source) {
            // Delegates to the protected Parcel constructor, which reads the values in
            // writeToParcel's order.
            return new DynamicListItemRespEntity(source);
        }

        @Override
        public DynamicListItemRespEntity[] newArray(int size) {
            // Builds an empty array of the requested size for the Parcel framework to fill.
            return new DynamicListItemRespEntity[size];
        }
    };
}
