/*
 * Builds an interstitial by choosing between GDT and TT implementations for the Inline position.
 * The selection works like MosBannerAD: both SDK entries and positions are checked, then the
 * default sign from i.a() is preferred, with the other SDK as fallback. Selection errors go to
 * onADError as 821. The create methods only log their own failures, which surface later as error
 * 1015 when show finds no ad.
 */
package com.elvitro.adslib;

import android.app.Activity;
import android.util.Log;

import com.elvitro.adslib.a.a.c;
import com.elvitro.adslib.b.f;
import com.elvitro.adslib.b.i;
import com.elvitro.adslib.c.c.d;
import com.elvitro.adslib.c.c.e;
import com.elvitro.adslib.tt.b.b;
import com.qq.e.comm.util.AdError;

/**
 * 插入式广告
 *
 */
public class MosInterstitialAD {

    private static final String TAG = "";
    /**
     * mNaAD is set only by a create method that matched a style; otherwise it stays null, which is
     * the case show checks for.
     */
    private c mNaAD;
    private Activity mAct;
    /**
     * madListner is the single listener for all errors: 821 from selection and 1015 from show.
     */
    private MosInterAdListener madListner;

    /**|
     *
     * 初始化
     * 策略策略进行自动创建
     *
     * @param act Activity
     * @param madListner MosInterAdListener
     *
     * */
    public MosInterstitialAD(Activity act, MosInterAdListener madListner) {
        Log.d(TAG, TAG + "MosInterstitialAD create ");

        this.madListner = madListner;
        mAct = act;
        mNaAD = null;

        // 获取gdt广告参数
        f gdtSdk = i.a(
                AContanst.SDKSIGN_GDT);
        // 获取TT 广告参数
        f ttSdk = i.a(
                AContanst.SDKSIGN_TT);

        com.elvitro.adslib.b.a gActSplash = gdtSdk.a(
                AContanst.POSSIGN_INLINE)
                .a();
        com.elvitro.adslib.b.a tActSplash = ttSdk.a(
                AContanst.POSSIGN_INLINE)
                .a();

        // Both SDK entries failing b() ends construction at once. An error callback can therefore
        // fire inside the constructor, before the caller holds the object.
        if (!gdtSdk.b() && !ttSdk.b()) {
            Log.d(TAG, TAG + "==========!!!!! error "
                    + 821
                    + " MosInterstitialAD 11 appid 无效或为没有配置 ！！");

            madListner.onADError(new AdError(
                    821,
                    TAG
                            + " MosInterstitialAD 11 appid 无效或为没有配置 ！！"));
            return;
        }

        if (!gActSplash.a() && !tActSplash.a()) {
            Log.d(TAG, TAG + "==========!!!!! error "
                    + 821
                    + " MosInterstitialAD 22 广告位id 无效或为没有配置 ！！");
            // gdt和tt都没有的时候，
            madListner.onADError(new AdError(
                    821,
                    TAG
                            + " MosInterstitialAD 22 广告位id 无效或为没有配置 ！！"));
            return;
        }

        // The default entry's d picks the first SDK to try. For example, with the GDT sign as
        // default and only the TT Inline position passing a(), createTTInterstitial runs.
        f defSdk = i.a();

        if (defSdk.d.equals(AContanst.SDKSIGN_GDT)) {
            if (gActSplash.a()) {
                createGTDInterstitial();
            } else if (tActSplash.a()) {
                createTTInterstitial();
            } else {
                Log.d(TAG, TAG + "==========!!!!! error "
                        + 821
                        + " MosInterstitialAD 33 广告位id 无效或为没有配置 ！！");

                madListner.onADError(new AdError(
                        821,
                        TAG
                                + " MosInterstitialAD 33 广告位id 无效或为没有配置 ！！"));
            }

        } else if (defSdk.d.equals(AContanst.SDKSIGN_TT)) {
            if (tActSplash.a()) {
                createTTInterstitial();
            } else if (gActSplash.a()) {
                createGTDInterstitial();
            } else {
                Log.d(TAG, TAG + "==========!!!!! error "
                        + 821
                        + " MosInterstitialAD 44 广告位id 无效或为没有配置 ！！");

                madListner.onADError(new AdError(
                        821,
                        TAG
                                + " MosInterstitialAD 44 广告位id 无效或为没有配置 ！！"));
            }

        } else {
            Log.d(TAG, TAG + "==========!!!!! error "
                    + 821
                    + " MosInterstitialAD 55 广告位id 无效或为没有配置 ！！");

            madListner.onADError(new AdError(
                    821,
                    TAG
                            + " MosInterstitialAD 55 广告位id 无效或为没有配置 ！！"));
        }
    }

