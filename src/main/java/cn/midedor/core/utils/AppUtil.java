/*
 * Holds the application context, stored once by initApplication, and reads app facts from it:
 * package name, label, version through PhoneUtil's package info, and manifest meta-data such as
 * the channel keys. Every getter uses the stored context, so initApplication must run first
 * (BaseApplication does this in onCreate); before that they throw NullPointerException.
 * installProcess hands an apk file to the system installer.
 */
package cn.midedor.core.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 应用信息：由 initApplication 记下应用上下文
 */
public class AppUtil {
    /**
     * The application context rather than an activity, so keeping it in a static field holds no
     * screen alive.
     */
    private static Context appContext;

    public static void initApplication(Application application) {
        appContext = application.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * 从 application 的 meta-data 取值；没有该键时返回 ""
     */
    public static String getMetaDataForName(String key) {
        try {
            ApplicationInfo ai = appContext.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = ai.metaData;
            // aapt stores numeric values as numbers, so the value is read with get()
            if (metaData != null && metaData.get(key) != null) {
                // String.valueOf turns a number such as 123 into "123" and leaves strings as they
                // are.
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A missing key, a missing meta-data bundle and an unknown package all end here.
        return "";
    }

    public static String getPackageName() {
        return appContext.getPackageName();
    }

    public static String getAppName() {
        return appContext.getApplicationInfo().loadLabel(appContext.getPackageManager()).toString();
    }

    public static String getVersionName() {
        return PhoneUtil.getPackageInfo(appContext).versionName;
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode() {
        return PhoneUtil.getPackageInfo(appContext).versionCode;
    }

    public static String getChannelName() {
        return getMetaDataForName("CHANNEL_NAME");
    }

    public static String getChannelID() {
        // Both channel getters return "" when their key is absent from the manifest.
        return getMetaDataForName("UMENG_CHANNEL");
    }

    /**
     * 安装 apk；Android 7 起经 FileProvider 交出文件
     */
    public static void installProcess(File apk, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the installer start in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a provider declared as <package>.fileprovider whose paths
            // cover the apk's folder; otherwise getUriForFile throws IllegalArgumentException.
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk);
            // The installer can read the content Uri only through this temporary grant.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }
}
