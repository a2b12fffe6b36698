/*
 * Opens HPActivity through an explicit intent carrying the request URL, referer, order query and
 * order id, with landscape always true, and keeps one callback in a static field. Callers get the
 * lazily created singleton, may set the callback, then start the activity.
 */
package cn.midedor.sdk.v20;

import android.app.Activity;
import android.content.Intent;

import cn.midedor.sdk.v20.callback.CallBack;
import cn.midedor.sdk.v20.view.HPActivity;

/**
 *
 * 支付页面(HPActivity)调用起始类。
 *
 */
public class HPLauncher {

    private static HPLauncher instance = null;

    public static CallBack callBack;  //回调

    private HPLauncher() {

    }

    public static HPLauncher getInstance() {
        if (instance == null) {
            instance = new HPLauncher();
        }
        return instance;
    }

    /**
     * Writes the shared static field, so the latest callback replaces any earlier one for every
     * user of this class.
     */
    public HPLauncher setCallBack(CallBack callBack) {
        HPLauncher.callBack = callBack;
        return instance;
    }


    public void startHpActivity(Activity context, String wapRequestUrl, String orderQuery, String orderId, String referer, boolean needLoading) {

        Intent intent = new Intent();
        intent.setClass(context, HPActivity.class);

        intent.putExtra("landscape", true);
        intent.putExtra("wapRequestUrl", wapRequestUrl);
        intent.putExtra("referer", referer);
        intent.putExtra("orderQuery", orderQuery);
        intent.putExtra("orderId", orderId);

        context.startActivity(intent);
    }
}
