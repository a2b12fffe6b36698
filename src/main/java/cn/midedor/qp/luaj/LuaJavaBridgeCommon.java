/*
 * Answers requests with JSON strings. Each handler takes a Bridge, reads the fields it needs, may
 * act on the device, the app or an SDK, and returns an envelope built by returnJson from the
 * bridge's tag and a returnParam map. Most handlers answer synchronously. EditAvatar and copyPaste
 * work on the UI thread, so they return an immediate ret 0 and later push the real result to the
 * Unity object GameManager through UnitySendMessage, in the same envelope. State lives outside
 * this class: the static UnityPlayerActivity.app activity, Addiction.status and UserProperty
 * storage.
 */
package cn.midedor.qp.luaj;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.midedor.checkupdate.CheckUpdateConter;
import cn.midedor.checkupdate.CheckUpdateOption;
import cn.midedor.core.splash.SplashManager;
import cn.midedor.core.utils.AaidHelper;
import cn.midedor.core.utils.AppUtil;
import cn.midedor.core.utils.MLog;
import cn.midedor.core.utils.PhoneUtil;
import cn.midedor.core.utils.SystemUtil;
import cn.midedor.core.utils.UserProperty;
import cn.midedor.core.view.ToastUtils;
import cn.midedor.qp.UnityPlayerActivity;
import cn.midedor.qp.notch.Notch;
import cn.midedor.sdk.v20.Addiction;
import cn.midedor.sdk.v20.BaseSdkManage;
import cn.midedor.sdk.v20.HCenter;
import cn.midedor.sdk.v20.enums.SDKResultCode;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.unity3d.player.UnityPlayer;

public class LuaJavaBridgeCommon {

    public static String GetAppInfo(Bridge bridge){
        // Parses the AaidHelper string into a fastjson object, so it nests as an object under
        // appInfo rather than as an escaped string.
        JSONObject appInfo = JSONObject.parseObject(AaidHelper.getAppInfo(UnityPlayerActivity.app));
        return returnJson(bridge.getTag(), returnParam("appInfo", appInfo));
    }

    public static String notchScreen(Bridge bridge) {
        boolean ret = Notch.hasNotch(UnityPlayerActivity.app);
        // The notch result is reported as 1 or 0 rather than as a boolean.
        return returnJson(bridge.getTag(), returnParam("value", (ret ? 1: 0)));
    }

    public static String Logout(Bridge req) {
        // No logout work is done here; the method only acknowledges with ret 0.
        return returnJson(req.getTag(), returnParam("ret", 0));
    }

    public static String SystemExit(Bridge req) {

        // Finishing and killing run later on the UI thread, so this reply is built and returned
        // before the process ends. Inside the runnable, finish is called before killProcess.
        UnityPlayerActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MLog.e("---> SystemExit");
                UnityPlayerActivity.app.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        return returnJson(req.getTag(), returnParam("ret", 0));
    }

    public static String addiction(Bridge bridge) {
        try {
            // Expects bridge.getUrl() to hold a JSON object such as {"status":true}. Any exception
            // while parsing or reading it is logged below and leaves Addiction.status as it was,
            // and the reply is still ret 0.
            JSONObject jsonObject = (JSONObject) JSON.parse(bridge.getUrl());
            Addiction.status = jsonObject.getBoolean("status");
            MLog.e("---> Addiction.status:" + jsonObject.toJSONString());
            MLog.e("---> Addiction.status:" + Addiction.status);
        }catch (Exception e) {
            MLog.e("---> Addiction.status:err:" + e.getMessage());
        }
        return returnJson(bridge.getTag(), returnParam("ret", 0));
    }


    public static String checkFilePermissions(Bridge bridge) {
        JSONObject object = new JSONObject();
        // The status sent is always 2. It is pushed to GameManager.CheckCompetenceResult
        // synchronously, before the ret 0 reply is returned.
        object.put("status", 2);
        UnityPlayer.UnitySendMessage("GameManager", "CheckCompetenceResult",
                returnJson(bridge.getTag(), object));

        return returnJson(bridge.getTag(), returnParam("ret", 0));
    }

