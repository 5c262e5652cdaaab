// Stand-in for the app's backend (see ApiServer): the account area, i.e. the start requests (config, version
// check, province and city lists), SMS codes, registration, login, password reset, phone binding, logout and
// the account and profile of a user, and the captcha that guards the SMS codes.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TreeMap;
import java.util.UUID;

import unnamed.ApiConfig;
import unnamed.ApiUrls;

/**
 * Users are the table "users" (id "user_id"), with the fields of the app's Account bean (user_nickname,
 * user_pic, sex, birthday, age, phone, username, ...) and store-only ones: "_passwd" (the MD5 the app
 * sends), "_token" (the login token the common params carry), "_netease_token" and "_rongcloud_token" (IM),
 * "_c_type" / "_c_uid" (a bound third-party account), "_failed_logins" and "_login_ticket" (wrong passwords in a
 * row; past MAX_WRONG_PASSWORDS the login needs an SMS code). SMS codes are the table "sms_codes" (id "phone", with
 * "wrong": wrong tries of its code); captchas the table "captchas" (id "device", the "imei" the app signs requests with).
 * A user for the data file: {"user_id":"200001","user_nickname":"Ann","phone":"13900000001","sex":2,
 * "_passwd":"MD5 of the password"}.
 */
public class AccountHandlers {
    public static final String USERS = "users";
    private static final long CODE_LIFETIME_MS = 30 * 60 * 1000L;
    private static final SecureRandom RANDOM = new SecureRandom();
    /** Wrong passwords in a row after which a login takes an SMS code (answer 433). */
    static final int MAX_WRONG_PASSWORDS = 3;
    /** Wrong SMS codes in a row for a phone after which a device must pass the captcha (answer 2). */
    static final int MAX_WRONG_CODES = 3;

    public static void register(ApiServer server) {
        // start
        server.on(ApiConfig.CONFIG_URL, AccountHandlers::config);
        server.on(ApiUrls.CHECK_VERSION, AccountHandlers::checkVersion);
        server.on(ApiConfig.PROVINCES_URL, AccountHandlers::provinces);
        server.on(ApiConfig.CITIES_URL, AccountHandlers::cities);
        // SMS codes: register (checkPhoneUrl type 1, URL_SEND_CODE), bind (SEND_VERIFY_CODE type 9), SMS login
        // (SEND_VERIFY_CODE type 11), forgotten password (SMS_CODE_URL type 2), change of phone (SMS_CODE_URL)
        server.on(ApiUrls.checkPhoneUrl, AccountHandlers::sendCode);
        server.on(ApiUrls.SEND_VERIFY_CODE, AccountHandlers::sendCode);
        server.on(ApiConfig.URL_SEND_CODE, AccountHandlers::sendCode);
        server.on(ApiConfig.SMS_CODE_URL, AccountHandlers::sendCode);
        server.on(ApiConfig.verifySmsCodeUrl, AccountHandlers::verifyCode);
        server.on(ApiConfig.URL_CHECK_CODE, AccountHandlers::verifyCode);
        server.on(ApiUrls.CAPTCHA_IMAGE, AccountHandlers::captchaImage);
        server.on(ApiUrls.CAPTCHA_CHECK, AccountHandlers::captchaCheck);
        // registration
        server.on(ApiUrls.NICKNAME_CHECK, AccountHandlers::checkNickname);
        server.on(ApiUrls.registerUrl, AccountHandlers::registerUser);
        server.on(ApiConfig.UPLOAD_URL, AccountHandlers::upload);
        // login and logout
        server.on(ApiUrls.LOGIN, AccountHandlers::login);
        server.on(ApiUrls.PHONE_VERIFY_LOGIN, AccountHandlers::phoneVerifyLogin);
        server.on(ApiUrls.THIRD_PARTY_LOGIN, AccountHandlers::thirdPartyLogin);
        server.on(ApiConfig.URL_LOGOUT, AccountHandlers::logout);
        server.on(ApiUrls.URL_IM_TOKEN, AccountHandlers::imToken);
        // forgotten password, phone binding
        server.on(ApiConfig.VERIFY_CODE_URL, AccountHandlers::verifyResetCode);
        server.on(ApiConfig.URL_RESET_PASSWORD, AccountHandlers::resetPassword);
        server.on(ApiConfig.URL_BIND_PHONE, AccountHandlers::bindPhone);
        // the logged-in user's account, a user's profile
        server.on(ApiConfig.URL_ACCOUNT_INFO, AccountHandlers::accountInfo);
        server.on(ApiConfig.USER_INFO, AccountHandlers::userInfo);
    }

