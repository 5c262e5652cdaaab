// Stand-in for the app's backend (see ApiServer): the media area, i.e. photo frames (the frame list that the app
// downloads at start and the frame mall), the stickers of the picture editor (recommended stickers and the
// stickers of a category), the chat's sticker packages (a package's detail, the package of a sticker) and the
// stickers and motions a user collected (a chat picture made a sticker is uploaded first).
//
// Tables:
// - "frame_groups" (id "group_id"): {group_id, group_name, frame_list: [{coverid, name, thumbnailImage,
//   originalImage, sampleImage, rect, maskRect}]} (FrameGroup / FrameInfo); rect and maskRect are {x, y, width,
//   height} on the editor's 710x876 canvas. By default two groups whose pictures are plain placeholder frames that
//   this server draws and keeps as files (a coloured border around a clear middle).
// - "sticker_packages" (id "stickerPackageUUID"): the fields of sticker.json (StickerPackageRespEntity with its
//   sticker_list), with stickerPackageUrl (the package's zip), stickerPackageCover / stickerPackageAdUrl and each
//   sticker's stickerUrl / stickerThumbUrl pointing at kept files; "kind" is "sticker" or "motion". By default the
//   packages the app ships (src/main/assets/sticker/*.zip, motion/*.zip), their files kept as they are.
// - "paster_categories" (id "cate_id"): {cate_id, cate_name, parent_id} ("0" for a top category) and "pasters"
//   (id "paster_id"): {paster_id, paster_name, paster_path, cate_id, sub_cate_id, recommend} (CategoryInfo,
//   StickerInfo). By default one top category per kind of package, a sub-category per package, and a sticker per
//   sticker picture of the packages; the first of each package is recommended.
// - "sticker_collects" (id "collect_id"): {collect_id, user_id, form ("" a sticker, "20" a motion), ts, and the
//   StickerRespEntity fields of the collected sticker}.
// - "pages" (id "path"): {path, title, body}, the documents that the app's web screens show (privacy clause, at two
//   paths, user agreement, wallet agreement, the club fund award's activity rules), served as HTML at their path. By
//   default one page per document with its title.
// - "parsed_links" (id "link_id"): {link_id, user_id, url, ts}, the links tapped in chats (URL_PARSE_LINK).
// - "settings" (id "name"): the record "im" {name, channel, thumb_h, thumb_v} that URL_IM_SETTINGS answers; by
//   default channel 1 (RongCloud) and thumbnails 360 pixels high or wide.
// - "events" (id "event_id"): {event_id, user_id, ts, and the keys of the event as EventReporter sends them: t,
//   ...}; "devices" (id "hpid"): {hpid, aid, brand, model}, the devices that sent a device report.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import unnamed.ApiUrls;
import unnamed.ApiUrls2;

public class MediaHandlers {
    private static final String[] KINDS = {"sticker", "motion"};
    private static final String[] KIND_NAMES = {"贴纸", "动作"};
    private static final int CANVAS_WIDTH = 710;
    private static final int CANVAS_HEIGHT = 876;

    public static void register(ApiServer server) {
        server.on(ApiUrls.FRAME_LIST, MediaHandlers::frames);
        server.on(ApiUrls.FRAME_MALL_LIST, MediaHandlers::frames);
        server.on(ApiUrls.STICKER_RECOMMEND, MediaHandlers::recommendedStickers);
        server.on(ApiUrls.STICKER_SORT, MediaHandlers::categoryStickers);
        server.on(ApiUrls2.ApiEndpoints.STICKER_PACKAGE_DETAIL, MediaHandlers::packageDetail);
        server.on(ApiUrls2.ApiEndpoints.STICKER_PACKAGE_BY_STICKER, MediaHandlers::packageOfSticker);
        server.on(ApiUrls.STICKER_COLLECT, MediaHandlers::collectedStickers);
        server.on(ApiUrls.STICKER_ADD, MediaHandlers::collectSticker);
        // a chat picture made a sticker (the message menu's 添加表情), then collected with STICKER_ADD
        server.on(ApiUrls.UPLOAD_PIC, MediaHandlers::uploadPic);
        // a chat's motion message made a sticker (the message menu's 添加表情)
        server.on(ApiUrls.UPLOAD_STICKER, MediaHandlers::uploadSticker);
        for (String[] page : PAGES) {
            server.on(page[0], request -> page(request, page[0]));
        }
        server.on(unnamed.ApiConfig.URL_SAME_INTEREST, MediaHandlers::sameInterest);
        server.on(ApiUrls.SHARE_TEMPLATE_PLAIN, MediaHandlers::sharePlainTemplate);
        server.on(ApiUrls.URL_PARSE_LINK, MediaHandlers::parseLink);
        server.on(ApiUrls.URL_IM_SETTINGS, MediaHandlers::imSettings);
        server.on(unnamed.ApiConfig.REPORT_URL, MediaHandlers::report);
    }

