/*
 * Forwards the game's analytics calls to the TalkingData game-analytics SDK through one lazily
 * created shared instance. init must run before the other calls. It starts TalkingData with the
 * app id and channel, and it reads an app key from manifest metadata into appKey, which the
 * lifecycle methods later test. Each remaining method passes its call straight to the SDK and
 * fixes some arguments, such as the currency or the item count.
 */
package cn.midedor.analysis;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.midedor.core.utils.AppUtil;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.Map;

public final class XTAnalysisCenter {

    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static XTAnalysisCenter instance;
    private String appKey = null;

    private XTAnalysisCenter() {
    }

    public static XTAnalysisCenter getInstance() {
        if (instance == null) {
            instance = new XTAnalysisCenter();
        }
        return instance;
    }

    /**
     * 初始化统计服务
     */
    public void init(Context context, String tdAppId, String channel) {
        TalkingDataGA.init(context, tdAppId, channel);
        appKey = AppUtil.getMetaDataForName("umengKey");
        if (TextUtils.isEmpty(appKey)) return;
    }

    public void onChargeRequest(String orderId, String itemId, double price,
                                double virtualPrice, String paymentType) {
        // The price is always reported with the currency fixed to CNY.
        TDGAVirtualCurrency.onChargeRequest(orderId, itemId, price, "CNY", virtualPrice, paymentType);
    }

    public void onChargeSuccess(String orderId) {
        TDGAVirtualCurrency.onChargeSuccess(orderId);
    }

    /**
     * 事件统计
     *
     * @param id       事件id
     * @param paramMap 事件参数
     */
    public void onEvent(String id, Map<String, Object> paramMap) {
        TalkingDataGA.onEvent(id, paramMap);
    }

    /**
     * Activity生命周期
     */
    public void onPause(Activity context) {
        TalkingDataGA.onPause(context);
        if (TextUtils.isEmpty(appKey)) return;
    }

    /**
     * 购买物品 如果物品是购买的
     *
     * @param commodityName 物品名称
     */
    public void onPurchase(String commodityName, double amount) {
        // Reported with a fixed quantity of 1; amount goes as the price.
        TDGAItem.onPurchase(commodityName, 1, amount);
    }

    public void onResume(Activity context) {
        TalkingDataGA.onResume(context);
        if (TextUtils.isEmpty(appKey)) return;
    }

    /**
     * 使用物品
     *
     * @param commodityName 物品名称
     */
    public void onUse(String commodityName) {
        // Also reports a fixed quantity of 1 per call.
        TDGAItem.onUse(commodityName, 1);
    }

    public void setAccount(String userId, String nickName, String sex, int level) {
        TDGAAccount account = TDGAAccount.setAccount(userId);
        account.setAccountName(nickName);
        account.setAccountType(TDGAAccount.AccountType.REGISTERED);
        // Only the exact string "1" maps to male; any other value, including null or "0", maps to
        // female.
        account.setGender("1".equals(sex) ? TDGAAccount.Gender.MALE : TDGAAccount.Gender.FEMALE);
        account.setLevel(level);
    }
}
