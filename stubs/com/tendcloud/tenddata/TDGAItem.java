/*
 * Stand-in for the analytics SDK's item events (com.tendcloud.tenddata.TDGAItem): records every
 * call with its values in the log, tag "TalkingData".
 */
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAItem {
    public static void onPurchase(String item, int number, double priceInVirtualCurrency) {
        Log.i(TalkingDataGA.TAG, "onPurchase: " + item + " x" + number + ", price " + priceInVirtualCurrency);
    }

    public static void onUse(String item, int number) {
        Log.i(TalkingDataGA.TAG, "onUse: " + item + " x" + number);
    }
}
