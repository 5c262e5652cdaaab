/*
 * Manages sticker packages. It unpacks bundled zip assets into per-package folders under the
 * storage directory, downloads packages that are missing, and keeps the ordered package list as
 * one JSON string in preferences, alongside a per-account favorites package and a favorites
 * timestamp. Each package folder holds a sticker.json that is parsed and added to the stored list.
 * Every change to the list reads it with getStickerPackages, edits it, and writes it back whole
 * with saveStickerPackages. Every read also starts a background check that downloads packages
 * whose folder is absent. Uploads to the server send sticker data as JSON and ignore the result.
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
 * Lazily created singleton: the constructor is private and getInstance makes the one instance on
 * its first call.
 */
public class StickerManager {

    private static StickerManager instance;

    /**
     * Names both the asset zip and the target folder of the main package, and is also looked up as
     * a sticker uuid to decide whether that package must be restored.
     */
    private final String mainMotionUuid = "63C91907-E8BA-481F-555C-14FB9B2C6E03";
    /**
     * A package with this uuid is dropped from the stored list each time the list is read.
     */
    private final String hiddenPackageUuid = "D8190274-53A7-5DF2-47A6-B60D102EE9AA";

    /**
     * Seven preset packages are unpacked in the same way as the main one, but are appended to the
     * list rather than put first.
     */
    private final String presetPackageUuid1 = "79567509-84CF-1C24-9E3D-8E97934D24AE";
    private final String presetPackageUuid2 = "3DF676E2-1AB9-72CC-28F1-816D0E3D5CA2";
    private final String presetPackageUuid3 = "FFF47C7A-C2EE-74F2-5833-975344DECE81";
    private final String presetPackageUuid4 = "E1164108-9B78-41FA-7185-F6961F11786A";
    private final String presetPackageUuid5 = "045E39B0-3270-AE2F-414E-8568BC5B080D";
    private final String presetPackageUuid6 = "5D626AAA-500C-0110-356E-70DC72721546";
    private final String presetPackageUuid7 = "EC0C73DF-F401-CC85-B3B8-5388804F3BF8";

    private StickerManager() {

    }

    public static StickerManager getInstance() {
        if (instance == null) {
            instance = new StickerManager();
        }
        return instance;
    }

    /**
     * Unpacking and parsing run on AsyncTasks, so this returns before any package is stored, and
     * the tasks finish in no fixed order.
     */
    public void initDefaultMotions() {
        File motionsDirectory = new File(StorageUtils.getDir(MyApplication.getInstance()) + mainMotionUuid + File.separator);

        // The main package is unpacked again if its folder is missing, if the first-run flag is
        // still set, or if no stored package contains a sticker whose uuid equals the main uuid.
        // That last check reads the list on the calling thread.
        boolean isFirst = PrefsReflector.getValue("IS_FIRST_MOTION", "IS_FIRST_MOTION", true);
        if (!motionsDirectory.exists() || isFirst
                || (ObjectUtils.isEmpty(findPackageByStickerUuid(mainMotionUuid)))) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {

                    try {
                        unzipAsset(MyApplication.getInstance(), "motion/" + mainMotionUuid + ".zip", motionsDirectory.getAbsolutePath(), true);

                        File stickerFile = new File(motionsDirectory.getAbsolutePath() + File.separator + "sticker.json");
                        if (stickerFile.exists()) {
                            String jsonString = readFileContent(stickerFile.getAbsolutePath());
                            // Position 0 places the main package at the head of the list. The
                            // first-run flag is cleared only once its sticker.json has been
                            // parsed.
                            insertStickerPackage(jsonString, 0);
                            PrefsReflector.putValue("IS_FIRST_MOTION", "IS_FIRST_MOTION", false);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        File packageDir = new File(motionsDirectory.getAbsolutePath());
                        if (packageDir.exists()) {
                            packageDir.delete();
                        }
                    }
                    return null;
                }
            }.execute();
        }

