/*
 * Runs the game in the Unity player activity and hooks the SDK into its lifecycle: onCreate sets
 * up the SDK and then the ad controller, onResume and onPause pass to the SDK manager after the
 * base class, and activity results go to the avatar and pay centers.
 */
package cn.teldetec.qipai.xtddz;

import android.content.Intent;
import android.os.Bundle;

import cn.midedor.ad.MhAdsController;
import cn.midedor.qp.UnityPlayerActivity;
import cn.midedor.sdk.v20.AvatarCenter;
import cn.midedor.sdk.v20.PayCenter;
import cn.midedor.sdk.v20.SdkManage;

public class AppActivity extends UnityPlayerActivity {
    /**
     * Public and static, so it can be reached without an activity reference; it stays null until
     * onCreate assigns it.
     */
    public static MhAdsController mAdsController=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化SDK的各种设置
        SdkManage.getInstance().initSDK(AppActivity.this);

        // Ads are set up only after the SDK init call has returned.
        mAdsController = new MhAdsController(this);
        mAdsController.initAds();

    }

    @Override
    protected void onResume() {
        super.onResume();
        SdkManage.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SdkManage.getInstance().onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AvatarCenter avatarCenter = AvatarCenter.getInstance();
        // Each result is offered to both centers in turn; a center whose getInstance returns null
        // is skipped.
        if (avatarCenter != null) {
            avatarCenter.onActivityResult(requestCode, resultCode, data);
        }
        PayCenter payCenter = PayCenter.getInstance();
        if (payCenter != null) {
            payCenter.onActivityResult(requestCode, resultCode, data);
        }
    }
}
