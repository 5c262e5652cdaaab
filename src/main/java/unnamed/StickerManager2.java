/*
 * Keeps the user's installed sticker packages and their collection of favourite stickers as JSON
 * strings in preferences through PrefsReflector, and hands them to the chat pickers as tabs.
 * Packages arrive in three ways: a bundled zip asset extracted on first run, archives fetched for
 * stored packages whose folder is missing, and downloadPackage; in each case the folder's
 * sticker.json is parsed and appended to the stored list by addPackageFromJson. Every read through
 * getStickerPackages also drops the hidden package and starts background downloads of missing
 * folders, so edits go read, modify, then saveStickerPackages. The collection and its timestamp
 * are stored per signed-in user id, and two methods post sticker additions and deletions to the
 * server.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroid.application.MyApplication;
import com.nordenex.hepaiandroidnew.entity.json.resp.StickerPackageRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.StickerRespEntity;
import com.nordenex.imsdk.uikit.module.emoji.StickerCategory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single shared instance, reached through getInstance, serves both as the package store and as
 * the CategoryProvider for the pickers.
 */
public class StickerManager2 implements StickerManager3.CategoryProvider {

    /**
     * Names both the bundled asset zip under "sticker/" and the folder it is extracted into, and
     * is looked up in the stored list to decide whether extraction is needed.
     */
    private final String defaultPackageId = "36D80575-8706-A5E5-B080-6948F4FF716C";
    /**
     * Any stored package with this uuid is removed, and the list rewritten, the next time
     * getStickerPackages reads the data.
     */
    private final String hiddenPackageId = "6F5C5631-99F1-BFEE-661C-CEBA160A24FA";

    private StickerManager2() {

    }

    private static StickerManager2 instance;

    /**
     * Created on the first call and reused afterwards; the constructor is private so no other
     * instance is made.
     */
    public static StickerManager2 getInstance() {
        if (instance == null) {
            instance = new StickerManager2();
        }
        return instance;
    }


