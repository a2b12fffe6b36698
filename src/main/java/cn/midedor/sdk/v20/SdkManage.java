/*
 * Adapts the base SDK manager to the DKPlatform library: initialization chains two asynchronous
 * platform calls, login and pay delegate to the inherited methods with fixed implementation
 * classes, and resume, pause and exit forward lifecycle events. The singleton is created in the
 * synchronized getInstance, and startLogin and startPay call through that stored instance.
 */
package cn.midedor.sdk.v20;

import android.app.Activity;

import cn.midedor.core.utils.MLog;
import cn.midedor.sdk.v20.entity.LoginParams;
import cn.midedor.sdk.v20.entity.PayParams;
import cn.midedor.sdk.v20.enums.PayWay;
import cn.midedor.sdk.v20.login.OtherLogin;
import cn.midedor.sdk.v20.pay.paystrategy.OtherPayStrategy;

import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.DKPlatformSettings;
import com.duoku.platform.single.callback.IDKSDKCallBack;

import org.json.JSONObject;

/**
 *
 * 与第三方Sdk交互的管理类
 * 以下类包含 百度SDK的特定方法和自定义内容。
 *
 */
public class SdkManage extends BaseSdkManage {

	private SdkManage() { }

	public static synchronized SdkManage getInstance() { 
		if (mSdkManage == null) { 
			mSdkManage = new SdkManage(); 
		}
		return mSdkManage; 
	}

	private static SdkManage mSdkManage = null;

	public void initSDK(final Activity context) {
		IDKSDKCallBack initCallBack = new IDKSDKCallBack() {
			@Override
			public void onResponse(String jsonData) {
				MLog.d("SdkManage", jsonData);
				try {
					JSONObject jsonRet = new JSONObject(jsonData);
					// Only a function_code of 5001 leads on to initBdgame; any other code,
					// malformed JSON or a missing key ends here with just a log line or stack
					// trace.
					int retFuncCode = jsonRet.getInt("function_code");
					if (retFuncCode == 5001) {
						MLog.d("SdkManage", "--- baidu sdk 初始化成功 ---");
						initBdgame(context);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		DKPlatform.getInstance().init(context, true, DKPlatformSettings.SdkMode.SDK_PAY, initCallBack);//SDK 初始化
	}

	/**
	 * 初始化 bdgame 组件
	 */
	private void initBdgame(Activity context) {
		DKPlatform.getInstance().bdgameInit(context, new IDKSDKCallBack() {
			@Override
			public void onResponse(String jsonData) {
				MLog.d("GameMainActivity", "bggameInit success");
			}
		});
	}

	public void startLogin(LoginParams params, SdkManageCallBack resultListener) {
		mSdkManage.login(params, OtherLogin.class, resultListener);
	}

	public void startPay(PayParams payParams, SdkManageCallBack resultListener) {
		// Replaces any pay way the caller set with PAY_CHANNEL_OTHER, the way
		// PayCenter.requestPayInfo sends through the pay-switch request.
		payParams.setPayWay(PayWay.PAY_CHANNEL_OTHER);
		mSdkManage.pay(payParams, OtherPayStrategy.class, resultListener);
	}

	public void onResume(Activity context) {
		MLog.e("onResume()");
		DKPlatform.getInstance().resumeBaiduMobileStatistic(context);
	}

	public void onPause(Activity context) {
		MLog.e("onPause()");
		DKPlatform.getInstance().pauseBaiduMobileStatistic(context);
	}

	public void exitGames(final Activity context) {
		MLog.e("exitGames()");
		// The exit call is posted to the UI thread; when the platform answers, whatever its data,
		// the activity finishes and the process is killed.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DKPlatform.getInstance().bdgameExit(context, new IDKSDKCallBack() {
					@Override
					public void onResponse(String jsonData) {
						context.finish();
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				});
			}
		});


	}



}
