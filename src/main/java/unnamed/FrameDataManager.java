/*
 * Keeps a local copy of the frame catalogue in step with the server and downloads each frame's
 * thumbnail and full image to files. loadFrames either fetches the list (fetchFrameList, then
 * saveFrameList) when nothing is saved yet, or rebuilds a queue of missing files from the saved
 * JSON (startDownload, then prepareLocalFrames). Both paths fill downloadQueue and then walk it
 * with downloadNext, using frameIndex as the shared cursor. The saved JSON lives in preferences
 * under CONFIG_FRAME_DATA and holds local file paths in each frame's small and big fields.
 * loadFrameJson uses that JSON only when every file it names exists, and records the choice in
 * localFrames, which FrameUtils reads.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordenex.hepaiandroidnew.imagedeal.model.DownInfo;
import com.nordenex.hepaiandroidnew.imagedeal.model.FrameGroup;
import com.nordenex.hepaiandroidnew.imagedeal.model.FrameInfo;
import com.nordenex.hepaiandroidnew.imagedeal.model.FrameListRespEntity;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Frame data manager
 */
public class FrameDataManager {
    /**
     * Created lazily by getInstance, so the queue, cursor and flags below are shared by every
     * caller.
     */
    private static FrameDataManager instance;

    private List<FrameGroup> frameGroups;
    /**
     * Ordered list of pending downloads, with up to two entries per frame: the thumbnail first,
     * then the full image. saveFrameList appends to it, while prepareLocalFrames clears it first.
     */
    List<DownInfo> downloadQueue = new ArrayList<>();
    /**
     * Index into downloadQueue of the file now downloading. It is reset to 0 before each run and
     * advanced by the download callback.
     */
    private int frameIndex;

    /**
     * Set by loadFrameJson: true when the saved JSON is returned because all its files exist,
     * false when the bundled asset JSON is returned instead.
     */
    private boolean localFrames;
    /**
     * Only stored and returned here; callers set it and read it.
     */
    private boolean loaded;

    private FrameDataManager() {

    }

    public static FrameDataManager getInstance() {
        if (instance == null) {
            instance = new FrameDataManager();
        }
        return instance;
    }

    /**
     * With no saved JSON it requests the list from the server. Otherwise it only resumes downloads
     * of files missing on disk and does not contact the server.
     */
    public void loadFrames(Context context) {
        if (!getInstance().hasFrameJson()) {
            getInstance().fetchFrameList(context);
        } else {
            startDownload();
        }
    }

    /**
     * 开始下载
     */
    public void startDownload() {
        // prepareLocalFrames rebuilds downloadQueue from the saved JSON and returns true only if
        // something is missing, so a fully cached catalogue starts nothing.
        if (prepareLocalFrames() && downloadQueue.size() > 0) {
            frameIndex = 0;
            downloadNext(downloadQueue.get(frameIndex));
        }
    }

