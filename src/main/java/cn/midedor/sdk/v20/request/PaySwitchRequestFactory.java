/*
 * Copies the pay params into a new switch request and adds a random request id: a UUID with its
 * dashes removed, which gives 32 hex characters.
 */
package cn.midedor.sdk.v20.request;

import cn.midedor.sdk.v20.entity.PayParams;
import cn.midedor.sdk.v20.entity.PaySwitchRequest;

import java.util.UUID;

/**
 * 由支付参数生成支付开关请求
 */
public class PaySwitchRequestFactory {

    public static PaySwitchRequest create(PayParams params) {
        PaySwitchRequest request = new PaySwitchRequest();
        request.setRequestId(UUID.randomUUID().toString().replace("-", ""));
        request.setAppId(params.getAppId());
        request.setPartnerId(params.getPartnerId());
        request.setVersion(params.getVersion());
        // Requires the params' pay way to be set; getPayWay() must not return null here.
        request.setChannelId(String.valueOf(params.getPayWay().getPayChannelId()));
        request.setQn(params.getQn());
        request.setSubChannelId(params.getSubChannelId());
        request.setPayMode(params.getPayMode());
        request.setProductId(params.getProductId());
        return request;
    }
}
