/*
 * Gathers device and app identifiers into public static fields and reports them as one JSON
 * string. init sets androidid and the cached oaid at once. It reads imei, imsi and mac only after
 * READ_PHONE_STATE is granted, and starts the MdidSdkHelper SDK, whose callback later sets oaid,
 * vaid and aaid. getAppInfo builds the JSON from those fields plus fresh SystemUtil and AppUtil
 * reads. Calling it before the callbacks arrive reports whatever the fields hold then, which is
 * empty strings at first.
 */
package cn.midedor.core.utils;

import android.Manifest;
import android.app.Activity;
import android.provider.Settings;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class AaidHelper {
    private static String TAG = "AaidHelper";

    /**
     * These fields start as empty strings and change only when init or its callbacks assign them;
     * the callbacks may run on other threads.
     */
    public static String imsi = "";
    public static String imei = "";
    public static String androidid = "";
    public static String oaid = "";
    public static String aaid = "";
    public static String vaid = "";
    public static String mac = "";
    /**
     * getAppInfo reports this flag as 1 or 0.
     */
    public static Boolean isSimulator = false;

    /**
     * imei, imsi and mac are read again here through SystemUtil, not taken from the static fields.
     * oaid, vaid, aaid and androidid come from the fields. Returns null if any step throws.
     */
    public static String getAppInfo(Activity act){
        try {
            JSONObject obj = new JSONObject();
            obj.put("oaid",oaid);
            obj.put("vaid", vaid);
            obj.put("aaid", aaid);
            obj.put("androidid", androidid);
            obj.put("imei", SystemUtil.getIMEI(act));
            obj.put("imsi", SystemUtil.getIMSI(act));
            obj.put("mac", SystemUtil.getMAC());
            obj.put("appName",AppUtil.getAppName());
            obj.put("packageName",AppUtil.getPackageName());
            obj.put("versionName", AppUtil.getVersionName());
            obj.put("versionCode", AppUtil.getVersionCode());
            obj.put("channelName",AppUtil.getChannelName());
            obj.put("channelId", AppUtil.getChannelID());
            obj.put("phoneBrand",SystemUtil.getDeviceBrand());
            obj.put("phoneName",SystemUtil.getSystemModel());
            obj.put("osModel", "Android");
            obj.put("osVersion", SystemUtil.getSystemVersion());
            obj.put("apkSignMD5",SystemUtil.getApkSignMD5(act));
            obj.put("isSimulator",isSimulator?1:0);

            return obj.toJSONString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    public static void init(final Activity act) {

        // Read synchronously, so androidid is already set when init returns.
        androidid = Settings.System.getString(act.getContentResolver(), Settings.Secure.ANDROID_ID);

        // The last saved OAID from preferences, used until the SDK callback replaces it; an empty
        // string if none is saved.
        oaid = PreferenceUtils.getPrefString("oaid","");

        PermissionUtils.newInstance().checkPermission(act, new PermissionUtils.PermissionsCallback() {
            @Override
            public void onPermissionsResult(boolean has) {
                // When permission is denied, imei, imsi and mac keep their earlier values, empty
                // at first, and the logging below still runs.
                if(has){
                    MLog.e("---> Permission S");
                    imei = SystemUtil.getIMEI(act);
                    imsi = SystemUtil.getIMSI(act);
                    mac = SystemUtil.getMAC();
                }

                Log.i(TAG, "---> imei       :" + imei);
                Log.i(TAG, "---> imsi       :" + imsi);
                Log.i(TAG, "---> mac        :" + mac);
                Log.i(TAG, "---> appName    :" + AppUtil.getAppName());
                Log.i(TAG, "---> packageName:" + AppUtil.getPackageName());
                Log.i(TAG, "---> versionName:" + AppUtil.getVersionName());
                Log.i(TAG, "---> versionCode:" + AppUtil.getVersionCode());
                Log.i(TAG, "---> channelName:" + AppUtil.getChannelName());
                Log.i(TAG, "---> channelId  :" + AppUtil.getChannelID());
                Log.i(TAG, "---> phoneBrand :" + SystemUtil.getDeviceBrand());
                Log.i(TAG, "---> phoneName  :" + SystemUtil.getSystemModel());
                Log.i(TAG, "---> osModel    :Android");
                Log.i(TAG, "---> osVersion  :" + SystemUtil.getSystemVersion());
                Log.i(TAG, "---> apkSignMD5 :" + SystemUtil.getApkSignMD5(act));
                Log.i(TAG, "---> isSimulator:" + isSimulator);

            }
        } , Manifest.permission.READ_PHONE_STATE);

        try {

            // When the SDK class is absent, Class.forName throws ClassNotFoundException. The catch
            // below absorbs it, so oaid keeps its cached value and vaid and aaid stay as they
            // were.
            if(Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener")!=null) {
                MdidSdkHelper.InitSdk(act, true, new IIdentifierListener() {
                    @Override
                    public void OnSupport(boolean b, IdSupplier idSupplier) {
                        // A null supplier means no identifiers were delivered, so the earlier
                        // values are kept.
                        if (idSupplier == null) {
                            return;
                        }

                        // All three fields are overwritten together, on whichever thread the SDK
                        // uses for this callback.
                        oaid = idSupplier.getOAID();
                        vaid = idSupplier.getVAID();
                        aaid = idSupplier.getAAID();

                        Log.i(TAG, "---> oaid:" + oaid);
                        Log.i(TAG, "---> vaid:" + vaid);
                        Log.i(TAG, "---> aaid:" + aaid);

                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


}
