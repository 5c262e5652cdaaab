// Stand-in for the Qupai video SDK's ProjectOptions: size, frame rate and duration limits of a recording.
package com.duanqu.qupai.engine.session;

/** Recording limits. */
public class ProjectOptions {

    public final int videoWidth;
    public final int videoHeight;
    public final int videoFrameRate;
    public final float durationMin;
    public final float durationMax;

    ProjectOptions(Builder builder) {
        videoWidth = builder.videoWidth;
        videoHeight = builder.videoHeight;
        videoFrameRate = builder.videoFrameRate;
        durationMin = builder.durationMin;
        durationMax = builder.durationMax;
    }

    /** Builds ProjectOptions. */
    public static class Builder {

        private int videoWidth;
        private int videoHeight;
        private int videoFrameRate;
        private float durationMin;
        private float durationMax;

        public Builder setVideoSize(int width, int height) {
            videoWidth = width;
            videoHeight = height;
            return this;
        }

        public Builder setVideoFrameRate(int frameRate) {
            videoFrameRate = frameRate;
            return this;
        }

        /** Seconds. */
        public Builder setDurationRange(float min, float max) {
            durationMin = min;
            durationMax = max;
            return this;
        }

        public ProjectOptions get() {
            return new ProjectOptions(this);
        }
    }
}
