/*
 * Runs one payment from its parameters to a single reported result. newInstance fills the
 * parameters from manifest metadata and keeps them in static state; toPay records the result
 * listener and strategy class and checks the activity and network; requestPayInfo then either asks
 * the server whether the pay-way dialog is enabled or shows it directly. Every route that
 * continues ends in the fastProcess request, whose success builds a payment strategy for the
 * chosen pay way and runs it. notifyResult reports the outcome, then clears the static parameters
 * and instance, so a new payment needs newInstance again.
 */
package cn.midedor.sdk.v20;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Constructor;

import cn.midedor.core.utils.AppUtil;
import cn.midedor.core.utils.NetUtil;
import cn.midedor.core.view.LoadingDialog;
import cn.midedor.core.view.TipsDialog;
import cn.midedor.sdk.v20.callback.CallBack;
import cn.midedor.sdk.v20.callback.OnInfoRequestListener;
import cn.midedor.sdk.v20.callback.OnResultListener;
import cn.midedor.sdk.v20.entity.PayParams;
import cn.midedor.sdk.v20.entity.PayRequest;
import cn.midedor.sdk.v20.entity.PaySwitchRequest;
import cn.midedor.sdk.v20.enums.PayWay;
import cn.midedor.sdk.v20.enums.SDKResultCode;
import cn.midedor.sdk.v20.network.NetworkAsyncTask;
import cn.midedor.sdk.v20.pay.BasePayStrategy;
import cn.midedor.sdk.v20.pay.PayExecutor;
import cn.midedor.sdk.v20.pay.strategy.OtherPayStrategy2;
import cn.midedor.sdk.v20.pay.strategy.WeChatH5PayStrategy;
import cn.midedor.sdk.v20.request.PayRequestFactory;
import cn.midedor.sdk.v20.request.PaySwitchRequestFactory;
import cn.midedor.sdk.v20.response.PayResponseParser;
import cn.midedor.sdk.v20.response.PaySwitchResponseChecker;
import cn.midedor.sdk.v20.view.PayCenterDialog;

/**
 * 支付控制中心
 */
public class PayCenter {

	/** 静态实例 */
	private static PayCenter instance;
	/** 支付结果监听 */
	private OnResultListener resultListener;

	/**
	 * Receives start, success and failure of the fastProcess request; it is set only by
	 * requestPayInfo, so toPay and then requestPayInfo must run before any request completes.
	 */
	private OnInfoRequestListener infoListener;
	/**
	 * Used by startPayStrategy only for pay ways other than PAY_CHANNEL_W and PAY_CHANNEL_A; the
	 * class needs a public constructor taking PayParams, String and CallBack.
	 */
	private Class<? extends BasePayStrategy> strategyClass;
    
	/**
	 * 构造方法初始化支付参数
	 * @param params
	 */
	private PayCenter(PayParams params) {
		// Metadata overwrites any app id, partner id, version and host already in the given
		// params; the host later prefixes both request URLs.
		params.setAppId(AppUtil.getMetaDataForName("MIDEDOR_APP_ID"));
		params.setPartnerId(AppUtil.getMetaDataForName("MIDEDOR_PARTNER_ID"));
		params.setVersion(AppUtil.getMetaDataForName("MIDEDOR_SDK_VERSION"));
		params.setPayServiceHost(AppUtil.getMetaDataForName("MIDEDOR_PAY_SERVICE_HOST"));
		payParams = params;
	}
	
	private void notifyResult(SDKResultCode resultCode) {
		
		PayCenterDialog.dismiss();
		
		// payParams is null once a result has been reported, so any later report, such as a second
		// activity result, is dropped without reaching the listener.
		if (payParams == null) return;
		
		// Any code other than success and user cancel, for example COMMON_REQUEST_TIME_OUT_ERR,
		// goes to onFailure together with the code.
		switch (resultCode) {
		case COMMON_PAY_OK:
			resultListener.onSuccess(resultCode, payParams);
			break;
			
		case COMMON_USER_CANCEL_ERR:
			resultListener.onCancel(payParams);
			break;
			
		default:
			resultListener.onFailure(payParams, resultCode);
			break;
		}
		
		clearPayState();
	}
	
