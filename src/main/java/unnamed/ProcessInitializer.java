/*
 * Sets up third-party SDKs per Android process. initForProcess looks up the current process name
 * and runs only the setup that process needs. scheduleInit defers a larger batch through a
 * handler, and that batch runs once per instance, 700 ms after the first scheduleInit call.
 * Process names are compared with fixed strings, so a null name falls through to the last branch,
 * the same as the main process.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.baidu.mapapi.SDKInitializer;
import com.huawei.android.pushagent.api.PushManager;

import io.rong.push.RongPushClient;
import io.rong.push.common.RongException;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

public class ProcessInitializer {

  private static ProcessInitializer instance;

  public static ProcessInitializer getInstance() {
    if (ObjectUtils.isNull(instance)) {
      instance = new ProcessInitializer();
    }
    return instance;
  }

  private ProcessInitializer() {
  }

  /**
   * Created with the Looper of the thread that builds the singleton, so initSdks runs on that
   * thread.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case MSG_INIT_SDKS:
          initSdks(ToastUtils3.getContext());
          break;
      }
    }
  };

  private static final int MSG_INIT_SDKS = 1006;

  /**
   * Makes repeated scheduleInit calls post the message only once. It is never reset.
   */
  private boolean initScheduled = false;

  public void initForProcess(Context context) {
    String processName = getProcessName(context);
    // The IPC, remote and push-service processes get no setup, and the push process only has its
    // manifest checked.
    if (IPC_PROCESS.equals(processName)) {
      // ipc 进程不做初始化
    } else if (PUSH_PROCESS.equals(processName)) {
      try {
        RongPushClient.checkManifest(context);
      } catch (RongException e) {
        e.printStackTrace();
      }
    } else if (DOWNLOADER_PROCESS.equals(processName)) {
      // initDownloader is the only setup in the downloader process.
      initDownloader(context);
    } else if (REMOTE_PROCESS.equals(processName)) {
      // remote 进程不做初始化
    } else if (CORE_PROCESS.equals(processName)) {

      IMManager.getInstance().init(context);
    } else if (PUSH_SERVICE_PROCESS.equals(processName)) {
      // 推送服务进程不做初始化
    } else {
      // 主进程或者其他进程
      try {
        // Any other process, including the main one, gets the push manifest check, IM setup and
        // call manager setup. The rest waits for scheduleInit.
        RongPushClient.checkManifest(context);
      } catch (RongException e) {
        e.printStackTrace();
      }

      IMManager.getInstance().init(context);
      AVChatCallManager.init(context);
    }
  }

  public void scheduleInit() {
    if (!initScheduled) {
      initScheduled = true;
      handler.sendEmptyMessageDelayed(MSG_INIT_SDKS, INIT_DELAY_MILLIS);
    }
  }

  /**
   * Called from the handler with ToastUtils3's context, and sets up the downloader again for this
   * process alongside the other SDKs.
   */
  private void initSdks(Context context) {
    PushManager.requestToken(ToastUtils3.getContext());
    PushTagManager.init(context, "YOUR_APP_ID", "YOUR_APP_KEY");

    initDownloader(context);

    AnalyticsManager.getInstance().configureAnalytics();

    // 初始化百度SDK
    SDKInitializer.initialize(context);

    ImagePicker.init(context);

    RecordLauncher.openEditor(context);

  }

  public static String getProcessName(Context context) {
    int pid = android.os.Process.myPid();
    ActivityManager activityManager = (ActivityManager) context
        .getSystemService(Context.ACTIVITY_SERVICE);
    // Finds this process's pid in the running-process list and returns null when no entry matches.
    for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
      if (appProcess.pid == pid) {
        return appProcess.processName;
      }
    }
    return null;
  }

  private void initDownloader(Context context) {
    Downloader.init(context, new OkHttpClientFactory.ClientCreator() {
      @Override
      public DownloadHttpClient createClient() {
        DownloadHttpClient.Builder builder = new DownloadHttpClient.Builder();
        // Downloads use a 15 s connect timeout and bypass any configured proxy.
        builder.connectTimeout(15000L, TimeUnit.MILLISECONDS);
        builder.proxy(Proxy.NO_PROXY);
        return builder.build();
      }
    });
  }

  private static final long INIT_DELAY_MILLIS = 700L;

  private static final String IPC_PROCESS = "com.example.meetapp:ipc";
  private static final String PUSH_PROCESS = "io.rong.push";
  // 与推送相关的进程
  private static final String PUSH_SERVICE_PROCESS = "com.example.meetapp:pushservice";
  // 核心功能进程
  private static final String CORE_PROCESS = "com.example.meetapp:core";
  // 单独用于 FileDownloader 的进程
  private static final String DOWNLOADER_PROCESS = "com.example.meetapp:filedownloader";
  private static final String REMOTE_PROCESS = "com.example.meetapp:remote";
}