    /**
     * 跳转到微信
     */
    public static String startWeiXin(Bridge bridge) {
        try {
            // Launches a fixed package's launcher activity in a new task. Only
            // ActivityNotFoundException, raised when that app is absent, becomes a toast, and the
            // reply is ret 0 either way.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            UnityPlayerActivity.app.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast("检查到您手机没有安装微信，请安装后使用该功能");
        }

        return returnJson(bridge.getTag(), returnParam("ret", 0));
    }

    /**
     * 打开h5页面，landscape 为 1 时横屏
     */
    public static String startH5(final Bridge bridge) {
        MLog.e("---> startH5 URL:" + bridge.getWapRequestUrl());
        MLog.e("---> startH5 Lan:" + bridge.getLandscape());
        // The second argument is true unless landscape equals 1: landscape 1 passes false, while 0
        // or any other value passes true.
        HCenter.newInstance(UnityPlayerActivity.app).startH5(bridge.getWapRequestUrl(), !Integer.valueOf(1).equals(Integer.valueOf(bridge.getLandscape())));

        return returnJson(bridge.getTag(), returnParam("ret", 0));
    }

    /**
     * 修改头像
     */
    public static String EditAvatar(final Bridge bridge) {
        // The chooser starts on the UI thread, so the ret 0 reply only means the request was
        // posted; the chosen avatar arrives later through onSuccess.
        UnityPlayerActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new BaseSdkManage().startAvatarChoose(UnityPlayerActivity.app, bridge.getAvatar(), new BaseSdkManage.SdkManageCallBack() {
                    @Override
                    public void onStart(SDKResultCode resultCode, Object data) {

                    }

                    @Override
                    public void onSuccess(SDKResultCode resultCode, String avatarUrl) {
                        // Pushes {"ret":0,"avatar":url,"desc":"success"}, wrapped in the tag
                        // envelope, to GameManager.CallBack.
                        JSONObject object = new JSONObject();
                        object.put("ret", 0);
                        object.put("avatar", avatarUrl);
                        object.put("desc", "success");
                        UnityPlayer.UnitySendMessage("GameManager", "CallBack",
                                returnJson(bridge.getTag(), object));
                    }

                    @Override
                    public void onFailure(SDKResultCode resultCode, String msg) {
                        // Failure only shows a toast and nothing is sent back to the game;
                        // onCancel likewise sends nothing.
                        ToastUtils.showToast("修改头像失败！");
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });

        return returnJson(bridge.getTag(), returnParam("ret", 0));
    }

    /**
     * 分享，当前不做处理，直接返回
     */
    public static String sdkShare(final Bridge bridge) {
        return returnJson(bridge.getTag(), returnParam("ret",0));
    }

    /**
     * 分享到朋友圈，当前不做处理，直接返回
     */
    public static String sdkShareToCircle(final Bridge bridge) {
        return returnJson(bridge.getTag(), returnParam("ret",0));
    }

    public static String startPhoneCall(final Bridge bridge) {
        // The number from the bridge goes straight to PhoneUtil, and the reply does not reflect
        // whether the call started.
        PhoneUtil.phoneCall(UnityPlayerActivity.app, bridge.getPhoneNumber());
        return returnJson(bridge.getTag(), returnParam("ret", 0));
    }

    public static String TipsWhithString(final Bridge bridge) {
        ToastUtils.showToast(bridge.getMsg());
        return returnJson(bridge.getTag(), returnParam("ret", 0));
    }

    /**
     * 获取加载提示（元数据 MIDEDOR_PLATE_NUMBER）
     */
    public static String getLoadingTips(Bridge bridge) {
        // Reads the metadata value twice; a null or empty value becomes the empty string.
        String tips = TextUtils.isEmpty(AppUtil.getMetaDataForName("MIDEDOR_PLATE_NUMBER")) ? "" : AppUtil.getMetaDataForName("MIDEDOR_PLATE_NUMBER");
        return returnJson(bridge.getTag(), returnParam("tips", tips));
    }

    public static String GetPhoneName(Bridge bridge) {
        return returnJson(bridge.getTag(), returnParam("name",SystemUtil.getSystemModel()));
    }

    public static String GetAppName(Bridge bridge) {
        // The same reply is built twice, once for the log and once to return.
        MLog.e("---> GetAppName:" + returnJson(bridge.getTag(), returnParam("name", AppUtil.getAppName())));
        return returnJson(bridge.getTag(), returnParam("name", AppUtil.getAppName()));
    }

    public static String GetChannelName(Bridge bridge) {
        return returnJson(bridge.getTag(), returnParam("name",AppUtil.getChannelName()));
    }

    public static String GetChannelId(Bridge bridge) {
        // Asking for the channel id also dismisses the splash screen.
        SplashManager.getInstance().dismissSplash(UnityPlayerActivity.app);
        return returnJson(bridge.getTag(), returnParam("id", AppUtil.getChannelID()));
    }

    public static String GetSubchannelId(Bridge bridge) {
        // Always answers with the fixed id "0".
        return returnJson(bridge.getTag(), returnParam("id", "0"));
    }

    public static String GetChannelVer(Bridge bridge) {
        return returnJson(bridge.getTag(), returnParam("ver", AppUtil.getVersionName()));
    }

    public static String GetPhoneMAC(Bridge bridge) {
        return returnJson(bridge.getTag(), returnParam("mac", SystemUtil.getMAC()));
    }

    public static String GetPhoneIMEI(Bridge bridge) {
        return returnJson(bridge.getTag(), returnParam("imei", SystemUtil.getIMEI(UnityPlayerActivity.app)));
    }

    public static String GetPhoneIMSI(Bridge bridge) {
        return returnJson(bridge.getTag(), returnParam("imsi", SystemUtil.getIMSI(UnityPlayerActivity.app)));
    }

    public static String GetPhoneOSVersion(Bridge bridge) {
        return returnJson(bridge.getTag(), returnParam("ver", SystemUtil.getSystemVersion()));
    }

    public static String ShowDialog(Bridge req) {
        return returnJson(req.getTag(), returnParam("ret", 0));
    }

    public static String HideDialog(Bridge req) {
        return returnJson(req.getTag(), returnParam("ret", 0));
    }

    public static String UpdateGameApk(Bridge bridge) {
        Log.e("UpdateGameApk", "data:" + bridge.getUrl());
        // The update details arrive as JSON text in the url field and are parsed into a second
        // Bridge. A null parse result skips the dialog, but the reply is ret 0 either way.
        Bridge info = JSON.parseObject(bridge.getUrl(), Bridge.class);
        if (info != null) {
            CheckUpdateOption.Builder builder = new CheckUpdateOption.Builder();
            // An empty cacheTime or apkIPTime becomes 0; a non-numeric value makes Integer.valueOf
            // throw NumberFormatException out of this method.
            builder.setAppName(AppUtil.getAppName())
                    .setFileName("xtddzUpdate.apk")
                    .setNewAppUrl(info.getNewAppUrl())
                    .setIsForceUpdate(!"1".equals(info.getIsForceUpdate()))
                    .setNewAppReleaseTime(info.getNewAppReleaseTime())
                    .setNewAppSize(info.getNewAppSize())
                    .setCacheTime(TextUtils.isEmpty(info.getCacheTime()) ? 0 : Integer.valueOf(info.getCacheTime()))
                    .setApkIPTime(TextUtils.isEmpty(info.getApkIPTime()) ? 0 : Integer.valueOf(info.getApkIPTime()))
                    .setNewAppVersionCode(info.getNewAppVersionCode())
                    .setNewAppVersionName(info.getNewAppVersionName())
                    .setNewAppUpdateDesc(info.getNewAppUpdateDesc());
            CheckUpdateConter.show(UnityPlayerActivity.app, builder.build());
        }
        return returnJson(bridge.getTag(), returnParam("ret", 0));
    }

    public static String GetPackageName(Bridge bridge) {
        return returnJson(bridge.getTag(), returnParam("name", AppUtil.getPackageName()));
    }

    public static String GetAppId(Bridge bridge) {
        return returnJson(bridge.getTag(), returnParam("id", AppUtil.getMetaDataForName("MIDEDOR_APP_ID")));
    }

    public static String GetAppVersionCode(Bridge bridge) {
        // The version code is returned under the key name.
        return returnJson(bridge.getTag(), returnParam("name", AppUtil.getVersionCode()));
    }

    public static String SaveAvatarPath(Bridge bridge) {
        // Only logs; no path is stored.
        Log.e("LuaJavaBridge", "SaveAvatarPath");
        return returnJson(bridge.getTag(), returnParam("ret", 0));
    }

    public static String copyPaste(final Bridge bridge){
        // Clipboard access runs on the UI thread, so the ret 0 reply comes first and the clipboard
        // result reaches GameManager.CallBack afterwards.
        UnityPlayerActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 得到剪贴板管理器
                ClipboardManager clipboard = (ClipboardManager) UnityPlayerActivity.app.getSystemService(Context.CLIPBOARD_SERVICE);
                try {
                    JSONObject object = new JSONObject();
                    // A non-empty msg means write: the trimmed text is copied and a fixed success
                    // text is sent back. An empty or null msg means read.
                    if (!TextUtils.isEmpty(bridge.getMsg())) {
                        // 写入剪贴板
                        clipboard.setPrimaryClip(ClipData.newPlainText("midedor_text", bridge.getMsg().trim()));
                        object.put("msg", "复制成功");
                    } else {
                        // 读取剪贴板
                        ClipData clipData = clipboard.getPrimaryClip();
                        if (clipData != null) {
                            // Only the first clip item is used. If it carries no text, getText
                            // returns null, and the resulting exception goes to the catch, which
                            // sends an empty msg.
                            ClipData.Item item = clipData.getItemAt(0);
                            if (item != null) {
                                String copyText = item.getText().toString();
                                object.put("msg", copyText);
                            } else {
                                object.put("msg", "");
                            }
                        } else {
                            object.put("msg", "");
                        }
                    }

                    UnityPlayer.UnitySendMessage("GameManager", "CallBack", returnJson(bridge.getTag(), object));
                } catch (Exception e) {
                    // Any failure still sends a reply to the game, with an empty msg.
                    JSONObject object = new JSONObject();
                    object.put("msg", "");
                    UnityPlayer.UnitySendMessage("GameManager", "CallBack", returnJson(bridge.getTag(), object));
                }
            }
        });
        return returnJson(bridge.getTag(), returnParam("ret",0));
    }

    public static String userDataService(Bridge bridge){
        // Delegates to usetDataService, so both names run the same logic.
        return usetDataService(bridge);
    }

    /**
     * 保存软件数据到配置文件 或是 取出配置中的软件数据
     */
    public static String usetDataService(Bridge bridge) {
        String key = bridge.getKey();
        String value = bridge.getValue();
        String returnData = "";
        // A null value means read, and any non-null value, even an empty one, means write.
        // Example: key a with value null and nothing stored reads "", which becomes "{}". Key a
        // with value x stores x and also replies "{}", because returnData is never set on a write.
        if (value == null) {
            // 取值
            returnData = UserProperty.getProperty(key, ""); // 没有值时候返回""
        } else {
            // 赋值
            UserProperty.setProperty(key, value);
        }
        if (TextUtils.isEmpty(returnData)) {
            returnData = "{}";
        }
        return returnJson(bridge.getTag(), returnParam("value", returnData));
    }

    /**
     * Wraps a result as {"method":tag,"param":ret}; handlers pass bridge.getTag(), which dispense
     * sets to the requested method name. Example: returnJson("GetSubchannelId",
     * returnParam("id","0")) gives {"method":"GetSubchannelId","param":{"id":"0","desc":""}}.
     */
    public static String returnJson(String method, Object ret) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("method", method);
        jsonObject.put("param", ret);
        return jsonObject.toJSONString();
    }

    /**
     * Builds the inner map with one result key plus an empty desc. If key is itself desc, its
     * value is replaced by the empty string.
     */
    public static JSONObject returnParam(String key, Object ret) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(key, ret);
        jsonObject.put("desc", "");
        return jsonObject;
    }
}
