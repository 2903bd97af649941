/*
 * Loads and shows Google Mobile Ads interstitial and rewarded ads and reports each outcome to the
 * script as an Ads result. init records the activity and instance in static fields and starts SDK
 * initialization once. The static entry points move to the UI thread and dispatch on an ad type
 * number to that instance. Each format keeps one loaded ad plus a loading flag, and a failure or
 * close schedules a reload after a back-off delay on a shared timer.
 */
package com.cocos.game.sdk;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.cocos.game.AppActivity;
import com.cocos.game.R;
import com.cocos.game.plugin.CallbackContext;
import com.cocos.service.SDKClass;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.Timer;
import java.util.TimerTask;

public class GPAdSDK extends SDKClass {
    private static final String TAG = "GPAd";
    private static AppActivity app = null;
    /**
     * Set by init. Every static entry point dereferences it, so none of them may run before init.
     */
    public static GPAdSDK Self = null;

    /**
     * Guards initSDK against repeat calls. It is set before initialization completes, so a second
     * call during startup also returns.
     */
    private static boolean _isInitSdk = false;
    /**
     * Turns true only when the SDK's completion listener runs, which can be well after init
     * returns.
     */
    public static boolean initFinished = false;

    /**
     * Counts failed or finished loads for each format and indexes _loadInterval. It is reset to 0
     * on every successful load.
     */
    private static int _interstitialLoadTimes = 0;
    /**
     * Records whether the user earned the reward during the rewarded ad currently showing.
     */
    private static boolean _isReward = false;
    /**
     * Set while a load is in flight, so repeated preload calls return without starting a second
     * request.
     */
    private static boolean _isLoadingInter = false;
    private static boolean _isLoadingReward = false;

    private static int _rewardLoadTimes = 0;
    /**
     * Retry delays in milliseconds, used in order for successive reloads and restarting at the
     * first after the sixth: 3, 5, 5, 10, 10 and 30 seconds.
     */
    private static int _loadInterval[] = new int[] {3000, 5000, 5000, 10000, 10000, 30000};
    // One timer thread runs every delayed reload.
    private static final Timer _loadTimer = new Timer();

    public boolean isRewarded = false;
    /**
     * The loaded ad waiting to be shown, or null. It is cleared when the ad closes or fails to
     * show, which lets the next preload fetch a fresh one.
     */
    private InterstitialAd mInterstitialAd = null;
    private RewardedAd mRewardedAd = null;
    private CallbackContext callback;

    @Override
    public void init(Context context) {
        super.init(context);
        Log.d("GPAdSDk", "init");
        app = (AppActivity) context;
        Self = this;
        // The callback is held per instance, so static code reaches it through Self.
        callback = new CallbackContext("Ads", CallbackContext.CALLBACK_TYPE.Ads, app);
        this.initSDK();
    }

    @Override
    public void initSDK() {
        if (_isInitSdk) {
            return;
        }
        _isInitSdk = true;

        // Initialization is started on a new thread, and initFinished becomes true in its
        // completion listener.
        new Thread(() -> MobileAds.initialize(app, initializationStatus -> {
            initFinished = true;
            Log.d("GPAdSDk", "initFinished");
        })).start();


    }


    // adType: 0 = banner, 1 = interstitial, 2 = rewarded video
    static boolean isAdTypeSupported(int adType) {

        // Before initialization finishes, every type reports UnknownError to the script and
        // returns false.
        if (!initFinished) {
            Self.callback.sendAdsResult(CallbackContext.ADS_RESULT_CODE.UnknownError, "Not Initialize Ads");
            return false;
        }

        boolean isOk = false;

        // Only types 1 and 2 return true. Banner (0) and unknown numbers return false.
        switch (adType) {
            case 0:
                break;
            case 1:
                isOk = true;
                break;
            case 2:
                isOk = true;
                break;
            default:
                break;
        }
        return isOk;
    }

