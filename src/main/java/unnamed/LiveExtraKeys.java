/*
 * Names the extras passed between live activities and fragments. Most are string keys for Intent
 * or Bundle entries, and two are int values, liveTypeLive 1 and liveTypeRecord 2, that tell a live
 * stream from a recording. A key is only its text, so sender and receiver must use the same
 * constant. Some keys are bare and most carry an "extra:" prefix. Matching is case-sensitive, so
 * liveRoomIdKey and liveRoomIdUpperKey name separate entries, as do liveLabelKey and
 * liveLabelUpperKey. Two keys with the same text would collide in one Intent, so a new key must
 * not reuse an existing string.
 */
package unnamed;

/**
 * 直播Fragment、Activity之间传递参数的Key
 */

public class LiveExtraKeys {
    // activity之间传递剪贴画
    public static final String stickerPathKey = "key_sticker_path";
    // activity之间传递剪贴画
    public static final String stickerBitmapKey = "key_sticker_bitmap";
    // 哪一个Activity传递过来
    public static final String liveFromKey = "live_from";
    // URL
    public static final String liveWebUrlKey = "live_web_url";

    // 直播
    public static final int liveTypeLive = 1;
    // 直播回放
    public static final int liveTypeRecord = 2;

    // 直播主播身份认证状态
    public static final String liveAuthStatusKey = "live_auth_status";

    // 直播分享完成
    public static final String liveShareCompleteCodeKey = "live_share_complete_code";

    // 直播用户ID
    public static final String liveUserIdKey = "live_userid";
    // 直播悬浮播放
    public static final String liveFloatPlayKey = "live_float_play";
    // 传递单张大图
    public static final String pictureImageKey = "key_picture_image";
    // 传递多张大图
    public static final String pictureListKey = "key_picture_arraylist";

    // 直播类型 键
    public static final String liveTypeKey = "extra:live_type";
    // 是否在直播中
    public static final String isLiveKey = "extra:islive";
    // 直播时间 键
    public static final String liveTimeKey = "extra:live_time";
    // 直播累计多少人参与 键
    public static final String liveTotalNumKey = "extra:live_live_toatal_num";
    // 直播峰值多少人 键
    public static final String liveMaxNumKey = "extra:live_max_num";
    // 关播实体类 键
    public static final String liveFinishEntityKey = "extra:live_finish_entity";
    // 房间数据实体 键
    public static final String liveRoomEntityKey = "extra:live_room_entity";
    // 直播类型标签
    public static final String liveLabelKey = "extra:live_lable";
    // 直播类型标签的父类标签
    public static final String liveLabelParentTypeKey = "extra:live_lable_parent_type";
    // 房间实体
    public static final String liveRoomEntitiesKey = "extra:live_room_entities";
    // 房间实体postion 键
    public static final String liveRoomPositionKey = "extra:live_room_position";
    // 货币 键
    public static final String liveMoneyKey = "extra:live_money";
    // 直播返回首页
    public static final String liveGotoHomeKey = "extra:live_goto_home";
    // 举报用户
    public static final String liveReportUserKey = "extra:live_report_user";
    // 举报用户主动举报的用户动态id
    public static final String beReportUserKey = "extra:be_report_user";
    // 直播间ID 键
    public static final String liveRoomIdKey = "extra:live_room_id";
    // 是否显示开播
    public static final String liveIsShowBenKey = "extra:live_is_show_ben";
    // 打开直播、录像的请求码
    public static final String liveRequestCodeKey = "extra:live_request_code";
    // 直播支付相关 键
    public static final String liveHeiheBobiInfoKey = "extra:live_heihe_pay_bobi_info";
    // 录像邮箱
    public static final String liveEmailRecordKey = "extra:live_email_record";
    //房间data Intent key
    public static final String liveRoomIdUpperKey = "extra:LIVE_LIVE_ROOM_ID";
    //房间data 的类型
    public static final String liveLabelUpperKey = "extra:LIVE_LIVE_LABLE";
    //实名认证用的真实姓名
    public static final String liveAuthRealnameKey = "extra:live_auth_realname";
    //实名认证用的身份证号
    public static final String liveAuthIdCardKey = "extra:live_auth_id_card";

    /**
     * Grouped with the real-name authentication keys above, sharing their "extra:live_auth_"
     * prefix.
     */
    public final static String liveAuthTelKey = "extra:live_auth_tel";

    /**
     * Only the text "extra:live_fans_focus" identifies this entry, so it must stay distinct from
     * every other key here.
     */
    public static final String liveFansFocusKey = "extra:live_fans_focus";


}
