/*
 * Carries one login: action and apiUrl are fixed by the constructor, while msg and resultInfo
 * start null and are filled in later through setters.
 */
package cn.midedor.sdk.v20.entity;

import android.app.Activity;

/**
 * 登录参数：登录方式、登录服务地址，以及渠道登录的消息与服务器的回复
 */
public class LoginParams extends BaseParams {

    private String action;
    private String apiUrl;
    /**
     * May stay null; LoginEncoder then sends it as an empty string.
     */
    private String msg;
    private String resultInfo;

    public LoginParams(Activity activity, String action, String apiUrl) {
        super(activity);
        this.action = action;
        this.apiUrl = apiUrl;
    }

    public String getAction() {
        return action;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getResultInfo() {
        return resultInfo;
    }

    public void setResultInfo(String resultInfo) {
        this.resultInfo = resultInfo;
    }
}
