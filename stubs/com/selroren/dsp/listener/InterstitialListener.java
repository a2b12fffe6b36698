/*
 * Stand-in for the ad SDK's interstitial listener (com.selroren.dsp.listener.InterstitialListener).
 */
package com.selroren.dsp.listener;

public interface InterstitialListener {
    void onAdReady();

    void onAdFailed(String msg);

    void onAdClick();

    void onAdClose();

    void onAdShow();
}