    /**
     * 根据已保存的数据整理缺失文件的下载队列
     */
    public boolean prepareLocalFrames() {
        // Returns true only when saved JSON exists and at least one file it names is missing. With
        // no saved JSON the queue is left untouched.
        boolean downloading = false;
        String json = getFrameJson();
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            Type t = new TypeToken<List<FrameGroup>>() {
            }.getType();
            List<FrameGroup> downloadFrameGroup = gson.fromJson(json, t);
            // Clearing first keeps repeated calls from queueing the same file twice.
            downloadQueue.clear();
            frameIndex = 0;
            if (downloadFrameGroup != null) {
                for (int i = 0; i < downloadFrameGroup.size(); i++) {
                    FrameGroup group = downloadFrameGroup.get(i);
                    if (group == null || group.getFrameList() == null) {
                        continue;
                    }
                    for (int f = 0; f < group.getFrameList().size(); f++) {
                        FrameInfo frameInfo = group.getFrameList().get(f);
                        if (frameInfo != null) {
                            // The small and big fields hold the local paths written by
                            // saveFrameList, while the thumbnail and original fields hold the
                            // remote URLs. Existence is therefore checked on the first and the
                            // download reads from the second. For example, a frame whose big file
                            // was deleted but whose small file exists adds one entry, for the
                            // original image.
                            if (!TextUtils.isEmpty(frameInfo.getSmallImgUrl())) {
                                File smallFile = new File(frameInfo.getSmallImgUrl());
                                if (!smallFile.exists()) {
                                    DownInfo smallInfo = new DownInfo();
                                    smallInfo.setUrl(frameInfo.getThumbnailImage());
                                    smallInfo.setFilePath(smallFile.getAbsolutePath());
                                    downloadQueue.add(smallInfo);
                                    frameInfo.setSmallImgUrl(smallFile.getAbsolutePath());
                                }
                            }
                            if (!TextUtils.isEmpty(frameInfo.getBigImgUrl())) {
                                File bigFile = new File(frameInfo.getBigImgUrl());
                                if (!bigFile.exists()) {
                                    DownInfo bigInfo = new DownInfo();
                                    bigInfo.setUrl(frameInfo.getOriginalImage());
                                    bigInfo.setFilePath(bigFile.getAbsolutePath());
                                    downloadQueue.add(bigInfo);
                                    frameInfo.setBigImgUrl(bigFile.getAbsolutePath());
                                }
                            }
                        }
                    }
                }
            }
            downloading = downloadQueue.size() > 0;
        }
        return downloading;
    }

    /**
     * The list is saved only on success. onErrorCode returns false and leaves the saved data and
     * the queue as they were.
     */
    public void fetchFrameList(final Context context) {
        ApiRequestBuilder.getJsonString(ApiConfig2.ApiUrls.FRAME_LIST, "",
                new ApiCallback<FrameListRespEntity>(FrameListRespEntity.class) {
                    @Override
                    public boolean onSuccess(FrameListRespEntity entity) {
                        saveFrameList(context, entity);
                        return true;
                    }

                    @Override
                    public boolean onErrorCode(int code) {
                        return false;
                    }
                });
    }

    /**
     * Returns early, saving nothing, when the entity, the context or the group list is empty as
     * ObjectUtils judges it.
     */
    private void saveFrameList(Context context, FrameListRespEntity entity) {
        if (ObjectUtils.isEmpty(entity) || ObjectUtils.isEmpty(context)) {
            return;
        }

        List<FrameGroup> downloadFrameGroup = entity.getList();
        if (ObjectUtils.isEmpty(downloadFrameGroup)) {
            return;
        }

        // The loop below updates these same FrameGroup objects, so the JSON serialized afterwards
        // carries the local paths and not only the server data.
        this.frameGroups = downloadFrameGroup;
        //整理下载队列
        for (int i = 0; i < downloadFrameGroup.size(); i++) {
            FrameGroup group = downloadFrameGroup.get(i);
            if (!ObjectUtils.isNotEmpty(group)) {
                continue;
            }

            List<FrameInfo> frames = group.getFrameList();
            if (!ObjectUtils.isNotEmpty(frames)) {
                continue;
            }

            for (int f = 0; f < frames.size(); f++) {
                FrameInfo frameInfo = frames.get(f);
                if (!ObjectUtils.isNotEmpty(frameInfo)) {
                    continue;
                }

                // Every frame gets both entries without checking the disk. The file name is the
                // MD5 of the remote URL plus ".jpg", under the small or big subfolder of the frame
                // cache directory. The same URL therefore always maps to the same file, and frames
                // that share an image URL share its path.
                File smallFile = new File(StorageUtils.getFrameCacheDir(context) + "small" + File.separator, Md5Utils.md5(frameInfo.getThumbnailImage()) + ".jpg");
                DownInfo smallInfo = new DownInfo();
                smallInfo.setUrl(frameInfo.getThumbnailImage());
                smallInfo.setFilePath(smallFile.getAbsolutePath());
                downloadQueue.add(smallInfo);
                frameInfo.setSmallImgUrl(smallFile.getAbsolutePath());

                File bigFile = new File(StorageUtils.getFrameCacheDir(context) + "big" + File.separator, Md5Utils.md5(frameInfo.getOriginalImage()) + ".jpg");
                DownInfo bigInfo = new DownInfo();
                bigInfo.setUrl(frameInfo.getOriginalImage());
                bigInfo.setFilePath(bigFile.getAbsolutePath());
                downloadQueue.add(bigInfo);
                frameInfo.setBigImgUrl(bigFile.getAbsolutePath());
            }
        }

        // Written before any download starts, so a later loadFrames sees saved JSON and requeues
        // only the files that did not finish.
        saveFrameJson(new Gson().toJson(frameGroups, new TypeToken<List<FrameGroup>>() {
        }.getType()));
        //开始下载剩余的子项目
        frameIndex = 0;
        // downloadNext receives only the first entry; its callback picks up each later one.
        if (frameIndex < downloadQueue.size()) {
            downloadNext(downloadQueue.get(frameIndex));
        }
    }

    /**
     * 当前项下载完成后,继续下载队列中的下一项
     */
    private void downloadNext(DownInfo info) {
        // Downloads run one at a time; the next starts only from the completion or error callback
        // of the previous one.
        if (frameIndex < downloadQueue.size()) {
            downloadFile(info.getUrl(), info.getFilePath(), new DownloadCallback() {
                @Override
                protected void completed(DownloadTask downloadTask) {
                    // completed is also called from onError, so for a failed file super.completed
                    // runs after super.onError.
                    super.completed(downloadTask);
                    // frameIndex advances when a download completes or fails (onError below), so
                    // one failed file does not stop the rest of the queue.
                    frameIndex++;
                    if (frameIndex < downloadQueue.size()) {
                        downloadNext(downloadQueue.get(frameIndex));
                    }
                }

                @Override
                protected void onError(DownloadTask downloadTask, Throwable error) {
                    super.onError(downloadTask, error);
                    // The failed file stays missing, so the next start queues it again.
                    completed(downloadTask);
                }
            });
        }
    }

    /**
     * 指定路径下载文件
     *
     * @param localPath 本地路径(包含名称)
     */
    public static String downloadFile(String url, String localPath, DownloadCallback callback) {
        // The returned path comes from localPath alone and is returned right after start() is
        // called, so it says nothing about whether the download succeeded.
        final File targetFile = new File(localPath);
        Downloader.getInstance()
                .create(url)
                .setPath(targetFile.getAbsolutePath())
                .setProgressInterval(1000)
                .setListener(callback)
                .start();
        return targetFile.getAbsolutePath();
    }

    public void saveFrameJson(String json) {
        // Every read and write in this class uses the same preference name and key, so
        // saveFrameJson, clearFrameJson, hasFrameJson, getFrameJson and loadFrameJson all share
        // one stored string.
        PrefsReflector.putValue("CONFIG_FRAME_DATA", "CONFIG_FRAME_DATA", json);
    }

    public void clearFrameJson() {
        // After clearing, hasFrameJson returns false and the next loadFrames fetches the list from
        // the server again.
        PrefsReflector.putValue("CONFIG_FRAME_DATA", "CONFIG_FRAME_DATA", "");
    }


    public boolean hasFrameJson() {
        String frameData = PrefsReflector.getValue("CONFIG_FRAME_DATA", "CONFIG_FRAME_DATA", "");
        return !TextUtils.isEmpty(frameData);
    }

    /**
     * If all cached files are present the saved JSON is returned and local mode is set; if any are
     * missing or nothing is saved yet the bundled asset JSON is used instead.
     */
    public String loadFrameJson(Context context) {
        // prepareLocalFrames is called here for its result, but it also rebuilds downloadQueue and
        // resets frameIndex. It does not start any download.
        String json = PrefsReflector.getValue("CONFIG_FRAME_DATA", "CONFIG_FRAME_DATA", "");
        if (!TextUtils.isEmpty(json) && !prepareLocalFrames()) {
            localFrames = true;
        } else {
            localFrames = false;
            json = AssetReader.readText(context, "frame/defalutcover.json");
        }
        return json;
    }

    public boolean isLocalFrames() {
        return localFrames;
    }

    public String getFrameJson() {
        return PrefsReflector.getValue("CONFIG_FRAME_DATA", "CONFIG_FRAME_DATA", "");
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
}
