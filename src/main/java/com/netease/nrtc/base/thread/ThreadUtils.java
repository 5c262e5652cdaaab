/*
 * Helpers for blocking on threads and latches on Android and for running work on a Handler's
 * looper thread. The uninterruptible waits retry after each interrupt and set the caller's
 * interrupt flag again once they finish. The timed waits recompute the remaining time from
 * SystemClock.elapsedRealtime after each interrupt. callOnHandler runs a Callable synchronously on
 * the handler's thread, either inline or by posting it and waiting on a latch, and rethrows
 * failures on the caller's thread; runOnHandler and postOrRun build on the same same-thread check.
 */
package com.netease.nrtc.base.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class ThreadUtils {
    private static final Object LOCK = new Object();

    interface Awaitable {
        void blockingCall() throws InterruptedException;
    }

    /**
     * Only logs an error; the caller keeps running off the main thread.
     */
    public static void assertMainThread() {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            Log.e("ThreadUtils", "Not on main thread!");
        }
    }

    // retries the call after every interrupt and restores the interrupt flag at the end
    private static void runUninterruptibly(Awaitable awaitable) {
        boolean z = false;
        while (true) {
            try {
                awaitable.blockingCall();
            } catch (InterruptedException e) {
                // Interrupting again here would make the next blockingCall throw at once and spin,
                // so the flag is only recorded.
                z = true;
                continue;
            }
            if (z) {
                Thread.currentThread().interrupt();
            }
            return;
        }
    }

    public static boolean joinThread(Thread thread) {
        boolean z;
        // The total budget is 500 ms, and after an interrupt the wait resumes with the unspent
        // part: interrupted at 200 ms, it joins for 300 more. The j > 0 test also keeps join from
        // being called with 0, which would wait forever.
        long j = 500;
        long elapsedRealtime = SystemClock.elapsedRealtime();
        boolean z2 = false;
        while (j > 0) {
            try {
                thread.join(j);
                break;
            } catch (InterruptedException e) {
                j = 500 - (SystemClock.elapsedRealtime() - elapsedRealtime);
                z2 = true;
            }
        }
        if (z2) {
            Thread.currentThread().interrupt();
        }
        // Returns whether the thread finished; false means it was still running when the budget
        // ran out.
        if (thread.isAlive()) {
            z = false;
        } else {
            z = true;
        }
        return z;
    }

    public static void joinUninterruptibly(Thread thread) {
        runUninterruptibly(new Awaitable() {
            @Override
            public final void blockingCall() throws InterruptedException {
                thread.join();
            }
        });
    }

    public static void awaitUninterruptibly(final CountDownLatch countDownLatch) {
        runUninterruptibly(new Awaitable() {
            @Override
            public final void blockingCall() throws InterruptedException {
                countDownLatch.await();
            }
        });
    }

    public static boolean awaitLatchTimeout(CountDownLatch countDownLatch, long j) {
        long j2 = j;
        boolean z = false;
        long elapsedRealtime = SystemClock.elapsedRealtime();
        boolean z2 = false;
        while (true) {
            try {
                z = countDownLatch.await(j2, TimeUnit.MILLISECONDS);
                break;
            } catch (InterruptedException e) {
                z2 = true;
                // Remaining time is measured against the original j: with j 1000 and an interrupt
                // at 400 ms, 600 remain. Once nothing remains, the method returns false.
                j2 = j - (SystemClock.elapsedRealtime() - elapsedRealtime);
                if (j2 <= 0) {
                    break;
                }
            }
        }
        if (z2) {
            Thread.currentThread().interrupt();
        }
        return z;
    }

    public static Object callOnHandler(Handler handler, final Callable callable) {
        // On the handler's own thread the callable runs inline, because posting and then waiting
        // would block the very looper that must run it.
        if (handler.getLooper().getThread() == Thread.currentThread()) {
            try {
                return callable.call();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } else {
            final class Result {
                public Object value;
            }
            final Result result = new Result();
            final class ErrorHolder {
                Exception error;
            }
            final ErrorHolder errorHolder = new ErrorHolder();
            // The latch is counted down only after the value or error is stored, so both are
            // visible to this thread once awaitUninterruptibly returns.
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    try {
                        result.value = callable.call();
                    } catch (Exception e2) {
                        errorHolder.error = e2;
                    }
                    countDownLatch.countDown();
                }
            });
            awaitUninterruptibly(countDownLatch);
            if (errorHolder.error != null) {
                // combine the handler thread's trace with the caller's trace
                RuntimeException runtimeException = new RuntimeException(errorHolder.error);
                StackTraceElement[] stackTrace = errorHolder.error.getStackTrace();
                StackTraceElement[] stackTrace2 = runtimeException.getStackTrace();
                // The handler thread's frames come first, then the caller's, so the trace shows
                // both where the call failed and who made it.
                StackTraceElement[] stackTraceElementArr = new StackTraceElement[stackTrace.length + stackTrace2.length];
                System.arraycopy(stackTrace, 0, stackTraceElementArr, 0, stackTrace.length);
                System.arraycopy(stackTrace2, 0, stackTraceElementArr, stackTrace.length, stackTrace2.length);
                runtimeException.setStackTrace(stackTraceElementArr);
                throw runtimeException;
            }
            return result.value;
        }
    }

    public static void runOnHandler(Handler handler, final Runnable runnable) {
        callOnHandler(handler, new Callable() {
            @Override
            public final Object call() {
                runnable.run();
                return null;
            }
        });
    }

    public static void postOrRun(Handler handler, Runnable runnable) {
        // On the handler's thread the runnable runs inline and any exception is wrapped in a
        // RuntimeException; from any other thread it is only posted, without waiting.
        if (handler.getLooper().getThread() == Thread.currentThread()) {
            try {
                runnable.run();
                return;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        handler.post(runnable);
    }
}
