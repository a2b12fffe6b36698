/*
 * Adapts one ad SDK's interstitial, rewarded-video and banner ads to the IAdsController interface.
 * initAds reads three ad unit ids from app metadata, then asks for phone-state and fine-location
 * permissions; only when that callback reports success does it mark the controller ready and build
 * all three ad objects. Every SDK callback forwards show, close and failure events to the single
 * listener held in mAdsListener, so whichever listener was set last receives events from all ad
 * types. The show methods use the ad objects directly, so callers check initAdsSuccess first.
 */
package cn.midedor.ad;

import android.Manifest;
import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.midedor.core.ads.AdsListener;
import cn.midedor.core.ads.IAdsController;
import cn.midedor.core.utils.AppUtil;
import cn.midedor.core.utils.PermissionUtils;

import com.selroren.dsp.listener.BannerAdListener;
import com.selroren.dsp.listener.InterstitialListener;
import com.selroren.dsp.listener.RewardAdListener;
import com.selroren.dsp.view.BannerAd;
import com.selroren.dsp.view.InterstitialAd;
import com.selroren.dsp.view.RewardVideoAd;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

public class MhAdsController implements IAdsController {

    private String TAG = "MhAds";

    private Activity mActivity;
    private InterstitialAd mInterstitialAd;
    private RewardVideoAd mRewardVideoAd;

    private BannerAd mBannerView;
    private ViewGroup mContent;
    private FrameLayout.LayoutParams mContainerFp;
    private AdsListener mAdsListener;

    /**
     * Set to true only inside the permission callback in initAds; it stays false if permissions
     * are denied, and nothing sets it back.
     */
    private boolean mIsSDKInitSuccess = false;

    /**
     * Ad unit ids read from app metadata in initAds; they are logged but never checked, so
     * whatever getMetaDataForName returns reaches the SDK as is.
     */
    private String bannerAdId;
    private String videoAdId;
    private String interstitialAdId;

    public MhAdsController(Activity context) {
        mActivity = context;
    }

