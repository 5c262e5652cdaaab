/*
 * Launches the payment activity and blocks the calling thread until a local broadcast carries back
 * a result for that launch. pay clears the shared result state under lock, registers the inner
 * receiver, tags the activity's bundle with a fresh random pay id, starts the activity and then
 * waits on lock. The receiver stores the parcelable result, and when the broadcast's id equals
 * payId it sets resultReceived, wakes the waiter and unregisters itself. Because pay is
 * synchronized, only one payment per instance can be waiting at a time.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.nordenex.hepaiandroidnew.entity.json.resp.PayInfoRespEntity;
import com.nordenex.hepaiandroidnew.ui.act.HepPayActivity;
import com.nordenex.hepaiandroidnew.utils.bus.event.EventPayResult;

import java.util.UUID;

public class BlockingPayLauncher {
    private Context context;
    private String payId = "";
    private BlockingPayResultReceiver resultReceiver;
    private EventPayResult payResult;
    private Object lock = new Object();
    private boolean resultReceived;

    public static final String ACTION_PAY_RESULT = "ACTION_PAY_RESULT";
    public static final String EXTRA_PAY_RESULT = "EXTRA_PAY_RESULT";
    public static final String EXTRA_PAY_ID = "EXTRA_PAY_ID";

    public BlockingPayLauncher(Context context) {
        this.context = context;
    }

    /**
     * Returns null without launching anything when the context is reported unavailable. Otherwise
     * it returns whatever the matching broadcast carried, which is null if that broadcast had no
     * EXTRA_PAY_RESULT.
     */
    public synchronized EventPayResult pay(PayInfoRespEntity payInfo) {
        EventPayResult result = null;
        if (!ObjectUtils.isContextUnavailable(context)) {
            // Resetting under lock before registering means a flag left true by an earlier payment
            // cannot make this wait return at once.
            synchronized (lock) {
                payResult = null;
                resultReceived = false;
            }
            registerResultReceiver();
            // The receiver compares incoming ids against this field, so a broadcast tagged with
            // any other id does not wake the waiter.
            payId = UUID.randomUUID().toString();
            Intent intent = new Intent(context, HepPayActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("EXTRA_PRODUCT_INFO", payInfo);
            bundle.putString(EXTRA_PAY_ID, payId);
            intent.putExtra("FRG_BUNDLE", bundle);
            context.startActivity(intent);
            result = awaitResult();
        }
        return result;
    }

    // Blocks until the receiver gets the result broadcast for the current pay id.
    private EventPayResult awaitResult() {
        try {
            synchronized (lock) {
                // The loop re-checks the flag, so a spurious wakeup does not end the wait early.
                while (!resultReceived) {
                    lock.wait();
                }
            }
        } catch (InterruptedException e) {
            // An interrupt ends the wait and returns payResult as it stands at that moment,
            // possibly null.
            e.printStackTrace();
        }
        return payResult;
    }

    private void registerResultReceiver() {
        try {
            if (resultReceiver == null) {
                resultReceiver = new BlockingPayResultReceiver();
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_PAY_RESULT);
            // Any exception here is swallowed silently.
            LocalBroadcastManager.getInstance(context).registerReceiver(resultReceiver, filter);
        } catch (Exception ignored) {
        }
    }

    private void unregisterResultReceiver() {
        try {
            if (resultReceiver != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(resultReceiver);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * As a non-static inner class, the receiver writes straight into the launcher's payResult,
     * lock and flag.
     */
    class BlockingPayResultReceiver extends BroadcastReceiver {

        private BlockingPayResultReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ObjectUtils.isIntentValid(intent) && ACTION_PAY_RESULT.equals(intent.getAction())) {
                // The result is stored from every ACTION_PAY_RESULT broadcast; only one whose
                // EXTRA_PAY_ID matches payId sets the flag.
                payResult = intent.getParcelableExtra(EXTRA_PAY_RESULT);
                String id = intent.getStringExtra(EXTRA_PAY_ID);
                if (TextUtils.equals(id, payId)) {
                    synchronized (lock) {
                        resultReceived = true;
                        lock.notifyAll();
                    }
                    // After a match, later broadcasts no longer reach this instance until the next
                    // pay registers the receiver again.
                    unregisterResultReceiver();
                }
            }
        }

    }
}
