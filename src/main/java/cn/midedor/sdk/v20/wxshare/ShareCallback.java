package cn.midedor.sdk.v20.wxshare;

/**
 * 微信分享结果回调: WeChat's errCode (0 is success) and errStr.
 */
public interface ShareCallback {

	void onWXShareAPIEventResult(int result, String msg);
}
