package cn.midedor.core.ads;

/**
 * 广告接口定义
 */
public interface AdsListener {

    /**
     * 当广告显示后的回调
     */
    public void onADShow();

    /**
     * 当广告关闭叉叉被点击后的回调
     */
    public void onADClose();

    /**
     * 当广告显示失败后的回调
     */
    public void onADError();
}
