/*
 * Gathers device, SIM, wifi-adapter and package details for the running app, and adds a few small
 * helpers for input checks, dialling and external storage. Most getters swallow failures and
 * return a fixed value such as "000000", "", "unkown" or "1.1" instead of throwing, so callers get
 * a string back even without permissions. getPhoneInfo bundles several of the other getters into
 * one PhoneInfo. getSpType sorts the SIM by the prefix of the value getImsi finds. Methods that
 * read phone data or dial go through PermissionUtils and do their work inside its callback.
 */
package cn.midedor.core.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.midedor.core.view.ToastUtils;

import java.lang.reflect.Method;

/**
 * Stateless holder of static helpers; the suppression covers the deprecated telephony and wifi
 * calls used below.
 */
@SuppressWarnings("deprecation")
public class PhoneUtil {

    /**
     * 获取 IMSI，获取不到时返回 "000000"
     */
    private static String getImsi(Context mContext) {
        // Stays as the result unless a lookup below yields a non-empty string, so callers never
        // get null or empty back.
        String imsi = "000000";
        try {
            // Any exception outside the inner tries lands in the outer catch and leaves the
            // fallback in place, such as a SecurityException when the phone-state permission is
            // missing.
            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            // 取出IMSI
            String mImsi = telephonyManager.getSubscriberId();
            if(TextUtils.isEmpty(mImsi)){
                // getSimOperator gives only the operator code, not a full subscriber id, but that
                // is still enough for the five-digit prefix checks in getSpType.
                mImsi = telephonyManager.getSimOperator();
            }
            //如果是移动手机获取不到
            if (mImsi == null || "".equals(mImsi)) {
                // Each fallback below runs only if the earlier steps left the value null or empty.
                // Any reflection failure resets it to null so the chain goes on.
                try {

                    //如果双卡双待手机调用卡2
                    Method method = telephonyManager.getClass().getDeclaredMethod("getSubscriberIdGemini", int.class);
                    // getDeclaredMethod can return a non-public method, so access is forced before
                    // invoke.
                    method.setAccessible(true);
                    //0代表卡1 1代表卡2
                    mImsi = (String) method.invoke(telephonyManager, 1);
                } catch (Exception e) {
                    mImsi = null;
                }
            }
            //如果是移动手机获取不到
            if (mImsi == null || "".equals(mImsi)) {

                try {
                    //如果双卡双待手机调用卡2
                    Class<?> telephonyClass = Class.forName("com.android.internal.telephony.PhoneFactory");
                    Method getServiceName = telephonyClass
                            .getMethod("getServiceName", String.class, int.class);
                    // getServiceName is static, so the class object passed as receiver is ignored.
                    // The returned name is then used to fetch a second TelephonyManager from the
                    // system.
                    Object obPhone = getServiceName.invoke(telephonyClass, "phone", 1);
                    // A null service or a failed cast throws here and is caught below, moving on
                    // to the next fallback.
                    mImsi = ((TelephonyManager) mContext.getSystemService((String) obPhone)).getSubscriberId();

                } catch (Exception e) {
                    mImsi = null;
                }
            }
            if (mImsi == null || "".equals(mImsi)) {
                try {
                    //如果是移动手机获取不到
                    Method method = telephonyManager.getClass().getDeclaredMethod("getSimSerialNumber", int.class);
                    method.setAccessible(true);
                    //0代表卡1 1代表卡2
                    mImsi = (String) method.invoke(telephonyManager, 1);
                } catch (Exception e) {
                    mImsi = null;
                }
            }
            // Only a non-empty result replaces the "000000" fallback.
            if (null != mImsi && !"".equals(mImsi)) {
                imsi = mImsi;
            }
        } catch (Exception e) {
        }
        return imsi;
    }

    /**
     * 数据解密
     * @param data 待解密密文
     * @param key 密钥
     * @return       解密数据
     */
    @Deprecated
    public static String decodeData(String data, int key) {
        // XORs each byte of the platform-default encoding with the low eight bits of key, then
        // decodes with the same charset. XOR undoes itself, so the same call also encodes; with
        // key 1, "a" (0x61) becomes "`" (0x60).
        byte[] bytes, decoded;
        bytes = data.getBytes();
        decoded = new byte[bytes.length];
        int j = 0;
        for (byte b : bytes) {
            decoded[j] = (byte) (b ^ key);
            j++;
        }
        return new String(decoded);
    }

