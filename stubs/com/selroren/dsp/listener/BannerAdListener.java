/*
 * Stand-in for the ad SDK's banner listener (com.selroren.dsp.listener.BannerAdListener).
 */
package com.selroren.dsp.listener;

public interface BannerAdListener {
    void onAdReady();

    void onAdShow();

    void onAdClick();

    void onAdFailed(String msg);

    void onAdClose();
}
