/*
 * Exercises the ad bridge after launch: which types count as supported, what each show, close and
 * failure writes to the script log, and when a new ad is loaded. Loads are counted in the GPAd log
 * with bounded polling, because a retried load finishes on a Timer thread.
 */
package com.cocos.game.sdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cocos.game.AppActivity;
import com.cocos.game.GameTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class GPAdSDKTest extends GameTest {
    /**
     * What the ad calls tried here answer while initFinished is false.
     */
    private static final String NOT_INITIALISED = "sdk.ads.onMessage(14,'Not Initialize Ads')";
    private AppActivity app;

    @Before
    public void start() throws InterruptedException {
        // Polls for initialisation for at most five seconds, 100 times 50 ms.
        app = launch();
        for (int i = 0; i < 100 && !GPAdSDK.initFinished; i++) {
            Thread.sleep(50);
        }
    }

    /** Waits, bounded, for GPAdSDK to log an ad load the given number of times; its retry runs on a Timer. */
    private static void awaitLoads(String message, int times) throws InterruptedException {
        // At most 150 passes of 100 ms; the final check wants the exact count, so an extra load
        // fails too.
        for (int i = 0; i < 150 && Collections.frequency(logs("GPAd"), message) < times; i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(times, Collections.frequency(logs("GPAd"), message));
    }

    private static void closeAd() {
        // Idling after the dismiss lets the dismiss listener run, which writes the close reply.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void onlyInterstitialAndRewardedAreSupportedOnceInitialised() {
        assertFalse(GPAdSDK.isAdTypeSupported(0));
        assertTrue(GPAdSDK.isAdTypeSupported(1));
        assertTrue(GPAdSDK.isAdTypeSupported(2));
        assertFalse(GPAdSDK.isAdTypeSupported(7));

        // initFinished is static and shared with later tests, so finally restores it even if an
        // assertion fails.
        GPAdSDK.initFinished = false;
        try {
            assertFalse(GPAdSDK.isAdTypeSupported(1));
            GPAdSDK.showAds(1, "");
            GPAdSDK.hideAds(0, "");
        } finally {
            GPAdSDK.initFinished = true;
        }
        // Each of the three calls, the support check included, answers NOT_INITIALISED exactly
        // once.
        assertEquals(Arrays.asList(NOT_INITIALISED, NOT_INITIALISED, NOT_INITIALISED), logs("CocosJavascriptJavaBridge"));
    }

    @Test
    public void bannerCallsReportNothing() {
        // Once initialised, type 0 calls and setBannerPos write no script.
        GPAdSDK.showAds(0, "");
        GPAdSDK.hideAds(0, "");
        GPAdSDK.setBannerPos(0, 0);

        assertTrue(logs("CocosJavascriptJavaBridge").isEmpty());
    }

    @Test
    public void interstitialShowsClosesAndIsLoadedAgain() throws InterruptedException {
        // Nothing is loaded before preloadAds, so this show answers not ready.
        GPAdSDK.showAds(1, "");
        assertEquals("sdk.ads.onMessage(10,'The interstitial ad wasn\\'t ready yet.')", lastScript());

        GPAdSDK.preloadAds(1, "");
        GPAdSDK.showAds(1, "");
        assertEquals("sdk.ads.onMessage(8,'fullscreen')", lastScript());
        // Closing answers code 10 with 'fullscreen' and loads the next ad, counted below.
        closeAd();
        assertEquals("sdk.ads.onMessage(10,'fullscreen')", lastScript());

        awaitLoads("onAdLoaded", 2);
        GPAdSDK.showAds(1, "");
        assertEquals("sdk.ads.onMessage(8,'fullscreen')", lastScript());
        // Showing the same ad again fails with its 'already been shown' error.
        GPAdSDK.showAds(1, "");
        assertEquals("sdk.ads.onMessage(10,'The ad has already been shown.')", lastScript());

        // The failed show loads a new ad too; waiting for it leaves no retry behind.
        awaitLoads("onAdLoaded", 3);
    }

    @Test
    public void rewardedReportsCloseOnlyWhenTheRewardWasEarned() throws InterruptedException {
        GPAdSDK.showAds(2, "");
        assertEquals("sdk.ads.onMessage(4,'The rewarded ad wasn\\'t ready yet.')", lastScript());

        GPAdSDK.preloadAds(2, "");
        GPAdSDK.showAds(2, "");
        assertEquals("sdk.ads.onMessage(3,'video')", lastScript());
        // Five seconds covers the reward delay, so this close answers 5; a close without the
        // reward answers 6.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        closeAd();
        assertEquals("sdk.ads.onMessage(5,'video')", lastScript());

        awaitLoads("Ad was loaded.", 2);
        GPAdSDK.showAds(2, "");
        // Four seconds falls short; after the close, the delayed check finds no showing dialog and
        // grants nothing.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        closeAd();
        assertEquals("sdk.ads.onMessage(6,'video')", lastScript());
    }

    @Test
    public void failedLoadIsRetriedAfterThreeSeconds() throws InterruptedException {
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // With no active network the preload fails and nothing is ready.
        shadowOf(manager).setActiveNetworkInfo(null);
        long start = System.currentTimeMillis();

        GPAdSDK.preloadAds(1, "");
        GPAdSDK.showAds(1, "");
        assertEquals("sdk.ads.onMessage(10,'The interstitial ad wasn\\'t ready yet.')", lastScript());

        shadowOf(manager).setActiveNetworkInfo(network);
        awaitLoads("onAdLoaded", 1);
        // Wall-clock time is measured because the retry waits on a Timer rather than the looper;
        // three seconds must pass first.
        assertTrue(System.currentTimeMillis() - start >= 3000);
        GPAdSDK.showAds(1, "");
        assertEquals("sdk.ads.onMessage(8,'fullscreen')", lastScript());
    }
}
