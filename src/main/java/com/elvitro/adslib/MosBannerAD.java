/*
 * Builds a banner by choosing between a GDT and a TT implementation. The constructor looks up the
 * Banner position under both SDK signs, rejects the request if neither passes its checks, then
 * follows i.a()'s default sign and falls back to the other SDK. The chosen Creater method stores
 * the implementation in mIAD, and show, hide, setShowClose, setRefresh and destroy forward to it.
 * Every failure goes to the listener's onNoAD as AdError 821.
 */
package com.elvitro.adslib;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.elvitro.adslib.a.a.a;
import com.elvitro.adslib.b.f;
import com.elvitro.adslib.b.i;
import com.elvitro.adslib.c.a.b;
import com.elvitro.adslib.c.a.c;
import com.qq.e.comm.util.AdError;

/**
 *
 * Banner广告
 */
public class MosBannerAD {
    private static final String TAG = "";
    /**
     * mContainer and mAct are kept from the constructor for the Creater methods, which pass them
     * to whichever implementation they build.
     */
    private ViewGroup mContainer;
    private Activity mAct;
    /**
     * mIAD stays null when no implementation is built. show, hide and destroy then do nothing,
     * while setShowClose and setRefresh only log.
     */
    private a mIAD;

    /**|
     *
     * 初始化
     * 策略策略进行自动创建
     *
     * @param act Activity
     * @param container ViewGroup
     * @param listener MosBannerADListener
     *
     * */
    public MosBannerAD(Activity act, ViewGroup container, MosBannerADListener listener) {
        mAct = act;
        mContainer = container;

        Log.d(TAG, TAG + "MosBannerAD MosBannerAD create ");


        // 获取gdt和tt Banner 广告参数

        f gdtSdk = i.a(
                AContanst.SDKSIGN_GDT);
        f ttSdk = i.a(
                AContanst.SDKSIGN_TT);

        com.elvitro.adslib.b.a gActSplash = gdtSdk.a(
                AContanst.POSSIGN_BANNER)
                .a();

        com.elvitro.adslib.b.a tActSplash = ttSdk.a(
                AContanst.POSSIGN_BANNER)
                .a();

        // First gate: when b() is false on both SDK entries, neither can serve, and this is
        // reported with the appid message.
        if (!gdtSdk.b() && !ttSdk.b()) {
            Log.d(TAG, TAG + "==========!!!!! error " + 821
                    + " MosBannerAD 11 appid 无效或为没有配置 ！！");
            listener.onNoAD(new AdError(821,
                    TAG
                            + " MosBannerAD 11 appid 无效或为没有配置 ！！"));
            return;
        }

        // Second gate: when a() is false on both Banner positions, there is no usable position. So
        // at least one of them passes beyond this point.
        if (!gActSplash.a() && !tActSplash.a()) {
            Log.d(TAG, TAG + "==========!!!!! error " + 821
                    + " MosInterstitialAD 22 广告位id 无效或为没有配置 ！！");
            // gdt和tt都没有的时候，
            listener.onNoAD(new AdError(821,
                    TAG
                            + ""));
            return;
        }

        // The default entry's d decides which SDK to try first, with the other as fallback. For
        // example, if d equals the TT sign, the TT position's a() is false and the GDT one's is
        // true, then CreaterGDTBanner runs.
        f defSdk = i.a();

        if (defSdk.d.equals(AContanst.SDKSIGN_GDT)) {
            if (gActSplash.a()) {
                CreaterGDTBanner(listener);
            } else if (tActSplash.a()) {
                CreaterTTBanner(listener);

            } else {
                Log.d(TAG, TAG + "==========!!!!! error " + 821
                        + " MosBannerAD 33 广告位id 无效或为没有配置 ！！");
                listener.onNoAD(new AdError(821,
                        TAG
                                + ""));
            }

        } else if (defSdk.d.equals(AContanst.SDKSIGN_TT)) {
            if (tActSplash.a()) {
                CreaterTTBanner(listener);
            } else if (gActSplash.a()) {
                CreaterGDTBanner(listener);
            } else {
                Log.d(TAG, TAG + "==========!!!!! error " + 821
                        + " MosBannerAD 44 广告位id 无效或为没有配置 ！！");
                listener.onNoAD(new AdError(821,
                        ""));
            }

        } else {
            // A default sign that matches neither SDK sign is an error, even when a position
            // passed the gates above.
            Log.d(TAG, TAG + "==========!!!!! error " + 821
                    + " MosBannerAD 55 广告位id 无效或为没有配置 ！！");
            listener.onNoAD(new AdError(821,
                    ""));
        }


    }

