/*
 * Holds one order for the pay service and turns it into the form that is sent. The fields are
 * filled through setters, normally by PayRequestFactory. toMap builds the form in three steps: the
 * order fields via MapUtil, then requestId and channelId, then reqBody computed over the map built
 * so far.
 */
package cn.midedor.sdk.v20.entity;

import cn.midedor.sdk.v20.util.MapUtil;
import cn.midedor.sdk.v20.util.PayRequestDataUtil;

import java.util.Map;

/**
 * 下单请求（fastProcess）
 */
public class PayRequest {

    /**
     * Has no getter; it reaches the form only through the explicit put in toMap.
     */
    private String requestId;
    private String tradeId;
    private String appId;
    private String partnerId;
    private String tradeName;
    private String tradeDesc;
    private String reqFee;
    private String qn;
    private String notifyUrl;
    private String payerId;
    private String extInfo;
    private String channelId;

    /**
     * The order fields with requestId and channelId, and reqBody: their signature.
     */
    public Map<String, String> toMap() {
        Map<String, String> map = MapUtil.payRequestToMap(this);
        // requestId and channelId are put before reqBody is computed, so computeReqBody receives a
        // map that already holds them; moving these puts below it would leave them out of its
        // input.
        map.put("requestId", requestId);
        map.put("channelId", channelId);
        // Computed from the map as it stands here, then stored into that same map, which is what
        // the caller gets back.
        map.put("reqBody", PayRequestDataUtil.computeReqBody(map));
        return map;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getTradeId() {
        return tradeId;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getTradeName() {
        return tradeName;
    }

    public void setTradeName(String tradeName) {
        this.tradeName = tradeName;
    }

    public String getTradeDesc() {
        return tradeDesc;
    }

    public void setTradeDesc(String tradeDesc) {
        this.tradeDesc = tradeDesc;
    }

    public String getReqFee() {
        return reqFee;
    }

    public void setReqFee(String reqFee) {
        this.reqFee = reqFee;
    }

    public String getQn() {
        return qn;
    }

    public void setQn(String qn) {
        this.qn = qn;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getPayerId() {
        return payerId;
    }

    public void setPayerId(String payerId) {
        this.payerId = payerId;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
