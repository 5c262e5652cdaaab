/*
 * Runs a subclass's doLoad on a background thread through the support-library AsyncTaskLoader and
 * wraps the outcome in a Result that holds either the data or the caught error. loadInBackground
 * calls load, which catches failures so they arrive as an unsuccessful Result;
 * ThrowLoaderException is the one kind rethrown. deliverData keeps the last delivered Result so
 * that onStartLoading can hand it back on a restart instead of loading again. When retainResult is
 * set, every start forces a fresh load instead.
 */
package com.nordenex.imsdk.imkit.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

/**
 * The raw AsyncTaskLoader type makes results travel as Object, so deliverResult casts them back to
 * Result.
 */
public abstract class TaskLoader<Data> extends AsyncTaskLoader {
    protected final String tag = this.getClass().getSimpleName();
    /**
     * The last Result passed through deliverData, kept across stop and start so it can be
     * redelivered; no shown code clears it.
     */
    private Result<Data> result;
    private boolean retainResult;

    @Override
    public void deliverResult(Object data) {
        // Unchecked cast: anything delivered here must be a Result<Data>, which load always
        // returns when it does not throw.
        deliverData((Result<Data>) data);
    }

    @Override
    public Object loadInBackground() {
        return load();
    }

    public TaskLoader(Context context) {
        super(context);
    }

    public final void deliverData(Result<Data> data) {
        // After a reset, a late result is neither stored nor passed on.
        if (!isReset()) {
            this.result = data;
            super.deliverResult(data);
        }
    }

    @Override
    protected final void onStartLoading() {
        // Example with retainResult false: a cached result and no pending content change means
        // redelivery only, with no reload; no cached result or a pending change also triggers
        // forceLoad.
        if (!isRetainResult()) {
            if (result != null) {
                deliverData(result);
            }
            // takeContentChanged runs first in the condition, so the pending-change flag is
            // cleared on every start, even when result is null.
            if (takeContentChanged() || result == null)
                forceLoad();
        } else
            forceLoad();
    }

    protected boolean isRetainResult() {
        return retainResult;
    }

    /**
     * Returns this for chaining; only onStartLoading reads the flag, so set it before the loader
     * starts.
     */
    public TaskLoader<Data> setRetainResult(boolean retainResult) {
        this.retainResult = retainResult;
        return this;
    }

    @Override
    protected final void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }

    /**
     * On any caught failure, success stays false and data stays null.
     */
    public final Result<Data> load() {
        Result<Data> result = new Result<>();
        try {
            result.setData(doLoad());
            result.setSuccess(true);
        } catch (LoaderMessage e) {
            result.setError(e);
            Log.w(tag, "Loading data failed: " + e.getMessage());
        } catch (ThrowLoaderException e) {
            result.setError(e);
            Log.e(tag, "Loading data failed: " + e.getMessage());
            // The error is recorded and logged, then rethrown, so this Result is never returned
            // and the exception leaves loadInBackground.
            throw e;
        } catch (LoaderException e) {
            result.setError(e);
            Log.e(tag, "Loading data failed: " + e.getMessage());
        } catch (Throwable e) {
            // Catching Throwable also turns Errors, not just exceptions, into a failed Result.
            result.setError(e);
            Log.e(tag, "Loading data failed: " + e.getMessage());
        }
        return result;
    }

    protected abstract Data doLoad();

    public static class LoaderException extends RuntimeException {

        public LoaderException(String message, Throwable cause) {
            super(message, cause);
        }

        public LoaderException(String message) {
            super(message);
        }

        public LoaderException(Throwable cause) {
            super(cause);
        }
    }

    /**
     * Failure that is logged at warning level and still delivered as an unsuccessful Result.
     */
    public static class LoaderMessage extends LoaderException {

        public LoaderMessage(String message, Throwable cause) {
            super(message, cause);
        }

        public LoaderMessage(String message) {
            super(message);
        }

    }

    /**
     * The only failure type that load lets escape after logging it.
     */
    public static class ThrowLoaderException extends LoaderException {
        public ThrowLoaderException(String message, Throwable cause) {
            super(message, cause);
        }

        public ThrowLoaderException(String message) {
            super(message);
        }

        public ThrowLoaderException(Throwable cause) {
            super(cause);
        }
    }

    public interface DataSupplier<Data> {
        Data get() throws LoaderException;
    }

    /**
     * success becomes true only when doLoad returned without throwing; load fills error on failure
     * and never sets message.
     */
    public static class Result<Data> {
        private boolean success;
        private Data data;
        private String message;
        private Throwable error;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public Throwable getError() {
            return error;
        }

        public void setError(Throwable error) {
            this.error = error;
        }
    }
}
