/*
 * Opens the app's live-streaming screens and links the live module to the host app's account,
 * sharing, payment and settings screens. On first use, getInstance creates the single navigator,
 * which sets up LiveManager with a base URL, a signed request header (buildAuthRequest) and a user
 * session (buildUserInfo), then registers itself as its click handler. The live module then calls
 * back into the two handleClick methods, which pick a branch by click type and cast the data
 * argument to the Map, Bundle or Intent that branch expects. release closes the socket and manager
 * and clears the singleton, so the next getInstance builds a fresh header and session.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Base64;

import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroid.application.MyApplication;
import com.nordenex.hepaiandroid.personal.MyInfoActivity;
import com.nordenex.hepaiandroidnew.app.HPApplication;
import com.nordenex.hepaiandroidnew.entity.json.resp.PayInfoRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.ProductInfoRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.ShareInfoRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.ShareTemplateRespEntity;
import com.nordenex.hepaiandroidnew.ui.act.ContainerActivity;
import com.nordenex.hepaiandroidnew.ui.act.SettingMainActivity;
import com.nordenex.hepaiandroidnew.utils.RSAHelper;
import com.nordenex.hepaiandroidnew.utils.bus.event.EventPayResult;
import com.obrania.R;
import com.obrania.activity.LiveActivity;
import com.obrania.activity.LiveAuthActivity;
import com.obrania.activity.LiveAuthResultActivity;
import com.obrania.activity.LiveMainActivity;
import com.obrania.activity.LiveMsgNoticeActivity;
import com.obrania.activity.LiveMyLiveActivity;
import com.obrania.activity.LivePlaysActivity;
import com.obrania.activity.LiveReplayActivity;
import com.obrania.activity.LiveReplayListActivity;
import com.obrania.model.LiveClickType;
import com.obrania.model.LiveRoomEntity;
import com.zwf.youmengsharelib.ShareConfig;

import io.rong.imlib.model.MessageContent;

import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveNavigator implements LiveManager.ClickHandler {
    /**
     * Created lazily by getInstance and set back to null by release; there is no locking, so
     * creation relies on callers using a single thread.
     */
    private static LiveNavigator instance;

    public static LiveNavigator getInstance() {
        if (null == instance) {
            instance = new LiveNavigator();
        }
        return instance;
    }

    private LiveNavigator() {
        // Setup runs once per instance, so each rebuilt singleton sends LiveManager a new
        // timestamp and sign.
        init();
    }

    private void init() {
        // The base URL is set before init so that LiveManager has it when it receives the request
        // header and session.
        LiveManager.getInstance().setBaseUrl(ApiConfig2.ApiUrls.BASE_URL);
        LiveManager.getInstance().init(HPApplication.getAppContext(), buildAuthRequest(), buildUserInfo());
        LiveManager.getInstance().setClickHandler(this);
    }

    public void release() {
        LiveSocketManager.getInstance().close();
        LiveManager.getInstance().release();
        // Clearing the field after the manager is released makes the next getInstance call run
        // init again rather than reuse a released setup.
        instance = null;
    }

    /**
     * Zhima credit came back through a link with its "params" and "sign": hands them to the
     * server, then shows the credit result.
     */
    public void openZhimaCreditResult(final Context context, String params, String sign) {
        // Sends the signed parameters first and opens the result screen only from onSuccess; no
        // onError is overridden here, so this method opens nothing when the request fails.
        new SignedRequestSender(new ResponseCallback<Object>(Object.class) {
            @Override
            public boolean onSuccess(Object data) {
                Intent intent = new Intent(context, SettingMainActivity.class);
                // SettingMainActivity is told which fragment to host through the "FRG_NAME" extra,
                // given as the fragment's class name.
                intent.putExtra("FRG_NAME", ZhimaCreditResultFragment.class.getName());
                context.startActivity(intent);
                return true;
            }
        }).sendSignedRequest(params, sign);
    }

    public void openLiveTab(Context context) {
        if (null == context) {
            return;
        }
        Intent intent = new Intent();
        // The "tab" extra selects the LiveMainActivity tab: this method sends 1, openHomeTab sends
        // 0 and openFollowTab sends 2.
        intent.putExtra("tab", 1);
        // startActivityWithIntent keeps this intent and its extra and only sets its target class.
        startActivityWithIntent(context, LiveMainActivity.class, intent);
    }

    public void openHomeTab(Context context) {
        if (null == context) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("tab", 0);
        startActivityWithIntent(context, LiveMainActivity.class, intent);
    }

    public void openFollowTab(Context context) {
        if (null == context) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("tab", 2);
        startActivityWithIntent(context, LiveMainActivity.class, intent);

    }

    public void startPlays(Context context, ArrayList<LiveRoomEntity> allRooms, LiveRoomEntity firstRoom) {
        if (context == null) {
            return;
        }
        // The player receives the whole list along with the room to show first, so one screen can
        // move between several rooms.
        Intent intent = new Intent(context, LivePlaysActivity.class);
        intent.putExtra("extra:live_room_entities", allRooms);
        intent.putExtra("extra:live_room_entity", firstRoom);
        context.startActivity(intent);
    }

    public void startPlay(Context context, LiveRoomEntity room) {
        if (context == null) {
            return;
        }
        // A single room becomes a one-item list that also serves as the starting room.
        ArrayList<LiveRoomEntity> newRooms = new ArrayList<>();
        newRooms.add(room);
        startPlays(context, newRooms, room);
    }

    public void startPlayByRoomId(final Context context, final int roomId) {
        // Nothing opens until the server returns the room; on an error the callback does nothing
        // and no screen opens.
        RoomInfoRequest roomInfoRequest = new RoomInfoRequest(new ResponseCallback<LiveRoomEntity>(LiveRoomEntity.class) {
            @Override
            public boolean onSuccess(LiveRoomEntity response) {
                // The context is checked here because the request may finish after the caller's
                // screen has gone.
                if (context != null) {
                    ArrayList<LiveRoomEntity> newRooms = new ArrayList<>();
                    newRooms.add(response);
                    startPlays(context, newRooms, response);
                }
                return false;
            }

            @Override
            public boolean onError(int code) {
                return false;
            }
        });
        roomInfoRequest.fetchLiveRoom(roomId);
    }

    public void startPlayWithName(Context context, int roomId, String roomUrl) {
        // The room holds only an id and a stream URL, with no other fields filled in, so the
        // player starts from those two values.
        LiveRoomEntity room = new LiveRoomEntity();
        room.setId(roomId);
        room.setLiveRoomUrl(roomUrl);
        ArrayList<LiveRoomEntity> list = new ArrayList<>();
        list.add(room);
        startPlays(context, list, room);
    }

    public void startReplayById(Context context, int roomId) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, LiveReplayActivity.class);
        // The id is sent as a string extra, for example 42 becomes "42".
        intent.putExtra("extra:live_room_id", roomId + "");
        context.startActivity(intent);
    }

    public void startReplay(Context context, LiveRoomEntity room) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, LiveReplayActivity.class);
        intent.putExtra("extra:live_room_entity", room);
        context.startActivity(intent);
    }

    public void startReplayList(Context context, String userId) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, LiveReplayListActivity.class);
        intent.putExtra("live_userid", userId);
        context.startActivity(intent);
    }

    public void startMyLive(Context context) {
        if (context == null) {
            return;
        }
        // startActivityOf repeats the null check, so the early return above only makes the guard
        // explicit.
        startActivityOf(context, LiveMyLiveActivity.class);
    }

    public void startLive(Context context, LiveRoomEntity room) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("extra:live_room_entity", room);
        startActivityWithIntent(context, LiveActivity.class, intent);
    }
    public void startAuth(Fragment fragment, String tel) {
        if (fragment == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), LiveAuthActivity.class);
        // The phone number is added only when SpanUtils.isBlank says it is not blank, so the auth
        // screen then receives no number at all.
        if(!SpanUtils.isBlank(tel)){
            intent.putExtra("extra:live_auth_tel",tel);
        }
        // Starting through the fragment sends the result for request code 20 to that fragment's
        // onActivityResult rather than its activity's.
        fragment.startActivityForResult(intent,20);
    }

    public void startAuth(Activity activity, String tel) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity, LiveAuthActivity.class);
        if(!SpanUtils.isBlank(tel)){
            intent.putExtra("extra:live_auth_tel",tel);
        }
        // Same flow as the fragment version, but the result for request code 20 goes to the
        // activity.
        activity.startActivityForResult(intent,20);
    }

    public void startAuthWithStatus(Context context, boolean status) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, LiveAuthActivity.class);
        // The status flag is passed as is under "live_auth_status", the same key startAuthResult
        // uses for LiveAuthResultActivity.
        intent.putExtra("live_auth_status",status);
        context.startActivity(intent);
    }

    public void startMsgNotice(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity, LiveMsgNoticeActivity.class);
        // Request code 34 lets the activity recognise this screen's result in onActivityResult.
        activity.startActivityForResult(intent,34);
    }


    public void startLiveIfLive(final Context context) {
        // Asks the server for the home data and starts broadcasting only when the returned room's
        // getZbStatus() equals 1; any other value or an error opens nothing.
        HomeApi liveStatusRequest = new HomeApi(new ResponseCallback<LiveRoomEntity>(LiveRoomEntity.class) {
            @Override
            public boolean onSuccess(LiveRoomEntity response) {
                if (response.getZbStatus() == 1) {
                    // startLive returns quietly if the captured context is null.
                    startLive(context, response);
                }
                return false;
            }

            @Override
            public boolean onError(int code) {
                return false;
            }
        });
        liveStatusRequest.fetchHome();
    }

    private void startActivityOf(Context context, Class<?> cls) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, cls);
        context.startActivity(intent);
    }

    private void startActivityWithIntent(Context context, Class<?> cls, Intent intent) {
        if (context == null) {
            return;
        }
        // With a null intent a new explicit one is built; otherwise setClass retargets the
        // caller's intent so its extras are kept.
        if (intent == null) {
            intent = new Intent(context, cls);
        } else {
            intent.setClass(context, cls);
        }
        context.startActivity(intent);
    }

    public void sendShareComplete(int obraniaShareCompleteCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("live_share_complete_code",obraniaShareCompleteCode);
        // Sends the share result to bus listeners as event 65538, in a Bundle under
        // "live_share_complete_code".
        EventBusPoster.postEvent(65538,bundle);
    }

    public void updateUserInfo() {
        // Rebuilds the session from the current account and hands it to LiveManager, for example
        // after the account's name or phone changes.
        LiveManager.getInstance().updateSession(buildUserInfo());
    }

    private UserEntity buildUserInfo() {
        // Starts from the existing session so that fields not set below, such as the location
        // saved by saveUserProfile, survive a rebuild.
        UserEntity entity = LiveManager.getInstance().getSession();
        if (null == entity){
            entity = new UserEntity();
        }
        Account account = AccountManager.getInstance().getAccount();
        if (ObjectUtils.isNotNull(account)) {
            String model = account.getUser_pic();
            if (!TextUtils.isEmpty(model)) {
                // The portrait URL is cut at its first "!", for example "a.jpg!thumb" becomes
                // "a.jpg"; URLs without "!" are kept whole, and an empty picture leaves the old
                // portrait in place.
                if (model.contains("!")) {
                    String[] split = model.split("!");
                    model = split[0];
                }
                entity.setPortrait(model);
            }
            entity.setNickname(AccountManager.getInstance().getAccount().getUser_nickname());
            // The account's username fills both the real name and the phone fields, so changing
            // the username (as the bind-phone result does) changes both.
            entity.setRealName(AccountManager.getInstance().getAccount().getUsername());
            entity.setPhone(AccountManager.getInstance().getAccount().getUsername());
            entity.setUserId(AccountManager.getInstance().getAccount().getUser_id());
            entity.setVip(AccountManager.getInstance().getAccount().getVip());
            entity.setZhimaCheck(AccountManager.getInstance().getAccount().getZhima_check());
        }
        return entity;
    }
    public void saveUserProfile(String locationCityCode, String locationCity) {
        UserEntity session = LiveManager.getInstance().getSession();
        // With no session yet, a full one is built from the account first, so the location is
        // saved together with the user fields.
        if(null == session){
            session = buildUserInfo();
        }
        session.setLocationCityCode(locationCityCode);
        session.setLocationCity(locationCity);
        LiveManager.getInstance().setSession(session);
    }

    private ApiResponse buildAuthRequest() {
        // The constructor receives the channel, device id, version name and a fixed "22"; the
        // remaining header fields are set below.
        ApiResponse request = new ApiResponse(MyApplication.getChannel(ToastUtils3.getContext()), DeviceUtils.getDeviceId(ToastUtils3.getContext()), ToastUtils3.getVersionName(), "22");
        request.setPlatform("Android");
        request.setVersionCode(String.valueOf(1704151804));
        request.setLatitude(AppConfigUtil.getLatitude());
        request.setLongitude(AppConfigUtil.getLongitude());
        request.setCityCode(AppConfigUtil.getCityCode());

        // One timestamp value is stored on the request and also used to build the sign, so the two
        // always match.
        final long timestamp = System.currentTimeMillis();
        request.setTimestamp(timestamp);

        try {
            // random prefix followed by the reversed timestamp, RSA-encrypted as the sign
            String modifiedTimeStamp = String.valueOf(timestamp);
            StringBuilder finalTimeStamp = new StringBuilder();
            finalTimeStamp.append(ApiRequestBuilder.randomString(6));
            // Digits are appended last to first, for example timestamp 1700000000123 gives
            // "3210000000071" after the random prefix from ApiRequestBuilder.randomString(6).
            for (int i = modifiedTimeStamp.length() - 1; i >= 0; i--) {
                finalTimeStamp.append(modifiedTimeStamp.charAt(i));
            }
            byte[] token = finalTimeStamp.toString().getBytes();

            RSAHelper instance = RSAHelper.getInstance();
            PublicKey publicKey = instance.toPublicKey(instance.GetPublicKey());

            byte[] encrypt = instance.encrypt(token, publicKey);
            // The encrypted bytes are Base64-encoded, and trim() strips the line break that
            // Base64.DEFAULT appends.
            encrypt = Base64.encode(encrypt, Base64.DEFAULT);
            String ss = new String(encrypt);
            request.setSign(ss.trim());
        } catch (Exception e) {
            e.printStackTrace();
        }

        Account account = AccountManager.getInstance().getAccountWithToken();
        if (ObjectUtils.isNotNull(account)) {
            request.setUserId(account.getUser_id());
            request.setToken(account.getToken());
        } else {
            request.setUserId("");
            request.setToken("");
        }
        return request;
    }

    @Override
    public void handleClick(final Context context, LiveClickType type, Object data) {
        // Branches are chosen by comparing getLiveClickType() values, and each branch casts data
        // to the type it expects (Map, Bundle or Intent); data of another type fails with
        // ClassCastException.
        if (LiveClickType.CLICK_LIVE_HOME.getLiveClickType()== type.getLiveClickType()) {
            Map<String,String> map = (Map)data;
            Intent intent = new Intent(context, MyInfoActivity.class);
            // The home link carries the target user's id in the map under "extra:live_goto_home",
            // and it is passed on as "extra_user_id".
            intent.putExtra("extra_user_id", map.get("extra:live_goto_home"));
            context.startActivity(intent);
        } else if(LiveClickType.CLICK_USER_REPORT.getLiveClickType()== type.getLiveClickType()){
            Map<String,String> map = (Map)data;
            // The map supplies the reporting user and the reported user, which are passed to
            // ReportLauncher together with the fixed value 8.
            ReportLauncher.launch(context,
                    map.get("extra:live_report_user"),
                    map.get("extra:be_report_user"),
                    8);
        }else if(LiveClickType.MSG_LIVE_SHARE.getLiveClickType()== type.getLiveClickType()){
            String roomId = ((Map<String,String>) data).get("extra:live_room_id");
            // A missing or empty room id skips sharing altogether.
            if (TextUtils.isEmpty(roomId)) {
                return;
            }
            // The context must be a FragmentActivity; the room id becomes the share title, and the
            // two listed platforms are removed from the choices offered.
            ShareHelper.getInstance().shareWithBuilderDirect((FragmentActivity)context, 7, new ShareHelper.ShareParams()
                    .setTitle(roomId)
                    .setPlatforms(ShareHelper.getInstance().getPlatformsExcluding(Arrays.asList(
                            ShareConfig.Platform.NORDENEX_DYNAMIC_TRANSMIT,
                            ShareConfig.Platform.NORDENEX))).setPosition(370));
        } else if(LiveClickType.CLICK_LIVE_PICTURE.getLiveClickType()== type.getLiveClickType()){
            // The map must hold "extra:live_request_code"; a missing value fails when the Integer
            // is unboxed to int.
            int requesetCode = ((Map<String ,Integer >) data).get("extra:live_request_code");
            // The picker is opened with the caller's own request code, so its result goes back to
            // that activity.
            ImagePicker.open((Activity) context,requesetCode);
        } else if (LiveClickType.MSG_LIVE_NORDENEX_PAY.getLiveClickType() == type.getLiveClickType()) {
            String productInfoRespEntityJson = ((Map<String,String>) data).get("extra:live_heihe_pay_bobi_info");
            // The product arrives as JSON in the map and is parsed before the payment thread
            // starts, so the runnable only reads the parsed object.
            final ProductInfoRespEntity productInfo = GsonUtils.fromJson(productInfoRespEntityJson,ProductInfoRespEntity.class);
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    PayInfoRespEntity entity = new PayInfoRespEntity();
                    // With a null product the payment is attempted with an empty
                    // PayInfoRespEntity.
                    if (ObjectUtils.isNotNull(productInfo)) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("product_id", productInfo.getProductId());
                            // The memo is a JSON object holding the product id and the price as a
                            // string under "at"; a JSONException leaves it partly filled but still
                            // used.
                            jsonObject.put("at", String.valueOf(productInfo.getProductPrice()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        entity.setTradeType(productInfo.getTradeType());
                        entity.setPrice(productInfo.getProductPrice());
                        entity.setName(productInfo.getProductName());
                        entity.setMemo(jsonObject.toString());
                    }
                    BlockingPayLauncher blockingPayLauncher = new BlockingPayLauncher(context);
                    // pay returns the result directly, so this call runs on the thread started
                    // below rather than on the caller's thread.
                    EventPayResult payResult = blockingPayLauncher.pay(entity);

                    String rechargeResultKey = null;
                    // State 1 maps to a success key, states 2 and 3 both map to
                    // "VALUE_RECHARGE_FAIL", and any other state sends a null value.
                    if (payResult.getState() == 1) {
                        rechargeResultKey = "KEY_RECHARGE_SUCCESS";
                    } else if (payResult.getState() == 2) {
                        rechargeResultKey = "VALUE_RECHARGE_FAIL";
                    } else if (payResult.getState() == 3) {
                        rechargeResultKey = "VALUE_RECHARGE_FAIL";
                    }

                    Bundle payResultBundle = new Bundle();
                    payResultBundle.putString("KEY_RECHARGE_RESULT", rechargeResultKey);
                    // The result is posted as event 65536 from the payment thread, not from the
                    // main thread.
                    EventBusPoster.postEvent(65536, payResultBundle);
                }
            };
            Thread thread = new Thread(runnable);
            thread.start();
        } else if(LiveClickType.CLICK_LIVE_SHARE_FRIEND.getLiveClickType() == type.getLiveClickType()
                || LiveClickType.CLICK_LIVEFINISH_SHARE_FRIEND.getLiveClickType() == type.getLiveClickType()){
            Bundle bundle = (Bundle)data;
            // Each share branch reads the room from the Bundle and does nothing when it is absent;
            // the room id, as a string, selects the share template for the chosen platform.
            LiveRoomEntity liveRoomEntity = bundle.getParcelable("extra:live_room_entity");
            if (liveRoomEntity != null) {
                // The context must be an Activity; only the platform item differs between this
                // branch and the share branches that follow.
                ShareHelper.getInstance().shareToPlatformWithTemplate((Activity) context, 7, String.valueOf(liveRoomEntity.getId()),
                        new SharePlatformItem(ShareConfig.Platform.WECHATMOMENTS, "朋友圈",
                                R.mipmap.btn_share_friends), 318, null);
            }
        } else if (LiveClickType.CLICK_LIVE_SHARE_SINA.getLiveClickType() == type.getLiveClickType()
                || LiveClickType.CLICK_LIVEFINISH_SHARE_SINA.getLiveClickType() == type.getLiveClickType()){
            Bundle bundle = (Bundle)data;
            LiveRoomEntity liveRoomEntity = bundle.getParcelable("extra:live_room_entity");
            if (liveRoomEntity != null) {
                // Same template share as above, sent to SINAWEIBO.
                ShareHelper.getInstance().shareToPlatformWithTemplate((Activity) context,7, String.valueOf(liveRoomEntity.getId()),
                        new SharePlatformItem(ShareConfig.Platform.SINAWEIBO, "微博",
                                R.mipmap.btn_share_sina), 318, null);
            }
        }else if (LiveClickType.CLICK_LIVE_SHARE_QZONE.getLiveClickType() == type.getLiveClickType()
                || LiveClickType.CLICK_LIVEFINISH_SHARE_QZONE.getLiveClickType() == type.getLiveClickType()){
            Bundle bundle = (Bundle)data;
            LiveRoomEntity liveRoomEntity = bundle.getParcelable("extra:live_room_entity");
            if (liveRoomEntity != null) {
                // Same template share, sent to QZONE.
                ShareHelper.getInstance().shareToPlatformWithTemplate((Activity) context,7, String.valueOf(liveRoomEntity.getId()),
                        new SharePlatformItem(ShareConfig.Platform.QZONE, "QQ空间",
                                R.mipmap.btn_share_qqzone), 318, null);
            }
        }else if (LiveClickType.CLICK_LIVE_SHARE_XINGQUQUAN.getLiveClickType() == type.getLiveClickType()
                || LiveClickType.CLICK_LIVEFINISH_SHARE_XINGQUQUAN.getLiveClickType() == type.getLiveClickType()){
            Bundle bundle = (Bundle)data;
            LiveRoomEntity liveRoomEntity = bundle.getParcelable("extra:live_room_entity");
            if (liveRoomEntity != null) {
                // This click type also uses the QZONE platform item, so it shares the same way as
                // the branch above.
                ShareHelper.getInstance().shareToPlatformWithTemplate((Activity) context,7, String.valueOf(liveRoomEntity.getId()),
                        new SharePlatformItem(ShareConfig.Platform.QZONE, "QQ空间",
                                R.mipmap.btn_share_qqzone), 318, null);
            }
        }else if (LiveClickType.CLICK_LIVE_SHARE_QQ.getLiveClickType() == type.getLiveClickType()
                || LiveClickType.CLICK_LIVEFINISH_SHARE_QQ.getLiveClickType() == type.getLiveClickType()){
            Bundle bundle = (Bundle)data;
            LiveRoomEntity liveRoomEntity = bundle.getParcelable("extra:live_room_entity");
            if (liveRoomEntity != null) {
                // Same template share, sent to QQ.
                ShareHelper.getInstance().shareToPlatformWithTemplate((Activity) context,7, String.valueOf(liveRoomEntity.getId()),
                        new SharePlatformItem(ShareConfig.Platform.QQ, "QQ",
                                R.mipmap.btn_share_qq), 318, null);
            }
        }else if (LiveClickType.CLICK_LIVE_SHARE_WEIXIN.getLiveClickType() == type.getLiveClickType()
                || LiveClickType.CLICK_LIVEFINISH_SHARE_WEIXIN.getLiveClickType() == type.getLiveClickType()){
            Bundle bundle = (Bundle)data;
            LiveRoomEntity liveRoomEntity = bundle.getParcelable("extra:live_room_entity");
            if (liveRoomEntity != null) {
                // Same template share, sent to WECHAT.
                ShareHelper.getInstance().shareToPlatformWithTemplate((Activity) context,7, String.valueOf(liveRoomEntity.getId()),
                        new SharePlatformItem(ShareConfig.Platform.WECHAT, "微信",
                                R.mipmap.btn_share_wechat),318, null);
            }
        }else if (LiveClickType.CLICK_LIVE_SHARE_NORDENEX.getLiveClickType() == type.getLiveClickType()
                || LiveClickType.CLICK_LIVEFINISH_SHARE_HEIPAI.getLiveClickType() == type.getLiveClickType()){
            Bundle bundle = (Bundle)data;
            LiveRoomEntity liveRoomEntity = bundle.getParcelable("extra:live_room_entity");
            if (liveRoomEntity != null) {
                // Same template share, sent to the platform item for NORDENEX.
                ShareHelper.getInstance().shareToPlatformWithTemplate((Activity) context,7, String.valueOf(liveRoomEntity.getId()),
                        new SharePlatformItem(ShareConfig.Platform.NORDENEX, "合拍",
                                R.mipmap.btn_share_nordenex), 318, null);
            }
        }else if(LiveClickType.CLICK_BIND_PHONE.getLiveClickType() == type.getLiveClickType()){
            Intent intent = new Intent(context, SettingMainActivity.class);
            // SettingMainActivity hosts the phone-binding fragment named in "FRG_NAME"; its result
            // comes back under request code 18.
            intent.putExtra("FRG_NAME", RegisterValidPhoneFragment.class.getName());
            ((Activity) context).startActivityForResult(intent, 18);
        }else if (LiveClickType.CLICK_BIND_PHONE_RESULT.getLiveClickType() == type.getLiveClickType()) {
            // The bound number comes back as the Intent's "phone" extra and replaces the account's
            // username, which buildUserInfo uses as both phone and real name.
            Intent intent = (Intent) data;
            String phone = intent.getStringExtra("phone");
            // An account must already exist here; a null account fails at the setUsername call.
            Account account = AccountManager.getInstance().getAccount();
            account.setUsername(phone);
            AccountManager.getInstance().saveAccount(account);
        }else if(LiveClickType.CLICK_LIVE_ZHIMA_AUTH.getLiveClickType() == type.getLiveClickType()){
            Intent intent = new Intent(context, SettingMainActivity.class);
            // Same hosting flow as phone binding, with the credit-registration fragment and
            // request code 19.
            intent.putExtra("FRG_NAME", ZhimaRegisterFragment.class.getName());
            ((Activity) context).startActivityForResult(intent, 19);
        }else if(LiveClickType.CLICK_PIC_SHARE_FRIEND.getLiveClickType() == type.getLiveClickType()){
            Bundle bundle = (Bundle)data;
            String imageUrl = bundle.getString("key_picture_image");
            // For picture shares a template is built locally with only the picture set, and only
            // in the field for the target platform (weixinTl for moments), rather than fetched by
            // room id.
            ShareTemplateRespEntity entity = new ShareTemplateRespEntity();
            ShareInfoRespEntity info = new ShareInfoRespEntity();
            info.setPic(imageUrl);
            entity.setWeixinTl(info);
            ShareHelper.getInstance().dispatchShare((Activity) context,
                    new SharePlatformItem(ShareConfig.Platform.WECHATMOMENTS, "朋友圈",
                            R.mipmap.btn_share_friends), entity, 318, (MessageContent) null);
        }else if (LiveClickType.CLICK_PIC_SHARE_SINA.getLiveClickType() == type.getLiveClickType()){
            Bundle bundle = (Bundle)data;
            String imageUrl = bundle.getString("key_picture_image");
            ShareTemplateRespEntity entity = new ShareTemplateRespEntity();
            ShareInfoRespEntity info = new ShareInfoRespEntity();
            info.setPic(imageUrl);
            // Same picture share, with the picture in the weibo field.
            entity.setWeibo(info);
            ShareHelper.getInstance().dispatchShare((Activity) context,
                    new SharePlatformItem(ShareConfig.Platform.SINAWEIBO, "微博",
                            R.mipmap.btn_share_sina), entity, 318, (MessageContent) null);
        }else if (LiveClickType.CLICK_PIC_SHARE_QZONE.getLiveClickType() == type.getLiveClickType()) {
            Bundle bundle = (Bundle) data;
            String imageUrl = bundle.getString("key_picture_image");
            ShareTemplateRespEntity entity = new ShareTemplateRespEntity();
            ShareInfoRespEntity info = new ShareInfoRespEntity();
            info.setPic(imageUrl);
            // Same picture share, with the picture in the qzone field.
            entity.setQzone(info);
            ShareHelper.getInstance().dispatchShare((Activity) context,
                    new SharePlatformItem(ShareConfig.Platform.QZONE, "QQ空间",
                            R.mipmap.btn_share_qqzone), entity, 318, (MessageContent) null);
        }else if(LiveClickType.CLICK_PIC_SHARE_WEICHAT.getLiveClickType() == type.getLiveClickType()){
            Bundle bundle = (Bundle)data;
            String imageUrl = bundle.getString("key_picture_image");
            ShareTemplateRespEntity entity = new ShareTemplateRespEntity();
            ShareInfoRespEntity info = new ShareInfoRespEntity();
            info.setPic(imageUrl);
            // Same picture share, with the picture in the weixin field.
            entity.setWeixin(info);
            ShareHelper.getInstance().dispatchShare((Activity) context,
                    new SharePlatformItem(ShareConfig.Platform.WECHAT, "微信",
                            R.mipmap.btn_share_wechat), entity, 318, (MessageContent) null);
        }else if(LiveClickType.CLICK_PIC_SHARE_QQ.getLiveClickType() == type.getLiveClickType()){
            Bundle bundle = (Bundle)data;
            String imageUrl = bundle.getString("key_picture_image");
            ShareTemplateRespEntity entity = new ShareTemplateRespEntity();
            ShareInfoRespEntity info = new ShareInfoRespEntity();
            info.setPic(imageUrl);
            // Same picture share, with the picture in the qq field.
            entity.setQq(info);
            ShareHelper.getInstance().dispatchShare((Activity) context,
                    new SharePlatformItem(ShareConfig.Platform.QQ, "QQ",
                            R.mipmap.btn_share_qq), entity, 318, (MessageContent) null);
        }else if(LiveClickType.CLICK_MY_CLUB.getLiveClickType() == type.getLiveClickType()){
            Bundle bundle = (Bundle) data;
            String userId = bundle.getString("live_userid");
            Bundle arg = new Bundle();
            // The user id is copied from "live_userid" to "USER_ID", the key the hosted club list
            // fragment is given.
            arg.putString("USER_ID", userId);
            ContainerActivity.start(context, ClubUserListFragment.class, arg);
        }
    }

    @Override
    public void handleClick(Fragment fragment, LiveClickType type, Object data) {
        // Only sticker selection is handled from fragments; any other click type passed here is
        // ignored.
        if(LiveClickType.CLICK_SELECT_STICKER.getLiveClickType() == type.getLiveClickType()){
            int requesetCode = ((Map<String ,Integer >) data).get("extra:live_request_code");
            // The fragment's own request code is passed on, so the sticker result returns to that
            // fragment.
            StickerNavigator.startStickerBrowse(fragment,requesetCode,true,0);
        }
    }

    public void startAuthResult(final Activity activity, String mobile, String birthDay) {
        LiveAuthRequest liveAuthRequest = new LiveAuthRequest(new ResponseCallback<StatusEntity>(StatusEntity.class) {
            @Override
            public boolean onSuccess(StatusEntity response) {
                // A null response or a missing activity ends the flow without opening any screen.
                if (response == null || activity == null) {
                    return false;
                }
                Intent intent = new Intent(activity, LiveAuthResultActivity.class);
                // The result screen receives response.isDefault() as its "live_auth_status" flag.
                intent.putExtra("live_auth_status", response.isDefault());
                activity.startActivity(intent);
                return false;
            }

            @Override
            public boolean onError(int code) {
                // On failure only a toast is shown, using the live room failure message.
                ToastUtils3.show(activity.getString(R.string.live_get_live_room_fail));
                return false;
            }
        });
        // The mobile number and birthday are sent as given; the screen opens only after the server
        // answers.
        liveAuthRequest.request(mobile, birthDay);
    }
}
