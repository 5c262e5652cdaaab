// Stand-in for the Qupai video SDK's VideoSessionCreateInfo: the settings of one recording session.
package com.duanqu.qupai.engine.session;

/** Camera, beauty and export settings of a recording session. */
public class VideoSessionCreateInfo {

    public final int cameraFacing;
    public final int beautyProgress;
    public final boolean beautySkinOn;
    public final MovieExportOptions movieExportOptions;
    public final ThumbnailExportOptions thumbnailExportOptions;

    /** The session set up last: the SDK records for it, and its result (EditorResult) is made by its options. */
    private static VideoSessionCreateInfo current;

    VideoSessionCreateInfo(Builder builder) {
        cameraFacing = builder.cameraFacing;
        beautyProgress = builder.beautyProgress;
        beautySkinOn = builder.beautySkinOn;
        movieExportOptions = builder.movieExportOptions;
        thumbnailExportOptions = builder.thumbnailExportOptions;
        current = this;
    }

    public static VideoSessionCreateInfo current() {
        return current;
    }

    /** Builds VideoSessionCreateInfo. */
    public static class Builder {

        private int cameraFacing;
        private int beautyProgress;
        private boolean beautySkinOn;
        private MovieExportOptions movieExportOptions;
        private ThumbnailExportOptions thumbnailExportOptions;

        public Builder setCameraFacing(int facing) {
            cameraFacing = facing;
            return this;
        }

        public Builder setBeautyProgress(int progress) {
            beautyProgress = progress;
            return this;
        }

        public Builder setBeautySkinOn(boolean on) {
            beautySkinOn = on;
            return this;
        }

        public Builder setMovieExportOptions(MovieExportOptions options) {
            movieExportOptions = options;
            return this;
        }

        public Builder setThumbnailExportOptions(ThumbnailExportOptions options) {
            thumbnailExportOptions = options;
            return this;
        }

        public VideoSessionCreateInfo build() {
            return new VideoSessionCreateInfo(this);
        }
    }
}
