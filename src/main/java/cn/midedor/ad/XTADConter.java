/*
 * Wraps an ad SDK behind a lazily created singleton. It reads credentials from manifest meta-data,
 * asks for runtime permissions, and builds the reward video and banner objects only after the SDK
 * reports a successful init. Show and hide calls are posted to the activity's UI thread before
 * they touch the SDK objects. Events from the video, interstitial and banner listeners all go to
 * one static AdListener, so whichever caller registered last receives them. mRewardVideo and
 * mBannerAD stay null until initMosSDK completes successfully.
 */
package cn.midedor.ad;

import android.Manifest;
import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.midedor.core.utils.AppUtil;
import cn.midedor.core.utils.MLog;
import cn.midedor.core.utils.PermissionUtils;

import com.elvitro.adslib.ElviTroListener;
import com.elvitro.adslib.ElviTroTool;
import com.elvitro.adslib.MosBannerAD;
import com.elvitro.adslib.MosBannerADListener;
import com.elvitro.adslib.MosError;
import com.elvitro.adslib.MosInterAdListener;
import com.elvitro.adslib.MosInterstitialAD;
import com.elvitro.adslib.MosRewardVideoAD;
import com.elvitro.adslib.MosRewardVideoListener;
import com.qq.e.comm.util.AdError;

public class XTADConter {
    /**
     * Written only by the permission and init callbacks. It is false until onSuccess fires, and it
     * is set back to false on a permission denial or an init failure.
     */
    private static boolean isSDKInitSuccess = false;
    public static boolean isSDKInitSuccess() {
        return isSDKInitSuccess;
    }

    /**
     * Static and shared by every ad type. Each listener checks it for null before calling it, so
     * leaving it unset just drops the events.
     */
    private static AdListener adListener;

    /**
     * Null until createBanner runs from the init success callback.
     */
    MosBannerAD mBannerAD;

    public static void setAdListener(AdListener adListener) {
        XTADConter.adListener = adListener;
    }

    private static XTADConter mXTADConter;
    private XTADConter(){

    }
    /**
     * Creates the single instance on the first call; later calls return that same object.
     */
    public static XTADConter getInstance() {
        if(mXTADConter == null) {
            mXTADConter = new XTADConter();
        }
        return  mXTADConter;
    }

