package cn.midedor.sdk.v20.request;

import cn.midedor.sdk.v20.entity.PayParams;
import cn.midedor.sdk.v20.entity.PayRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

/**
 * 由支付参数生成下单请求
 */
public class PayRequestFactory {

    private static final Random RANDOM = new Random();

    /**
     * A fresh trade id and request id each time; the channel id is that of the chosen pay way.
     */
    public static PayRequest create(PayParams params) {
        PayRequest request = new PayRequest();
        request.setRequestId(UUID.randomUUID().toString().replace("-", ""));
        request.setTradeId(newTradeId());
        request.setAppId(params.getAppId());
        request.setPartnerId(params.getPartnerId());
        request.setTradeName(params.getTradeName());
        request.setTradeDesc(params.getTradeDesc());
        request.setReqFee(params.getReqFee());
        request.setQn(params.getQn());
        request.setNotifyUrl(params.getNotifyUrl());
        request.setPayerId(params.getPayerId());
        request.setExtInfo(params.getExtInfo());
        request.setChannelId(String.valueOf(params.getPayWay().getPayChannelId()));
        return request;
    }

    /**
     * The time to the millisecond and four random digits.
     */
    private static String newTradeId() {
        String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
        return time + String.format(Locale.US, "%04d", RANDOM.nextInt(10000));
    }
}
