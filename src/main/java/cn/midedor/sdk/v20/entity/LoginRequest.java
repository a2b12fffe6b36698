/*
 * Wraps the given map by reference, so the getter returns that very map and any edits to it show
 * through.
 */
package cn.midedor.sdk.v20.entity;

import java.util.Map;

/**
 * 登录请求：发往登录服务的表单数据
 */
public class LoginRequest {

    private Map<String, String> requestData;

    public LoginRequest(Map<String, String> requestData) {
        this.requestData = requestData;
    }

    public Map<String, String> getRequestData() {
        return requestData;
    }
}
