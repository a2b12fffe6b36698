/*
 * Stand-in for the analytics SDK's entry point (com.tendcloud.tenddata.TalkingDataGA): records
 * every call with its values in the log, tag "TalkingData", instead of sending it.
 */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TalkingDataGA {
    static final String TAG = "TalkingData";

    public static void init(Context context, String appId, String channelId) {
        Log.i(TAG, "init: appId " + appId + ", channel " + channelId);
    }

    public static void onEvent(String eventId, Map<String, Object> eventData) {
        Log.i(TAG, "onEvent: " + eventId + " " + eventData);
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause: " + activity.getLocalClassName());
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume: " + activity.getLocalClassName());
    }
}
