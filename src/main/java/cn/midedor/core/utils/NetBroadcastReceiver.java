/*
 * On each broadcast it receives, reads the current network type through NetUtil and passes it to
 * the listener; the intent's contents are ignored.
 */
package cn.midedor.core.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 网络变化广播（CONNECTIVITY_ACTION），把当前网络类型交给监听者
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    private NetChangedListener listener;

    public void setOnNetChangedListener(NetChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive before a listener is set are dropped.
        if (listener != null) {
            listener.onNetChanged(NetUtil.getNetworkType(context));
        }
    }

    public interface NetChangedListener {
        void onNetChanged(NetworkType networkType);
    }
}