    /**
     * 首次进入程序或内置表情包缺失时，解压内置表情包
     */
    public void initBuiltinStickers() {
        // The package folder is the external storage dir with the default id appended, matching
        // the layout downloadPackage uses for downloaded packages.
        final File dir = new File(StorageUtils.getExternalDir(MyApplication.getInstance())
                + defaultPackageId
                + File.separator);
        // Reads the first-run flag, which defaults to true when it has never been written.
        boolean isFirststicker = PrefsReflector.getValue(
                "IS_FIRST_STICKER",
                "IS_FIRST_STICKER", true);
        // Extraction runs when the directory is missing, on the first launch (flag defaults to
        // true), or when no stored package has the default package id as its uuid.
        if (!dir.exists() || isFirststicker || ObjectUtils.isEmpty(findPackageByUuid(defaultPackageId))) {
            // Extraction and parsing run off the main thread; the flag is cleared only after
            // sticker.json is found and parsed, so a run that fails or finds no file repeats on
            // the next launch.
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        // With overwrite true, every entry of the bundled zip replaces any file
                        // already in the folder.
                        unzipAsset(MyApplication.getInstance(),
                                "sticker/" + defaultPackageId + ".zip",
                                dir.getAbsolutePath(),
                                true);

                        File f = new File(dir.getAbsolutePath() + File.separator + "sticker.json");
                        if (f.exists()) {
                            String json = readFileToString(f.getAbsolutePath());
                            addPackageFromJson(json);
                            PrefsReflector.putValue("IS_FIRST_STICKER",
                                    "IS_FIRST_STICKER", false);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // After a failed extraction the package folder is removed where possible,
                        // so the dir-exists check does not count it as installed.
                        File f = new File(dir.getAbsolutePath());
                        if (f.exists()) {
                            f.delete();
                        }
                    }
                    return null;
                }
            }.execute();
        }
    }


    /**
     * The tabs of the chat's pickers, the user's collection first: the sticker picker asks with true (this
     * manager's packages), the motion picker with false (StickerManager's motion packages).
     */
    @Override
    public List<StickerCategory> loadCategories(boolean onlyDownloaded) {
        // True takes this manager's collection and stored packages; false takes StickerManager's
        // collection and its package list instead.
        StickerPackageRespEntity collection = onlyDownloaded ? getStickerPackage() : StickerManager.getInstance().getCustomerPackage();
        List<StickerCategory> categories = new ArrayList<>();
        // The first tab is always the collection, flagged true; when nothing is stored an empty
        // entity stands in so the tab still appears.
        categories.add(new StickerCategory(collection != null ? collection : new StickerPackageRespEntity(), true));
        // For the true case this read also starts downloads of any package folders that are
        // missing.
        for (StickerPackageRespEntity pkg : onlyDownloaded ? getStickerPackages() : StickerManager.getInstance().getStickerPackages()) {
            categories.add(new StickerCategory(pkg, false));
        }
        return categories;
    }

    /**
     * Walks the zip entries of an asset and writes each one under dir using its entry name; with
     * overwrite false, entries whose file or folder already exists are left as they are.
     */
    private static void unzipAsset(Context context, String assetPath, String dir, boolean overwrite) throws IOException {
        File absolute = new File(dir);

        // create root
        if (!absolute.exists()) {
            absolute.mkdirs();
        }

        InputStream assetStream = context.getAssets().open(assetPath);
        ZipInputStream zipInputStream = new ZipInputStream(assetStream);
        ZipEntry zipEntry = zipInputStream.getNextEntry();
        // The copy buffer is 1 << 20 = 1,048,576 bytes and is reused for every entry.
        final int remember = 1 << 20;
        byte[] buffer = new byte[remember];
        while (zipEntry != null) {
            if (zipEntry.isDirectory()) {
                File entryFile = new File(dir + File.separator + zipEntry.getName());
                if (overwrite || !entryFile.exists()) {
                    entryFile.mkdir();
                }
            } else {
                File entryFile = new File(dir + File.separator + zipEntry.getName());
                if (overwrite || !entryFile.exists()) {
                    entryFile.createNewFile();
                    FileOutputStream fos = new FileOutputStream(entryFile);
                    int offset = 0;
                    // ZipInputStream.read stops at the end of the current entry, returning -1, so
                    // this loop copies exactly one entry per pass.
                    while ((offset = zipInputStream.read(buffer)) > 0) {
                        fos.write(buffer, 0, offset);
                    }
                    fos.close();
                }
            }
            zipEntry = zipInputStream.getNextEntry();
        }
        zipInputStream.close();
    }


    // 下载表情包
    public void downloadPackage(Context context, String url, final String uuid) {
        // Without a context there is nothing to resolve storage or send the broadcast with, so
        // nothing happens.
        if (ObjectUtils.isEmpty(context)) {
            return;
        }
        final String dir = StorageUtils.getExternalDir(context) + uuid + File.separator;
        // Canonical paths keep the target under the external dir; for example a uuid of "../x"
        // resolves to a sibling of that dir and the download is skipped.
        if (!isWithinDir(StorageUtils.getExternalDir(context), dir)) {
            return;
        }
        // The url may be a remote address or, when called from downloadPackageCovers, the path of
        // an archive already saved locally; only onFinished does any work.
        ZipExtractor ze = new ZipExtractor(context, url, dir,
                new ZipExtractor.ExtractListener() {
                    @Override
                    public void onTotal(long total) {

                    }

                    @Override
                    public void onStatus(int process, long max, long current) {

                    }

                    @Override
                    public void onProgress(long current) {

                    }

                    @Override
                    public void onFinished(long total) {
                        // Once extraction ends, a present sticker.json is added to the stored list
                        // and "ACTION_STICKERE_CHANGE" is broadcast so listeners can reload;
                        // without the file nothing is added or announced.
                        File f = new File(dir + File.separator + "sticker.json");
                        if (f.exists()) {
                            String json = readFileToString(f.getAbsolutePath());
                            addPackageFromJson(json);
                            Intent intent = new Intent();
                            intent.setAction("ACTION_STICKERE_CHANGE");
                            context.sendBroadcast(intent);
                        }
                    }
                });
        ze.start();
    }


    /**
     * 获取表情包总数据
     */
    public String getStickerData() {
        // All installed packages live as one JSON array under this key; an empty string is
        // returned when nothing was saved, which Gson parses to null.
        String stickerData = PrefsReflector.getValue("CONFIG_FRAME_DATA",
                "CONFIG_STICKER_DATA", "");
        return stickerData;
    }

    /**
     * 保存表情包数据(保存全部表情包数据）
     */
    public void setStickerData(String data) {
        PrefsReflector.putValue("CONFIG_FRAME_DATA", "CONFIG_STICKER_DATA",
                data);
    }

    /**
     * 获取客户表情包集合数据
     */
    public String getCustomerStickerData() {
        // The key gets the current user id appended, for example "CONFIG_CUSTOMER_STICKER_DATA42"
        // for user 42; with no account the suffix is empty and one shared key is used.
        Account account = AccountManager.getInstance().getCurrentAccount();
        String customerStickerData = PrefsReflector.getValue("CONFIG_FRAME_DATA",
                "CONFIG_CUSTOMER_STICKER_DATA" + (ObjectUtils.isNotEmpty(account) ? account.getUser_id() : ""), "");
        return customerStickerData;
    }

    /**
     * 保存客户表情包集合
     */
    public void setCustomerStickerData(String data) {
        Account account = AccountManager.getInstance().getCurrentAccount();
        PrefsReflector.putValue("CONFIG_FRAME_DATA", "CONFIG_CUSTOMER_STICKER_DATA" + (ObjectUtils.isNotEmpty(account)
                ? account.getUser_id() : ""), data);
    }

    /**
     * 获取表情收藏时间戳
     */
    public String getCollectTimeStamp() {
        Account account = AccountManager.getInstance().getCurrentAccount();
        String timeStamp = PrefsReflector.getValue("CONFIG_FRAME_DATA",
                "CONFIG_STICKER_COLLECT_TIME_STAMP" + (ObjectUtils.isNotEmpty(account) ? account.getUser_id() : ""), "");
        // A missing timestamp is reported as "0", so callers always get a number string.
        if (TextUtils.isEmpty(timeStamp)) {
            return 0 + "";
        }
        return timeStamp;
    }

    /**
     * 保存表情收藏时间戳
     */
    public void setCollectTimeStamp(String timeStamp) {
        Account account = AccountManager.getInstance().getCurrentAccount();
        PrefsReflector.putValue("CONFIG_FRAME_DATA",
                "CONFIG_STICKER_COLLECT_TIME_STAMP" + (ObjectUtils.isNotEmpty(account) ? account.getUser_id() : ""), timeStamp);
    }

    /**
     * 保存表情包
     */
    public void saveStickerPackages(List<StickerPackageRespEntity> stickerPackageRespEntities) {
        // A null list is ignored rather than written; an empty one is stored as such, so removing
        // the last package clears the stored data.
        if (stickerPackageRespEntities == null) {
            // A null list is ignored rather than written; an empty one is stored as such, so
            // removing the last package clears the stored data.
            return;
        }
        // The anonymous TypeToken subclass keeps the generic element type, which Gson needs to
        // write and read a list of packages.
        Type stickerList = new TypeToken<List<StickerPackageRespEntity>>() {
        }.getType();
        String json = GsonUtils.toJson(stickerPackageRespEntities, stickerList);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        setStickerData(json);
    }

    /**
     * 获取表情包列表
     */
    public List<StickerPackageRespEntity> getStickerPackages() {
        // Each call parses a fresh list from preferences, so callers that change it must pass it
        // back to saveStickerPackages for the change to last.
        String jsonList = getStickerData();
        Type stickerList = new TypeToken<List<StickerPackageRespEntity>>() {
        }.getType();
        List<StickerPackageRespEntity> stickerPackageRespEntityList = new Gson().fromJson(jsonList, stickerList);
        if (ObjectUtils.isNotEmpty(stickerPackageRespEntityList)) {
            for (int i = 0; i < stickerPackageRespEntityList.size(); i++) {
                // Only the first entry with the hidden id is removed before the list is saved back
                // and the loop stops.
                if (TextUtils.equals(hiddenPackageId, stickerPackageRespEntityList.get(i).getUuid())) {
                    stickerPackageRespEntityList.remove(i);
                    saveStickerPackages(stickerPackageRespEntityList);
                    break;
                }
            }
        }
        // Every read also schedules downloads for packages whose folder is missing; the caller
        // still gets an empty list rather than null when nothing is stored.
        downloadPackageCovers(stickerPackageRespEntityList);
        return null == stickerPackageRespEntityList ? new ArrayList<StickerPackageRespEntity>() : stickerPackageRespEntityList;
    }

    /**
     * 保存表情包集合
     */
    public void saveStickerPackage(StickerPackageRespEntity stickerPackageRespEntity) {
        if (ObjectUtils.isEmpty(stickerPackageRespEntity)) {
            return;
        }
        // The whole collection is serialized and replaces the stored one for the current user.
        String json = GsonUtils.toJson(stickerPackageRespEntity, StickerPackageRespEntity.class);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        setCustomerStickerData(json);
    }

    /**
     * 保存表情
     */
    public boolean collectSticker(StickerRespEntity stickerRespEntity) {
        // Adds one sticker to the collection, creating the package and its list when absent; it
        // returns true and shows the success toast only when the sticker was not already present,
        // duplicates being judged by StickerRespEntity equality.
        boolean stickerStatus = false;
        StickerPackageRespEntity stickerPackage = getStickerPackage();
        if (stickerPackage == null) {
            stickerPackage = new StickerPackageRespEntity();
        }
        if (stickerPackage.getStickers() == null) {
            stickerPackage.setStickers(new ArrayList<StickerRespEntity>());
        }
        if (!stickerPackage.getStickers().contains(stickerRespEntity)) {
            stickerPackage.getStickers().add(stickerRespEntity);
            saveStickerPackage(stickerPackage);
            ToastUtils2.showMessage("收藏成功");
            stickerStatus = true;
        } else {
            ToastUtils2.showMessage("重复收藏");
            stickerStatus = false;
        }
        return stickerStatus;
    }

    /**
     * 保存表情集
     */
    public void collectStickers(List<StickerRespEntity> stickerList) {
        // Adds each sticker not already in the collection, saving after every addition; duplicates
        // are skipped silently and an empty or null list does nothing.
        if (!ObjectUtils.isEmpty(stickerList)) {
            StickerPackageRespEntity stickerPackage = getStickerPackage();
            if (stickerPackage == null) {
                stickerPackage = new StickerPackageRespEntity();
            }
            if (stickerPackage.getStickers() == null) {
                stickerPackage.setStickers(new ArrayList<StickerRespEntity>());
            }
            for (int j = 0; j < stickerList.size(); j++) {
                StickerRespEntity stickerRespEntity = stickerList.get(j);
                if (!stickerPackage.getStickers().contains(stickerRespEntity)) {
                    stickerPackage.getStickers().add(stickerRespEntity);
                    saveStickerPackage(stickerPackage);
                }
            }
        }
    }

    /**
     * 获取客户表情包
     */
    public StickerPackageRespEntity getStickerPackage() {
        // Returns null when no collection is stored for the current user, since the empty default
        // parses to null.
        String json = getCustomerStickerData();
        return new Gson().fromJson(json, StickerPackageRespEntity.class);
    }


    private void addPackageFromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }

        // The text is trimmed before parsing; empty text or a failed parse leaves the stored list
        // untouched.
        StickerPackageRespEntity stickerPackageRespEntity = GsonUtils.fromJson(json.trim(), StickerPackageRespEntity.class);
        if (ObjectUtils.isEmpty(stickerPackageRespEntity)) {
            return;
        }
        List<StickerPackageRespEntity> stickerPackages = getStickerPackages();
        if (ObjectUtils.isEmpty(stickerPackages)) {
            stickerPackages = new ArrayList<StickerPackageRespEntity>();
        }
        // A package already present, by StickerPackageRespEntity equality, is not added again;
        // only a real addition saves and calls MotionUtils.refresh.
        if (!stickerPackages.contains(stickerPackageRespEntity)) {
            stickerPackages.add(stickerPackageRespEntity);
            saveStickerPackages(stickerPackages);
            MotionUtils.refresh();
        }
    }

    /**
     * 下载本地缺失的表情包
     */
    private void downloadPackageCovers(final List<StickerPackageRespEntity> packages) {
        if (ObjectUtils.isEmpty(packages)) {
            return;
        }
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // For each package whose folder does not exist and that has a url, the archive is
                // saved inside that folder under the MD5 of its url.
                for (int i = 0; i < packages.size(); i++) {
                    final StickerPackageRespEntity pkg = packages.get(i);
                    final String dir = StorageUtils.getExternalDir(MyApplication.getInstance()) + pkg.getUuid() + File.separator;
                    if (!isWithinDir(StorageUtils.getExternalDir(MyApplication.getInstance()), dir)) {
                        continue;
                    }
                    if (!new File(dir).exists()) {
                        if (!TextUtils.isEmpty(pkg.getUrl())) {
                            final File file = new File(dir, Md5Utils.md5(pkg.getUrl()));
                            Downloader.getInstance()
                                    .url(pkg.getUrl())
                                    .path(file.getAbsolutePath())
                                    .timeout(1000)
                                    .listener(new DownloadCallback() {
                                        @Override
                                        protected void onCompleted(DownloadTask task) {
                                            super.onCompleted(task);
                                            // Extraction is started once the download has
                                            // completed and the archive file exists; the local
                                            // path is then passed to downloadPackage as its url.
                                            if (file.exists()) {
                                                if (ObjectUtils.isNotEmpty(pkg)) {
                                                    downloadPackage(MyApplication.getInstance(), file.getAbsolutePath(), pkg.getUuid());
                                                }
                                            }
                                        }
                                    }).start();
                        }
                    }
                }

                return null;
            }
        }.execute();
    }

    /**
     * 移除表情包
     */
    public void removePackage(StickerPackageRespEntity pkg) {
        // Removes the first stored package whose uuid matches and saves the shortened list;
        // MotionUtils.refresh runs even when nothing matched.
        List<StickerPackageRespEntity> lsp = StickerManager2.getInstance()
                .getStickerPackages();
        if (ObjectUtils.isEmpty(pkg) || ObjectUtils.isEmpty(lsp) || lsp.size() == 0) {
            return;
        }

        for (int i = 0; i < lsp.size(); i++) {
            if (TextUtils.equals(pkg.getUuid(), lsp.get(i).getUuid())) {
                lsp.remove(i);
                saveStickerPackages(lsp);
                break;
            }
        }
        MotionUtils.refresh();
    }

    public void movePackageUp(StickerPackageRespEntity pkg) {
        List<StickerPackageRespEntity> lsp = StickerManager2.getInstance()
                .getStickerPackages();
        if (ObjectUtils.isEmpty(pkg) || ObjectUtils.isEmpty(lsp) || lsp.size() == 0) {
            return;
        }

        // Swaps the matching package with the one before it, e.g. moving C in [A, B, C] gives [A,
        // C, B]; a package already first is left in place and nothing is saved.
        for (int i = 0; i < lsp.size(); i++) {
            if (TextUtils.equals(pkg.getUuid(), lsp.get(i).getUuid()) && i > 0) {
                Collections.swap(lsp, i, i - 1);
                saveStickerPackages(lsp);
                break;
            }
        }
        MotionUtils.refresh();
    }

    /**
     * 根据表情找到TA的表情包
     */
    public StickerPackageRespEntity findPackageBySticker(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            return null;
        }
        List<StickerPackageRespEntity> packages = getStickerPackages();
        if (ObjectUtils.isEmpty(packages)) {
            return null;
        }

        // The probe sticker carries only the uuid, so the match depends on how StickerRespEntity
        // defines equality; the first package containing it is returned.
        StickerRespEntity stickerRespEntity = new StickerRespEntity();
        stickerRespEntity.setUuid(uuid);
        for (int i = 0; i < packages.size(); i++) {
            List<StickerRespEntity> stickers = packages.get(i).getStickers();
            if (ObjectUtils.isNotEmpty(stickers) && stickers.contains(stickerRespEntity)) {
                return packages.get(i);
            }
        }

        return null;
    }


    private StickerPackageRespEntity findPackageByUuid(String uuid) {
        // Returns the first stored package with this uuid, or null; reading through
        // getStickerPackages also schedules missing downloads.
        for (StickerPackageRespEntity pkg : getStickerPackages()) {
            if (TextUtils.equals(uuid, pkg.getUuid())) {
                return pkg;
            }
        }
        return null;
    }

    private static boolean isWithinDir(String baseDir, String dir) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(dir).getCanonicalPath();
            // Appending the separator before the prefix test stops a sibling such as
            // ".../stickers2" from passing as inside ".../stickers"; any error resolving either
            // path yields false.
            return target.equals(base) || target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Reads the file line by line, trims each line and joins them without line breaks; on a read
     * error it returns whatever was read so far, possibly empty, which addPackageFromJson then
     * ignores.
     */
    private String readFileToString(String filePath) {
        File file = new File(filePath);
        InputStream inputStream = null;
        BufferedReader reader = null;
        StringBuilder result = new StringBuilder();
        try {
            reader = new BufferedReader(new FileReader(file));
            String tempString = "";
            while (tempString != null) {
                tempString = reader.readLine();
                if (tempString != null) {
                    result.append(tempString.trim());
                }
            }
            reader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result.toString();
    }

    /**
     * 上传添加的表情
     */
    public void uploadStickerUrl(String uuid,String url) {
        // Posts a body with an empty "form" field plus the sticker url and uuid to STICKER_ADD;
        // the callbacks only return true on success and false on an error code, and nothing local
        // changes.
        JSONObject object = new JSONObject();
        try {
            object.put("form","");
            object.put("url",url);
            object.put("uuid",uuid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequestBuilder.postJsonString(ApiConfig.ApiUrls.STICKER_ADD, object.toString(), new ApiCallback<StickerResponse>(StickerResponse.class){
            @Override
            public boolean onSuccess(StickerResponse entity) {
                return true;
            }

            @Override
            public boolean onErrorCode(int code) {
                return false;
            }
        });
    }

    /**
     * 上传删除的表情uuid集合
     */
    public void deleteStickerUuids(String uuids){
        // The uuids go as one string in "uuid_arr", sent to STICKER_DELETE with the same empty
        // "form" field; the response only yields true or false from the callbacks.
        JSONObject object=new JSONObject();
        try {
            object.put("form","");
            object.put("uuid_arr",uuids);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequestBuilder.postJsonString(ApiConfig.ApiUrls.STICKER_DELETE, object.toString(), new ApiCallback<StickerResponse>(StickerResponse.class){

            @Override
            public boolean onSuccess(StickerResponse entity) {
                return true;
            }

            @Override
            public boolean onErrorCode(int code) {
                return false;
            }
        });
    }
}
