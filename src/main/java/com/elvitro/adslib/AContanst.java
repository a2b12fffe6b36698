/*
 * Holds the string keys shared across the ad classes: SDK signs, position signs and style names.
 * They are passed to the i.a(...) lookup chains and compared with equals against the returned
 * objects. They are public static but not final, so every comparison reads whatever value a field
 * holds at that moment.
 */
package com.elvitro.adslib;

public class AContanst {

    // 策略文件
    public static String SDKSIGN_GDT = "";
    public static String SDKSIGN_TT = "tt";//穿山甲
    public static String SDKSIGN_MINTEGRAL = "mintegral";//Mintegral

    // 广告类型
    public static String POSSIGN_SPLASH = "Splash";
    /**
     * Position signs are the keys the ad classes pass into the second lookup step: MosBannerAD
     * uses Banner, MosInterstitialAD uses Inline and MosCustomAD uses Custom.
     */
    public static String POSSIGN_INLINE = "Inline";
    public static String POSSIGN_BANNER = "Banner";
    public static String POSSIGN_REWARDVIDEO = "RewardVideo";
    public static String POSSIGN_TEST = "Native";
    public static String POSSIGN_CUSTOM = "Custom";


    // 广告样式
    public static String ADSPOS_TYPE_GENERAL = "general";
    /**
     * The banner and interstitial creators compare pos.a against these three style names to pick
     * an implementation.
     */
    public static String ADSPOS_TYPE_NATIVE = "native";//自渲染
    public static String ADSPOS_TYPE_TEMPLATE = "template";//模板

	/**
	 * MosCustomAD tests pos.a for equality with ADSPOS_TYPE_N1, and for containing the first
	 * character of ADSPOS_TYPE_T1.
	 */
	public static String ADSPOS_TYPE_N1 = "";//自渲染
	public static String ADSPOS_TYPE_N2 = "";//自渲染
	public static String ADSPOS_TYPE_N3 = "";//自渲染
	public static String ADSPOS_TYPE_T1 = "";//模板
	public static String ADSPOS_TYPE_T2 = "";//模板
	public static String ADSPOS_TYPE_T3 = "";//模板
	public static String ADSPOS_TYPE_T4 = "";//模板
	public static String ADSPOS_TYPE_T5 = "";//模板
	public static String ADSPOS_TYPE_T6 = "";//模板
	public static String ADSPOS_TYPE_T7 = "";//模板
	public static String ADSPOS_TYPE_T8 = "";//模板
	public static String ADSPOS_TYPE_T9 = "";//模板
	public static String ADSPOS_TYPE_T10 = "";//模板
	public static String ADSPOS_TYPE_T11 = "";//模板
}
