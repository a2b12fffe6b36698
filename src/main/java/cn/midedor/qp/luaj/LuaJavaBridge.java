/*
 * Exposes static methods that each take a Bridge of request fields and return a string built by
 * returnJson from the bridge's tag and one key-value pair. showAD posts ad actions to the UI
 * thread and reports ad events back to Unity through UnitySendMessage to GameManager.CallBack.
 * SendStatisticsInfo and RequestPay feed the analytics center, the exit methods call the SDK, and
 * the other methods only return a fixed value. RequestPay's start callback stores the current
 * trade in three static fields, and its success callback reads them back.
 */
package cn.midedor.qp.luaj;

import android.util.Log;

import cn.teldetec.qipai.xtddz.AppActivity;
import cn.midedor.ad.MhAdsController;
import cn.midedor.analysis.XTAnalysisCenter;
import cn.midedor.core.ads.AdsListener;
import cn.midedor.core.utils.MLog;
import cn.midedor.core.view.ToastUtils;
import cn.midedor.qp.UnityPlayerActivity;
import cn.midedor.sdk.v20.BaseSdkManage;
import cn.midedor.sdk.v20.SdkManage;
import cn.midedor.sdk.v20.entity.PayParams;
import cn.midedor.sdk.v20.entity.PayRequest;
import cn.midedor.sdk.v20.enums.PayWay;
import cn.midedor.sdk.v20.enums.SDKResultCode;

