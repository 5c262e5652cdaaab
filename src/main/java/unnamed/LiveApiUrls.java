/*
 * Collects the live module's server endpoints as static strings, each built by appending a path to
 * LiveManager's base URL. The strings are computed once, when this class is first loaded.
 * setBaseUrl must therefore run before any field is read for a different host to take effect.
 * Reading any field also calls LiveManager.getInstance, which creates the singleton with the
 * default base URL if none exists yet. Paths fall under /live/live, /live/trade, /live/record,
 * /live/push, /live/zbrz, /chat/chatroom, /user and /webview.
 */
package unnamed;

/**
 * 直播api urls
 */
public class LiveApiUrls {
    /**
     * Example: with a base URL B, category becomes B + "/live/live/category". Every field except
     * nearby is non-final, so other code can reassign one at runtime; that is the only way to
     * change a URL after loading.
     */
    public static String category = LiveManager.getInstance().getBaseUrl() + "/live/live/category";//礼物分类列表
    public static String focusUser = LiveManager.getInstance().getBaseUrl() + "/live/live/focus-user";//关注
    public static String cancelFocusUser = LiveManager.getInstance().getBaseUrl() + "/live/live/cancel-focus-user";//取消关注
    public static String createRoom = LiveManager.getInstance().getBaseUrl() + "/live/live/create-live-room";//主播创建直播
    public static String checkCreateRoom = LiveManager.getInstance().getBaseUrl() + "/live/live/check-create-room";//创建直播间前检查
    public static String cancelSub = LiveManager.getInstance().getBaseUrl() + "/live/live/cancel-sub";//取消订阅
    public static String focus = LiveManager.getInstance().getBaseUrl() + "/live/live/focus";//关注列表
    /**
     * Final, unlike its neighbours, so it cannot be reassigned after class loading.
     */
    public static final String nearby = LiveManager.getInstance().getBaseUrl() + "/live/live/nearby";//附近列表
    public static String hot = LiveManager.getInstance().getBaseUrl() + "/live/live/hot";//最热列表
    public static String gifts = LiveManager.getInstance().getBaseUrl() + "/live/live/gifts";//送礼物模版
    public static String roomTagTemplate = LiveManager.getInstance().getBaseUrl() + "/live/live/room-tag-template";//房间标签模板
    public static String closeRoom = LiveManager.getInstance().getBaseUrl() + "/live/live/close-live-room";//关闭直播
    public static String keepLive = LiveManager.getInstance().getBaseUrl() + "/live/live/keep-live";//主播申请保持直播状态
    public static String playKeepLive = LiveManager.getInstance().getBaseUrl() + "/live/live/play-keep-live";//播放器端保持直播状态
    public static String contributionList = LiveManager.getInstance().getBaseUrl() + "/live/live/contribution-list";//贡献榜
    public static String giftSend = LiveManager.getInstance().getBaseUrl() + "/live/live/gift-send";//用户赠送礼物
    /**
     * These three use the /chat/chatroom prefix rather than a /live one.
     */
    public static String userGagAdd = LiveManager.getInstance().getBaseUrl() + "/chat/chatroom/user-gag-add";//用户禁言
    public static String userGagRollback = LiveManager.getInstance().getBaseUrl() + "/chat/chatroom/user-gag-rollback";//用户取消禁言
    public static String chatUserList = LiveManager.getInstance().getBaseUrl() + "/chat/chatroom/user-list";//聊天室用户列表
    public static String myLevel = LiveManager.getInstance().getBaseUrl() + "/live/live/my-level";//用户直播等级详细信息
    public static String setRoomAdmin = LiveManager.getInstance().getBaseUrl() + "/live/live/set-room-admin";//设置房间管理员
    public static String cancelRoomAdmin = LiveManager.getInstance().getBaseUrl() + "/live/live/cancel-room-admin";//取消房间管理员
    public static String roomAdminList = LiveManager.getInstance().getBaseUrl() + "/live/live/room-admin-list";//房间管理员列表
    public static String userInfo = LiveManager.getInstance().getBaseUrl() + "/live/live/user-info";//查看直播用户信息
    /**
     * diamondWithdraw and diamondWithdrawConfirm further down are separate endpoints under
     * /live/trade.
     */
    public static String diamondWithdraw = LiveManager.getInstance().getBaseUrl() + "/live/trade/diamond-withdraw";//钻石变现
    public static String diamondList = LiveManager.getInstance().getBaseUrl() + "/live/trade/diamond-list";//我的收益
    /**
     * searchLive and searchLiveByKeyword hold identical strings, so the URL alone does not tell
     * the two searches apart.
     */
    public static String searchLive = LiveManager.getInstance().getBaseUrl() + "/live/live/search";//搜索直播间标签
    public static String searchLiveByKeyword = LiveManager.getInstance().getBaseUrl() + "/live/live/search";//搜索直播间
    public static String myLive = LiveManager.getInstance().getBaseUrl() + "/live/live/my-live";//我的直播，主播或者用户个人中心的直播
    public static String liveDetail = LiveManager.getInstance().getBaseUrl() + "/live/live/detail";//直播详情
    public static String realNameAuth = LiveManager.getInstance().getBaseUrl() + "/live/zbrz/htrz";//实名认证
    public static String MANUAL_REAL_NAME_AUTH = LiveManager.getInstance().getBaseUrl() + "/live/zbrz/rgrz";//人工实名认证（上传证件照）
    public static String barrageSend = LiveManager.getInstance().getBaseUrl() + "/live/live/barrage-send";//弹幕动画赠送
    public static String liveTagSensitive = LiveManager.getInstance().getBaseUrl() + "/live/live/live-tag-sensive";//主播更换标签并检查敏感词
    public static String focusList = LiveManager.getInstance().getBaseUrl() + "/live/live/focus-list";//关注列表
    public static String fansList = LiveManager.getInstance().getBaseUrl() + "/live/live/fans-list";//粉丝列表
    public static String deleteRecordOnce = LiveManager.getInstance().getBaseUrl() + "/live/record/delete-once";//删除回放
    public static String setLiveStatus = LiveManager.getInstance().getBaseUrl() + "/live/live/set-live-status";//标记直播间视频流状态
    public static String saveRecordOnce = LiveManager.getInstance().getBaseUrl() + "/live/record/save-once";//保存回放
    public static String recordListByUser = LiveManager.getInstance().getBaseUrl() + "/live/record/list-byuser";//用户回放列表
    public static String focusRecord = LiveManager.getInstance().getBaseUrl() + "/live/record/focus-record";//用户关注的人回放列表
    /**
     * clauseUrl and myLiveHelp below sit under /webview instead of a module API path.
     */
    public static String clauseUrl = LiveManager.getInstance().getBaseUrl() + "/webview/live/live/clause";//直播相关协议连接
    public static String recordDetail = LiveManager.getInstance().getBaseUrl() + "/live/record/detail";//回放详情
    public static String stickerSave = LiveManager.getInstance().getBaseUrl() + "/live/live/sticker-save";//贴纸上传
    /**
     * These three use /user security paths rather than the live module prefix.
     */
    public static String zmxyGetUrl = LiveManager.getInstance().getBaseUrl() + "/user/zmxy-security/geturl";//获取url上报sdk信息
    public static String backendUpload = LiveManager.getInstance().getBaseUrl() + "/user/backend-security/upload";//后台风控上报sdk信息
    public static String zmxyCallback = LiveManager.getInstance().getBaseUrl() + "/user/zmxy-security/callback";//回调
    public static String pushIsOn = LiveManager.getInstance().getBaseUrl() + "/live/push/is-on";//查询是否已开启粉丝推送
    public static String pushResetOn = LiveManager.getInstance().getBaseUrl() + "/live/push/reset-on";//开启或关闭粉丝推送
    public static String pushFocusList = LiveManager.getInstance().getBaseUrl() + "/live/push/focus-list";//关注和订阅直播间列表
    public static String viewRecord = LiveManager.getInstance().getBaseUrl() + "/live/record/view-record";//保存用户回放记录
    public static String myLiveHelp = LiveManager.getInstance().getBaseUrl() + "/webview/live/mylive-help";//我的直播帮助
    public static String diamondWithdrawConfirm = LiveManager.getInstance().getBaseUrl() + "/live/trade/diamond-withdraw-confirm";//钻石变现确认
    public static String incomeDetail = LiveManager.getInstance().getBaseUrl() + "/live/trade/income-detail";//收益详情
    public static String withdrawDetail = LiveManager.getInstance().getBaseUrl() + "/live/trade/withdraw-detail";//钻石变现信息
    /**
     * userJoin shares the /chat/chatroom prefix with the gag and user-list URLs.
     */
    public static String userJoin = LiveManager.getInstance().getBaseUrl() + "/chat/chatroom/user-join";//用户加入聊天室
}