    /**
     * Re-fetches the GDT Banner position itself instead of reusing the constructor's lookup, so it
     * can also be called on its own.
     */
    public void CreaterGDTBanner(MosBannerADListener listener)
    {
        Log.d(TAG, "==========" + TAG + "MosBannerAD CreaterGDTBanner ");

        // 获取gdt Banner 广告参数
        f gdtSdk = i.a(
                AContanst.SDKSIGN_GDT);

        com.elvitro.adslib.b.a pos = gdtSdk.a(
                AContanst.POSSIGN_BANNER)
                .a();
        // A template-style position is fetched again through b(ADSPOS_TYPE_TEMPLATE) instead of
        // a(), and the branches below act on that result.
        if(pos.a.equals(AContanst.ADSPOS_TYPE_TEMPLATE))
        {
            pos =gdtSdk.a(
                    AContanst.POSSIGN_BANNER)
                    .b(AContanst.ADSPOS_TYPE_TEMPLATE);
        }
        // If a() is false on the fetched position, the method only reports an error and leaves
        // mIAD unset.
        if (pos.a()) {
            if (pos.a.equals(AContanst.ADSPOS_TYPE_GENERAL)) {
                    // For the general style, pos.d equal to 1 selects b; any other value selects
                    // c.
                    if( pos.d ==1 ) {
                        mIAD = new b(
                                mAct,
                                pos.b, mContainer, listener);
                    }
                    else
                    {
                        mIAD = new c(
                                mAct,
                                pos.b, mContainer, listener);

                    }


                Log.d(TAG, TAG + "MosBannerAD GDT ADSPOS_TYPE_GENERAL create  unit_id:" + pos.b);
            }
            else if (pos.a.equals(AContanst.ADSPOS_TYPE_NATIVE)) {

                mIAD = new com.elvitro.adslib.c.a.a(
                        mAct,
                        pos.b, mContainer, listener);

                Log.d(TAG, TAG + "MosBannerAD GDT ADSPOS_TYPE_NATIVE create  unit_id:" + pos.b);
            } else if (pos.a.equals(AContanst.ADSPOS_TYPE_TEMPLATE)) {
                //  not supported
                Log.d(TAG, "========!!!!!!  error " + TAG + "MosBannerAD GDT ADSPOS_TYPE_TEMPLATE create  unit_id:" + pos.b);
                // The template style gets no GDT banner; it is reported through onNoAD and mIAD
                // stays null.
                listener.onNoAD(new AdError(821,
                        TAG + "MosBannerAD GDT ADSPOS_TYPE_TEMPLATE not supported  unit_id:" + pos.b));

            } else {
                Log.d(TAG, TAG + "===========!!!!!!!!!! error " + TAG + "MosBannerAD GDT can't render  type:" + pos.a);
                listener.onNoAD(new AdError(821,
                        TAG
                                + " MosBannerAD GDT can't render  type:" + pos.a));
            }
        } else {
            Log.d(TAG, "========!!!!!!  error " + TAG + "MosBannerAD isPosValid() == false  unit_id:" + pos.b);
            listener.onNoAD(new AdError(821,
                    "========!!!!!!  error " + TAG
                            + "MosBannerAD isPosValid() == false  unit_id:" + pos.b));
        }
    }



