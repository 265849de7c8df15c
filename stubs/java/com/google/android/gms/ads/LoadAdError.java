package com.google.android.gms.ads;

/** Stand-in for the ads service (no network): an error of an ad load. */
public class LoadAdError {

    private final String message;

    public LoadAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
