// Stand-in for the Qupai video SDK's MovieExportOptions: how a recording is encoded.
package com.duanqu.qupai.engine.session;

import java.util.HashMap;
import java.util.Map;

/** Video bitrate and muxer options of an exported movie. */
public class MovieExportOptions {

    public final int videoBitrate;
    public final Map<String, String> muxerOptions;

    MovieExportOptions(Builder builder) {
        videoBitrate = builder.videoBitrate;
        muxerOptions = builder.muxerOptions;
    }

    /** Builds MovieExportOptions. */
    public static class Builder {

        private int videoBitrate;
        private final Map<String, String> muxerOptions = new HashMap<>();

        public Builder setVideoBitrate(int bitrate) {
            videoBitrate = bitrate;
            return this;
        }

        public Builder configureMuxer(String key, String value) {
            muxerOptions.put(key, value);
            return this;
        }

        public MovieExportOptions build() {
            return new MovieExportOptions(this);
        }
    }
}
