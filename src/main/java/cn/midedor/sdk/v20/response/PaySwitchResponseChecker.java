package cn.midedor.sdk.v20.response;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * 支付开关回复的检查
 */
public class PaySwitchResponseChecker {

    /**
     * Open when resultCode is 0 and paySwitch is 1; any other reply, or one that is not JSON, is closed.
     */
    public static boolean isSwitchOpen(String response) {
        try {
            JSONObject json = JSON.parseObject(response);
            return json != null && "0".equals(json.getString("resultCode")) && "1".equals(json.getString("paySwitch"));
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }
}
