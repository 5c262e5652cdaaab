// Stand-in for the Qupai video SDK's ThumbnailExportOptions: how many thumbnails a recording gets.
package com.duanqu.qupai.engine.session;

/** Thumbnail count of an exported movie. */
public class ThumbnailExportOptions {

    public final int count;

    ThumbnailExportOptions(int count) {
        this.count = count;
    }

    /** Builds ThumbnailExportOptions. */
    public static class Builder {

        private int count;

        public Builder setCount(int count) {
            this.count = count;
            return this;
        }

        public ThumbnailExportOptions get() {
            return new ThumbnailExportOptions(count);
        }
    }
}
