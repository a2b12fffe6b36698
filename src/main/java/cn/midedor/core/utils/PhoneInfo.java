/*
 * Plain holder of device, SIM, network and app-version details. It has setters only, so nothing
 * reads the values back through this class.
 */
package cn.midedor.core.utils;

/**
 * 手机信息（PhoneUtil.getPhoneInfo 填写）
 */
public class PhoneInfo {
    /**
     * Every text field stays null until its setter is called.
     */
    private String imsi;
    private String imei;
    private String line1Number;
    private String simSerialNumber;
    /**
     * Defaults to false until set.
     */
    private boolean simStatusReady;
    private String phoneModel;
    private String macAddress;
    private String apkVersion;

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setLine1Number(String line1Number) {
        this.line1Number = line1Number;
    }

    public void setSimSerialNumber(String simSerialNumber) {
        this.simSerialNumber = simSerialNumber;
    }

    public void setSimStatusReady(boolean simStatusReady) {
        this.simStatusReady = simStatusReady;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setApkVersion(String apkVersion) {
        this.apkVersion = apkVersion;
    }
}
