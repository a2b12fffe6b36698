package cn.midedor.sdk.v20.callback;

import cn.midedor.sdk.v20.entity.BaseParams;
import cn.midedor.sdk.v20.entity.PayRequest;
import cn.midedor.sdk.v20.enums.SDKResultCode;

/**
 * 登录、支付的结果监听
 */
public interface OnResultListener {

    void onSuccess(SDKResultCode code, BaseParams params);

    /**
     * The request is the pay request about to be sent; login passes none.
     */
    void onStart(SDKResultCode code, PayRequest request);

    void onFailure(BaseParams params, SDKResultCode code);

    void onCancel(BaseParams params);

}
