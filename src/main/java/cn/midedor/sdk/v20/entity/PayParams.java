/*
 * Describes one purchase and can only be built through the nested Builder, since the constructor
 * is private. Each Builder setter writes straight into a single PayParams created up front. build
 * returns that same object, so a second build call, or more builder calls after it, change the
 * instance already handed out. The pay way is the one field the builder cannot set: it is set on
 * the built object with setPayWay, and both request factories read its channel id, so it must be
 * set before they run.
 */
package cn.midedor.sdk.v20.entity;

import android.app.Activity;

import cn.midedor.sdk.v20.enums.PayWay;

/**
 * 支付参数：游戏发起的一次购买
 */
public class PayParams extends BaseParams {

    /**
     * The builder leaves this null; PayRequestFactory and PaySwitchRequestFactory call
     * getPayChannelId on it, so it must be set first.
     */
    private PayWay payWay;
    private String extInfo;
    private String notifyUrl;
    private String payerId;
    private String payMode;
    private String qn;
    private String reqFee;
    private String productId;
    private String subChannelId;
    private String tradeName;
    private String tradeDesc;

    private PayParams(Activity activity) {
        super(activity);
    }

    public PayWay getPayWay() {
        return payWay;
    }

    public void setPayWay(PayWay payWay) {
        this.payWay = payWay;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getPayerId() {
        return payerId;
    }

    public String getPayMode() {
        return payMode;
    }

    public String getQn() {
        return qn;
    }

    public String getReqFee() {
        return reqFee;
    }

    public String getProductId() {
        return productId;
    }

    public String getSubChannelId() {
        return subChannelId;
    }

    public String getTradeName() {
        return tradeName;
    }

    public String getTradeDesc() {
        return tradeDesc;
    }

    public static class Builder {

        private PayParams params;

        /**
         * Creates the single instance that every later builder call edits.
         */
        public Builder(Activity activity) {
            params = new PayParams(activity);
        }

        public Builder extInfo(String extInfo) {
            params.extInfo = extInfo;
            return this;
        }

        public Builder notifyUrl(String notifyUrl) {
            params.notifyUrl = notifyUrl;
            return this;
        }

        public Builder payerId(String payerId) {
            params.payerId = payerId;
            return this;
        }

        public Builder payMode(String payMode) {
            params.payMode = payMode;
            return this;
        }

        public Builder qn(String qn) {
            params.qn = qn;
            return this;
        }

        public Builder reqFee(String reqFee) {
            params.reqFee = reqFee;
            return this;
        }

        public Builder productId(String productId) {
            params.productId = productId;
            return this;
        }

        public Builder subChannelId(String subChannelId) {
            params.subChannelId = subChannelId;
            return this;
        }

        public Builder tradeName(String tradeName) {
            params.tradeName = tradeName;
            return this;
        }

        public Builder tradeDesc(String tradeDesc) {
            params.tradeDesc = tradeDesc;
            return this;
        }

        /**
         * Returns the instance itself, not a copy; any field never set stays null.
         */
        public PayParams build() {
            return params;
        }
    }
}