    static void hideAds(final int adType, final String args) {

        app.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                if (!initFinished) {
                    Self.callback.sendAdsResult(CallbackContext.ADS_RESULT_CODE.UnknownError, "Not Initialize Ads");
                    return;
                }

                // Only type 0 leads to a call. Types 1 and 2 are accepted and nothing happens.
                switch (adType) {
                    case 0:
                        Self.hideBannerAd();
                        break;
                    case 1:
                        break;
                    case 2:
                        break;
                }
            }
        });
    }

    static void setBannerPos(final int pos, final int interval){
        app.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Forwarded on the UI thread without the initFinished check the other entry points
                // make.
                Self.setBannerAdPos(pos, interval);
            }
        });
    }

    static void showAds(final int adType, final String args) {

        app.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                if (!initFinished) {
                    Self.callback.sendAdsResult(CallbackContext.ADS_RESULT_CODE.UnknownError, "Not Initialize Ads");
                    return;
                }

                // Types other than 1 and 2, including banner 0, are ignored and no result is sent.
                switch (adType) {
                    case 1:
                        Self.showInterstitialAd();
                        break;
                    case 2:
                        Self.showRewardedAd();
                        break;
                }

            }
        });
    }

    static void preloadAds(final int adType, final String args) {

        app.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // 未初始化时仅上报错误，仍继续预加载
                if (!initFinished) {
                    Self.callback.sendAdsResult(CallbackContext.ADS_RESULT_CODE.UnknownError, "Not Initialize Ads");
                }

                // Both 0 and 1 preload the interstitial, and 2 preloads the rewarded ad. Other
                // numbers do nothing.
                switch (adType) {
                    case 0:
                    case 1:
                        Self.preloadFullScreen();
                        break;
                    case 2:
                        Self.preloadVideo();
                        break;
                }
            }
        });
    }

    public void delayLoadFullScreen() {

        // Wraps the count back to the first delay once all six have been used. With
        // _interstitialLoadTimes at 6 it becomes 0, and the wait is 3000 ms.
        if (_interstitialLoadTimes >= _loadInterval.length) {
            _interstitialLoadTimes = 0;
        }

        // After a successful load resets the count to 0, closing the ad schedules a reload in 3000
        // ms and leaves the count at 1. If that reload fails, the next wait is 5000 ms.
        int time = _loadInterval[_interstitialLoadTimes];
        // The retry runs on the shared timer. The load itself is posted back to the UI thread.
        _loadTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                app.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        preloadFullScreen();
                    }
                });
            }
        }, time);

        // Incremented after scheduling, so the next call uses the following delay.
        _interstitialLoadTimes++;
    }

    public void delayLoadVideo() {

        // Same back-off as delayLoadFullScreen, but with its own count, so interstitial and
        // rewarded failures do not shift each other's delays.
        if (_rewardLoadTimes >= _loadInterval.length) {
            _rewardLoadTimes = 0;
        }

        int time = _loadInterval[_rewardLoadTimes];
        _loadTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                // The timer thread posts the load back to the UI thread, where the other loads are
                // also started.
                app.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        preloadVideo();
                    }
                });
            }
        }, time);

        _rewardLoadTimes++;
    }

    public void preloadFullScreen() {
        // Returns when an ad is already waiting or a load is in flight, so repeated preloads and
        // retries never stack requests or discard a ready ad.
        if (mInterstitialAd != null || _isLoadingInter) {
            return;
        }

        _isLoadingInter = true;
        mInterstitialAd = null;
        AdRequest adRequest = new AdRequest.Builder().build();

        // The unit id comes from the app's string resources, and the result arrives in one of the
        // two callbacks below.
        InterstitialAd.load(app, this.getContext().getString(R.string.interstitial_ad_unit_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        Log.d(TAG, loadAdError.toString());
                        mInterstitialAd = null;
                        // The flag is cleared before delayLoadFullScreen so the scheduled retry
                        // can pass the guard in preloadFullScreen.
                        _isLoadingInter = false;
                        delayLoadFullScreen();
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        // A success resets the back-off, so the next failure waits the shortest
                        // delay again.
                        _interstitialLoadTimes = 0;
                        _isLoadingInter = false;
                        Log.i(TAG, "onAdLoaded");

                        // Full-screen events are attached to each loaded ad, because every load
                        // yields a new ad object.
                        mInterstitialAd.setFullScreenContentCallback(
                                new com.google.android.gms.ads.FullScreenContentCallback() {
                                    @Override
                                    public void onAdClicked() {
                                        // Called when a click is recorded for an ad.
                                        Log.d(TAG, "Ad was clicked.");
                                    }

                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Called when ad is dismissed.
                                        Log.d(TAG, "Ad dismissed fullscreen content.");
                                        // Dropping the shown ad lets the reload scheduled just
                                        // below pass the guard in preloadFullScreen.
                                        mInterstitialAd = null;
                                        callback.sendAdsResult(CallbackContext.ADS_RESULT_CODE.FullScreenClose, "fullscreen");

                                        delayLoadFullScreen();
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        // Called when ad fails to show.
                                        Log.e(TAG, "Ad failed to show fullscreen content.");
                                        mInterstitialAd = null;
                                        // A show failure is reported as FullScreenClose with the
                                        // SDK's error message, so the script receives the same
                                        // code as for a normal close.
                                        callback.sendAdsResult(CallbackContext.ADS_RESULT_CODE.FullScreenClose, adError.getMessage());
                                        delayLoadFullScreen();
                                    }

                                    @Override
                                    public void onAdImpression() {
                                        // Called when an impression is recorded for an ad.
                                        Log.d(TAG, "Ad recorded an impression.");
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Called when ad is shown.
                                        Log.d(TAG, "Ad showed fullscreen content.");
                                        callback.sendAdsResult(CallbackContext.ADS_RESULT_CODE.FullScreenShow, "fullscreen");
                                    }
                                });
                    }
                });
    }

    public void preloadVideo() {

        // Same guard as preloadFullScreen, applied to the rewarded slot.
        if (mRewardedAd != null || _isLoadingReward) {
            return;
        }

        _isLoadingReward = true;
        mRewardedAd = null;

        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(this.getContext(), this.getContext().getString(R.string.rewarded_ad_unit_id), adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error.
                Log.d(TAG, loadAdError.toString());
                mRewardedAd = null;
                _isLoadingReward = false;
                delayLoadVideo();
            }

            @Override
            public void onAdLoaded(@NonNull RewardedAd reward) {
                // Storing the ad and clearing the flag keep later preloads from reloading until
                // this ad has been shown.
                mRewardedAd = reward;
                _isLoadingReward = false;
                _rewardLoadTimes = 0;
                Log.d(TAG, "Ad was loaded.");

                mRewardedAd.setFullScreenContentCallback(new com.google.android.gms.ads.FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        // Called when a click is recorded for an ad.
                        Log.d(TAG, "Ad was clicked.");
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when ad is dismissed.
                        Log.d(TAG, "Ad dismissed fullscreen content.");
                        mRewardedAd = null;

                        // If the reward listener in showRewardedAd has set _isReward by the time
                        // the ad is dismissed, the script gets VideoClose. Otherwise it gets
                        // VideoCancel. The flag is cleared for the next show.
                        if (_isReward) {
                            _isReward = false;
                            callback.sendAdsResult(CallbackContext.ADS_RESULT_CODE.VideoClose, "video");
                        }
                        else {
                            callback.sendAdsResult(CallbackContext.ADS_RESULT_CODE.VideoCancel, "video");
                        }

                        delayLoadVideo();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when ad fails to show.
                        Log.e(TAG, "Ad failed to show fullscreen content.");
                        mRewardedAd = null;
                        // VideoFail carries the SDK's message, and the reload is then scheduled
                        // the same way as after a close.
                        callback.sendAdsResult(CallbackContext.ADS_RESULT_CODE.VideoFail, adError.getMessage());
                        delayLoadVideo();
                    }

                    @Override
                    public void onAdImpression() {
                        // Called when an impression is recorded for an ad.
                        Log.d(TAG, "Ad recorded an impression.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when ad is shown.
                        Log.d(TAG, "Ad showed fullscreen content.");
                        callback.sendAdsResult(CallbackContext.ADS_RESULT_CODE.VideoShow, "video");
                    }
                });
            }
        });
    }

    public void showBannerAd() {
    }

    public void hideBannerAd() {
    }

    public void setBannerAdPos(int pos, int interval) {

    }


    public void showInterstitialAd() {

        // Without a loaded ad nothing is shown, and FullScreenClose is sent at once with a
        // not-ready message. No load is started here.
        if (mInterstitialAd != null) {
            mInterstitialAd.show(app);
        } else {
            Log.d(TAG, "The interstitial ad wasn't ready yet.");
            callback.sendAdsResult(CallbackContext.ADS_RESULT_CODE.FullScreenClose, "The interstitial ad wasn't ready yet.");
        }
    }

    public void showRewardedAd() {
        // Reset before showing so a reward from an earlier ad cannot mark this one as earned.
        _isReward = false;

        if (mRewardedAd != null) {
            // The listener only sets the flag. The result reaches the script when the ad is
            // dismissed.
            mRewardedAd.show(app, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    // Handle the reward.
                    Log.d(TAG, "The user earned the reward.");
                    int rewardAmount = rewardItem.getAmount();

                    String rewardType = rewardItem.getType();

                    _isReward = true;
                }
            });
        } else {
            Log.d(TAG, "The rewarded ad wasn't ready yet.");
            // With no loaded rewarded ad, the script receives VideoFail immediately and no reward
            // is recorded.
            callback.sendAdsResult(CallbackContext.ADS_RESULT_CODE.VideoFail, "The rewarded ad wasn't ready yet.");
        }
    }

}