    private static final String[][] PAGES = {{unnamed.ApiConfig.URL_PRIVACY_CLAUSE, "隐私条款"}, {ApiUrls.PRIVACY_POLICY, "隐私条款"},
            {ApiUrls.USER_AGREEMENT, "用户协议"}, {ApiUrls.WALLET_USER_AGREEMENT, "钱包用户协议"},
            {ApiUrls.activityRuleUrl, "活动规则"}, {ApiUrls.SERVICE_AGREEMENT, "服务协议"}};

    // --- web pages ---

    /** A document of the "pages" table as an HTML page (BaseWebViewActivity, DynamicWebFragment). */
    static Reply page(Request request, String url) {
        Store.Table pages = request.store().table("pages", "path");
        for (String[] page : PAGES) {
            // each document once, also those added after a data file was written
            if (pages.get(java.net.URI.create(page[0]).getPath()) == null) {
                JsonObject record = new JsonObject();
                record.addProperty("path", java.net.URI.create(page[0]).getPath());
                record.addProperty("title", page[1]);
                record.addProperty("body", page[1]);
                pages.insert(record);
            }
        }
        JsonObject page = pages.get(java.net.URI.create(url).getPath());
        if (page == null) {
            return Reply.error(404, "no such page");
        }
        return htmlPage(page.get("title").getAsString(), "<p>" + page.get("body").getAsString() + "</p>");
    }

    /**
     * URL_SAME_INTEREST (a card's N个共同兴趣, a user's page's 你们有N个共同兴趣): "target_user_id": a page of the
     * interest tags of his that the logged-in user has too (as interist_match_count counts them), by group.
     */
    static Reply sameInterest(Request request) throws ApiError {
        JsonObject viewer = request.requireUser();
        JsonObject target = AccountHandlers.users(request.store()).get(request.require("target_user_id"));
        if (target == null) {
            throw new ApiError(404, "用户不存在");
        }
        List<String> mine = DiscoveryHandlers.tagNames(viewer);
        StringBuilder groups = new StringBuilder();
        int count = 0;
        for (JsonObject row : DiscoveryHandlers.interestRows(target)) {
            StringBuilder tags = new StringBuilder();
            for (JsonElement tag : row.getAsJsonArray("tag_list")) {
                String name = AccountHandlers.string(tag.getAsJsonObject(), "tag_name");
                if (mine.contains(name)) {
                    tags.append("<li>").append(PersonalHandlers.escape(name)).append("</li>");
                    count++;
                }
            }
            if (tags.length() > 0) {
                groups.append("<h2>").append(PersonalHandlers.escape(AccountHandlers.string(row, "type_name"))).append("</h2><ul>")
                        .append(tags).append("</ul>");
            }
        }
        return htmlPage("共同兴趣", "<p>你和" + PersonalHandlers.escape(AccountHandlers.string(target, "user_nickname")) + "有" + count
                + "个共同兴趣</p>" + groups);
    }

