/*
 * Enumerates the outcomes the SDK reports for payment, login, account switching and avatar
 * updates, each paired with a fixed Chinese message read through getMsg.
 */
package cn.midedor.sdk.v20.enums;

/**
 * SDK统一处理结果
 *
 */
public enum SDKResultCode {

    /**
     * General payment results that are not tied to one provider.
     */
    COMMON_PAY_OK("支付成功"),
    COMMON_PAY_ERR("支付失败-原因未知，如有需要，请求联系客服"),
    COMMON_PAY_SERVICE_ERR("支付失败-支付服务器错误，如有需要，请求联系客服"),
    COMMON_USER_CANCEL_ERR("取消支付"),
    COMMON_NETWORK_NOT_AVAILABLE_ERR("当前网络无连接"),
    COMMON_PARAMS_ERR("参数错误"),
    COMMON_REQUEST_TIME_OUT_ERR("请求APP服务器超时"),


    /**
     * WeChat-specific payment failures.
     */
    WECHAT_SENT_FAILED_ERR("微信接收支付请求失败"),
    WECHAT_AUTH_DENIED_ERR("微信支付认证失败，拒绝支付交易"),
    WECHAT_UNSUPPORT_ERR("微信版本低，不支持交易"),
    WECHAT_BAN_ERR("微信拒绝了支付交易"),
    WECHAT_NOT_INSTALLED_ERR("未安装微信客户端，交易失败"),


    /**
     * Alipay-specific outcomes; the first means an order exists but was not paid.
     */
    ALI_PAY_WAIT_CONFIRM_ERR("支付结果待确认,生成了交易订单，但是未支付"),
    ALI_PAY_NET_ERR("网络差导致支付失败"),
    ALI_PAY_UNKNOW_ERR("支付结果未知"),
    ALI_PAY_OTHER_ERR("支付失败，原因未知"),



    /**
     * UnionPay plugin problems.
     */
    UPPAY_PLUGIN_NOT_INSTALLED("银联支付插件未安装"),
    UPPAY_PLUGIN_NEED_UPGRADE("银联支付插件需要升级，基本不会碰到"),




    /**
     * Login and account-switching results.
     */
    LOGIN_SUCCESS("登录成功"),
    LOGIN_CANCEL("登录取消"),
    LOGIN_FAILURE("登录失败"),
    LOGIN_TIMEOUT("登录超时"),



    CHANGE_ACCOUNT_SUCCESS("切换账号成功"),
    CHANGE_ACCOUNT_FAILURE("切换账号失败"),
    CHANGE_ACCOUNT_TIMEOUT("切换账号 登录超时"),


    /**
     * Avatar update results.
     */
    AVATAR_UPDATE_SUCCESS("头像修改成功"),
    AVATAR_UPDATE_FAILURE("头像修改失败");



    private String msg;

	private SDKResultCode(String msg){
		this.msg = msg;
	}

	

	public String getMsg() {
		return msg;
	}

}
