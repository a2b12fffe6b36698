/*
 * Stand-in for the ad SDK's reward video (com.selroren.dsp.view.RewardVideoAd). loadRewardVideo
 * with an ad id reports ready and plays the video at once: a dialog holding a coloured panel (a tap
 * reports a click), reported shown; its dismissal ends the video, reported complete, then closed.
 * An empty ad id fails. Calls are logged with tag "DspAd".
 */
package com.selroren.dsp.view;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.selroren.dsp.listener.RewardAdListener;

public class RewardVideoAd {
    private final Activity activity;
    private final RewardAdListener listener;

    public RewardVideoAd(Activity activity, RewardAdListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void loadRewardVideo(String adId) {
        Log.i("DspAd", "loadRewardVideo: " + adId);
        if (TextUtils.isEmpty(adId)) {
            listener.onAdFailed("reward video ad id is empty");
            return;
        }
        listener.onAdReady();
        InterstitialAd.showDialog(activity, listener::onAdClick, () -> {
            listener.onAdVideoComplete();
            listener.onAdClose();
        });
        listener.onAdShow();
    }
}
