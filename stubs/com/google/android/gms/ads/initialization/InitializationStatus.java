package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves; an ad service is not
 * rebuilt. The status of a finished initialisation.
 */
public interface InitializationStatus {
}
