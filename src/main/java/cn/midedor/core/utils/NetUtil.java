/*
 * Classifies the active connection as none, Wi-Fi or mobile; the two public checks just compare
 * against that result.
 */
package cn.midedor.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
@SuppressWarnings("deprecation")
public class NetUtil {

    public static boolean isNetworkAvailable(Context context) {
        return getNetworkType(context) != NetworkType.NETWORK_NONE;
    }

    public static boolean isWiFi(Context context) {
        return getNetworkType(context) == NetworkType.NETWORK_WIFI;
    }

    static NetworkType getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network and a network that is not yet connected both count as none.
        if (info == null || !info.isConnected()) {
            return NetworkType.NETWORK_NONE;
        }
        // Any connected type other than Wi-Fi, for example Ethernet, is reported as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkType.NETWORK_WIFI : NetworkType.NETWORK_MOBILE;
    }
}