    /**
     * 获取本程序名称
     * @param mContext 上下文
     * @return App Name
     */
    @Deprecated
    public static String getAppName(Activity mContext) {
        String name;
        try {
            name = mContext.getPackageManager().getPackageInfo(mContext.getApplication().getPackageName(), 0).applicationInfo.loadLabel(mContext.getPackageManager()).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // Fixed label used when the package lookup fails.
            name = "示例应用";
            e.printStackTrace();
        }
        return name;
    }

    /**
     * 返回当前程序版本名
     * @param context 上下文
     * @return 版本名称
     */
    public static String getAppVersion(Context context) {
        // Relies on getPackageInfo, which returns null when the package cannot be found.
        return getPackageInfo(context).versionName;
    }

    /**
     * 获取渠道ID
     * @param context 上下文
     * @return 渠道ID
     */
    @Deprecated
    public static String getChannelID(Context context) {
        // Goes through getMetaDataForName, so a missing manifest entry yields "unkown".
        return getMetaDataForName(context, "UMENG_CHANNEL");
    }

    /**
     * 获取渠道别名
     * @param context 上下文
     * @return 渠道别名
     */
    @Deprecated
    public static String getChannelName(Context context) {
        return getMetaDataForName(context, "CHANNEL_NAME");
    }

    /**
     * Same steps as getPhoneMAC; keep the two in step. A null WifiManager makes isWifiEnabled
     * throw inside the try, which leaves the empty string as the result.
     */
    public static String getMacAddress(Context mContext) {
        String phoneMAC = "";
        WifiManager wifiMgr = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = (null == wifiMgr ? null : wifiMgr.getConnectionInfo());
        try {
            // When wifi is off, the radio is switched on and straight back off; a permission error
            // from either call is swallowed and the empty result kept.
            if (!wifiMgr.isWifiEnabled()) {
                wifiMgr.setWifiEnabled(true);
                wifiMgr.setWifiEnabled(false);
            }
            if (null != wifiInfo) {
                phoneMAC = wifiInfo.getMacAddress();
            }
        } catch (Exception e) {
        }
        return phoneMAC;
    }

    /**
     * 从application中获取Meta信息
     * @return value
     */
    @Deprecated
    public static String getMetaDataForName(Context ctx, String key) {
        // Returned whenever the lookup fails. This includes a null metaData bundle and a missing
        // key: get then returns null and toString throws into the catch.
        String retvalue = "unkown";
        try {
            ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            if (ai != null) {
                if (ai.metaData != null) {
                    // Any meta-data type is turned into text; for example, an integer entry 100
                    // becomes "100".
                    retvalue = ai.metaData.get(key).toString();
                }
            }
        } catch (Exception e) {
        }
        return retvalue;
    }

