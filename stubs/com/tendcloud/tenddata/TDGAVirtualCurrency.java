/*
 * Stand-in for the analytics SDK's payment events (com.tendcloud.tenddata.TDGAVirtualCurrency):
 * records every call with its values in the log, tag "TalkingData".
 */
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAVirtualCurrency {
    public static void onChargeRequest(String orderId, String iapId, double currencyAmount, String currencyType,
            double virtualCurrencyAmount, String paymentType) {
        Log.i(TalkingDataGA.TAG, "onChargeRequest: order " + orderId + ", item " + iapId + ", " + currencyAmount
                + " " + currencyType + ", virtual " + virtualCurrencyAmount + ", payment " + paymentType);
    }

    public static void onChargeSuccess(String orderId) {
        Log.i(TalkingDataGA.TAG, "onChargeSuccess: order " + orderId);
    }
}