    /**
     * SHARE_TEMPLATE_PLAIN (ShareHelper type 2: the 感兴趣 and 好友申请 lists' share row): the logged-in user's own
     * card, his name, interest tags, avatar and page, the same on each platform (ShareTemplateRespEntity).
     */
    static Reply sharePlainTemplate(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        List<String> tags = DiscoveryHandlers.tagNames(user);
        String content = tags.isEmpty() ? "我在合拍，快来和我一起玩吧"
                : "我在合拍，喜欢" + String.join("、", tags) + "，快来和我一起玩吧";
        return Reply.ok(MomentHandlers.template(AccountHandlers.string(user, "user_nickname") + "的合拍名片", content,
                AccountHandlers.string(user, "user_pic"),
                request.server().base() + "/user/" + AccountHandlers.string(user, "user_id")));
    }

    // --- chat links ---

    /**
     * URL_PARSE_LINK: "url", an http link tapped in a chat (IMManager.openRemoteUrl): kept in "parsed_links" and
     * answered as {url}, the page that the app opens.
     */
    static Reply parseLink(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        JsonObject link = new JsonObject();
        link.addProperty("user_id", AccountHandlers.string(user, "user_id"));
        link.addProperty("url", request.require("url").trim());
        link.addProperty("ts", String.valueOf(System.currentTimeMillis()));
        request.store().table("parsed_links", "link_id").insert(link);
        JsonObject data = new JsonObject();
        data.addProperty("url", AccountHandlers.string(link, "url"));
        return Reply.ok(data);
    }

    // --- the client's settings and events ---

    /**
     * URL_IM_SETTINGS (at each start, for MessageSender): the "im" record of "settings", {channel (1 RongCloud,
     * 2 NetEase), thumb_h and thumb_v (the queries that a chat picture's URL gets for its thumbnail when it is
     * taller, or wider)} (ThumbnailInfo).
     */
    static Reply imSettings(Request request) {
        Store.Table settings = request.store().table("settings", "name");
        JsonObject im = settings.get("im");
        if (im == null) {
            im = new JsonObject();
            im.addProperty("name", "im");
            im.addProperty("channel", 1);
            im.addProperty("thumb_h", "&imageView2/2/h/360");
            im.addProperty("thumb_v", "&imageView2/2/w/360");
            settings.insert(im);
        }
        return Reply.ok(im);
    }

    /**
     * REPORT_URL (EventReporter): one event, "t" and its keys (from, type1, id, via, banner_id, ...), kept in
     * "events" with the logged-in user, if any, and the time. A device report (it carries "hpid" and the device's
     * "aid") is answered {hpid}: the device's id, given at its first report (HpidRequest).
     */
    static Reply report(Request request) throws ApiError {
        Map<String, String> fields = bodyParams(request);
        String t = fields.get("t");
        if (t == null || t.trim().isEmpty()) {
            throw new ApiError(400, "缺少参数：t");
        }
        JsonObject user = request.user();
        JsonObject event = new JsonObject();
        event.addProperty("user_id", user == null ? "" : AccountHandlers.string(user, "user_id"));
        event.addProperty("ts", String.valueOf(System.currentTimeMillis()));
        for (Map.Entry<String, String> field : fields.entrySet()) {
            event.addProperty(field.getKey(), field.getValue());
        }
        request.store().table("events", "event_id").insert(event);
        if (!fields.containsKey("hpid")) {
            return Reply.ok(event);
        }
        Store.Table devices = request.store().table("devices", "hpid");
        JsonObject device = devices.get(fields.get("hpid"));
        String aid = fields.containsKey("aid") ? fields.get("aid") : "";
        if (device == null && !aid.isEmpty()) {
            device = devices.find("aid", aid);
        }
        if (device == null) {
            device = new JsonObject();
            device.addProperty("aid", aid);
            device.addProperty("brand", fields.containsKey("brand") ? fields.get("brand") : "");
            device.addProperty("model", fields.containsKey("model") ? fields.get("model") : "");
            devices.insert(device);
        }
        JsonObject data = new JsonObject();
        data.addProperty("hpid", AccountHandlers.string(device, "hpid"));
        return Reply.ok(data);
    }