    /**
     * Returns null when the package is not found, so callers must check it before reading fields.
     */
    public static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi;
    }

    /**
     * IMEI 信息获取
     * 获取IMEI需要android.permission.READ_PHONE_STATE
     */
    public static String getPhoneIMEI(Context mContext) {
        // Empty string when the id is null or any exception occurs, such as a missing permission.
        String phoneIMEI = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            String value = telephonyManager.getDeviceId();
            if ((value != null)) {
                phoneIMEI = value;
            }
        } catch (Exception e) {
        }
        return phoneIMEI;
    }

    /**
     * 获取 IMSI
     */
    public static String getPhoneIMSI(Context mContext) {
        // Public copy of getImsi with the same steps and the same "000000" fallback; change both
        // together.
        String imsi = "000000";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            // 取出IMSI
            String mImsi = telephonyManager.getSubscriberId();
            if(TextUtils.isEmpty(mImsi)){
                mImsi = telephonyManager.getSimOperator();
            }
            //如果是移动手机获取不到
            if (mImsi == null || "".equals(mImsi)) {
                try {

                    //如果双卡双待手机调用卡2
                    Method method = telephonyManager.getClass().getDeclaredMethod("getSubscriberIdGemini", int.class);
                    method.setAccessible(true);
                    //0代表卡1 1代表卡2
                    mImsi = (String) method.invoke(telephonyManager, 1);
                } catch (Exception e) {
                    mImsi = null;
                }
            }
            //如果是移动手机获取不到
            if (mImsi == null || "".equals(mImsi)) {

                try {
                    //如果双卡双待手机调用卡2
                    Class<?> telephonyClass = Class.forName("com.android.internal.telephony.PhoneFactory");
                    Method getServiceName = telephonyClass
                            .getMethod("getServiceName", String.class, int.class);
                    Object obPhone = getServiceName.invoke(telephonyClass, "phone", 1);
                    mImsi = ((TelephonyManager) mContext.getSystemService((String) obPhone)).getSubscriberId();

                } catch (Exception e) {
                    mImsi = null;
                }
            }
            if (mImsi == null || "".equals(mImsi)) {
                try {
                    //如果是移动手机获取不到
                    Method method = telephonyManager.getClass().getDeclaredMethod("getSimSerialNumber", int.class);
                    method.setAccessible(true);
                    //0代表卡1 1代表卡2
                    mImsi = (String) method.invoke(telephonyManager, 1);
                } catch (Exception e) {
                    mImsi = null;
                }
            }
            if (null != mImsi && !"".equals(mImsi)) {
                imsi = mImsi;
            }
        } catch (Exception e) {
        }
        return imsi;
    }

    /**
     * 获取手机信息
     * @param mContext 上下文
     * @return PhoneInfo Object
     */
    public static PhoneInfo getPhoneInfo(final Activity mContext) {
        PhoneInfo info = new PhoneInfo();
        // The builders are final so the anonymous callback can append to them. Their contents are
        // read right after checkPermission returns, so they hold data only if the callback has
        // already run by then.
        final StringBuilder phoneModel = new StringBuilder();
        final StringBuilder line1Number = new StringBuilder();
        final StringBuilder simSerialNumber = new StringBuilder();
        final TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        //检测权限
        PermissionUtils.newInstance().checkPermission(mContext, new PermissionUtils.PermissionsCallback() {
            @Override
            public void onPermissionsResult(boolean success) {
                    // Granted: model, line number if present, and SIM serial. An exception partway
                    // through leaves the builders partly filled.
                    if(success){
                        try {
                            phoneModel.append(Build.MODEL);
                            // 读取本机电话号码
                            String number = telephonyManager.getLine1Number();
                            if (number != null)
                                line1Number.append(number);
                            // getSimSerialNumber can return null, which StringBuilder appends as
                            // the text "null".
                            simSerialNumber.append(telephonyManager.getSimSerialNumber());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else{
                        // Denied: fixed placeholder values instead of real data.
                        phoneModel.append("未知");
                        line1Number.append("0");
                        simSerialNumber.append("0");
                    }
            }
        }, PermissionUtils.PHONE);
        //检测手机状态
        boolean simStatusReady = telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
        // getImsi runs outside the permission callback and falls back to "000000" on its own.
        String mImsi = getImsi(mContext);
        info.setImsi(mImsi);
        info.setImei(getPhoneIMEI(mContext));
        info.setLine1Number(line1Number.toString());
        info.setSimSerialNumber(simSerialNumber.toString());
        info.setSimStatusReady(simStatusReady);
        info.setPhoneModel(phoneModel.toString());
        // getMacAddress may switch wifi on and off as a side effect.
        info.setMacAddress(getMacAddress(mContext));
        // Version name from getVersionName, which defaults to "1.1".
        info.setApkVersion(PhoneUtil.getVersionName(mContext));
        return info;
    }

    /**
     * 获取手机MAC信息 需要android.permission.ACCESS_WIFI_STATE权限
     */
    public static String getPhoneMAC(Context mContext) {
        String phoneMAC = "";
        WifiManager wifiMgr = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = (null == wifiMgr ? null : wifiMgr.getConnectionInfo());
        try {
            if (!wifiMgr.isWifiEnabled()) {
                wifiMgr.setWifiEnabled(true);
                wifiMgr.setWifiEnabled(false);
            }
            if (null != wifiInfo) {
                phoneMAC = wifiInfo.getMacAddress();
            }
        } catch (Exception e) {
        }
        return phoneMAC;
    }

    /**
     * 获取手机型号信息
     */
    public static String getPhoneName(final Activity mContext) {
        // Returns "000" on denial, or the model if the callback has already run when toString is
        // called; otherwise the string is empty.
        final StringBuilder phoneModel = new StringBuilder();
        //检测权限
        PermissionUtils.newInstance().checkPermission(mContext, new PermissionUtils.PermissionsCallback() {
            @Override
            public void onPermissionsResult(boolean success) {
                if(success){
                    try {
                        phoneModel.append(Build.MODEL);
                    } catch (Exception e) {
                    }
                }else{
                    phoneModel.append("000");
                }
            }
        }, PermissionUtils.PHONE);
        return phoneModel.toString();
    }

    /**
     * Empty string if the release string is null.
     */
    public static String getPhoneOSVersion() {
        String phoneModelVer = "";
        try {
            String value = android.os.Build.VERSION.RELEASE;
            if (value != null) {
                phoneModelVer = value;
            }
        } catch (Exception e) {
        }
        return phoneModelVer;
    }

    /**
     * Maps the value from getImsi to 1, 2 or 3 by its first five digits, and to -1 for anything
     * else. When every lookup fails, getImsi gives "000000", which matches no prefix, so the
     * result is -1; a value starting "46001" gives 2.
     */
    public static int getSpType(Context mContext) {
        String imsi = getImsi(mContext);
        if (TextUtils.isEmpty(imsi))
            return -1;
        if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007"))
            return 1;
        else if (imsi.startsWith("46001") || imsi.startsWith("46006") || imsi.startsWith("46010"))
            return 2;
        else if (imsi.startsWith("46003") || imsi.startsWith("46005"))
            return 3;
        return -1;
    }

    /**
     * mContext is unused; the code comes from AppUtil.
     */
    public static String getVersionCode(Context mContext) {
        return String.valueOf(AppUtil.getVersionCode());
    }

    /**
     * 获取版本名
     */
    public static String getVersionName(Context mContext) {
        // Fallback returned when the package cannot be found.
        String version = "1.1";
        PackageManager packageManager = mContext.getPackageManager();
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
            if (null != packInfo) {
                version = packInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 判断手机是否包含SDcard
     * @return true/false
     */
    public static boolean hasSdcard() {
        // True only for a fully mounted state; other states, such as a read-only mount or removed
        // media, give false.
        String stateString = Environment.MEDIA_MOUNTED;
        String extStr = Environment.getExternalStorageState();
        if (extStr.equals(stateString)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Length is checked first. Then, if decimalOnly is set, the pattern allows digits with an
     * optional fraction, or a bare fraction. For example, "12.5" and ".5" pass, "12." and "1.2.3"
     * fail, and "" passes because the second branch is optional.
     */
    public static boolean isValid(String input, int maxLen, boolean decimalOnly) {
        boolean isFormatValid = true;
        try {
            if (input.length() > maxLen)
                return false;
            if (decimalOnly) {
                isFormatValid = input.matches("^(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$");
            }
        } catch (Exception e) {
        }
        return isFormatValid;
    }

    /**
     * After the CALL_PHONE check, opens the dialer with the number filled in; ACTION_DIAL leaves
     * placing the call to the user.
     */
    public static void phoneCall(final Activity activity, final String phoneNumber) {
        PermissionUtils.newInstance().checkPermission(activity, new PermissionUtils.PermissionsCallback() {
            @Override
            public void onPermissionsResult(boolean success) {
                if(success){
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }else{
                    // Denied: only a toast is shown and no dialer opens.
                    ToastUtils.showToast("请开启电话权限！！");
                }
            }
        }, Manifest.permission.CALL_PHONE);

    }
}
