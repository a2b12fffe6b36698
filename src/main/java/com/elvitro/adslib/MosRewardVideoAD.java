/*
 * Picks one of two reward-video backends during construction, then forwards load, show, readiness,
 * validity and mute calls to it. The constructor reads the GDT and TT entries returned by i.a,
 * plus their reward-video slot objects. If b() is false on both entries, or a() is false on both
 * slots, it reports error 820 to the listener and leaves mRewardVideo null. Otherwise the d field
 * of the no-argument i.a() result chooses which backend to try first, with a fallback to the
 * other. Every public method checks mRewardVideo for null, so after a failed setup they only log
 * or return false.
 */
package com.elvitro.adslib;

import android.app.Activity;
import android.util.Log;

import com.elvitro.adslib.a.a.d;
import com.elvitro.adslib.b.a;
import com.elvitro.adslib.b.f;
import com.elvitro.adslib.b.i;
import com.qq.e.comm.util.AdError;

public class MosRewardVideoAD {
    private static final String TAG = "AdsLog";
    /**
     * Receives the 820 errors raised here and is handed to whichever backend gets created, so it
     * hears from both layers.
     */
    private MosRewardVideoListener madListner;
    /**
     * Assigned only by the create methods; stays null when construction ends in an error branch.
     */
    public d mRewardVideo;
    private Activity mAct;

    public MosRewardVideoAD(Activity act, MosRewardVideoListener adListner) {
        Log.d(TAG, "MosRewardVideoAD MosRewardVideoAD");
        mAct = act;
        madListner = adListner;
        f gdtSDK = i.a(AContanst.SDKSIGN_GDT);
        f ttSDK = i.a(AContanst.SDKSIGN_TT);
        a gdtSlotConfig = gdtSDK.a(AContanst.POSSIGN_REWARDVIDEO).a();
        a ttSlotConfig = ttSDK.a(AContanst.POSSIGN_REWARDVIDEO).a();
        // if all both appid empty;
        if (!gdtSDK.b() && !ttSDK.b()) {
            Log.d(TAG, "==========!!!!! error 820 MosRewardVideoAD 11 appid 无效或为没有配置 ！！");
            // The error reaches the listener synchronously inside the constructor, before the
            // caller even holds the instance, so the listener has to be usable at that point.
            madListner.onError(new AdError(820, " MosRewardVideoAD 11 appid 无效或为没有配置 ！！"));
            return;
        }
        // both slot empty
        if (!gdtSlotConfig.a() && !ttSlotConfig.a()) {
            Log.d(TAG, "==========!!!!! error 820 MosRewardVideoAD 22 广告位id 无效或为没有配置 ！！");
            madListner.onError(new AdError(820, " MosRewardVideoAD 22 广告位id 无效或为没有配置 ！！"));
            return;
        }
        // Example: if usef.d equals the GDT sign but only the TT slot passes a(), the TT backend
        // is created instead of the preferred one.
        f usef = i.a();
        if (usef.d.equals(AContanst.SDKSIGN_GDT)) {
            if (gdtSlotConfig.a()) {
                createGDTRewardVideo();
            } else if (ttSlotConfig.a()) {
                createTTRewardVideo();
            } else {
                Log.d(TAG, "==========!!!!! error 820 MosRewardVideoAD 33 广告位id 无效或为没有配置 ！！");
                madListner.onError(new AdError(820, " MosRewardVideoAD 33 广告位id 无效或为没有配置 ！！"));
            }
        } else if (usef.d.equals(AContanst.SDKSIGN_TT)) {
            if (ttSlotConfig.a()) {
                createTTRewardVideo();
            } else if (gdtSlotConfig.a()) {
                createGDTRewardVideo();
            } else {
                Log.d(TAG, "==========!!!!! error 820 MosRewardVideoAD 44 广告位id 无效或为没有配置 ！！");
                madListner.onError(new AdError(820, " MosRewardVideoAD 44 广告位id 无效或为没有配置 ！！"));
            }
        } else {
            // Reached when d matches neither sign; no backend is built even if a slot is
            // configured.
            Log.d(TAG, "==========!!!!! error 820 MosRewardVideoAD 55 广告位id 无效或为没有配置 ！！");
            madListner.onError(new AdError(820, " MosRewardVideoAD 55 广告位id 无效或为没有配置 ！！"));
        }
    }

    private void createGDTRewardVideo() {
        Log.d(TAG, "MosRewardVideoAD createGDTRewardVideo GDT");

        f b = i.a(AContanst.SDKSIGN_GDT);
        // Unlike the constructor's no-argument a(), this looks the slot up by ADSPOS_TYPE_GENERAL
        // and passes that slot's b field to the GDT backend.
        a slotConfigGDTBase = b.a(AContanst.POSSIGN_REWARDVIDEO).a(AContanst.ADSPOS_TYPE_GENERAL);

        mRewardVideo = new com.elvitro.adslib.c.e.a(mAct, slotConfigGDTBase.b, madListner);
    }

    private void createTTRewardVideo() {
        Log.d(TAG, "MosRewardVideoAD createTTRewardVideo TT");

        f b = i.a(AContanst.SDKSIGN_TT);
        a slotConfigGDTBase = b.a(AContanst.POSSIGN_REWARDVIDEO).a(AContanst.ADSPOS_TYPE_GENERAL);

        // Same lookup as the GDT path; only the backend class differs, and the new object replaces
        // mRewardVideo.
        mRewardVideo = new com.elvitro.adslib.tt.d.a(mAct, slotConfigGDTBase.b, madListner);
    }

    private void createTestRewardVideo() {
        Log.d(TAG, "MosRewardVideoAD createTestRewardVideo test");

        f b = i.a(AContanst.SDKSIGN_TT);
        a slotConfigGDTBase = b.a(AContanst.POSSIGN_REWARDVIDEO).a(AContanst.ADSPOS_TYPE_GENERAL);

        mRewardVideo = new com.elvitro.adslib.tt.d.a(mAct, slotConfigGDTBase.b, madListner);
    }

    public void load() {
        Log.d(TAG, "MosRewardVideoAD load");
        // Without a backend the call is dropped after logging; the listener gets nothing new
        // because the constructor already reported its error.
        if (mRewardVideo == null) {
            Log.d(TAG, "MosRewardVideoAD load == null");
        } else {
            mRewardVideo.a();
        }
    }

    public void show() {
        Log.d(TAG, "MosRewardVideoAD show");
        if (mRewardVideo == null) {
            Log.d(TAG, "MosRewardVideoAD show mRewardVideo == null");
        } else {
            mRewardVideo.b();
        }
    }

    public boolean isReady() {
        // Reports false rather than failing, so a caller polling before show() simply never sees
        // ready after a failed setup.
        if (mRewardVideo == null) {
            Log.d(TAG, "MosRewardVideoAD isReady mRewardVideo == null");
            return false;
        } else {
            return mRewardVideo.d();
        }
    }

    public boolean isValid() {
        if (mRewardVideo == null) {
            Log.d(TAG, "MosRewardVideoAD isValid mRewardVideo == null");
            return false;
        } else {
            return mRewardVideo.e();
        }
    }

    public void setVideoMute(boolean isMute) {
        Log.d(TAG, "MosRewardVideoAD setVideoMute");
        if (mRewardVideo == null) {
            Log.d(TAG, "MosRewardVideoAD isReady mRewardVideo == null");
        } else {
            mRewardVideo.a(isMute);
        }
    }

}