    /**
     * Hands the app id, secret key and channel to the SDK before init is attempted. SDK init runs
     * only when the permission callback reports passed.
     */
    public void initMosSDK(final Activity context) {
        String appId = AppUtil.getMetaDataForName("ElviTroAppId");
        String secretKey = AppUtil.getMetaDataForName("ElviTroSecretKey");
        String channel = AppUtil.getMetaDataForName("ElviTroChannel");
        ElviTroTool.setMosKey(appId,secretKey, channel);
        PermissionUtils.PermissionsCallback callback = new PermissionUtils.PermissionsCallback() {
            @Override
            public void onPermissionsResult(final boolean passed) {
                if (passed) {
                    MLog.e("AdsLog", "ElviTroTool init call");
                    ElviTroTool.init(context, new ElviTroListener(){

                        @Override
                        public void onFail(MosError mosError) {
                            MLog.d("AdsLog", "ElviTroTool init onFail code:" + mosError.getErrorCode() + mosError.getErrorMsg());
                            isSDKInitSuccess = false;
                        }

                        @Override
                        public void onSuccess() {
                            MLog.e("AdsLog", "ElviTroTool onSuccess:");
                            isSDKInitSuccess = true;
                            // The video and banner objects are built only on success, so a denied
                            // permission or a failed init leaves both of them null.
                            initVideoAD(context);
                            createBanner(context);
                        }
                    });
                } else {
                    isSDKInitSuccess = false;
                }
            }
        };
        // Requests phone-state, external-storage and coarse-location permissions together; the
        // callback receives a single passed flag for the whole set.
        PermissionUtils.newInstance().checkPermission(context,callback,Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private MosRewardVideoAD mRewardVideo;
    /**
     * Builds the reward video with a listener that forwards show and error events to adListener.
     * It then starts loading right away, so an ad can be ready by the first showVideoAD.
     */
    private void initVideoAD(final Activity activity) {
        MLog.e("AdsLog", "initVideoAD()");
        mRewardVideo = new MosRewardVideoAD(activity, new MosRewardVideoListener() {
            @Override
            public void onADLoad() {
                MLog.e("AdsLog", "onADLoad()");
            }

            @Override
            public void onADShow() {
                MLog.e("AdsLog", "onADShow()");
                if(adListener != null)
                    adListener.onADShow();

            }
            @Override
            public void onReward() {
                MLog.e("onReward()");
                if(adListener != null)
                    adListener.onADClose();
            }
            @Override
            public void onADClick() {
                MLog.e("AdsLog", "onADClick()");
            }
            @Override
            public void onADClose() {
                MLog.e("onADClose()");
            }
            @Override
            public void onError(AdError adError) {
                MLog.e("AdsLog", "GDTRewardVideoActivity onError() code:" + adError.getErrorCode() + ", msg:" + adError.getErrorMsg());
                if(adListener != null)
                    adListener.onADError();
            }

        });
        loadVideoAD(activity);
    }
    /**
     * The load is posted to the UI thread, so callers off the main thread can use this method.
     */
    public void loadVideoAD(final Activity activity) {
        activity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                mRewardVideo.load();

            }
        });
    }
    /**
     * A valid ad is shown only when it is ready; a valid ad that is not yet ready leads to no
     * action. An invalid ad starts a new load instead, so the caller has to call showVideoAD again
     * later for anything to appear.
     */
    public void showVideoAD(final Activity activity) {
        activity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                if (mRewardVideo.isValid()) {
                    if (mRewardVideo.isReady()) {
                        mRewardVideo.show();
                    }
                } else {
                    mRewardVideo.load();
                }

            }
        });
    }

    /**
     * Creates a new interstitial on every call and shows it immediately. Errors, show and close go
     * to adListener; clicks are only logged.
     */
    public void showInterAD(final Activity context) {
        context.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                MLog.d("AdsLog", " showAD  !!");
                MosInterstitialAD interstitial = new MosInterstitialAD(context, new MosInterAdListener() {
                    @Override
                    public void onADError(AdError paramAdError) {
                        MLog.d("===error onADError paramAdError !!===" + paramAdError.getErrorMsg());
                        if (adListener != null)
                            adListener.onADError();
                    }

                    @Override
                    public void onADShow() {
                        MLog.d("AdsLog", " ===onADShow  !!===");
                        if(adListener != null)
                            adListener.onADShow();
                    }

                    @Override
                    public void onADClose() {
                        MLog.d("AdsLog", "===InterActivity MosInterstitialAD showAD onADClose !!===");
                        if(adListener != null)
                            adListener.onADClose();
                    }

                    @Override
                    public void onADClick() {
                        MLog.d("AdsLog", "===InterActivity MosInterstitialAD showAD onADClick !!===");
                    }
                });
                interstitial.show();
            }
        });

    }

    /**
     * Adds a new full-width, wrap-content FrameLayout over the activity's content view to hold the
     * banner. Each call adds another container.
     */
    private void createBanner(Activity activity) {


        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        FrameLayout content = new FrameLayout(activity);
        ((ViewGroup) (activity.getWindow().getDecorView().findViewById(android.R.id.content))).addView(content, flp);

        // Banner load results map onto the shared listener: no ad becomes onADError, and a
        // received ad becomes onADShow.
        MosBannerADListener listener = new MosBannerADListener() {
            @Override
            public void onNoAD(AdError noad) {
                MLog.e("AdsLog", "===onNoAD 广告加载失败===");
                if(adListener != null)
                    adListener.onADError();
            }

            @Override
            public void onADReceiv() {
                MLog.e("AdsLog", "===onADReceiv 广告加载成功回调===");
                if(adListener != null)
                    adListener.onADShow();

            }
        };
        mBannerAD = new MosBannerAD(activity, content, listener);
        // Starts the banner hidden, so it appears only after showBanner is called.
        mBannerAD.hide();
    }
    public void showBanner(final Activity activity) {
        activity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                mBannerAD.show();
            }
        });
    }
    /**
     * Skips the hide when the banner was never created, so calling this before init does nothing.
     */
    public void closeBanner(final Activity activity) {
        if (mBannerAD != null) {
            activity.runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    mBannerAD.hide();
                }
            });
        }
    }
    /**
     * One callback contract for all ad types. Implementations are not told which ad or which error
     * triggered the event.
     */
    public interface AdListener {
        void onADError();
        void onADShow();
        void onADClose();
    }
}
