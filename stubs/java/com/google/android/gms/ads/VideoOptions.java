package com.google.android.gms.ads;

/** Stand-in for the ads service (no network): video options, made by their Builder. */
public class VideoOptions {

    public static class Builder {
        public Builder b(boolean option) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