    /** The parameters of the body alone (ApiRequestBuilder's posts carry the common params in the query). */
    private static Map<String, String> bodyParams(Request request) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (request.json() != null) {
            for (Map.Entry<String, JsonElement> entry : request.json().entrySet()) {
                JsonElement value = entry.getValue();
                fields.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
            return fields;
        }
        String body = new String(request.body(), StandardCharsets.UTF_8);
        for (String pair : body.isEmpty() ? new String[0] : body.split("&")) {
            int eq = pair.indexOf('=');
            try {
                fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException | IllegalArgumentException e) {
                // a pair that is not url-encoded is left out
            }
        }
        return fields;
    }

    /** An HTML page of the title (also its heading) and the body's markup. */
    static Reply htmlPage(String title, String body) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
        return Reply.bytes(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // --- frames ---

    /** FRAME_LIST, FRAME_MALL_LIST: all frame groups, data.list (FrameListRespEntity). */
    static Reply frames(Request request) throws IOException {
        JsonArray list = new JsonArray();
        for (JsonObject group : frameGroups(request.server()).all()) {
            list.add(group);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }

    /** The frames a user may put a cover in (the profile's cover_list): those of all groups. */
    static JsonArray coverFrames(ApiServer server) {
        JsonArray frames = new JsonArray();
        try {
            for (JsonObject group : frameGroups(server).all()) {
                frames.addAll(group.getAsJsonArray("frame_list"));
            }
        } catch (IOException e) {
            server.log("frames: " + e);
        }
        return frames;
    }

    static Store.Table frameGroups(ApiServer server) throws IOException {
        Store.Table table = server.store().table("frame_groups", "group_id");
        if (table.all().isEmpty()) {
            String[] groups = {"简约", "多彩"};
            int[][] colours = {{250, 250, 250}, {60, 60, 60}, {230, 90, 60}, {60, 140, 220}};
            for (int g = 0; g < groups.length; g++) {
                JsonObject group = new JsonObject();
                group.addProperty("group_id", String.valueOf(g + 1));
                group.addProperty("group_name", groups[g]);
                JsonArray frames = new JsonArray();
                for (int f = 0; f < 2; f++) {
                    int id = 101 + g * 10 + f;
                    int[] rgb = colours[g * 2 + f];
                    int border = 60;
                    JsonObject frame = new JsonObject();
                    frame.addProperty("coverid", id);
                    frame.addProperty("name", groups[g] + (f + 1));
                    frame.addProperty("thumbnailImage", server.saveFile("frame/" + id + "-small.png",
                            framePng(CANVAS_WIDTH / 5, CANVAS_HEIGHT / 5, border / 5, rgb)));
                    String big = server.saveFile("frame/" + id + ".png", framePng(CANVAS_WIDTH, CANVAS_HEIGHT, border, rgb));
                    frame.addProperty("originalImage", big);
                    frame.addProperty("sampleImage", big);
                    frame.add("rect", rect(0, 0, CANVAS_WIDTH, CANVAS_HEIGHT));
                    frame.add("maskRect", rect(border, border, CANVAS_WIDTH - 2 * border, CANVAS_HEIGHT - 2 * border));
                    frames.add(frame);
                }
                group.add("frame_list", frames);
                table.insert(group);
            }
        }
        return table;
    }

    private static JsonObject rect(int x, int y, int width, int height) {
        JsonObject rect = new JsonObject();
        rect.addProperty("x", x);
        rect.addProperty("y", y);
        rect.addProperty("width", width);
        rect.addProperty("height", height);
        return rect;
    }

    /** A placeholder frame: a border of that colour, the middle clear (an RGBA PNG). */
    static byte[] framePng(int width, int height, int border, int[] rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);
            for (int x = 0; x < width; x++) {
                boolean edge = x < border || y < border || x >= width - border || y >= height - border;
                raw.write(rgb[0]);
                raw.write(rgb[1]);
                raw.write(rgb[2]);
                raw.write(edge ? 255 : 0);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        header.write(int32(width));
        header.write(int32(height));
        header.write(new byte[] {8, 6, 0, 0, 0});
        chunk(png, "IHDR", header.toByteArray());
        ByteArrayOutputStream deflated = new ByteArrayOutputStream();
        DeflaterOutputStream out = new DeflaterOutputStream(deflated);
        out.write(raw.toByteArray());
        out.close();
        chunk(png, "IDAT", deflated.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.ISO_8859_1);
        png.write(int32(data.length));
        png.write(name);
        png.write(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        png.write(int32((int) crc.getValue()));
    }

    private static byte[] int32(int value) {
        return new byte[] {(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    // --- the picture editor's stickers ---

    /**
     * STICKER_RECOMMEND: data = {category: [the recommended tab first, then the top categories], list: the
     * recommended stickers} (StickerResource).
     */
    static Reply recommendedStickers(Request request) throws IOException {
        stickerPackages(request.server());
        JsonArray categories = new JsonArray();
        categories.add(category("0", "推荐", "0"));
        for (JsonObject category : request.store().table("paster_categories", "cate_id").findAll("parent_id", "0")) {
            categories.add(category);
        }
        JsonObject data = new JsonObject();
        data.add("category", categories);
        data.add("list", array(request.store().table("pasters", "paster_id").findAll("recommend", "1")));
        return Reply.ok(data);
    }

    /**
     * STICKER_SORT: "cate_id" (a top category) and "sub_cate_id" (one of its sub-categories, else the first):
     * data = {sub_category: the category's sub-categories, list: the stickers of the sub-category}.
     */
    static Reply categoryStickers(Request request) throws IOException, ApiError {
        stickerPackages(request.server());
        Store.Table categories = request.store().table("paster_categories", "cate_id");
        String cateId = request.require("cate_id");
        if (categories.get(cateId) == null) {
            throw new ApiError(404, "分类不存在");
        }
        List<JsonObject> subs = categories.findAll("parent_id", cateId);
        String sub = request.param("sub_cate_id", subs.isEmpty() ? "" : AccountHandlers.string(subs.get(0), "cate_id"));
        JsonObject data = new JsonObject();
        data.add("sub_category", array(subs));
        data.add("list", array(request.store().table("pasters", "paster_id").findAll("sub_cate_id", sub)));
        return Reply.ok(data);
    }

    private static JsonObject category(String id, String name, String parent) {
        JsonObject category = new JsonObject();
        if (id != null) {
            category.addProperty("cate_id", id);
        }
        category.addProperty("cate_name", name);
        category.addProperty("parent_id", parent);
        return category;
    }

    private static JsonArray array(List<JsonObject> records) {
        JsonArray array = new JsonArray();
        for (JsonObject record : records) {
            array.add(record);
        }
        return array;
    }

    // --- the chat's sticker packages ---

    /** STICKER_PACKAGE_DETAIL: "sticker_package_uuid": the package with its stickers. */
    static Reply packageDetail(Request request) throws IOException, ApiError {
        JsonObject pkg = stickerPackages(request.server()).get(request.require("sticker_package_uuid"));
        if (pkg == null) {
            throw new ApiError(404, "表情包不存在");
        }
        return Reply.ok(pkg);
    }

    /** STICKER_PACKAGE_BY_STICKER: "sticker_uuid": the package that holds the sticker. */
    static Reply packageOfSticker(Request request) throws IOException, ApiError {
        String uuid = request.require("sticker_uuid");
        for (JsonObject pkg : stickerPackages(request.server()).all()) {
            for (JsonElement sticker : pkg.getAsJsonArray("sticker_list")) {
                if (uuid.equals(AccountHandlers.string(sticker.getAsJsonObject(), "stickerUUID"))) {
                    return Reply.ok(pkg);
                }
            }
        }
        throw new ApiError(404, "表情不属于任何表情包");
    }

    /**
     * The sticker packages, by default those the app ships: each zip's files are kept, its sticker.json becomes
     * the record with their URLs; the editor's categories and stickers are made from them too.
     */
    static Store.Table stickerPackages(ApiServer server) throws IOException {
        Store.Table table = server.store().table("sticker_packages", "stickerPackageUUID");
        if (!table.all().isEmpty()) {
            return table;
        }
        Store.Table categories = server.store().table("paster_categories", "cate_id");
        Store.Table pasters = server.store().table("pasters", "paster_id");
        for (int k = 0; k < KINDS.length; k++) {
            File[] zips = new File("src/main/assets/" + KINDS[k]).listFiles((dir, name) -> name.endsWith(".zip"));
            if (zips == null) {
                continue;
            }
            Arrays.sort(zips);
            JsonObject top = categories.insert(category(null, KIND_NAMES[k], "0"));
            for (File zip : zips) {
                JsonObject pkg = keepPackage(server, KINDS[k], zip);
                if (pkg == null) {
                    continue;
                }
                table.insert(pkg);
                JsonObject sub = categories.insert(category(null, AccountHandlers.string(pkg, "stickerPackageName"),
                        AccountHandlers.string(top, "cate_id")));
                boolean first = true;
                for (JsonElement element : pkg.getAsJsonArray("sticker_list")) {
                    JsonObject sticker = element.getAsJsonObject();
                    JsonObject paster = new JsonObject();
                    paster.addProperty("paster_name", AccountHandlers.string(sticker, "stickerName"));
                    paster.addProperty("paster_path", AccountHandlers.string(sticker, "stickerUrl"));
                    paster.addProperty("cate_id", AccountHandlers.string(top, "cate_id"));
                    paster.addProperty("sub_cate_id", AccountHandlers.string(sub, "cate_id"));
                    paster.addProperty("recommend", first ? "1" : "0");
                    first = false;
                    pasters.insert(paster);
                }
            }
        }
        return table;
    }

    private static JsonObject keepPackage(ApiServer server, String kind, File zip) throws IOException {
        String uuid = zip.getName().replace(".zip", "");
        String dir = kind + "/" + uuid + "/";
        JsonObject pkg = null;
        ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
        try {
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                byte[] bytes = ApiServer.readAll(new NotClosing(in));
                if (entry.getName().equals("sticker.json")) {
                    pkg = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
                } else if (!entry.isDirectory()) {
                    server.saveFile(dir + entry.getName(), bytes);
                }
            }
        } finally {
            in.close();
        }
        if (pkg == null) {
            return null;
        }
        pkg.addProperty("kind", kind);
        pkg.addProperty("stickerPackageUrl", server.saveFile(kind + "/" + zip.getName(), Files.readAllBytes(zip.toPath())));
        String cover = server.fileUrl(dir + AccountHandlers.string(pkg, "stickerPackageCoverUrl"));
        pkg.addProperty("stickerPackageCover", cover);
        pkg.addProperty("stickerPackageAdUrl", cover);
        for (JsonElement element : pkg.getAsJsonArray("sticker_list")) {
            JsonObject sticker = element.getAsJsonObject();
            String url = server.fileUrl(dir + AccountHandlers.string(sticker, "fileName").replaceFirst("^/", ""));
            sticker.addProperty("stickerUrl", url);
            sticker.addProperty("stickerThumbUrl", url);
        }
        return pkg;
    }

    /** Reads one zip entry without closing the zip. */
    private static class NotClosing extends java.io.FilterInputStream {
        NotClosing(ZipInputStream in) {
            super(in);
        }

        @Override
        public void close() {
        }
    }

    // --- collected stickers ---

    /**
     * STICKER_COLLECT: "form" ("" stickers, "20" motions) and "ts": the logged-in user's stickers of that form
     * collected after ts, data = {list, last_ts} (StickerCollectRespEntity).
     */
    static Reply collectedStickers(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        String form = request.param("form", "");
        long since = parseLong(request.param("ts", "0"));
        long last = since;
        JsonArray list = new JsonArray();
        for (JsonObject collect : request.store().table("sticker_collects", "collect_id")
                .findAll("user_id", AccountHandlers.string(user, "user_id"))) {
            long ts = parseLong(AccountHandlers.string(collect, "ts"));
            if (form.equals(AccountHandlers.string(collect, "form")) && ts > since) {
                list.add(collect);
                last = Math.max(last, ts);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("last_ts", String.valueOf(last));
        return Reply.ok(data);
    }

    /** STICKER_ADD: "uuid", "url" and "form": the logged-in user collects a sticker (once). */
    static Reply collectSticker(Request request) throws ApiError {
        JsonObject user = request.requireUser();
        String uuid = request.require("uuid");
        String url = request.require("url");
        Store.Table collects = request.store().table("sticker_collects", "collect_id");
        for (JsonObject collect : collects.findAll("user_id", AccountHandlers.string(user, "user_id"))) {
            if (uuid.equals(AccountHandlers.string(collect, "stickerUUID"))) {
                throw new ApiError(409, "重复收藏");
            }
        }
        JsonObject collect = new JsonObject();
        collect.addProperty("user_id", AccountHandlers.string(user, "user_id"));
        collect.addProperty("form", request.param("form", ""));
        collect.addProperty("ts", String.valueOf(System.currentTimeMillis()));
        collect.addProperty("stickerUUID", uuid);
        collect.addProperty("stickerUrl", url);
        collect.addProperty("stickerThumbUrl", url);
        return Reply.ok(collects.insert(collect));
    }

    /** UPLOAD_PIC, the picture "UploadForm[pic][0]": kept as a new sticker; data {stickerUUID, stickerName, stickerUrl}. */
    static Reply uploadPic(Request request) throws Exception {
        JsonObject user = request.requireUser();
        Request.Upload picture = request.file("UploadForm[pic][0]");
        if (picture == null) {
            throw new ApiError(400, "请选择图片");
        }
        String uuid = java.util.UUID.randomUUID().toString();
        JsonObject sticker = new JsonObject();
        sticker.addProperty("stickerUUID", uuid);
        sticker.addProperty("stickerName", "");
        sticker.addProperty("stickerUrl", request.server().saveFile("sticker/" + AccountHandlers.string(user, "user_id")
                + "/" + uuid + MomentHandlers.extension(picture.filename), picture.bytes));
        return Reply.ok(sticker);
    }

    /**
     * UPLOAD_STICKER (a chat's 动作 message -> 添加表情, StickerManager.uploadSticker): "form" (20), "uuid", "name",
     * "content": the motion joins the logged-in user's collection of that form (what STICKER_COLLECT lists), with
     * its picture and package when it is one of the packages' motions; one already collected is answered as it is.
     */
    static Reply uploadSticker(Request request) throws Exception {
        JsonObject user = request.requireUser();
        String uuid = request.require("uuid");
        String form = request.param("form", "20");
        Store.Table collects = request.store().table("sticker_collects", "collect_id");
        for (JsonObject collect : collects.findAll("user_id", AccountHandlers.string(user, "user_id"))) {
            if (uuid.equals(AccountHandlers.string(collect, "stickerUUID")) && form.equals(AccountHandlers.string(collect, "form"))) {
                return Reply.ok(collect);
            }
        }
        JsonObject collect = new JsonObject();
        collect.addProperty("user_id", AccountHandlers.string(user, "user_id"));
        collect.addProperty("form", form);
        collect.addProperty("ts", String.valueOf(System.currentTimeMillis()));
        collect.addProperty("stickerUUID", uuid);
        collect.addProperty("stickerName", request.param("name", ""));
        collect.addProperty("stickerMotionContent", request.param("content", ""));
        for (JsonObject pkg : stickerPackages(request.server()).all()) {
            for (JsonElement element : pkg.getAsJsonArray("sticker_list")) {
                JsonObject sticker = element.getAsJsonObject();
                if (uuid.equals(AccountHandlers.string(sticker, "stickerUUID"))) {
                    for (String field : new String[]{"stickerUrl", "stickerThumbUrl", "fileName", "stickerPackageUUID"}) {
                        collect.addProperty(field, AccountHandlers.string(sticker, field));
                    }
                }
            }
        }
        return Reply.ok(collects.insert(collect));
    }

    private static long parseLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
