package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves; an ad service is not
 * rebuilt. What the stand-in's interstitial and rewarded ads share: a load
 * needs an active network, and an ad shows once, as a plain placeholder closed with Back.
 */
public abstract class StandInAd {
    private FullScreenContentCallback callback;
    private boolean shown = false;

    /** Null when the device has an active network, else why the load failed. */
    protected static LoadAdError loadError(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected() ? null : new LoadAdError(2, "No active network");
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Opens the placeholder on the activity, or reports why it can't and returns null. */
    protected Dialog open(Activity activity) {
        if (shown || activity.isFinishing()) {
            callback.onAdFailedToShowFullScreenContent(new AdError(shown
                    ? "The ad has already been shown." : "The activity is finishing."));
            return null;
        }
        shown = true;
        TextView placeholder = new TextView(activity);
        placeholder.setText("Test ad");
        placeholder.setTextColor(Color.WHITE);
        placeholder.setBackgroundColor(Color.rgb(0, 90, 160));
        placeholder.setGravity(Gravity.CENTER);
        Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.setContentView(placeholder);
        dialog.setOnDismissListener(d -> callback.onAdDismissedFullScreenContent());
        dialog.show();
        callback.onAdShowedFullScreenContent();
        callback.onAdImpression();
        return dialog;
    }
}
