/*
 * Stand-in for the ad SDK's interstitial (com.selroren.dsp.view.InterstitialAd). loadAd with an ad
 * id reports ready, with an empty one fails; showAD of a loaded ad opens a dialog holding a
 * coloured panel (a tap reports a click) and reports shown, its dismissal reports closed; showAD
 * with nothing loaded fails. Calls are logged with tag "DspAd".
 */
package com.selroren.dsp.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.selroren.dsp.listener.InterstitialListener;

public class InterstitialAd {
    private final Activity activity;
    private final String adId;
    private final InterstitialListener listener;
    private boolean loaded;

    public InterstitialAd(Activity activity, String adId, InterstitialListener listener) {
        this.activity = activity;
        this.adId = adId;
        this.listener = listener;
    }

    public void loadAd() {
        Log.i("DspAd", "interstitial loadAd: " + adId);
        loaded = !TextUtils.isEmpty(adId);
        if (loaded) {
            listener.onAdReady();
        } else {
            listener.onAdFailed("interstitial ad id is empty");
        }
    }

    public void showAD() {
        Log.i("DspAd", "interstitial showAD, loaded " + loaded);
        if (!loaded) {
            listener.onAdFailed("no interstitial ad loaded");
            return;
        }
        loaded = false;
        showDialog(activity, listener::onAdClick, listener::onAdClose);
        listener.onAdShow();
    }

    /** Opens the ad's dialog: a coloured panel that runs onClick when tapped; onClose runs on dismissal. */
    static void showDialog(Activity activity, Runnable onClick, Runnable onClose) {
        View panel = new View(activity);
        panel.setBackgroundColor(Color.DKGRAY);
        panel.setMinimumWidth(600);
        panel.setMinimumHeight(400);
        panel.setOnClickListener(v -> onClick.run());
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(panel);
        dialog.setOnDismissListener(d -> onClose.run());
        dialog.show();
    }
}
