/*
 * Three hooks for the start, success and failure of an info request.
 */
package cn.midedor.sdk.v20.callback;

/**
 * 向服务器请求登录、支付信息的过程监听
 */
public interface OnInfoRequestListener {

    void onInfoRequestStart();

    void onInfoRequestSuccess();

    void onInfoRequestFailure();

}
