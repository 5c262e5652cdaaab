/*
 * Uploads string parameters together with files grouped under field names on a background thread,
 * and reports each stage to a caller's UploadCallback. Every constructor runs init, which creates
 * the shared FileUploader2 and registers this object as its listener, and then fills fileMap.
 * upload stores the callback and starts a thread that calls uploadFiles. The UploadListener
 * methods turn each event into a Message tagged with one of the MSG_ codes and send it to handler.
 * handler then calls the matching callback method on its own Looper thread, so upload must run
 * before any message is handled.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件批量上传处理工具类
 */
public class FileUploader implements UploadListener {
    private final String tag = FileUploader.class.getSimpleName();
    private Map<String, List<File>> fileMap;
    private Map<String, String> params;
    /**
     * Filled only by the single-key constructors, which then store this same list object under
     * fileKey, so fileMap and files share it.
     */
    private List<File> files;
    private List<String> paths;
    private FileUploader2 task;
    private String baseUrl;

    /**
     * Set by upload and read by handler when it dispatches; it stays null until upload is called.
     */
    private UploadCallback callback;

    public interface UploadCallback {
        public void onStart();

        public void onSuccess(String dataStr, String data);

        public void onProgress(long hasUploaded, long totalSize, int percent);

        public void onError(int code, String msg);
    }

    public FileUploader(Map<String, String> params, Map<String, List<File>> fileMap, String baseUrl) {
        init();
        //业务上参数
        this.params = params;
        //要上传的文件列表
        this.fileMap = fileMap;

        this.baseUrl = baseUrl;
    }

    /**
     * A null file leaves fileMap empty, so uploadFiles receives only params and an empty map.
     */
    public FileUploader(Map<String, String> params, String fileKey, File file, String baseUrl) {
        init();

        this.params = params;
        this.baseUrl = baseUrl;

        if (file != null) {
            files.add(file);
            fileMap.put(fileKey, files);
        }
    }

    /**
     * Paths are wrapped in File objects without checking that they exist. The key is put even when
     * filePathList is empty, and then maps to an empty list.
     */
    public FileUploader(Map<String, String> params, String fileKey, List<String> filePathList, String baseUrl) {
        init();

        this.params = params;
        this.baseUrl = baseUrl;

        for (String path : filePathList) {
            File file = new File(path);
            files.add(file);
        }
        fileMap.put(fileKey, files);
    }

    /**
     * Runs first in each constructor because the constructors then add to files and fileMap, which
     * would otherwise still be null.
     */
    private void init() {
        fileMap = new HashMap<String, List<File>>();
        files = new ArrayList<>();
        paths = new ArrayList<>();

        task = new FileUploader2();
        task.setListener(this);
    }

    public void upload(UploadCallback callback) {
        this.callback = callback;

        // Each call starts its own thread, which runs uploadFiles on the same task, fileMap and
        // params.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    task.uploadFiles(params, fileMap, baseUrl);
                } catch (IOException e) {
                    // An IOException is logged and reported to the callback through onError.
                    e.printStackTrace();
                    // The two-argument obtainMessage leaves arg1 at 0, so onError receives code 0
                    // and the exception message, which can be null.
                    handler.sendMessage(handler.obtainMessage(MSG_ERROR, e.getMessage()));
                }
            }
        }).start();
    }

    /**
     * Values for Message.what. handleMessage switches on them and does nothing for any other
     * value.
     */
    private static final int MSG_START = 1;

    private static final int MSG_SUCCESS = 2;
    private static final int MSG_ERROR = 3;
    private static final int MSG_PROGRESS = 4;

    @Override
    public void onStart() {
        Message msg = handler.obtainMessage(MSG_START);
        handler.sendMessage(msg);
    }

    @Override
    public void onProgress(long total, long currentSize, long size) {
        Message msg = handler.obtainMessage(MSG_PROGRESS);
        Bundle data = new Bundle();
        data.putLong("currentSize", currentSize);
        data.putLong("fileSize", size);
        msg.setData(data);
        handler.sendMessage(msg);
    }

    @Override
    public void onSuccess(int code, String url, String result) {
        // Starts at 0, so unparsable JSON or an absent result field ends in the error branch,
        // because optInt also returns 0 for a missing key.
        int result_num = 0;
        String msg = null;
        String data = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            result_num = jsonObject.optInt("result");
            msg = jsonObject.optString("msg");
            data = jsonObject.optString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Message resultMsg = handler.obtainMessage();
        // Only result 1 counts as success. For example, a body with result 0 and a msg text
        // reaches onError with code 0 and that text.
        if (result_num == 1) {
            resultMsg.what = MSG_SUCCESS;

            Bundle bundle = new Bundle();
            bundle.putString("result", result);
            bundle.putString("data", data);
            resultMsg.setData(bundle);
        } else {
            resultMsg.what = MSG_ERROR;
            resultMsg.arg1 = result_num;
            resultMsg.obj = msg;
        }
        handler.sendMessage(resultMsg);
    }

    @Override
    public void onFailure(int code, String url, String result) {
        // Passes code and result to onError unchanged, as arg1 and obj.
        Message msg = handler.obtainMessage(MSG_ERROR);
        msg.arg1 = code;
        msg.obj = result;
        handler.sendMessage(msg);
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs this FileUploader. That thread must have a Looper, and every callback method
     * runs on it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_START: {
                    callback.onStart();
                    break;
                }
                case MSG_SUCCESS: {
                    callback.onSuccess(msg.getData().getString("result"), msg.getData().getString("data"));
                    break;
                }
                case MSG_ERROR: {
                    callback.onError(msg.arg1, (String) msg.obj);
                    break;
                }
                case MSG_PROGRESS: {
                    long currentSize = msg.getData().getLong("currentSize");
                    long fileSize = msg.getData().getLong("fileSize");
                    // Truncates toward zero: 250 of 1000 gives 25. With fileSize 0 the double
                    // division yields NaN or Infinity, and the cast turns these into 0 or
                    // Integer.MAX_VALUE.
                    int progress = (int) (((double) currentSize / fileSize) * 100);
                    callback.onProgress(currentSize, fileSize, progress);
                    break;
                }
            }
        }
    };
}
