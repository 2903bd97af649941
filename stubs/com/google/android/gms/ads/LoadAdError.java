package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves; an ad service is not
 * rebuilt. Says why an ad failed to load.
 */
public class LoadAdError extends AdError {
    private final int code;

    public LoadAdError(int code, String message) {
        super(message);
        this.code = code;
    }

    @Override
    public String toString() {
        return "LoadAdError code " + code + ": " + getMessage();
    }
}
