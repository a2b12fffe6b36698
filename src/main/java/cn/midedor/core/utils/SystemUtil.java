/*
 * Gathers device and system details, mostly by delegating to PhoneUtil and otherwise from Build,
 * and hashes the app's signing certificate. getMAC uses AppUtil's stored application context, so
 * AppUtil.initApplication must have run first; the other PhoneUtil calls use the context passed
 * in.
 */
package cn.midedor.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import cn.midedor.core.encrypt.MD5;

/**
 * 系统与设备信息
 */
public class SystemUtil {

    public static String getIMEI(Context context) {
        return PhoneUtil.getPhoneIMEI(context);
    }

    public static String getIMSI(Context context) {
        return PhoneUtil.getPhoneIMSI(context);
    }

    public static String getMAC() {
        return PhoneUtil.getPhoneMAC(AppUtil.getAppContext());
    }

    public static String getSystemVersion() {
        return PhoneUtil.getPhoneOSVersion();
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * apk 签名证书的 MD5；没有签名时返回 ""
     */
    @SuppressWarnings("deprecation")
    public static String getApkSignMD5(Activity activity) {
        try {
            // GET_SIGNATURES is what makes the package info include the signatures array.
            Signature[] signatures = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures != null && signatures.length > 0) {
                // Only the first signature is hashed: the MD5 of its encoded bytes, as 32
                // lowercase hex digits.
                return MD5.md5(signatures[0].toByteArray());
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