        // 剩下的七个默认表情包解压
        extractPackageAsset(presetPackageUuid1);
        // Each call reads the package flag before the flag is cleared below. On a first run, all
        // seven calls therefore see it as true and unpack their assets.
        extractPackageAsset(presetPackageUuid2);
        extractPackageAsset(presetPackageUuid3);
        extractPackageAsset(presetPackageUuid4);
        extractPackageAsset(presetPackageUuid5);
        extractPackageAsset(presetPackageUuid6);
        extractPackageAsset(presetPackageUuid7);

        // Cleared on the calling thread as soon as the tasks are scheduled, whether or not they
        // succeed. Later launches only unpack presets whose folder is gone.
        PrefsReflector.putValue("IS_FIRST_MOTION_PACKAGE", "IS_FIRST_MOTION_PACKAGE", false);
    }

    /**
     * Same sequence as the main package: unpack with overwrite, then parse sticker.json. The
     * result goes through addStickerPackage, so it is appended and skipped if an equal package is
     * already stored.
     */
    private void extractPackageAsset(String uuid) {
        File packageDir = new File(StorageUtils.getDir(MyApplication.getInstance()) + uuid + File.separator);
        boolean isFirstMotionPackage = PrefsReflector.getValue("IS_FIRST_MOTION_PACKAGE",
                "IS_FIRST_MOTION_PACKAGE", true);
        if (!packageDir.exists() || isFirstMotionPackage) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {

                    try {
                        unzipAsset(MyApplication.getInstance(), "motion/" + uuid + ".zip", packageDir.getAbsolutePath(), true);

                        File stickerFile = new File(packageDir.getAbsolutePath() + File.separator + "sticker.json");
                        if (stickerFile.exists()) {
                            String jsonString = readFileContent(stickerFile.getAbsolutePath());
                            addStickerPackage(jsonString);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        File outputDir = new File(packageDir.getAbsolutePath());
                        if (outputDir.exists()) {
                            outputDir.delete();
                        }
                    }
                    return null;
                }
            }.execute();
        }
    }

    /**
     * Streams the zip entries of an asset into outputFileName. Folder entries become directories
     * and file entries are copied through one reused 1 MiB buffer. With cover true, existing files
     * are recreated and rewritten; with false, they are left alone.
     */
    private static void unzipAsset(Context context, String inputFileName, String outputFileName, boolean cover) throws IOException {
        File unzipFile = new File(outputFileName);
        if (!unzipFile.exists()) {
            unzipFile.mkdirs();
        }
        InputStream in = context.getAssets().open(inputFileName);
        ZipInputStream zin = new ZipInputStream(in);
        ZipEntry entry = zin.getNextEntry();
        byte[] buffer = new byte[1024 * 1024];
        while (entry != null) {
            if (entry.isDirectory()) {
                File dir = new File(outputFileName + File.separator + entry.getName());
                if (cover || !dir.exists()) {
                    dir.mkdir();
                }
            } else {
                File file = new File(outputFileName + File.separator + entry.getName());
                if (cover || !file.exists()) {
                    file.createNewFile();
                    FileOutputStream fout = new FileOutputStream(file);
                    int len;
                    // ZipInputStream.read returns -1 at the end of the current entry, so this loop
                    // copies exactly one entry before getNextEntry moves on.
                    while ((len = zin.read(buffer)) > 0) {
                        fout.write(buffer, 0, len);
                    }
                    fout.close();
                }
            }
            entry = zin.getNextEntry();
        }
        zin.close();
    }

    /**
     * The url goes straight to ZipExtractor. downloadStickerImages passes a local archive path
     * here rather than a web address.
     */
    public void downloadMotion(final Context context, final String url, final String packageUuid) {
        if (ObjectUtils.isEmpty(context)) {
            return;
        }

        final String targetDir = StorageUtils.getDir(context) + packageUuid + File.separator;
        // Rejects a uuid that would resolve outside the storage directory, such as "../x", and an
        // empty uuid, which resolves to the storage directory itself.
        if (!isWithinDir(StorageUtils.getDir(context), targetDir)) {
            return;
        }

        ZipExtractor zipExtractor = new ZipExtractor(context, url, targetDir, new ZipExtractor.ExtractListener() {
            @Override
            public void onFinished(long completed) {
                // The package is stored, the broadcast sent and the refresh done only when the
                // extracted folder contains sticker.json. Otherwise the finished extraction leaves
                // no trace in the list.
                File stickerFile = new File(targetDir + File.separator + "sticker.json");
                if (stickerFile.exists()) {
                    String jsonString = readFileContent(stickerFile.getAbsolutePath());
                    addStickerPackage(jsonString);

                    Intent intent = new Intent();
                    intent.setAction("ACTION_MOTION_CHANGE");
                    context.sendBroadcast(intent);

                    MotionUtils.refresh();
                }
            }

            // Progress, status and total callbacks are not used.
            @Override
            public void onProgress(long progress) {

            }

            @Override
            public void onStatus(int status, long current, long total) {

            }

            @Override
            public void onTotal(long total) {

            }
        });
        zipExtractor.start();
    }

    /**
     * Holds the whole package list as JSON. The default is an empty string when nothing has been
     * saved.
     */
    public String getMotionData() {
        return PrefsReflector.getValue("CONFIG_FRAME_DATA", "CONFIG_MOTION_DATA", "");
    }

    public void setMotionData(String value) {
        PrefsReflector.putValue("CONFIG_FRAME_DATA", "CONFIG_MOTION_DATA", value);
    }

    /**
     * The key ends with the user id, so each account keeps its own favorites. For user id 42 the
     * key is "CONFIG_CUSTOMER_MOTION_DATA42". With no account the suffix is empty, so all
     * signed-out use shares one key.
     */
    public String getCustomerMotionData() {
        Account account = AccountManager.getInstance().getAccount();
        return PrefsReflector.getValue("CONFIG_FRAME_DATA", "CONFIG_CUSTOMER_MOTION_DATA"
                + (ObjectUtils.isNotEmpty(account) ? account.getUser_id() : ""), "");
    }

    public void setCustomerMotionData(String value) {
        Account account = AccountManager.getInstance().getAccount();
        PrefsReflector.putValue("CONFIG_FRAME_DATA", "CONFIG_CUSTOMER_MOTION_DATA"
                + (ObjectUtils.isNotEmpty(account) ? account.getUser_id() : ""), value);
    }

    /**
     * 获取收藏的时间戳
     */
    public String getCollectTimeStamp() {
        Account account = AccountManager.getInstance().getAccount();
        String value = PrefsReflector.getValue("CONFIG_FRAME_DATA", "CONFIG_MOTION_COLLECT_TIME_STAMP"
                + (ObjectUtils.isNotEmpty(account) ? account.getUser_id() : ""), "");
        // Returns "0" when nothing is stored, so callers always get a numeric-looking string.
        return TextUtils.isEmpty(value) ? "0" : value;
    }

    /**
     * 设置收藏的时间戳
     */
    public void setCollectTimeStamp(String value) {
        Account account = AccountManager.getInstance().getAccount();
        PrefsReflector.putValue("CONFIG_FRAME_DATA", "CONFIG_MOTION_COLLECT_TIME_STAMP"
                + (ObjectUtils.isNotEmpty(account) ? account.getUser_id() : ""), value);
    }

    public void saveStickerPackages(List<StickerPackageRespEntity> stickerPackages) {
        // A null list is never written, so the stored data stays as it was; an empty one is stored
        // as such, so removing the last package clears it.
        if (stickerPackages == null) {
            return;
        }
        // The TypeToken subclass captures the full generic list type so Gson serialises each
        // element as a StickerPackageRespEntity.
        Type type = new TypeToken<List<StickerPackageRespEntity>>() {
        }.getType();
        String content = GsonUtils.toJson(stickerPackages, type);
        // An empty serialisation result is not written, which leaves the previous value in place.
        if (!TextUtils.isEmpty(content)) {
            setMotionData(content);
        }
    }

    /**
     * Gson returns null for empty input, so a list that was never saved comes back as a new empty
     * list. Callers may edit the returned list and pass it to saveStickerPackages.
     */
    public List<StickerPackageRespEntity> getStickerPackages() {
        String result = getMotionData();
        Gson gson = new Gson();
        Type type = new TypeToken<List<StickerPackageRespEntity>>() {
        }.getType();
        List<StickerPackageRespEntity> stickerPackageList = gson.fromJson(result, type);

        // 移除 hiddenPackageUuid 对应的包
        if (ObjectUtils.isNotEmpty(stickerPackageList)) {
            // Only the first package with the hidden uuid is removed. The list is saved at once,
            // so later reads no longer contain it.
            for (int i = 0; i < stickerPackageList.size(); i++) {
                if (TextUtils.equals(hiddenPackageUuid, stickerPackageList.get(i).getUuid())) {
                    stickerPackageList.remove(i);
                    saveStickerPackages(stickerPackageList);
                    break;
                }
            }
        }

        // Every read, including those made inside add, insert, remove and move, schedules a
        // background pass that downloads packages whose folder does not exist.
        downloadStickerImages(stickerPackageList);
        return stickerPackageList == null ? new ArrayList<StickerPackageRespEntity>() : stickerPackageList;
    }

    /**
     * 收藏表情包
     */
    public void saveCustomerPackage(StickerPackageRespEntity customerPackage) {
        if (ObjectUtils.isEmpty(customerPackage)) {
            return;
        }
        String content = GsonUtils.toJson(customerPackage, StickerPackageRespEntity.class);
        if (!TextUtils.isEmpty(content)) {
            setCustomerMotionData(content);
        }
    }

    /**
     * Returns null when no favorites package has been saved for the current key.
     */
    public StickerPackageRespEntity getCustomerPackage() {
        String result = getCustomerMotionData();
        Gson gson = new Gson();
        StickerPackageRespEntity stickerPackage = gson.fromJson(result, StickerPackageRespEntity.class);
        return stickerPackage;
    }

    /**
     * 收藏单个表情
     */
    public boolean collectSticker(StickerRespEntity sticker) {
        boolean isSuccess = false;

        StickerPackageRespEntity customerPackage = getCustomerPackage();
        if (customerPackage == null) {
            customerPackage = new StickerPackageRespEntity();
        }
        if (customerPackage.getStickers() == null) {
            customerPackage.setStickers(new ArrayList<StickerRespEntity>());
        }

        if (!customerPackage.getStickers().contains(sticker)) {
            customerPackage.getStickers().add(sticker);
            isSuccess = true;
            saveCustomerPackage(customerPackage);
            MotionUtils.refresh();
            ToastUtils2.showMessage("收藏成功");
        } else {
            ToastUtils2.showMessage("重复收藏");
        }

        return isSuccess;
    }

    /**
     * 收藏多个表情
     */
    public void collectStickers(List<StickerRespEntity> stickerList) {
        if (!ObjectUtils.isEmpty(stickerList)) {
            StickerPackageRespEntity customerPackage = getCustomerPackage();
            if (customerPackage == null) {
                customerPackage = new StickerPackageRespEntity();
            }
            if (customerPackage.getStickers() == null) {
                customerPackage.setStickers(new ArrayList<StickerRespEntity>());
            }

            for (int i = 0; i < stickerList.size(); i++) {
                StickerRespEntity sticker = stickerList.get(i);
                if (!customerPackage.getStickers().contains(sticker)) {
                    customerPackage.getStickers().add(sticker);
                    saveCustomerPackage(customerPackage);
                }
            }

            MotionUtils.refresh();
        }
    }

    /**
     * Parses one package from JSON and puts it at pos unless an equal package is already stored. A
     * pos equal to the size appends, and a larger one is ignored. With three stored packages, pos
     * 3 appends and pos 4 adds nothing.
     */
    private void insertStickerPackage(String jsonString, int pos) {
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }

        StickerPackageRespEntity stickerPackage = GsonUtils.fromJson(jsonString.trim(), StickerPackageRespEntity.class);
        if (ObjectUtils.isEmpty(stickerPackage)) {
            return;
        }

        List<StickerPackageRespEntity> stickerPackages = getStickerPackages();
        if (ObjectUtils.isEmpty(stickerPackages)) {
            stickerPackages = new ArrayList<>();
        }

        if (stickerPackages.contains(stickerPackage)) {
            return;
        }

        // Guards List.add, which throws IndexOutOfBoundsException for an index past the end.
        if (pos > stickerPackages.size()) {
            return;
        }

        stickerPackages.add(pos, stickerPackage);
        saveStickerPackages(stickerPackages);
        MotionUtils.refresh();
    }

    /**
     * Appends a parsed package unless an equal one is stored. Unlike insertStickerPackage it does
     * not refresh; downloadMotion refreshes after calling it.
     */
    private void addStickerPackage(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }

        StickerPackageRespEntity stickerPackage = GsonUtils.fromJson(jsonString.trim(), StickerPackageRespEntity.class);
        if (ObjectUtils.isEmpty(stickerPackage)) {
            return;
        }

        List<StickerPackageRespEntity> stickerPackages = getStickerPackages();
        if (ObjectUtils.isEmpty(stickerPackages)) {
            stickerPackages = new ArrayList<>();
        }

        if (stickerPackages.contains(stickerPackage)) {
            return;
        }

        stickerPackages.add(stickerPackage);
        saveStickerPackages(stickerPackages);
    }

    /**
     * Runs on an AsyncTask. A package is downloaded only when its folder under the storage
     * directory is missing and it has a url. The archive is saved inside that folder under the md5
     * of the url.
     */
    private void downloadStickerImages(final List<StickerPackageRespEntity> stickerPackages) {
        if (ObjectUtils.isEmpty(stickerPackages)) {
            return;
        }

        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {

                for (int i = 0; i < stickerPackages.size(); i++) {
                    final StickerPackageRespEntity entity = stickerPackages.get(i);
                    String targetDir = StorageUtils.getDir(MyApplication.getInstance()) + entity.getUuid() + File.separator;
                    if (!isWithinDir(StorageUtils.getDir(MyApplication.getInstance()), targetDir)) {
                        continue;
                    }
                    File file = new File(targetDir);
                    if (!file.exists() && !TextUtils.isEmpty(entity.getUrl())) {
                        final File packageFile = new File(targetDir, Md5Utils.md5(entity.getUrl()));
                        Downloader.getInstance().url(entity.getUrl())
                                .path(packageFile.getAbsolutePath())
                                .timeout(1000)
                                .callback(new DownloadCallback() {
                                    @Override
                                    protected void onComplete(DownloadTask task) {
                                        super.onComplete(task);
                                        // After the archive arrives, downloadMotion extracts it
                                        // from its local path into the same package folder, then
                                        // parses and appends the package.
                                        if (packageFile.exists() && ObjectUtils.isNotEmpty(entity)) {
                                            downloadMotion(MyApplication.getInstance(), packageFile.getAbsolutePath(),
                                                    entity.getUuid());
                                        }
                                    }
                                }).start();
                    }
                }
                return null;
            }
        }.execute();
    }

    /**
     * 移除表情包
     */
    public void removeStickerPackage(StickerPackageRespEntity stickerPackage) {
        List<StickerPackageRespEntity> stickerPackages = StickerManager.getInstance().getStickerPackages();
        if (ObjectUtils.isEmpty(stickerPackage) || ObjectUtils.isEmpty(stickerPackages)
                || stickerPackages.size() == 0) {
            return;
        }

        for (int i = 0; i < stickerPackages.size(); i++) {
            if (TextUtils.equals(stickerPackage.getUuid(), stickerPackages.get(i).getUuid())) {
                stickerPackages.remove(i);
                saveStickerPackages(stickerPackages);
                break;
            }
        }
    }

    /**
     * 上移表情包
     */
    public void moveStickerPackageUp(StickerPackageRespEntity stickerPackage) {
        List<StickerPackageRespEntity> stickerPackages = StickerManager.getInstance().getStickerPackages();
        if (ObjectUtils.isEmpty(stickerPackage) || ObjectUtils.isEmpty(stickerPackages)
                || stickerPackages.size() == 0) {
            return;
        }

        for (int i = 0; i < stickerPackages.size(); i++) {
            if (TextUtils.equals(stickerPackage.getUuid(), stickerPackages.get(i).getUuid()) && i > 0) {
                Collections.swap(stickerPackages, i, i - 1);
                saveStickerPackages(stickerPackages);
                break;
            }
        }
    }

    /**
     * Finds the first stored package containing a sticker with the given uuid. The probe sticker
     * carries only a uuid, so the match depends on how StickerRespEntity equals compares it.
     * Returns null for an empty uuid, an empty list or no match.
     */
    public StickerPackageRespEntity findPackageByStickerUuid(String stickerUuid) {
        if (TextUtils.isEmpty(stickerUuid)) {
            return null;
        }

        List<StickerPackageRespEntity> stickerPackages = getStickerPackages();
        if (ObjectUtils.isEmpty(stickerPackages)) {
            return null;
        }

        StickerRespEntity sticker = new StickerRespEntity();
        sticker.setUuid(stickerUuid);

        for (int i = 0; i < stickerPackages.size(); i++) {
            List<StickerRespEntity> stickers = stickerPackages.get(i).getStickers();
            if (ObjectUtils.isNotEmpty(stickers) && stickers.contains(sticker)) {
                return stickerPackages.get(i);
            }
        }

        return null;
    }

    public String getMainMotionUuid() {
        return mainMotionUuid;
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. The prefix ends with a
     * separator so that a base of "/data/st" does not accept "/data/stickers". A target equal to
     * the base has no trailing separator after canonicalisation and is rejected. Any IOException
     * counts as outside.
     */
    private static boolean isWithinDir(String baseDir, String targetDir) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(targetDir).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Joins all lines with no line breaks and trims each line, which keeps JSON valid but alters
     * text spanning several lines. Returns an empty string if the file cannot be read, and callers
     * then add nothing.
     */
    private String readFileContent(String filePath) {
        File file = new File(filePath);
        BufferedReader reader;
        InputStream inputStream = null;
        StringBuilder sb = new StringBuilder();
        try {
            reader = new BufferedReader(new FileReader(file));
            inputStream = null;

            String tempString = "";
            while (tempString != null) {
                tempString = reader.readLine();
                if (tempString != null) {
                    sb.append(tempString.trim());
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
        return sb.toString();
    }

    /**
     * Posts the sticker fields with form "20" to the upload endpoint. The callbacks only return
     * true or false, and nothing reaches the caller.
     */
    public void uploadSticker(String uuid, String name, String content) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("form", "20");
            jsonObject.put("uuid", uuid);
            jsonObject.put("name", name);
            jsonObject.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequestBuilder.postJsonString(ApiConfig2.ApiUrls.UPLOAD_STICKER, jsonObject.toString(), new ApiCallback<StickerResponse>(StickerResponse.class) {
            @Override
            public boolean onSuccess(StickerResponse response) {
                return true;
            }

            @Override
            public boolean onErrorCode(int error_code) {
                return false;
            }
        });
    }

    /**
     * uuidArr is sent as a single string value under "uuid_arr", together with form "20". Success
     * and error callbacks do nothing else.
     */
    public void uploadStickerUuids(String uuidArr) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("form", "20");
            jsonObject.put("uuid_arr", uuidArr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequestBuilder.postJsonString(ApiConfig2.ApiUrls.UPLOAD_STICKER_UUIDS, jsonObject.toString(), new ApiCallback<StickerResponse>(StickerResponse.class) {
            @Override
            public boolean onSuccess(StickerResponse response) {
                return true;
            }

            @Override
            public boolean onErrorCode(int error_code) {
                return false;
            }
        });
    }
}