    public static Store.Table users(Store store) {
        return store.table(USERS, "user_id");
    }

    /** The user holding that login token, or null. */
    static JsonObject userByToken(Store store, String token) {
        return token == null || token.isEmpty() ? null : users(store).find("_token", token);
    }

    /**
     * A user as others see it (the Account bean's fields, no store-only ones). The app sends a birthday as
     * "yyyyMMdd" and reads it back as "yyyy年MM月dd日" (MyInfoActivity), so it is answered in that form.
     */
    public static JsonObject profile(JsonObject user) {
        JsonObject profile = Reply.visible(user).getAsJsonObject();
        String birthday = string(user, "birthday");
        if (!birthday.isEmpty()) {
            profile.addProperty("birthday", birthdayText(birthday));
        }
        return profile;
    }

    /** A stored birthday "yyyyMMdd" as the app reads it, "yyyy年MM月dd日"; any other value as it is. */
    static String birthdayText(String birthday) {
        return birthday.matches("\\d{8}")
                ? birthday.substring(0, 4) + "年" + birthday.substring(4, 6) + "月" + birthday.substring(6) + "日" : birthday;
    }

    /** The logged-in user's own Account: the profile with the login and IM tokens. */
    public static JsonObject account(JsonObject user) {
        JsonObject account = profile(user);
        account.addProperty("token", string(user, "_token"));
        account.addProperty("netease_token", string(user, "_netease_token"));
        account.addProperty("rongCloudToken", string(user, "_rongcloud_token"));
        return account;
    }

    // --- start ---

    /**
     * The app's config (ConfigService reads the body's top level): the record of the table "config".
     * "show_tl_live" 1 shows the live rooms (DiscoveryFragment3's rl_live, the Interest tab's live page).
     */
    static Reply config(Request request) {
        Store.Table table = request.store().table("config", "version");
        if (table.all().isEmpty()) {
            JsonObject config = new JsonObject();
            config.addProperty("version", "1");
            config.addProperty("show_tl_live", 1);
            table.insert(config);
        }
        Reply reply = Reply.ok();
        for (java.util.Map.Entry<String, JsonElement> field : table.all().get(0).entrySet()) {
            reply.with(field.getKey(), field.getValue());
        }
        return reply;
    }

    /** The newest version this server knows is the one asking: the app is up to date. */
    static Reply checkVersion(Request request) throws ApiError {
        JsonObject info = new JsonObject();
        info.addProperty("version_code", request.require("version_code"));
        info.addProperty("version_name", request.param("ver", ""));
        info.addProperty("update_type", 0);
        return Reply.ok(info);
    }

    /** The provinces with their cities: the table "provinces", by default the place list the app ships. */
    static Reply provinces(Request request) throws IOException {
        JsonArray list = new JsonArray();
        for (JsonObject province : provinceTable(request.store()).all()) {
            list.add(province);
        }
        return Reply.ok(list);
    }