import com.alibaba.fastjson.JSONObject;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class LuaJavaBridge extends LuaJavaBridgeBase {

    /**
     * These hold the trade from the latest payment start. They are written in RequestPay's onStart
     * and read in its onSuccess, and every payment shares the one set.
     */
    private static String mTradeId;
    private static String mItem;
    private static Double mPriceInVirtualCurrency;

    // 展示广告
    public static String showAD(Bridge bridge) {
        // The ad work is posted to the UI thread, so the ret 0 returned at the end may reach the
        // caller before any of it runs. Real outcomes arrive later through UnitySendMessage.
        UnityPlayerActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final String key = bridge.getKey();
                final MhAdsController mAdsController = AppActivity.mAdsController;
                // The listener is replaced on every call and for every key, including 3 and
                // unknown keys, so its callbacks report the key of the most recent showAD call.
                mAdsController.setAdsListener(new AdsListener() {
                    @Override
                    public void onADShow() {
                        MLog.e("---> showAD  onADShow()");
                        JSONObject object = new JSONObject();
                        object.put("key", key);
                        object.put("desc", "onADShow");
                        // Each callback sends the key plus a desc that names the event, wrapped
                        // with the bridge's tag, to the CallBack method on the GameManager object.
                        UnityPlayer.UnitySendMessage("GameManager", "CallBack", returnJson(bridge.getTag(), object));
                    }

                    @Override
                    public void onADError() {
                        MLog.e("---> showAD  onADError()");
                        ToastUtils.showToast("广告还没准备好，请稍后再试~");
                        JSONObject object = new JSONObject();
                        object.put("key", key);
                        object.put("desc", "onADError");
                        UnityPlayer.UnitySendMessage("GameManager", "CallBack", returnJson(bridge.getTag(), object));
                    }

                    @Override
                    public void onADClose() {
                        MLog.e("---> showAD  onADClose()");
                        JSONObject object = new JSONObject();
                        object.put("key", key);
                        object.put("desc", "onADClose");
                        UnityPlayer.UnitySendMessage("GameManager", "CallBack", returnJson(bridge.getTag(), object));
                    }
                });
                // Key dispatch: 0 and 21 start initialisation if it has not succeeded, 1 calls
                // showInterAd, 2 calls showBanner, 22 calls showVidedAd and 3 closes the banner.
                // Any other key does nothing beyond setting the listener.
                switch (key) {
                    case "0":
                        if (!mAdsController.initAdsSuccess()) {
                            mAdsController.initAds();
                            // Checked right after initAds returns. When errorCode equals "40004",
                            // Unity is sent ret -1 at once; otherwise nothing is sent from this
                            // branch.
                            if ("40004".equals(mAdsController.errorCode())) {
                                Log.e("AdsLog", "---> 该地区没有广告");
                                JSONObject object = new JSONObject();
                                object.put("key", bridge.getKey());
                                object.put("ret", -1);
                                object.put("desc", "onAdOpen");
                                UnityPlayer.UnitySendMessage("GameManager", "CallBack", returnJson(bridge.getTag(), object));
                            }
                        }
                        break;
                    case "1":
                        // Keys 1, 2 and 22 share this pattern: if ads are not initialised, a toast
                        // is shown and initialisation starts, and the game must ask again once it
                        // succeeds.
                        if (mAdsController.initAdsSuccess()) {
                            mAdsController.showInterAd();
                        } else {
                            ToastUtils.showToast("广告还没准备好，请稍后再试~");
                            mAdsController.initAds();
                        }
                        break;
                    case "2":
                        if (mAdsController.initAdsSuccess()) {
                            mAdsController.showBanner();
                        } else {
                            ToastUtils.showToast("广告还没准备好，请稍后再试~");
                            mAdsController.initAds();
                        }
                        break;
                    case "3":
                        mAdsController.closeBanner();
                        break;
                    case "21":
                        if (!mAdsController.initAdsSuccess()) {
                            mAdsController.initAds();
                        }
                        break;
                    case "22":
                        if (mAdsController.initAdsSuccess()) {
                            mAdsController.showVidedAd();
                        } else {
                            ToastUtils.showToast("广告还没准备好，请稍后再试~");
                            mAdsController.initAds();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        return returnJson(bridge.getTag(), returnParam("ret", 0));
    }

    // 登陆SDK
    public static String LoginSDK(Bridge bridge) {
        // Fixed reply with no SDK call; the same holds for the other one-line methods below.
        return returnJson(bridge.getTag(), returnParam("ret", 0));
    }

    // 是否使用SDK登陆
    public static String UsingLoginSDK(Bridge bridge) {
        // use is always 0 here.
        return returnJson(bridge.getTag(), returnParam("use", 0));
    }

    // 获取玩家账号配置
    public static String GetAccountConfig(Bridge bridge) {
        return returnJson(bridge.getTag(), returnParam("config", 0));
    }

    // 退出游戏
    public static String ExitGames(Bridge bridge) {
        // 调用SDK退出
        SdkManage.getInstance().exitGames(UnityPlayerActivity.app);
        // ExitGame below makes the same SDK call, so either name exits.
        return returnJson(bridge.getTag(), returnParam("ret", 0));
    }
    // 退出游戏
    public static String ExitGame(Bridge bridge) {
        // 调用SDK退出
        SdkManage.getInstance().exitGames(UnityPlayerActivity.app);
        return returnJson(bridge.getTag(), returnParam("ret", 0));
    }

    // 是否退出游戏
    public static String IsExitGames(Bridge bridge) {
        // Always replies with config 1.
        return returnJson(bridge.getTag(), returnParam("config", 1));
    }

    // 注册重启游戏事件
    public static String RegisterReStartGameEvent(Bridge bridge) {
        return returnJson(bridge.getTag(), returnParam("ret", 0));
    }

    // 切换账号
    public static String SwitchAccout(Bridge bridge) {
        return returnJson(bridge.getTag(), returnParam("ret", 0));
    }

    // 开启Debug模式
    public static String SetServerDebug(Bridge bridge) {
        return returnJson(bridge.getTag(), returnParam("ret", 0));
    }

    // 上报角色信息
    public static String SendStatisticsInfo(Bridge bridge) {
        MLog.e("统计玩家信息:" + bridge.toString());
        String uid = bridge.getUid();
        String name = bridge.getName();
        String sex = bridge.getSex();
        // A null level becomes 0. A non-numeric level makes Integer.valueOf throw
        // NumberFormatException before anything is reported.
        Integer level = Integer.valueOf(bridge.getLevel() == null ? "0" : bridge.getLevel());
        String eventId = bridge.getEvent();
        String inoutEvent = bridge.getInoutEvent();
        // A null event id makes the string switch throw NullPointerException.
        switch (eventId) {
            // Ids 1 and 2 both set the account from the same four fields.
            case "1":
                XTAnalysisCenter.getInstance().setAccount(uid, name, sex, level);
                break;
            case "2":
                XTAnalysisCenter.getInstance().setAccount(uid, name, sex, level);
                break;
            case "3":
            case "4":
            case "5":
            case "6":
            case "7":
            case "8":
            case "9":
            case "10":
            case "11":
            case "12":
            case "13":
            case "14":
                // Ids 3 to 14 send an event only when inoutEvent is "3". For example, eventId "5"
                // with inoutEvent "3" calls onEvent("5", {player: uid}), while inoutEvent "1"
                // sends nothing. Ids outside 1 to 14 are ignored.
                if ("3".equals(inoutEvent)) {
                    Map<String, Object> hashMap = new HashMap<String, Object>();
                    hashMap.put("player", uid);
                    XTAnalysisCenter.getInstance().onEvent(eventId, hashMap);
                }
                break;
            default:
                break;
        }
        return returnJson(bridge.getTag(), returnParam("ret", 0));
    }

    // 支付
    public static String RequestPay(Bridge bridge) {

        // Maps bridge fields onto payment parameters. The trade name fills both tradeName and
        // tradeDesc, the mode field becomes productId, the rmb field is the requested fee and the
        // channel id becomes qn.
        PayParams params = new PayParams.Builder(UnityPlayerActivity.app)
                .extInfo(bridge.getExtInfo())
                .notifyUrl(bridge.getUrl())
                .payerId(bridge.getUid())
                .payMode(bridge.getPayMode())
                .qn(bridge.getChannelId())
                .reqFee(bridge.getRmb())
                .productId(bridge.getMode())
                .subChannelId(bridge.getSubChannelId())
                .tradeName(bridge.getTrade_name())
                .tradeDesc(bridge.getTrade_name())
                .build();

        // The ret 0 returned below does not depend on how the payment ends.
        SdkManage.getInstance().startPay(params, new BaseSdkManage.SdkManageCallBack() {
            @Override
            public void onStart(SDKResultCode resultCode, Object object) {
                // The start callback's object is cast to PayRequest; any other type throws
                // ClassCastException.
                PayRequest request = (PayRequest) object;
                mTradeId = request.getTradeId();
                mItem = request.getTradeName();
                // Converted with Double.valueOf, and the same conversion supplies both amount
                // arguments of onChargeRequest below.
                mPriceInVirtualCurrency = Double.valueOf(request.getReqFee());
                // The channel id is converted to a Long to look up a channel name for the charge
                // record.
                String payChannelName = PayWay.getPayChannelNameByChannelId(Long.valueOf(request.getChannelId()));
                XTAnalysisCenter.getInstance().onChargeRequest(mTradeId, request.getTradeName(),
                        Double.valueOf(request.getReqFee()), Double.valueOf(request.getReqFee()), payChannelName);
            }

            @Override
            public void onSuccess(SDKResultCode resultCode, String msg) {
                // Reports success for the trade id captured in onStart, then records a purchase
                // and a use of the same item at the stored price.
                XTAnalysisCenter.getInstance().onChargeSuccess(mTradeId);
                XTAnalysisCenter.getInstance().onPurchase(mItem, mPriceInVirtualCurrency);
                XTAnalysisCenter.getInstance().onUse(mItem);
            }

            @Override
            public void onFailure(SDKResultCode resultCode, String msg) {
            }

            @Override
            public void onCancel() {
            }
        });
        return returnJson(bridge.getTag(), returnParam("ret", 0));
    }

}
