/*
 * Starts the payment activity without blocking the caller and reports the outcome through a
 * PayCallback. startPay tags the activity's bundle with a random pay id and hands a PayTask2 to a
 * cached thread pool owned by the singleton. That task registers a local-broadcast receiver and
 * blocks its pool thread on its own lock until a result broadcast with the same id arrives. It
 * then runs an AsyncTask whose onPostExecute maps the result to onSuccess or onError. Each payment
 * gets its own task, lock and receiver, so concurrent payments share no wait state.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.nordenex.hepaiandroidnew.entity.json.resp.PayInfoRespEntity;
import com.nordenex.hepaiandroidnew.ui.act.HepPayActivity;
import com.nordenex.hepaiandroidnew.utils.bus.event.EventPayResult;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PayLauncher {
    public static final String ACTION_PAY_RESULT = "ACTION_PAY_RESULT";
    public static final String EXTRA_PAY_RESULT = "EXTRA_PAY_RESULT";
    public static final String EXTRA_PAY_ID = "EXTRA_PAY_ID";

    /**
     * Created lazily; getInstance is synchronized on the class, so concurrent first calls still
     * produce a single instance.
     */
    private static PayLauncher instance;
    private ExecutorService executor;

    private PayLauncher() {
        executor = Executors.newCachedThreadPool();
    }

    public synchronized static PayLauncher getInstance() {
        if (instance == null) {
            instance = new PayLauncher();
        }
        return instance;
    }

    /**
     * A cached pool creates threads on demand and reuses idle ones, so each waiting task holds one
     * thread for the whole length of its payment.
     */
    private synchronized ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        return executor;
    }

    private void execute(Runnable task) {
        getExecutor().execute(task);
    }

    public void startPay(Activity context, PayInfoRespEntity payInfo, PayCallback callbacks) {
        // A fresh UUID per call lets concurrent tasks tell their broadcasts apart; the same id
        // goes into both the bundle and the task.
        String id = UUID.randomUUID().toString();
        Intent intent = new Intent(context, HepPayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("EXTRA_PRODUCT_INFO", payInfo);
        bundle.putString(EXTRA_PAY_ID, id);
        intent.putExtra("FRG_BUNDLE", bundle);
        context.startActivity(intent);
        execute(new PayTask2(context, id, callbacks));
    }

    public interface PayCallback {
        void onSuccess(int type, String info);

        void onError(int code, String msg);
    }

    /**
     * Being a static nested class, the task holds no reference to the launcher. All of its payment
     * state lives in its own fields.
     */
    static class PayTask2 implements Runnable {
        private Activity activity;
        private String payId = "";
        private Object lock = new Object();
        private PayTaskResultReceiver receiver;
        private EventPayResult result;
        private boolean resultReceived;
        private PayCallback callback;

        public PayTask2(Activity activity, String id, PayCallback callback) {
            this.activity = activity;
            this.payId = id;
            this.callback = callback;
        }

        @Override
        public void run() {
            // Registration happens on the pool thread after the activity is started, so a result
            // broadcast sent before registerResultReceiver runs is lost and the wait never returns.
            registerResultReceiver(activity);
            deliverResult();
        }

        /**
         * awaitResult blocks the pool thread. The AsyncTask then passes the result through
         * doInBackground unchanged, so deliver runs inside onPostExecute, which AsyncTask executes
         * on the main thread; callbacks therefore fire on the UI thread.
         */
        private void deliverResult() {
            EventPayResult result = awaitResult();
            new AsyncTask<EventPayResult, Integer, EventPayResult>() {
                @Override
                protected EventPayResult doInBackground(EventPayResult... params) {
                    return firstResult(params);
                }

                @Override
                protected void onPostExecute(EventPayResult result) {
                    deliver(result);
                }

                protected EventPayResult firstResult(EventPayResult... params) {
                    // This is the single value passed to execute(result) below.
                    return params[0];
                }

                protected void deliver(EventPayResult result) {
                    super.onPostExecute(result);
                    // A null result gives onError(-1, ...). This happens after an interrupted wait
                    // or when the broadcast lacked EXTRA_PAY_RESULT.
                    if (result == null) {
                        if (callback != null) {
                            callback.onError(-1, "错误请求");
                        }
                    } else {
                        if (callback != null) {
                            // State 1 is the only success case. Any other state is passed on as
                            // the error code, with states 2 to 10 mapped to fixed messages and all
                            // others to the default message; for example, state 3 calls onError(3,
                            // ...) with the case-3 text.
                            if (result.getState() == 1) {
                                callback.onSuccess(result.getType(), result.getInfo());
                            } else {
                                String error = "";
                                switch (result.getState()) {
                                    case 2:
                                        error = "充值失败";
                                        break;
                                    case 3:
                                        error = "取消支付";
                                        break;
                                    case 4:
                                        error = "找回密码";
                                        break;
                                    case 5:
                                        error = "联系客服";
                                        break;
                                    case 6:
                                        error = "未安装";
                                        break;
                                    case 7:
                                        error = "不支持支付功能";
                                        break;
                                    case 8:
                                        error = "网络错误";
                                        break;
                                    case 9:
                                        error = "数据出错";
                                        break;
                                    case 10:
                                        error = "设置密码";
                                        break;
                                    default:
                                        error = "未知错误";
                                        break;
                                }
                                callback.onError(result.getState(), error);
                            }
                        }
                    }
                }
            }.execute(result);
        }

        private EventPayResult awaitResult() {
            try {
                synchronized (lock) {
                    // Without a timeout this blocks until the matching broadcast has arrived; one
                    // that arrived after registration but before this wait started is not missed.
                    while (!resultReceived) {
                        lock.wait();
                    }
                }
            } catch (InterruptedException e) {
                // An interrupt abandons the wait and returns result as it stands, which may be
                // null and then yields onError(-1, ...).
                e.printStackTrace();
            }
            return result;
        }

        private void registerResultReceiver(Activity activity) {
            try {
                // The receiver is created once per task and reused if registration runs again.
                // Exceptions during registration are swallowed.
                if (receiver == null) {
                    receiver = new PayTaskResultReceiver();
                }
                IntentFilter filter = new IntentFilter();
                filter.addAction(ACTION_PAY_RESULT);
                LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, filter);
            } catch (Exception ignored) {
            }
        }

        private void unregisterResultReceiver(Activity activity) {
            try {
                if (receiver != null) {
                    LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
                }
            } catch (Exception ignored) {
            }
        }

        /**
         * As an inner class of the task, the receiver writes only that task's result, lock and
         * flag.
         */
        class PayTaskResultReceiver extends BroadcastReceiver {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (ObjectUtils.isIntentValid(intent) && ACTION_PAY_RESULT.equals(intent.getAction())) {
                    // The result is stored from every ACTION_PAY_RESULT broadcast; only one whose
                    // id equals this task's payId sets the flag and wakes the waiting thread.
                    result = intent.getParcelableExtra(EXTRA_PAY_RESULT);
                    String id = intent.getStringExtra(EXTRA_PAY_ID);
                    if (TextUtils.equals(id, payId)) {
                        synchronized (lock) {
                            resultReceived = true;
                            lock.notifyAll();
                        }
                        // Unregistering through the same activity that was used for registration
                        // stops this receiver from seeing later payments' broadcasts.
                        unregisterResultReceiver(activity);
                    }
                }
            }

        }
    }
}