    /** All cities by the first letter of their pinyin: data.map = {"a":[{name, area_id}], ...}. */
    static Reply cities(Request request) throws IOException {
        TreeMap<String, JsonArray> letters = new TreeMap<>();
        for (JsonObject province : provinceTable(request.store()).all()) {
            if (!province.has("city")) {
                continue;
            }
            for (JsonElement element : province.getAsJsonArray("city")) {
                JsonObject city = element.getAsJsonObject();
                String letter = initial(string(city, "name"));
                if (!letters.containsKey(letter)) {
                    letters.put(letter, new JsonArray());
                }
                JsonObject area = new JsonObject();
                area.addProperty("name", string(city, "name"));
                area.addProperty("area_id", string(city, "area_id"));
                letters.get(letter).add(area);
            }
        }
        JsonObject map = new JsonObject();
        for (java.util.Map.Entry<String, JsonArray> entry : letters.entrySet()) {
            map.add(entry.getKey(), entry.getValue());
        }
        JsonObject data = new JsonObject();
        data.add("map", map);
        return Reply.ok(data);
    }

    static Store.Table provinceTable(Store store) throws IOException {
        Store.Table table = store.table("provinces", "area_id");
        File shipped = new File("src/main/assets/def_config_city_area.json");
        if (table.all().isEmpty() && shipped.isFile()) {
            String text = new String(Files.readAllBytes(shipped.toPath()), StandardCharsets.UTF_8);
            for (JsonElement province : JsonParser.parseString(text).getAsJsonObject().getAsJsonArray("data")) {
                table.insert(province.getAsJsonObject());
            }
        }
        return table;
    }

