/*
 * Stand-in for the ad SDK's reward video listener (com.selroren.dsp.listener.RewardAdListener).
 */
package com.selroren.dsp.listener;

public interface RewardAdListener {
    void onAdVideoComplete();

    void onAdReady();

    void onAdFailed(String msg);

    void onAdClick();

    void onAdClose();

    void onAdShow();
}