    /**
     * Mirrors CreaterGDTBanner for TT, but the style handling differs: template is built here,
     * while general is refused.
     */
    public void CreaterTTBanner(MosBannerADListener listener)
    {
        Log.d(TAG, "==========" + TAG + "MosBannerAD CreaterTTBanner ");

        // 获取 TT Banner 广告参数
        f ttSdk = i.a(
                AContanst.SDKSIGN_TT);
        com.elvitro.adslib.b.a pos = ttSdk.a(
                AContanst.POSSIGN_BANNER)
                .a();


        // A general-style position is fetched again through b(ADSPOS_TYPE_GENERAL), and the result
        // goes through the same style branches.
        if (pos.a.equals(AContanst.ADSPOS_TYPE_GENERAL)) {
            pos =ttSdk.a(
                    AContanst.POSSIGN_BANNER)
                    .b(AContanst.ADSPOS_TYPE_GENERAL);
        }

        if (pos.a()) {

            if (pos.a.equals(AContanst.ADSPOS_TYPE_GENERAL)) {

                Log.d(TAG, TAG + "MosBannerAD TT ADSPOS_TYPE_GENERAL create  has not");
                // The general style has no TT banner, so this branch reports 821 instead of
                // building one.
                listener.onNoAD(new AdError(821,
                        TAG + "MosBannerAD TT ADSPOS_TYPE_GENERAL create  has not"));
            } else if (pos.a.equals(AContanst.ADSPOS_TYPE_NATIVE)) {
                Log.d(TAG, TAG + "MosBannerAD TT ADSPOS_TYPE_NATIVE create  unit_id:" + pos.b);

                // The native and template styles map to tt.a.a and tt.a.b; both take the same
                // arguments as the GDT implementations.
                mIAD = new com.elvitro.adslib.tt.a.a(
                        mAct,
                        pos.b, mContainer, listener);
            } else if (pos.a.equals(AContanst.ADSPOS_TYPE_TEMPLATE)) {
                Log.d(TAG, TAG + "MosBannerAD TT ADSPOS_TYPE_TEMPLATE create  unit_id:" + pos.b);
                mIAD = new com.elvitro.adslib.tt.a.b(
                        mAct,
                        pos.b, mContainer, listener);
            } else {

                Log.d(TAG, "========!!!!!!  error " + TAG + "MosBannerAD TT can't render  type:" + pos.a);
                listener.onNoAD(new AdError(821,
                        "========!!!!!!  error  "+TAG+"MosBannerAD TT can't render  type:" + pos.a));
            }
        } else {
            Log.d(TAG, "========!!!!!!  error " + TAG + "MosBannerAD TT isPosValid() == false  unit_id:" + pos.b);
            listener.onNoAD(new AdError(821,
                    TAG + " MosBannerAD TT isPosValid() == false  unit_id:" + pos.b));
        }
    }

    /**
     * 显示 Banner 广告弹窗
     */
    public void show() {
        // show and hide skip silently when nothing was built, so the caller learns of a failed
        // creation only through onNoAD.
        if(mIAD != null) {
            mIAD.a();
        }
    }

    /**
     * 关闭Banner广告
     */
    public void hide() {
        if(mIAD != null) {
            mIAD.b();
        }
    }

    /**
     * 是否显示关闭按钮
     * @param isshow
     */
    public void setShowClose(boolean isshow) {
        // Calling setShowClose before an implementation exists only logs; the flag is not kept for
        // later.
        if(mIAD==null)
        {
            Log.d(TAG, "=====!!! error " + TAG + "MosBannerAD setShowClose ");
            return;
        }

        mIAD.a(isshow);
    }

    /**
     * 是否开启Banner广告定时刷新
     * @param second
     */
    private void setRefresh(int second) {
        // setRefresh takes a value in seconds, according to its doc comment. It has the same null
        // guard as setShowClose and forwards the value through mIAD.a(int).
        if(mIAD==null)
        {
            Log.d(TAG, "=====!!! error " + TAG + "MosBannerAD setRefresh ");
            return;
        }
        mIAD.a(second);
    }

    /**
     * 释放资源
     */
    public void destroy() {
        Log.d(TAG, TAG + "MosBannerBase destroy 5454 ");
        // destroy forwards to c() but leaves mIAD set, so later calls still reach the same object.
        if(mIAD != null)
            mIAD.c();
    }
}
