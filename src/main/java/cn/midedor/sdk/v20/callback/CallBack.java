/*
 * Single callback through which a strategy reports its data and result code.
 */
package cn.midedor.sdk.v20.callback;

import cn.midedor.sdk.v20.enums.SDKResultCode;

/**
 * 登录、支付策略的结果回调
 */
public interface CallBack {

    void onCallBack(String data, SDKResultCode resultCode);

}
