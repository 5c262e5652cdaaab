/*
 * An immutable holder built through Builder: build copies the builder's fields, so later builder
 * changes do not affect clients already built.
 */
package unnamed;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

/**
 * The connection settings the downloader uses for its requests: connect timeout and proxy.
 */
public class DownloadHttpClient {

    private final long connectTimeoutMillis;
    private final Proxy proxy;

    private DownloadHttpClient(Builder builder) {
        connectTimeoutMillis = builder.connectTimeoutMillis;
        proxy = builder.proxy;
    }

    public long getConnectTimeoutMillis() {
        return connectTimeoutMillis;
    }

    /** Null means the system's proxy settings. */
    public Proxy getProxy() {
        return proxy;
    }

    public static class Builder {

        /**
         * 15 seconds unless connectTimeout is called. DownloadTask casts this value to int.
         */
        private long connectTimeoutMillis = 15000L;
        private Proxy proxy;

        public Builder connectTimeout(long timeout, TimeUnit unit) {
            // TimeUnit does the conversion: 30 with SECONDS gives 30000.
            connectTimeoutMillis = unit.toMillis(timeout);
            return this;
        }

        public Builder proxy(Proxy proxy) {
            this.proxy = proxy;
            return this;
        }

        public DownloadHttpClient build() {
            return new DownloadHttpClient(this);
        }
    }
}
