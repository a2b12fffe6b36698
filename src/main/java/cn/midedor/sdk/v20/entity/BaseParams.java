/*
 * Holds the activity a request starts from, plus its HTTP method and network client; the last two
 * stay at POST and HttpUrlConnection, since both fields are private and no setter exists.
 */
package cn.midedor.sdk.v20.entity;

import android.app.Activity;

import cn.midedor.core.entity.PropertiesInfo;
import cn.midedor.sdk.v20.enums.HttpType;
import cn.midedor.sdk.v20.enums.NetworkClientType;

/**
 * 登录、支付参数的公共部分：发起的页面与网络请求方式
 */
public class BaseParams extends PropertiesInfo {

    private Activity activity;
    private HttpType httpType = HttpType.POST;
    private NetworkClientType networkClientType = NetworkClientType.HttpUrlConnection;

    public BaseParams(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public HttpType getHttpType() {
        return httpType;
    }

    public NetworkClientType getNetworkClientType() {
        return networkClientType;
    }
}
