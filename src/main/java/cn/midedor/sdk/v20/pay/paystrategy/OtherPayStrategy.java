/*
 * Runs a payment through the DKPlatform pay center and turns the pay center's reply into a message
 * and SDKResultCode on the SDK callback. doPay parses the pre-pay JSON into an OtherPayPrePayInfo
 * and builds a GamePropsInfo from its invoice, amount and pay code plus the trade name from the
 * pay params. It then opens the pay center with rechargeCallback, which later receives the result
 * as a JSON string. The pre-pay info, pay params, context and callback are inherited fields from
 * BasePayStrategy.
 */
package cn.midedor.sdk.v20.pay.paystrategy;

import android.text.TextUtils;

import cn.midedor.core.utils.MLog;
import cn.midedor.sdk.v20.callback.CallBack;
import cn.midedor.sdk.v20.entity.PayParams;
import cn.midedor.sdk.v20.enums.SDKResultCode;
import cn.midedor.sdk.v20.pay.BasePayStrategy;
import cn.midedor.sdk.v20.pay.OtherPayPrePayInfo;

import com.alibaba.fastjson.JSON;
import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.GamePropsInfo;

import org.json.JSONObject;

/**
 * 
 * 说明：第三方联运方式支付
 * 
 */

public class OtherPayStrategy extends BasePayStrategy {

		/**
		 * Dispatches on function_status_code. 3010 reports COMMON_PAY_OK with the price, 3012 and
		 * 3014 report COMMON_USER_CANCEL_ERR, and 3011, 3013, 3015 and every other code report
		 * COMMON_PAY_ERR. A reply that is not JSON, or that lacks an integer function_status_code,
		 * lands in the catch and is also reported as COMMON_PAY_ERR.
		 */
		private IDKSDKCallBack rechargeCallback = new IDKSDKCallBack() {		 
			@Override
			public void onResponse(String result) {
				try {
					MLog.d("RechargeCallback",result);		
					JSONObject json = new JSONObject(result);
					int statusCode = json.getInt("function_status_code");
					if(statusCode == 3010){//支付成功
						// The price stays null when bd_order_price is absent, so the success
						// message then reads "金额:null元".
						String bd_order_price = null;
						json.has("bd_order_id");
						json.has("bd_order_status");
						json.has("bd_order_product_id");
						json.has("bd_order_pay_channel");
						if(json.has("bd_order_price")){
							bd_order_price = json.getString("bd_order_price");
						}
						json.has("bd_order_price_original");
						MLog.e("RechargeCallback", "道具购买成功!\n金额:"+bd_order_price+"元");
						mCallBack.onCallBack("道具购买成功!\n金额:"+bd_order_price+"元", SDKResultCode.COMMON_PAY_OK);
					}else if(statusCode == 3015){//用户透传数据不合法
						MLog.e("RechargeCallback", "用户透传数据不合法");
						mCallBack.onCallBack("用户透传数据不合法", SDKResultCode.COMMON_PAY_ERR);
					}else if(statusCode == 3014){//玩家关闭支付中心
						MLog.e("RechargeCallback", "玩家关闭支付中心");
						mCallBack.onCallBack("玩家关闭支付中心", SDKResultCode.COMMON_USER_CANCEL_ERR);
					}else if(statusCode == 3011){//购买失败
						MLog.e("RechargeCallback", "购买失败");
						mCallBack.onCallBack("购买失败", SDKResultCode.COMMON_PAY_ERR);
					}else if(statusCode == 3013){//购买出现异常
						MLog.e("RechargeCallback", "购买出现异常");
						mCallBack.onCallBack("购买出现异常", SDKResultCode.COMMON_PAY_ERR);
					}else if(statusCode == 3012){//玩家取消支付
						MLog.e("RechargeCallback", "玩家取消支付");
						mCallBack.onCallBack("玩家取消支付", SDKResultCode.COMMON_USER_CANCEL_ERR);
					}else{
						MLog.e("RechargeCallback", "未知情况");
						mCallBack.onCallBack("未知情况", SDKResultCode.COMMON_PAY_ERR);
					}
				} catch (Exception e) {
					MLog.e("RechargeCallback", "Exception 未知情况"+" error:"+e.getMessage());
					mCallBack.onCallBack("Exception 未知情况", SDKResultCode.COMMON_PAY_ERR);
					e.printStackTrace();
				}
			}
		};
	
	public OtherPayStrategy(PayParams payParams, String prePayInfo,CallBack cb) {
		super(payParams, prePayInfo,cb);
	}

	@Override
	public void doPay() {
		MLog.e("OtherPayStrategy", "OtherPayStrategy 联运 支付 :"+mPrePayInfo);
		try {
			// Malformed JSON throws and goes to the catch below. A null parse result skips the pay
			// center, and no callback is sent.
			OtherPayPrePayInfo otherPayPrePayInfo = JSON.parseObject(mPrePayInfo, OtherPayPrePayInfo.class);
			if(otherPayPrePayInfo!=null){
				String cpOrderId = otherPayPrePayInfo.getInvoice();
				String goodsName = mPayParams.getTradeName();
				String totalAmount = otherPayPrePayInfo.getTotalAmount();
				String payCode = otherPayPrePayInfo.getPayCode();
				// An empty or null amount is sent to the pay center as "0" rather than left blank.
				if(TextUtils.isEmpty(totalAmount)){
					totalAmount = "0";
				}
				MLog.e("进入支付界面 cpOrderId："+cpOrderId+"  goodsName:"+goodsName+"  totalAmount:"+totalAmount+"  payCode:"+payCode);
				GamePropsInfo gamePropsInfo = new GamePropsInfo(payCode, totalAmount, goodsName, cpOrderId);
				gamePropsInfo.setThirdPay("qpfangshua");
				// The call only opens the pay center; the outcome arrives later through
				// rechargeCallback, not through this method.
				DKPlatform.getInstance().invokePayCenterActivity(mContext, gamePropsInfo, null,null,rechargeCallback);
			}
			
		} catch (Exception e) {
			MLog.e("OtherPayStrategy", "OtherPayStrategy 联运 支付 error:"+e.getMessage());
			// Errors raised before the pay center opens are reported with a null message, unlike
			// the text messages used in rechargeCallback.
			mCallBack.onCallBack(null, SDKResultCode.COMMON_PAY_ERR);
		}
	}

}
