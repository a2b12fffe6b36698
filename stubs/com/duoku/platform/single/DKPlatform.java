/*
 * Stand-in for the channel's game SDK (com.duoku.platform.single.DKPlatform: start-up, billing,
 * exit and usage statistics). Every call is logged with tag "DKPlatform" and answered at once,
 * in the JSON its callers read: init answers function_code 5001 (ready), as does the game
 * component's init; billing always answers function_status_code 3011 (purchase failed: nothing is
 * paid here); exit answers at once, as if the player confirmed leaving.
 */
package com.duoku.platform.single;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.GamePropsInfo;

public class DKPlatform {
    private static final String TAG = "DKPlatform";
    private static DKPlatform instance;

    private DKPlatform() {
    }

    public static synchronized DKPlatform getInstance() {
        if (instance == null) {
            instance = new DKPlatform();
        }
        return instance;
    }

    public void invokeBDInitApplication(Application application) {
        Log.i(TAG, "invokeBDInitApplication: " + application.getPackageName());
    }

    public void init(Activity activity, boolean landscape, DKPlatformSettings.SdkMode mode, IDKSDKCallBack callBack) {
        Log.i(TAG, "init: landscape " + landscape + ", mode " + mode);
        answer(callBack, "{\"function_code\":5001}");
    }

    public void bdgameInit(Activity activity, IDKSDKCallBack callBack) {
        Log.i(TAG, "bdgameInit");
        answer(callBack, "{\"function_code\":5001}");
    }

    public void bdgameExit(Activity activity, IDKSDKCallBack callBack) {
        Log.i(TAG, "bdgameExit");
        answer(callBack, "{}");
    }

    public void resumeBaiduMobileStatistic(Activity activity) {
        Log.i(TAG, "resumeBaiduMobileStatistic: " + activity.getLocalClassName());
    }

    public void pauseBaiduMobileStatistic(Activity activity) {
        Log.i(TAG, "pauseBaiduMobileStatistic: " + activity.getLocalClassName());
    }

    /** The two values in the middle are ones the caller leaves null; they are not read here. */
    public void invokePayCenterActivity(Context context, GamePropsInfo props, Object extra, Object userInfo,
            IDKSDKCallBack callBack) {
        Log.i(TAG, "invokePayCenterActivity: " + props);
        answer(callBack, "{\"function_status_code\":3011}");
    }

    private static void answer(IDKSDKCallBack callBack, String json) {
        Log.i(TAG, "answer: " + json);
        callBack.onResponse(json);
    }
}
