/*
 * Plain mutable holder for four string settings: app id, partner id, version and pay service host.
 * They are set and read through accessors with no checks, and each field stays null until its
 * setter is called.
 */
package cn.midedor.core.entity;

/**
 * 读取属性信息
 */
public class PropertiesInfo {
    private String appId;
    private String partnerId;
    private String version;
    private String payServiceHost;

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPayServiceHost() {
        return payServiceHost;
    }

    public String getVersion() {
        return version;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setPayServiceHost(String payServiceHost) {
        this.payServiceHost = payServiceHost;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
