/*
 * One flat object for every parameter any game call may send, with a getter and setter for each
 * field. fastjson fills it by property name, and toString prints it back the same way. Values that
 * look numeric or boolean, such as sizes, version codes, cache times and the force flag, are kept
 * as text, so handlers must parse them and expect null.
 */
package cn.midedor.qp.luaj;

import com.alibaba.fastjson.JSON;

/**
 * The parameters of one call from the game, parsed by fastjson from the call's "param" JSON. Each
 * handler reads the fields it needs; fields the call doesn't carry stay null (type stays 0).
 */
public class Bridge {

    /** The called method's name, set by the dispatcher. */
    private String tag;
    private String key;
    private String value;
    private String msg;
    private String url;
    private String title;
    private String str;
    /**
     * A primitive, so a call without "type" can't be told apart from type 0.
     */
    private int type;
    /**
     * Boxed, so a missing "landscape" stays null and is distinct from 0.
     */
    private Integer landscape;
    private String wapRequestUrl;
    private String avatar;
    private String phoneNumber;
    private String uid;
    private String name;
    private String sex;
    private String level;
    private String event;
    private String inoutEvent;
    private String extInfo;
    /**
     * The payment fields (payMode, channelId, rmb, mode, subChannelId, trade_name) are all text;
     * rmb is not a number here.
     */
    private String payMode;
    private String channelId;
    private String rmb;
    private String mode;
    private String subChannelId;
    /**
     * The underscore is kept in the getter and setter, so the JSON property is trade_name rather
     * than tradeName.
     */
    private String trade_name;
    /**
     * newAppUrl through newAppUpdateDesc carry the details of an available update, all as strings.
     */
    private String newAppUrl;
    /**
     * Text, not a boolean; what counts as forced is decided by whoever reads it.
     */
    private String isForceUpdate;
    private String newAppReleaseTime;
    private String newAppSize;
    /**
     * Text here, while FileUtil's cache checks take a Long number of hours, so the value would
     * need to be parsed before being passed there.
     */
    private String cacheTime;
    private String apkIPTime;
    private String newAppVersionCode;
    private String newAppVersionName;
    private String newAppUpdateDesc;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Integer getLandscape() {
        return landscape;
    }

    public void setLandscape(Integer landscape) {
        this.landscape = landscape;
    }

    public String getWapRequestUrl() {
        return wapRequestUrl;
    }

    public void setWapRequestUrl(String wapRequestUrl) {
        this.wapRequestUrl = wapRequestUrl;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getInoutEvent() {
        return inoutEvent;
    }

    public void setInoutEvent(String inoutEvent) {
        this.inoutEvent = inoutEvent;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public String getPayMode() {
        return payMode;
    }

    public void setPayMode(String payMode) {
        this.payMode = payMode;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getRmb() {
        return rmb;
    }

    public void setRmb(String rmb) {
        this.rmb = rmb;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getSubChannelId() {
        return subChannelId;
    }

    public void setSubChannelId(String subChannelId) {
        this.subChannelId = subChannelId;
    }

    public String getTrade_name() {
        return trade_name;
    }

    public void setTrade_name(String trade_name) {
        this.trade_name = trade_name;
    }

    public String getNewAppUrl() {
        return newAppUrl;
    }

    public void setNewAppUrl(String newAppUrl) {
        this.newAppUrl = newAppUrl;
    }

    public String getIsForceUpdate() {
        return isForceUpdate;
    }

    public void setIsForceUpdate(String isForceUpdate) {
        this.isForceUpdate = isForceUpdate;
    }

    public String getNewAppReleaseTime() {
        return newAppReleaseTime;
    }

    public void setNewAppReleaseTime(String newAppReleaseTime) {
        this.newAppReleaseTime = newAppReleaseTime;
    }

    public String getNewAppSize() {
        return newAppSize;
    }

    public void setNewAppSize(String newAppSize) {
        this.newAppSize = newAppSize;
    }

    public String getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(String cacheTime) {
        this.cacheTime = cacheTime;
    }

    public String getApkIPTime() {
        return apkIPTime;
    }

    public void setApkIPTime(String apkIPTime) {
        this.apkIPTime = apkIPTime;
    }

    public String getNewAppVersionCode() {
        return newAppVersionCode;
    }

    public void setNewAppVersionCode(String newAppVersionCode) {
        this.newAppVersionCode = newAppVersionCode;
    }

    public String getNewAppVersionName() {
        return newAppVersionName;
    }

    public void setNewAppVersionName(String newAppVersionName) {
        this.newAppVersionName = newAppVersionName;
    }

    public String getNewAppUpdateDesc() {
        return newAppUpdateDesc;
    }

    public void setNewAppUpdateDesc(String newAppUpdateDesc) {
        this.newAppUpdateDesc = newAppUpdateDesc;
    }

    @Override
    public String toString() {
        // Serializes through the getters, so tag appears too. fastjson leaves out null fields by
        // default, so the output lists only the strings that are set, plus type, which is always
        // present.
        return JSON.toJSONString(this);
    }
}
