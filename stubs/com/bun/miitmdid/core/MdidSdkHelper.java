/*
 * Stand-in for the phone's advertising-identifier service (com.bun.miitmdid.core.MdidSdkHelper), as
 * on a phone without that service: the listener hears at once that identifiers are not supported,
 * with no supplier. Logged with tag "MdidSdk".
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    public static void InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        Log.i("MdidSdk", "InitSdk: identifier service not present on this device");
        listener.OnSupport(false, null);
    }
}