    /**
     * Looks up the Inline position again and maps the general style to e, native to d and template
     * to c.c.f.
     */
    private void createGTDInterstitial() {
        Log.d(TAG, TAG + "createGTDInterstitial GDT");
        com.elvitro.adslib.b.a actSplash = i.a(
                AContanst.SDKSIGN_GDT)
                .a(AContanst.POSSIGN_INLINE)
                .a();

        if (actSplash.a()) {
            if (actSplash.a.equals(AContanst.ADSPOS_TYPE_GENERAL)) {
                mNaAD = new e(mAct,
                        actSplash.b, madListner);
            } else if (actSplash.a.equals(AContanst.ADSPOS_TYPE_NATIVE)) {

                mNaAD = new d(mAct,
                        actSplash.b, madListner);
            } else if (actSplash.a.equals(AContanst.ADSPOS_TYPE_TEMPLATE)) {

                mNaAD = new com.elvitro.adslib.c.c.f(mAct,
                        actSplash.b, madListner);

            } else {
                // An unknown style only logs, so mNaAD stays null until show reports 1015.
                Log.d(TAG, TAG + "createGTDInterstitial can't render  type:" + actSplash.a);
            }
        } else {
            Log.d(TAG, TAG + "createGTDInterstitial isPosValid() == false  unit_id:" + actSplash.b);
        }
    }

    /**
     * The TT path handles only the native and template styles; a general-style TT position falls
     * to the logging branch.
     */
    private void createTTInterstitial() {
        Log.d(TAG, TAG + "createTTInterstitial  TT ");

        com.elvitro.adslib.b.a ttInlineAct = i.a(
                AContanst.SDKSIGN_TT)
                .a(AContanst.POSSIGN_INLINE)
                .a();
        if (ttInlineAct.a()) {
            if (ttInlineAct.a.equals(AContanst.ADSPOS_TYPE_NATIVE)) {
                mNaAD = new com.elvitro.adslib.tt.b.a(
                        mAct, ttInlineAct.b, madListner);
            } else if (ttInlineAct.a.equals(AContanst.ADSPOS_TYPE_TEMPLATE)) {

                mNaAD = new b(
                        mAct, ttInlineAct.b, madListner);
            } else {
                Log.d(TAG, TAG + "createTTInterstitial can't render  type:"
                        + ttInlineAct.a);
            }
        } else {
            Log.d(TAG, TAG + "createTTInterstitial isPosValid() == false  unit_id:" + ttInlineAct.b);
        }
    }

    /**
     * Fetches the TT Inline position by ADSPOS_TYPE_NATIVE through a(String) rather than a(), and
     * builds tt.b.a only if that position passes a().
     */
    private void createTestInterstitial() {

        com.elvitro.adslib.b.a intertitialAct = i.a(
                AContanst.SDKSIGN_TT)
                .a(AContanst.POSSIGN_INLINE)
                .a(AContanst.ADSPOS_TYPE_NATIVE);
        if (intertitialAct.a()) {
            mNaAD = new com.elvitro.adslib.tt.b.a(
                    mAct, intertitialAct.b, madListner);
        }
    }

    /**
     * 显示Intertitial 弹窗
     * 具体在策略文件里配置
     */
    public void show() {
        // With no ad built, show reports 1015 to the listener instead of returning silently.
        if (mNaAD != null)
            mNaAD.a();
        else {
            AdError error = null;
            error = new AdError(1015,
                    TAG
                            + "MosInterstitialAD 没有广告id,不显示广告");
            madListner.onADError(error);
        }
    }
}
