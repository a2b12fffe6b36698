/*
 * Shows a splash ad from one of two backends and then hands control onward through
 * goTargetActivity. The base class calls fetchSplashAD once SDK init and the permission step
 * succeed. This class checks the GDT and TT entries and their splash slots, lets getUseWhichSDK
 * pick a backend, builds it in mSplashObj (calling its a()), and wraps it with setListener(null).
 * With that null listener, success and no-ad outcomes turn into goTargetActivity calls carrying
 * mSplashObj's c and d flags. Lifecycle callbacks are forwarded to mSplashObj's c, d, e and f
 * whenever it exists.
 */
package com.elvitro.adslib.Splash;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.elvitro.adslib.AContanst;
import com.elvitro.adslib.MosError;
import com.elvitro.adslib.a.a.f;
import com.elvitro.adslib.b.a;
import com.elvitro.adslib.b.i;
import com.elvitro.adslib.b.n;

public class MosSplashActivity extends MosSplashBaseActivity {

    /**
     * Null until a create method runs, so the flag getters and lifecycle forwards below are no-ops
     * before a backend exists.
     */
    protected f mSplashObj = null;
    protected Activity mAct = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentWaitView reads mAct, so it has to be assigned before that call.
        mAct = this;
        Log.d("AdsLog", "MosSplashActivity MosSplashActivity");
        setContentWaitView();
    }

    public void setContentWaitView() {
        // n.a turns the layout name into the id passed to setContentView; this view stays up while
        // init and the ad fetch are pending.
        int viewxml = n.a(mAct, "elvitro_splash_activity_wait");
        mAct.setContentView(viewxml);
    }

    @Override
    protected void fetchSplashAD() {
        Log.d("AdsLog", "MosSplashActivity fetchSplashAD");

        com.elvitro.adslib.b.f gdtSlot = i.a(AContanst.SDKSIGN_GDT);
        com.elvitro.adslib.b.f ttSlot = i.a(AContanst.SDKSIGN_TT);
        a gdtSlotConfig = gdtSlot.a(AContanst.POSSIGN_SPLASH).a();
        a ttSlotConfig = ttSlot.a(AContanst.POSSIGN_SPLASH).a();

        // Each error exit passes isSDKInitSuccess true, because this method only runs after init
        // succeeded; goTargetActivity also finishes the activity.
        if (!gdtSlot.b() && !ttSlot.b()) {
            MosError mosErr = new MosError(810, " MosSplashActivity 开屏 11 appid 无效或为没有配置 ！！");
            goTargetActivity(true, false, mosErr.getErrorCode(), mosErr.getErrorMsg(), false, false);
            return;
        }
        if (!gdtSlotConfig.a() && !ttSlotConfig.a()) {
            MosError mosErr = new MosError(810, " MosSplashActivity 开屏 22 广告位id 无效或为没有配置 ！！");
            goTargetActivity(true, false, mosErr.getErrorCode(), mosErr.getErrorMsg(), false, false);
            return;
        }

        // Any result other than the two signs, including "", falls into the error branch and no
        // backend is created.
        String whichUse = getUseWhichSDK();
        if (whichUse.equals(AContanst.SDKSIGN_TT)) {
            createTTSplash();
        } else if (whichUse.equals(AContanst.SDKSIGN_GDT)) {
            createGDTSplash();
        } else {
            MosError mosErr = new MosError(810, " MosSplashActivity 开屏 33 appid 或 广告位id 无效或为没有配置 ！！");
            goTargetActivity(true, false, mosErr.getErrorCode(), mosErr.getErrorMsg(), false, false);
            return;
        }

        // Runs after the create call so mSplashObj is already set; passing null makes the wrapper
        // itself call goTargetActivity on success or no-ad.
        setListener(null);
    }

    /**
     * Decision order: landscape forces GDT; otherwise a single slot passing a() wins; with both
     * passing, i.a().d decides. Example: portrait, GDT slot a() false, TT slot a() true gives the
     * TT sign.
     */
    private String getUseWhichSDK()
    {
        com.elvitro.adslib.b.f gdtSlot = i.a(AContanst.SDKSIGN_GDT);
        com.elvitro.adslib.b.f ttSlot = i.a(AContanst.SDKSIGN_TT);

        a gdtSlotConfig = gdtSlot.a(AContanst.POSSIGN_SPLASH).a();
        a ttSlotConfig = ttSlot.a(AContanst.POSSIGN_SPLASH).a();

        // Landscape returns GDT before any slot check, even when the GDT slot fails a().
        if (mAct.getResources().
                getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)// 横屏
        {
            return AContanst.SDKSIGN_GDT;
        }

        if (!gdtSlotConfig.a() && !ttSlotConfig.a()) {
            MosError mosErr = new MosError(810, " MosSplashActivity 44 开屏 appid 或 广告位id 无效或为没有配置 ！！");
            goTargetActivity(true, false, mosErr.getErrorCode(), mosErr.getErrorMsg(), false, false);
            return "";
        }
        if (!gdtSlotConfig.a()) {
            return AContanst.SDKSIGN_TT;
        }
        if (!ttSlotConfig.a()) {
            return AContanst.SDKSIGN_GDT;
        }

        // both slots configured: use the preferred SDK
        return i.a().d;
    }

    protected void createGDTSplash() {
        Log.d("AdsLog", "MosSplashActivity createGDTSplash");
        // The new backend's a() runs right after construction, before setListener attaches the
        // wrapper.
        mSplashObj = new com.elvitro.adslib.c.d.a(mAct);
        mSplashObj.a();
    }

    protected void createTTSplash() {
        Log.d("AdsLog", "MosSplashActivity createTTSplash");
        mSplashObj = new com.elvitro.adslib.tt.c.a(mAct);
        mSplashObj.a();
    }

    protected void createTestSplash() {
        Log.d("AdsLog", "MosSplashActivity createTestSplash");
    }

    protected void setListener(final MosSplashADListener listener) {
        Log.d("AdsLog", "MosSplashActivity setListener");
        // If mSplashObj is null nothing is registered, and no outcome will ever call
        // goTargetActivity.
        if (mSplashObj != null)
            mSplashObj.a(new MosSplashADListener() {
                @Override
                public void onSuccessNext()
                {
                    Log.d("AdsLog", "MosSplashActivity SplashAD onSuccessNext:");
                    if (listener == null) {
                        // c and d are read when the callback fires; they are the same fields
                        // isADClick and isADExposure return.
                        goTargetActivity(true, true, 0, "Success",
                                mSplashObj.c, mSplashObj.d);
                    } else {
                        listener.onSuccessNext();
                    }
                }
                @Override
                public void onADDismissed() {
                    Log.d("AdsLog", "MosSplashActivity SplashAD onADDismissed:");
                    if (listener != null) {
                        listener.onADDismissed();
                    }
                }
                @Override
                public void onNoAD(MosError mosErr) {
                    Log.d("AdsLog", "MosSplashActivity SplashAD onNoAD: errcode:" + mosErr.getErrorCode()
                            + " errmsg:" + mosErr.getErrorMsg());
                    if (listener != null) {
                        listener.onNoAD(mosErr);
                    }
                    //是Listener为空的时候再处理的逻辑
                    if (listener == null) {
                        // The backend's own error code and message are passed through unchanged in
                        // place of the 810 codes used above.
                        goTargetActivity(true, false, mosErr.getErrorCode(),
                                mosErr.getErrorMsg(),
                                mSplashObj.c, mSplashObj.d);
                    }
                }
                @Override
                public void onADPresent() {
                    Log.d("AdsLog", "MosSplashActivity onADPresent:");
                    if (listener != null) {
                        listener.onADPresent();
                    }
                }
                @Override
                public void onADClicked() {
                    Log.d("AdsLog", "MosSplashActivity onADClicked:");
                    if (listener != null) {
                        listener.onADClicked();
                    }
                }
                @Override
                public void onADTick(long l) {
                    Log.d("AdsLog", "MosSplashActivity SplashAD onADTick: " + l);
                    if (listener != null) {
                        listener.onADTick(l);
                    }
                }
                @Override
                public void onADExposure() {
                    Log.d("AdsLog", "MosSplashActivity SplashAD onADExposure:");
                    if (listener != null) {
                        listener.onADExposure();
                    }
                }
            });
    }

    public boolean isADClick()
    {
        // Reports false before any backend is created.
        if (mSplashObj == null)
            return false;

        return mSplashObj.c;
    }
    public boolean isADExposure()
    {
        if (mSplashObj == null)
            return false;

        return mSplashObj.d;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each lifecycle event calls super first and then the backend method if a backend exists.
        if (mSplashObj != null) mSplashObj.c();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mSplashObj != null) mSplashObj.d();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSplashObj != null) mSplashObj.e();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mSplashObj != null) mSplashObj.f();
    }
}
