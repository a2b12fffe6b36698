/*
 * Demo activity that initializes the app utilities, creates an MhAdsController and starts its
 * initialization, then maps five buttons to string keys handled by showAD. Permission results are
 * forwarded to PermissionUtils, which initAds also uses for its permission check.
 */
package cn.midedor.ad.demo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.midedor.ad.MhAdsController;
import cn.midedor.core.ads.AdsListener;
import cn.midedor.core.utils.AppUtil;
import cn.midedor.core.utils.MLog;
import cn.midedor.core.utils.PermissionUtils;
import cn.midedor.qipai.ad.mh.R;

import com.alibaba.fastjson.JSONObject;

public class MainActivity extends Activity {

    private Activity mActivity;
    private MhAdsController mAdsController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mActivity = this;

        // Runs before initAds, which reads the ad ids through AppUtil.getMetaDataForName.
        AppUtil.initApplication(this.getApplication());
        MLog.setDebugModel();

        // 注册广告堆
        mAdsController = new MhAdsController(this);
        // Returns before permissions are settled, so the button handlers check initAdsSuccess
        // before showing ads.
        mAdsController.initAds();

        findViewById(R.id.inter_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAD("1");
            }
        });
        findViewById(R.id.bannar_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAD("2");
            }
        });
        findViewById(R.id.close_bannar_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAD("3");
            }
        });
        findViewById(R.id.load_video_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAD("21");
            }
        });
        findViewById(R.id.video_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAD("22");
            }
        });
    }

    /**
     * Installs a fresh listener on every button press, replacing the previous one, so events from
     * any ad type are tagged with the key of the last button pressed.
     */
    public void showAD(String key) {
        AdsListener listener = new AdsListener() {
            @Override
            public void onADShow() {
                MLog.e("---> showAD  onADShow()");

                JSONObject obj = new JSONObject();
                obj.put("key", key);
                obj.put("desc", "onADShow");
            }

            @Override
            public void onADError() {
                MLog.e("---> showAD  onADError()");
                JSONObject obj = new JSONObject();
                obj.put("key", key);
                obj.put("desc", "onADError");
            }

            @Override
            public void onADClose() {
                MLog.e("---> showAD  onADClose()");

                JSONObject obj = new JSONObject();
                obj.put("key", key);
                obj.put("desc", "onADClose");
            }
        };

        mAdsController.setAdsListener(listener);

        // Keys: "1" shows the interstitial, "2" shows the banner, "3" closes it and "22" loads the
        // rewarded video; "21" and unknown keys only replace the listener.
        switch (key) {
            case "1":
                if (mAdsController.initAdsSuccess()) {
                    mAdsController.showInterAd();
                }
                break;
            case "2":
                if (mAdsController.initAdsSuccess()) {
                    mAdsController.showBanner();
                }
                break;
            case "3":
                mAdsController.closeBanner();
                break;
            case "21":
                break;
            case "22":
                if (mAdsController.initAdsSuccess()) {
                    mAdsController.showVidedAd();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so PermissionUtils can finish the check started by initAds and
        // invoke its callback.
        PermissionUtils.newInstance().requestPermissionsResult(this, requestCode, permissions, grantResults);
    }

}
