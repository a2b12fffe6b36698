package cn.midedor.sdk.v20.codec;

import cn.midedor.core.utils.AppUtil;
import cn.midedor.sdk.v20.entity.LoginParams;
import cn.midedor.sdk.v20.entity.LoginRequest;

import java.util.Map;
import java.util.TreeMap;

/**
 * 将登录参数编码为登录请求
 */
public class LoginEncoder {

    /**
     * The app's id and partner id with the params' action and the login strategy's message.
     */
    public static LoginRequest encode(LoginParams params) {
        Map<String, String> data = new TreeMap<String, String>();
        data.put("appId", AppUtil.getMetaDataForName("MIDEDOR_APP_ID"));
        data.put("partnerId", AppUtil.getMetaDataForName("MIDEDOR_PARTNER_ID"));
        data.put("action", params.getAction());
        data.put("msg", params.getMsg() == null ? "" : params.getMsg());
        return new LoginRequest(data);
    }
}