    private static String initial(String name) {
        for (char c : name.toCharArray()) {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c);
            if (readings != null && readings.length > 0) {
                return readings[0].substring(0, 1);
            }
            if (Character.isLetter(c) && c < 128) {
                return String.valueOf(Character.toLowerCase(c));
            }
        }
        return "z";
    }

    // --- SMS codes ---

    /**
     * Sends an SMS code to "phone" (printed on the console). For a registration or binding ("type" 1, 3, 6-9) a
     * phone that a user already has gets none and answers has_registered 1; for a login or a forgotten password
     * (type 2, 11) the phone must be a user's. Answers has_registered in data and at the body's top level.
     */
    static Reply sendCode(Request request) throws ApiError {
        String phone = request.require("phone");
        int type = request.intParam("type", 1);
        boolean registered = users(request.store()).find("phone", phone) != null;
        boolean forNewPhone = type == 1 || type == 3 || (type >= 6 && type <= 9);
        if ((type == 2 || type == 11) && !registered) {
            throw new ApiError(404, "该手机号尚未注册");
        }
        if (!(forNewPhone && registered)) {
            issueCode(request.server(), phone, type);
        }
        JsonObject data = new JsonObject();
        data.addProperty("has_registered", registered ? 1 : 0);
        return Reply.ok(data).with("has_registered", registered ? 1 : 0);
    }

    /** Checks "smscode" against the code sent to "phone" (it stays valid for the step that uses it). */
    static Reply verifyCode(Request request) throws ApiError {
        checkCode(request.store(), request.require("phone"), request.require("smscode"), device(request));
        return Reply.ok();
    }

    /** Issues a code for the phone: hepai.server.smsCode if set, else six random digits. */
    public static String issueCode(ApiServer server, String phone, int type) {
        String code = System.getProperty("hepai.server.smsCode", "");
        if (code.isEmpty()) {
            code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
        }
        JsonObject record = new JsonObject();
        record.addProperty("phone", phone);
        record.addProperty("code", code);
        record.addProperty("type", type);
        record.addProperty("time", System.currentTimeMillis());
        Store.Table codes = server.store().table("sms_codes", "phone");
        codes.remove(phone);
        codes.insert(record);
        server.log("SMS code for " + phone + ": " + code);
        return code;
    }

    /** A wrong or expired code answers code 0, which the app shows as "验证码有误". */
    public static void checkCode(Store store, String phone, String code) throws ApiError {
        checkCode(store, phone, code, null);
    }

    /**
     * As above; for a device (null: none) after MAX_WRONG_CODES wrong codes for the phone it answers result 2 (the
     * app opens VerifyIdentityActivity) until the device has passed the captcha; each pass allows that many more tries.
     */
    static void checkCode(Store store, String phone, String code, String device) throws ApiError {
        JsonObject record = store.table("sms_codes", "phone").get(phone);
        if (device != null && record != null && record.has("wrong") && record.get("wrong").getAsInt() >= MAX_WRONG_CODES) {
            JsonObject captcha = captchas(store).get(device);
            if (captcha == null || !captcha.has("passed") || !captcha.get("passed").getAsBoolean()) {
                throw new ApiError(2, "请先完成图形验证");
            }
            captcha.addProperty("passed", false);
            record.addProperty("wrong", 0);
        }
        if (record == null || !string(record, "code").equals(code)
                || System.currentTimeMillis() - record.get("time").getAsLong() > CODE_LIFETIME_MS) {
            if (record != null) {
                record.addProperty("wrong", (record.has("wrong") ? record.get("wrong").getAsInt() : 0) + 1);
            }
            throw new ApiError(0, "验证码错误");
        }
    }

    /** Checks the code and uses it up. */
    public static void useCode(Store store, String phone, String code) throws ApiError {
        useCode(store, phone, code, null);
    }

    static void useCode(Store store, String phone, String code, String device) throws ApiError {
        checkCode(store, phone, code, device);
        store.table("sms_codes", "phone").remove(phone);
    }

    /** The device a request comes from: the "imei" that ApiRequestBuilder signs requests with ("" when none). */
    private static String device(Request request) {
        return request.param("imei", "");
    }

    // --- captcha ---

    private static Store.Table captchas(Store store) {
        return store.table("captchas", "device");
    }

    /** CAPTCHA_IMAGE: a new four-digit code for the asking device, drawn as a PNG (and printed on the console). */
    static Reply captchaImage(Request request) throws IOException {
        String device = device(request);
        String code = String.format(Locale.ROOT, "%04d", RANDOM.nextInt(10000));
        JsonObject captcha = captchas(request.store()).get(device);
        if (captcha == null) {
            captcha = new JsonObject();
            captcha.addProperty("device", device);
            captchas(request.store()).insert(captcha);
        }
        captcha.addProperty("code", code);
        captcha.addProperty("passed", false);
        request.server().log("captcha for device '" + device + "': " + code);
        return Reply.bytes(200, "image/png", CaptchaImage.png(code));
    }

    /** CAPTCHA_CHECK: "code" against the device's last captcha; a wrong one answers code 0 and keeps the captcha. */
    static Reply captchaCheck(Request request) throws ApiError {
        JsonObject captcha = captchas(request.store()).get(device(request));
        if (captcha == null || !request.require("code").trim().equals(string(captcha, "code"))) {
            throw new ApiError(0, "验证码错误");
        }
        captcha.remove("code");
        captcha.addProperty("passed", true);
        return Reply.ok();
    }

    // --- registration ---

    /** A taken nickname answers code 409 with data.list, names the app offers instead. */
    static Reply checkNickname(Request request) throws ApiError {
        checkNicknameFree(request.store(), request.require("nickname").trim());
        return Reply.ok();
    }

    private static void checkNicknameFree(Store store, String nickname) throws ApiError {
        Store.Table users = users(store);
        if (users.find("user_nickname", nickname) == null) {
            return;
        }
        JsonArray free = new JsonArray();
        for (int n = 1; free.size() < 3; n++) {
            String candidate = nickname + n;
            if (users.find("user_nickname", candidate) == null) {
                free.add(candidate);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", free);
        throw new ApiError(409, "昵称已被占用").with("data", data);
    }

    /**
     * registerUrl (PhoneVerifyFragment2; RegisterRequest's fields, avatar as "UploadForm[file][]"): stores a new
     * user and answers the logged-in Account.
     */
    static Reply registerUser(Request request) throws Exception {
        String phone = request.require("phone");
        String passwd = request.require("passwd");
        String nickname = request.require("user_nickname").trim();
        String code = request.require("smscode");
        Store store = request.store();
        if (users(store).find("phone", phone) != null) {
            throw new ApiError(409, "此号码已注册，请直接登录");
        }
        checkNicknameFree(store, nickname);
        useCode(store, phone, code, device(request));
        JsonObject user = new JsonObject();
        user.addProperty("phone", phone);
        user.addProperty("username", phone);
        user.addProperty("user_nickname", nickname);
        user.addProperty("sex", request.intParam("sex", 1));
        String birthday = request.param("birthday", "");
        user.addProperty("birthday", birthday);
        user.addProperty("age", age(birthday));
        user.addProperty("user_pic", "");
        user.addProperty("favicon_image_id", "");
        user.addProperty("vip", 0);
        user.addProperty("create_time", String.valueOf(System.currentTimeMillis() / 1000));
        user.addProperty("_passwd", passwd);
        PersonalHandlers.newProfile(user);
        if ("1".equals(request.param("is_bind")) && request.param("c_uid") != null) {
            user.addProperty("_c_type", request.param("c_type", ""));
            user.addProperty("_c_uid", request.param("c_uid"));
        }
        users(store).insert(user);
        String userId = string(user, "user_id");
        Request.Upload avatar = request.file("UploadForm[file][]");
        if (avatar != null) {
            user.addProperty("user_pic", request.server().saveFile("avatar/" + userId + "/" + safeName(avatar.filename), avatar.bytes));
            PersonalHandlers.keepAvatar(store, user);
        }
        request.server().log("registered user " + userId + " (" + nickname + ", " + phone + ")");
        return Reply.ok(account(signIn(user)));
    }

    /**
     * UPLOAD_URL: CompleteInfoActivity registers through it (phone, smscode, passwd, user_nickname, birthday, sex
     * and the avatar); other uploads to it (e.g. an identity check's pictures, "type" 11) are kept for the
     * logged-in user and answer their URLs in data.list.
     */
    static Reply upload(Request request) throws Exception {
        if (request.param("passwd") != null) {
            return registerUser(request);
        }
        JsonObject user = request.requireUser();
        if (request.files().isEmpty()) {
            throw new ApiError(400, "缺少文件");
        }
        JsonArray urls = new JsonArray();
        int n = 0;
        for (Request.Upload file : request.files()) {
            urls.add(request.server().saveFile("upload/" + string(user, "user_id") + "/" + System.currentTimeMillis()
                    + "-" + (n++) + "-" + safeName(file.filename), file.bytes));
        }
        JsonObject data = new JsonObject();
        data.add("list", urls);
        return Reply.ok(data);
    }

    // --- login and logout ---

    /**
     * LoginActivity: "user" (phone or 合拍号, the user id) and "pass" (MD5). An unknown account answers 431 and a wrong password
     * 432, each with "error": {title, content}, which LoginActivity shows as a dialog offering to register or to
     * reset the password. After MAX_WRONG_PASSWORDS wrong passwords in a row every login answers 433 with a
     * "ticket" in "error": LoginActivity offers the SMS login (PhoneVerifyFragment), which ends the lock.
     */
    static Reply login(Request request) throws ApiError {
        String name = request.require("user");
        String pass = request.require("pass");
        Store.Table users = users(request.store());
        JsonObject user = users.find("phone", name);
        if (user == null) {
            user = users.get(name);
        }
        if (user == null) {
            throw new ApiError(431, "账号不存在").with("error", feedback("账号不存在", "该账号尚未注册，是否立即注册？", name));
        }
        int failed = user.has("_failed_logins") ? user.get("_failed_logins").getAsInt() : 0;
        if (failed >= MAX_WRONG_PASSWORDS) {
            String ticket = UUID.randomUUID().toString().replace("-", "");
            user.addProperty("_login_ticket", ticket);
            JsonObject error = feedback("安全验证", "密码错误次数过多，请用短信验证码登录", string(user, "phone"));
            error.addProperty("ticket", ticket);
            throw new ApiError(433, "请用短信验证码登录").with("error", error);
        }
        if (!pass.equalsIgnoreCase(string(user, "_passwd"))) {
            user.addProperty("_failed_logins", failed + 1);
            throw new ApiError(432, "密码错误").with("error", feedback("密码错误", "密码错误，是否找回密码？", string(user, "phone")));
        }
        user.remove("_failed_logins");
        return Reply.ok(account(signIn(user)));
    }

    /** PhoneVerifyFragment: "phone", the SMS "code" and the "ticket" of the login's answer 433. */
    static Reply phoneVerifyLogin(Request request) throws ApiError {
        String phone = request.require("phone");
        String code = request.require("code");
        JsonObject user = users(request.store()).find("phone", phone);
        if (user == null) {
            throw new ApiError(404, "该手机号尚未注册");
        }
        if (!request.require("ticket").equals(string(user, "_login_ticket"))) {
            throw new ApiError(403, "验证已失效，请重新登录");
        }
        useCode(request.store(), phone, code, device(request));
        user.remove("_login_ticket");
        user.remove("_failed_logins");
        return Reply.ok(account(signIn(user)));
    }

    /**
     * A third-party account ("type", "uid") that a user bound at registration logs that user in; any other
     * answers 10001, on which LoginActivity opens the registration (bind a phone).
     */
    static Reply thirdPartyLogin(Request request) throws ApiError {
        String type = request.require("type");
        String uid = request.require("uid");
        for (JsonObject user : users(request.store()).findAll("_c_uid", uid)) {
            if (type.equals(string(user, "_c_type"))) {
                return Reply.ok(account(signIn(user)));
            }
        }
        throw new ApiError(10001, "请先绑定手机号");
    }

    /** Ends the login: the token stops working. */
    static Reply logout(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        user.remove("_token");
        return Reply.ok();
    }

    static Reply imToken(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        JsonObject data = new JsonObject();
        data.addProperty("rongcloud_token", string(user, "_rongcloud_token"));
        data.addProperty("netease_token", string(user, "_netease_token"));
        return Reply.ok(data);
    }

    /** Gives the user a login token (kept until logout) and IM tokens. */
    private static JsonObject signIn(JsonObject user) {
        if (string(user, "_token").isEmpty()) {
            user.addProperty("_token", UUID.randomUUID().toString().replace("-", ""));
        }
        if (string(user, "_netease_token").isEmpty()) {
            user.addProperty("_netease_token", UUID.randomUUID().toString().replace("-", ""));
        }
        if (string(user, "_rongcloud_token").isEmpty()) {
            user.addProperty("_rongcloud_token", UUID.randomUUID().toString().replace("-", ""));
        }
        return user;
    }

    // --- forgotten password, phone binding ---

    /** ForgetPswActivity, step 1: "username" (the phone) and "smscode". */
    static Reply verifyResetCode(Request request) throws ApiError {
        String phone = request.require("username");
        if (users(request.store()).find("phone", phone) == null) {
            throw new ApiError(404, "该手机号尚未注册");
        }
        checkCode(request.store(), phone, request.require("smscode"), device(request));
        return Reply.ok();
    }

    /** ResetPswActivity, step 2: "username", "smscode" and "new_passwd" (MD5). */
    static Reply resetPassword(Request request) throws ApiError {
        String phone = request.require("username");
        String passwd = request.require("new_passwd");
        JsonObject user = users(request.store()).find("phone", phone);
        if (user == null) {
            throw new ApiError(404, "该手机号尚未注册");
        }
        useCode(request.store(), phone, request.require("smscode"), device(request));
        user.addProperty("_passwd", passwd);
        user.remove("_failed_logins");
        user.remove("_login_ticket");
        return Reply.ok();
    }

    /** RegisterActivity (bind) and RegisterValidPhoneFragment: binds "phone" (and sets "passwd" if sent). */
    static Reply bindPhone(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        String phone = request.require("phone");
        JsonObject holder = users(request.store()).find("phone", phone);
        if (holder != null && holder != user) {
            throw new ApiError(409, "此号码已被其他账号绑定");
        }
        useCode(request.store(), phone, request.require("smscode"), device(request));
        user.addProperty("phone", phone);
        user.addProperty("username", phone);
        String passwd = request.param("passwd", "");
        if (!passwd.isEmpty()) {
            // RegisterValidPhoneFragment sends the password itself, the other callers its MD5 (as login does)
            user.addProperty("_passwd", passwd.matches("[0-9a-fA-F]{32}") ? passwd : md5(passwd));
        }
        return Reply.ok();
    }

    // --- account and profile ---

    /** The logged-in user's Account (PersonalFragment keeps it as the app's account). */
    static Reply accountInfo(Request request) throws ApiError {
        JsonObject account = account(request.requireUser());
        // 我's counts: the rows of the lists that lil_same_interest (in step) and lil_fans (received requests) open
        String userId = string(request.requireUser(), "user_id");
        account.addProperty("anum", String.valueOf(ConnectionHandlers.inStep(request.store(), userId).size()));
        account.addProperty("fans", String.valueOf(ConnectionHandlers.receivedRequests(request.store(), userId).size()));
        PersonalHandlers.addWallet(request.store(), request.requireUser(), account);
        account.add("moment", MomentHandlers.preview(request.store(), request.requireUser()));
        return Reply.ok(account);
    }

    /**
     * A user's profile: "user_id" (the logged-in user's when absent). MyInfoActivity shows its create_time as it
     * comes, so the registration's seconds are answered as a date, "yyyy年MM月dd日" as the birthday; and counts the
     * interest tags that the viewer shares with him (interist_match_count) as 附近的人's cards do.
     */
    static Reply userInfo(Request request) throws ApiError {
        JsonObject viewer = request.user();
        String userId = request.param("user_id", viewer == null ? null : string(viewer, "user_id"));
        if (userId == null) {
            throw new ApiError(400, "缺少参数：user_id");
        }
        JsonObject user = users(request.store()).get(userId);
        if (user == null) {
            throw new ApiError(404, "用户不存在");
        }
        JsonObject profile = profile(user);
        ConnectionHandlers.addRelation(request.store(), viewer, profile);
        String created = string(user, "create_time");
        if (created.matches("\\d+")) {
            profile.addProperty("create_time", new SimpleDateFormat("yyyy年MM月dd日", Locale.ROOT)
                    .format(new Date(Long.parseLong(created) * 1000)));
        }
        profile.addProperty("interist_match_count",
                viewer == null ? 0 : DiscoveryHandlers.sharedTags(DiscoveryHandlers.tagNames(viewer), user));
        if (user == viewer) {
            profile.add("cover_list", MediaHandlers.coverFrames(request.server()));
        }
        profile.add("moment", MomentHandlers.preview(request.store(), user));
        profile.add("club_list", ClubHandlers.clubsOf(request, user));
        profile.add("meet", MeetingHandlers.meetingsOf(request.store(), user, viewer));
        profile.addProperty("show_topic", TopicHandlers.showTopic(user));
        profile.add("topic_list", TopicHandlers.topicsOf(request.store(), user, viewer));
        JsonArray lives = LiveHandlers.livesOf(request.store(), user, viewer);
        profile.addProperty("show_live_card", lives.size() > 0 ? 1 : 0);
        profile.add("live_list", lives);
        return Reply.ok(profile);
    }

    // --- helpers ---

    static String string(JsonObject record, String field) {
        JsonElement value = record.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject feedback(String title, String content, String phone) {
        JsonObject error = new JsonObject();
        error.addProperty("title", title);
        error.addProperty("content", content);
        error.addProperty("phone", phone);
        return error;
    }

    /** Age in whole years from a birthday "yyyyMMdd" (or with separators); 0 when there is none. */
    static int age(String birthday) {
        String digits = birthday.replaceAll("[^0-9]", "");
        if (digits.length() < 8) {
            return 0;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
            format.setLenient(false);
            Date date = format.parse(digits.substring(0, 8));
            Calendar born = Calendar.getInstance();
            born.setTime(date);
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
            if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) {
                age--;
            }
            return Math.max(0, age);
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format(Locale.ROOT, "%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String safeName(String name) {
        String clean = name == null ? "" : name.replaceAll("[^A-Za-z0-9._-]", "_");
        return clean.isEmpty() || clean.startsWith(".") ? "file" + clean : clean;
    }
}