    /**
     * Makes the hidden PackageParser$Package constructor accessible, then fetches the current
     * ActivityThread and sets its private mHiddenApiWarningShown field to true. Each step has its
     * own try block, so if the first fails (for example because the class is absent on this
     * Android version) the second still runs; exceptions are only printed.
     */
    private void closeAndroidPDialog() {
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean initAds() {
        closeAndroidPDialog();

        bannerAdId = AppUtil.getMetaDataForName("MH_BANNER_AD_ID");
        videoAdId = AppUtil.getMetaDataForName("MH_VIDEO_AD_ID");
        interstitialAdId = AppUtil.getMetaDataForName("MH_INTERS_AD_ID");

        Log.i(TAG, "---> MH bannerAdId:" + bannerAdId);
        Log.i(TAG, "---> MH videoAdId:" + videoAdId);
        Log.i(TAG, "---> MH interstitialAdId:" + interstitialAdId);

        PermissionUtils.newInstance().checkPermission(this.mActivity, new PermissionUtils.PermissionsCallback() {
            @Override
            public void onPermissionsResult(boolean isSuccess) {
                // On denial nothing is built, so mInterstitialAd, mRewardVideoAd, mBannerView and
                // mContent all stay null.
                if (isSuccess) {
                    mIsSDKInitSuccess = true;
                    initInterData();
                    initVideoData();
                    initBannerData();
                }
            }
        }, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);

        return true;
    }

    /**
     * Creates the interstitial only once and starts a load; a second call reuses the existing
     * object and just requests another load.
     */
    private void initInterData() {
        if (mInterstitialAd == null) {
            mInterstitialAd = new InterstitialAd(mActivity, interstitialAdId, new InterstitialListener() {
                @Override
                public void onAdReady() {
                    Log.e(TAG, "onAdReady: 广告加载成功 ！ ");
                }

                @Override
                public void onAdFailed(String msg) {
                    String errorMsg = String.format(Locale.getDefault(), "onNoAD, error msg: %s", msg);
                    Log.e(TAG, "onAdFailed: msg:" + errorMsg);

                    if (null != mAdsListener) {
                        mAdsListener.onADError();
                    }
                }

                @Override
                public void onAdClick() {
                    Log.e(TAG, "onAdClick: ");
                }

                @Override
                public void onAdClose() {
                    Log.e(TAG, "onAdClose: ");
                    // Requests a new interstitial right after each close, so one is already
                    // loading before the next showInterAd call.
                    if(mInterstitialAd != null){
                        mInterstitialAd.loadAd();
                    }
                    if (null != mAdsListener) {
                        mAdsListener.onADClose();
                    }
                }

                @Override
                public void onAdShow() {
                    Log.e(TAG, "onAdShow: ");
                    if (null != mAdsListener) {
                        mAdsListener.onADShow();
                    }
                }
            });
        }
        mInterstitialAd.loadAd();
    }

    /**
     * Unlike the interstitial, the video ad gets no id here; videoAdId is passed at load time in
     * showVidedAd. Each call replaces any earlier instance.
     */
    private void initVideoData() {
        mRewardVideoAd = new RewardVideoAd(mActivity, new RewardAdListener() {

            @Override
            public void onAdVideoComplete() {
                //广告播放完成
                Log.d(TAG, "onAdVideoComplete: ");

            }

            @Override
            public void onAdReady() {
                //广告物料加载成功
                Log.d(TAG, "onAdReady: ");

            }

            @Override
            public void onAdFailed(String msg) {
                //广告失败回调
                String errorMsg = String.format(Locale.getDefault(), "onNoAD, error msg: %s", msg);
                Log.e(TAG, "onAdFailed: msg:" + errorMsg);

                if (null != mAdsListener) {
                    mAdsListener.onADError();
                }
            }

            @Override
            public void onAdClick() {
                Log.d(TAG, "onAdClick: ");

            }

            @Override
            public void onAdClose() {
                Log.d(TAG, "onAdClose: ");
                if (null != mAdsListener) {
                    mAdsListener.onADClose();
                }
            }

            @Override
            public void onAdShow() {
                Log.d(TAG, "onAdShow: ");
                if (null != mAdsListener) {
                    mAdsListener.onADShow();
                }
            }
        });
    }

    /**
     * Prepares the banner without attaching it: it captures the activity's content frame and
     * full-width, wrap-height layout params that showBanner uses later.
     */
    private void initBannerData() {
        FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        mContent = mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
        mContainerFp = fp;
        mBannerView = new BannerAd(mActivity, new BannerAdListener() {
            @Override
            public void onAdReady() {
                //广告物料加载成功
                Log.d(TAG, "onAdReady: ");

            }

            @Override
            public void onAdShow() {
                Log.d(TAG, "onAdShow: ");
                if (null != mAdsListener) {
                    mAdsListener.onADShow();
                }
            }

            @Override
            public void onAdClick() {
                Log.d(TAG, "onAdClick: ");

            }


            @Override
            public void onAdFailed(String msg) {
                //广告失败回调
                String errorMsg = String.format(Locale.getDefault(), "onNoAD, error msg: %s", msg);
                Log.e(TAG, "onAdFailed: msg:" + errorMsg);

                if (null != mAdsListener) {
                    mAdsListener.onADError();
                }
            }

            @Override
            public void onAdClose() {
                Log.d(TAG, "onAdClose: ");
                if (null != mAdsListener) {
                    mAdsListener.onADClose();
                }
            }

        });
    }

    @Override
    public boolean initAdsSuccess() {
        return mIsSDKInitSuccess;
    }

    @Override
    public boolean setAdsListener(AdsListener adsListener) {
        this.mAdsListener = adsListener;
        return true;
    }

    @Override
    public boolean showVidedAd() {
        mRewardVideoAd.loadRewardVideo(videoAdId);
        return true;
    }

    @Override
    public boolean showInterAd() {
        Log.i(TAG, "---> show interAD");
        // Throws NullPointerException if called before the permission callback has built the
        // interstitial.
        mInterstitialAd.showAD();
        return true;
    }

    @Override
    public boolean showBanner() {
        // Removing first keeps addView from throwing when the banner already has a parent, so
        // repeated calls leave one attached copy and reload it.
        mContent.removeView(mBannerView);
        mContent.addView(mBannerView, mContainerFp);
        mBannerView.loadBanner(bannerAdId);
        return true;
    }

    @Override
    public boolean closeBanner() {
        // Detaches the view only; the banner object is kept for the next showBanner.
        mContent.removeView(mBannerView);
        return true;
    }

    @Override
    public boolean splashAd() {
        return false;
    }

    @Override
    public String errorCode() {
        return null;
    }

}