	/**
     * 显示支付方式选择对话框
     */
    private void selectPayWay() {
    	PayCenterDialog.show(payParams, new PayCenterDialog.PayCallback() {
    		@Override
    		public void onPayResult(PayWay payWay, SDKResultCode resultCode) {
    			// The pay way is stored even on cancel; only COMMON_PAY_OK from the dialog
    			// continues to the fastProcess request.
    			payParams.setPayWay(payWay);
    			if (resultCode == SDKResultCode.COMMON_PAY_OK) {
    				startFastProcess();
    			} else {
    				notifyResult(SDKResultCode.COMMON_USER_CANCEL_ERR);
    			}
    		}
		});
    }
	
	private void clearPayState() {
		
		if (payParams == null) return;
		payParams = null;
		// Clearing instance makes getInstance return null until newInstance runs again.
		instance = null;
	}
    
    /**
     * the callback of the payment activity
     * @param requestCode
     * @param resultCode
     * @param intent
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    	
    	// Results come in one of two forms: a pay_result string, checked first, or a respCode,
    	// read only when pay_result is null or empty.
    	if (intent == null) return;
		Bundle bundle = intent.getExtras();
		if (bundle == null)	return;
		
		String resultMsg = bundle.getString("pay_result");
		
		// pay_result callback parameter check
		if (!TextUtils.isEmpty(resultMsg)) {
			SDKResultCode result = null;
			if ("success".equalsIgnoreCase(resultMsg)) {
				result = SDKResultCode.COMMON_PAY_OK;

			} else if ("cancel".equalsIgnoreCase(resultMsg)) {
				notifyResult(SDKResultCode.COMMON_USER_CANCEL_ERR);
				return;

			} else if ("fail".equalsIgnoreCase(resultMsg)) {
				result = SDKResultCode.COMMON_PAY_ERR;
			} else {

				// A pay_result other than success, cancel or fail, compared without case, is
				// ignored and nothing is reported.
				return;
			}

			notifyResult(result);
			return;
		}
		
		// respCode callback parameter check.
		resultMsg = intent.getExtras().getString("respCode");
		 
		// respCode 00 maps to success, 02 to cancel, 01 and 03 to COMMON_PAY_ERR; any other value
		// reports nothing.
		if ("00".equals(resultMsg)) {
			notifyResult(SDKResultCode.COMMON_PAY_OK);
		}
		
		if ("02".equals(resultMsg)) {
			 //cancel
			notifyResult(SDKResultCode.COMMON_USER_CANCEL_ERR);
		}
		
		if ("01".equals(resultMsg)) {
			 //fail
			notifyResult(SDKResultCode.COMMON_PAY_ERR);
		}
		
		if ("03".equals(resultMsg)) {
			 //fail
			notifyResult(SDKResultCode.COMMON_PAY_ERR);
		}
		
    }

	public PayCenter requestPayInfo(OnInfoRequestListener infoListener) {
		this.infoListener = infoListener;

		// PAY_CHANNEL_OTHER first asks the server through requestPaySwitch; every other pay way
		// goes straight to the dialog.
		if (PayWay.PAY_CHANNEL_OTHER == payParams.getPayWay()) requestPaySwitch();
		else selectPayWay();

		return this;
	}

	private void requestPaySwitch() {
		PaySwitchRequest request = PaySwitchRequestFactory.create(payParams);
		NetworkAsyncTask.NetworkAsyncTaskCallBack callBack = new NetworkAsyncTask.NetworkAsyncTaskCallBack() {
			@Override
			public void onFailure() {
				LoadingDialog.dismiss();

				// A failed switch request skips the dialog and proceeds with the pay way already
				// in payParams.
				startFastProcess();
			}

			@Override
			public void onStart() {
				LoadingDialog.showLoadingDialog(payParams.getActivity());
			}

			@Override
			public void onSuccess(String result) {
				LoadingDialog.dismiss();

				// The dialog is shown only when the server reports the switch open; otherwise the
				// preset pay way is used.
				if (PaySwitchResponseChecker.isSwitchOpen(result)) {
					selectPayWay();
				} else {
					startFastProcess();
				}
			}
		};

		new NetworkAsyncTask(payParams, request.toMap(), callBack)
				.execute(payParams.getPayServiceHost() + "/service/paySwitch/");
	}

	private void startFastProcess() {
		final PayRequest request = PayRequestFactory.create(payParams);

		// The listener's onStart receives the built request before it is sent.
		resultListener.onStart(SDKResultCode.COMMON_PAY_OK, request);
		NetworkAsyncTask.NetworkAsyncTaskCallBack callBack = new NetworkAsyncTask.NetworkAsyncTaskCallBack() {
			@Override
			public void onFailure() {
				infoListener.onInfoRequestFailure();
				// Any request failure is reported as COMMON_REQUEST_TIME_OUT_ERR, whatever its
				// cause.
				notifyResult(SDKResultCode.COMMON_REQUEST_TIME_OUT_ERR);
			}

			@Override
			public void onStart() {
				infoListener.onInfoRequestStart();
			}

			@Override
			public void onSuccess(String result) {
				PayResponseParser parser = new PayResponseParser(result);
				
				String resultCode = parser.getResultCode();
				String resultInfo = parser.getResultInfo();
				String tips = parser.getTips();

				// Only result code "0" hands resultInfo to a payment strategy; the dialog is
				// closed first.
				if ("0".equals(resultCode)) {
					infoListener.onInfoRequestSuccess();
					PayCenterDialog.dismiss();

					startPayStrategy(resultInfo);
				} else {
					// Code 1001 also shows the server's tips text in a dialog; every non-zero code
					// ends with COMMON_PAY_SERVICE_ERR.
					if ("1001".equals(resultCode)) {
						TipsDialog tipsDialog = new TipsDialog(payParams.getActivity(), tips);
						tipsDialog.show();
					}

					infoListener.onInfoRequestFailure();
					notifyResult(SDKResultCode.COMMON_PAY_SERVICE_ERR);
				}
			}
		};

		new NetworkAsyncTask(payParams, request.toMap(), callBack)
				.execute(payParams.getPayServiceHost() + "/xtgamespay/service/fastProcess/");
	}

	private void startPayStrategy(String payInfo) {

		PayWay payWay = payParams.getPayWay();
		PayExecutor payExecutor = null;

		// Whatever the strategy reports goes to notifyResult, which closes the payment.
		CallBack callBack = new CallBack() {
			@Override
			public void onCallBack(String data, SDKResultCode resultCode) {
				notifyResult(resultCode);
			}
		};

		switch (payWay) {
			case PAY_CHANNEL_W:
				payExecutor = new PayExecutor(new WeChatH5PayStrategy(payParams, payInfo, callBack));
				break;

			case PAY_CHANNEL_A:
				payExecutor = new PayExecutor(new OtherPayStrategy2(payParams, payInfo, callBack));
				break;

			default:
				Class<?>[] paramTypes = {PayParams.class, String.class, CallBack.class};

				try {
					// If the class is null or lacks the constructor, the exception is caught and
					// COMMON_PAY_ERR is reported, leaving payExecutor null so nothing runs.
					Constructor<? extends BasePayStrategy> constructor = strategyClass.getConstructor(paramTypes);
					BasePayStrategy strategy = constructor.newInstance(payParams, payInfo, callBack);

					payExecutor = new PayExecutor(strategy);
				} catch (Exception e) {
					e.printStackTrace();
					notifyResult(SDKResultCode.COMMON_PAY_ERR);
				}
				break;
		}

		if (payExecutor != null) payExecutor.execute();
	}
    
	private static String TAG = "PayCenter";
    /**
     * Static, so the parameters are shared by every PayCenter object; the constructor sets them
     * and clearPayState resets them.
     */
    private static PayParams payParams;
    
    public static PayCenter getInstance() {
		return instance;
	}
    
	/**
	 * 初始化静态支付中心实例
	 * @return
	 */
    public static PayCenter newInstance(PayParams params) {
    	// A null params keeps the previous instance, which may itself be null.
    	if (params != null)	instance = new PayCenter(params);
		return instance;
	}

	public void toPay(OnResultListener listener, Class<? extends BasePayStrategy> strategyClass) {
    	resultListener = listener;
    	this.strategyClass = strategyClass;

    	// Without an activity no dialog or request can be shown, so the payment ends at once with
    	// COMMON_PARAMS_ERR.
    	if(payParams.getActivity() == null){
			Log.e(TAG, "====>请正确设置支付参数");
			notifyResult(SDKResultCode.COMMON_PARAMS_ERR);
			return;
		}
    	
		// When the network is down the error is reported and the state cleared; toPay never starts
		// a request itself, which is left to requestPayInfo.
		if(!NetUtil.isNetworkAvailable(payParams.getActivity())){
			notifyResult(SDKResultCode.COMMON_NETWORK_NOT_AVAILABLE_ERR);
		}
		
	}
    
}
