/*
 * Contract for an ads backend: it reports whether setup succeeded and an error code, accepts an
 * AdsListener, and exposes splashAd, banner show and close, showInterAd and showVidedAd, each
 * returning a boolean.
 */
package cn.midedor.core.ads;

/**
 * 广告接口定义
 */
public interface IAdsController {
    /**
     * 返回当前广告服务是否初始化成功
     * @return 是否初始化成功
     */
    public boolean initAdsSuccess();

    public String errorCode();

    public boolean splashAd();

    /**
     * 设置广告监听
     * @param adsListener 广告监听
     */
    public boolean setAdsListener(AdsListener adsListener);

    /**
     * 初始化广告banner
     */
    public boolean initAds();
    /**
     * 显示广告banner
     */
    public boolean showBanner();

    /**
     * 关闭广告banner
     */
    public boolean closeBanner();

    public boolean showInterAd();

    /**
     * 播放视频广告
     */
    public boolean showVidedAd();
}
