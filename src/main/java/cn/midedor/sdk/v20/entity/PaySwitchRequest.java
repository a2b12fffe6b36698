/*
 * Holds the fields of one pay switch query. The fields have setters but no getters; toMap hands
 * the whole object to MapUtil.objectToMap to turn them into the form that is sent.
 */
package cn.midedor.sdk.v20.entity;

import cn.midedor.sdk.v20.util.MapUtil;
import cn.midedor.sdk.v20.util.PayRequestDataUtil;

import java.util.Map;

/**
 * 支付开关请求：是否让玩家选择支付方式
 */
public class PaySwitchRequest {

    /**
     * PaySwitchRequestFactory sets this to a fresh random value for each request.
     */
    private String requestId;
    private String appId;
    private String partnerId;
    private String version;
    private String channelId;
    private String qn;
    private String subChannelId;
    private String payMode;
    private String productId;

    /**
     * Every field (null as empty), and reqBody: their signature.
     */
    public Map<String, String> toMap() {
        // Built first so that reqBody can be computed from the entries of all the other fields;
        // reqBody is then added to the same map.
        Map<String, String> map = MapUtil.objectToMap(this);
        map.put("reqBody", PayRequestDataUtil.computeReqBody(map));
        return map;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setQn(String qn) {
        this.qn = qn;
    }

    public void setSubChannelId(String subChannelId) {
        this.subChannelId = subChannelId;
    }

    public void setPayMode(String payMode) {
        this.payMode = payMode;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
