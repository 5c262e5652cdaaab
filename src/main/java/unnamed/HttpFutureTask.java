/*
 * Wraps an HTTP call in a FutureTask and, once it finishes, reports the outcome to the
 * PacketCallback owner held in the request's StateHolder. A result, a cancellation and each kind
 * of failure go to their own owner callback. With no owner, nothing is reported.
 */
package unnamed;

import com.alipay.android.phone.mrpc.core.HttpException;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

class HttpFutureTask extends FutureTask<ByteRecord> {

    final HttpManager client;

    final HttpWorker request;

    HttpFutureTask(HttpManager client, Callable<ByteRecord> callable, HttpWorker request) {
        super(callable);
        this.client = client;
        this.request = request;
    }

    @Override
    protected void done() {
        StateHolder state = request.getState();
        final PacketCallback owner = state.getOwner();
        if (owner == null) {
            super.done();
        } else {
            try {
                // done() runs only after the task has finished, so get() returns at once instead
                // of blocking.
                ByteRecord record = get();
                if (isCancelled() || state.isDone()) {
                    state.markDone();
                    if (!isCancelled() || !isDone()) {
                        cancel(false);
                    }
                    owner.onStart(state);
                } else {
                    // A null record triggers no callback at all.
                    if (record != null)
                        owner.onResult(state, record);
                }
            } catch (InterruptedException e) {
                // Interrupts report code 7 and failures other than HttpException report code 6; an
                // HttpException cause passes its own code and message.
                owner.onError(state, 7, String.valueOf(e));
            } catch (ExecutionException e) {
                if (e.getCause() != null && e.getCause() instanceof HttpException) {
                    HttpException he = (HttpException) e.getCause();
                    owner.onError(state, he.getCode(), he.getMsg());
                } else {
                    owner.onError(state, 6, String.valueOf(e));
                }
            } catch (CancellationException e) {
                state.markDone();
                owner.onStart(state);
            } catch (Throwable t) {
                throw new RuntimeException("An error occured while executing http request", t);
            }
        }
    }

}
