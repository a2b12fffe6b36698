/*
 * Pays by parsing mPrePayInfo into a PreInfo and opening its url through the HPLauncher singleton,
 * passing along the order query, order id and referer. The callback is installed on the launcher
 * before startHpActivity. When the launcher reports COMMON_PAY_OK, the callback parses the
 * result's data as an OrderQuery and maps its code to a final result. Other codes are passed
 * through unchanged. mCallBack always receives null as its first argument, so resultInfo is never
 * forwarded.
 */
package cn.midedor.sdk.v20.pay.strategy;

import cn.midedor.core.utils.MLog;
import cn.midedor.sdk.v20.HPLauncher;
import cn.midedor.sdk.v20.callback.CallBack;
import cn.midedor.sdk.v20.entity.OrderQuery;
import cn.midedor.sdk.v20.entity.PayParams;
import cn.midedor.sdk.v20.enums.SDKResultCode;
import cn.midedor.sdk.v20.response.PayResponseParser;
import cn.midedor.sdk.v20.pay.BasePayStrategy;
import cn.midedor.sdk.v20.pay.PreInfo;

import com.alibaba.fastjson.JSON;

public class OtherPayStrategy2 extends BasePayStrategy {

    public OtherPayStrategy2(PayParams payParams, String prePayInfo, CallBack callBack) {
        super(payParams, prePayInfo, callBack);
    }

    @Override
    public void doPay() {
        MLog.i("OtherPayStrategy", "" + mPrePayInfo);
        // preInfo is used with no null check, so mPrePayInfo must parse to a JSON object.
        PreInfo preInfo = JSON.parseObject(mPrePayInfo, PreInfo.class);
        MLog.i("OtherPayStrategy", "" + preInfo.getUrl());
        HPLauncher
                .getInstance()
                .setCallBack(new CallBack() {
                    @Override
                    public void onCallBack(String resultInfo, SDKResultCode code) {
                        MLog.e("OtherPayStrategy", "onCallBack resultInfo :" + resultInfo + "  code:" + code);
                        if (code == SDKResultCode.COMMON_PAY_OK) {
                            PayResponseParser parser = new PayResponseParser(resultInfo);
                            String data = parser.getData();
                            OrderQuery orderQuery = JSON.parseObject(data, OrderQuery.class);
                            String respCode = orderQuery.getCode();
                            String respMsg = orderQuery.getMsg();
                            StringBuilder respInfo = new StringBuilder();
                            SDKResultCode tmpCode = SDKResultCode.COMMON_PAY_ERR;
                            // respCode.equals is called on the parsed code, so the data must
                            // contain a code. "00" maps to COMMON_PAY_OK and "01" to
                            // COMMON_USER_CANCEL_ERR. Every other code, including "02" and "03",
                            // keeps COMMON_PAY_ERR.
                            if (respCode.equals("00")) { // 支付成功
                                respInfo.append("交易状态:成功");
                                tmpCode = SDKResultCode.COMMON_PAY_OK;
                            } else if (respCode.equals("01")) {
                                respInfo.append("");
                                tmpCode = SDKResultCode.COMMON_USER_CANCEL_ERR;
                            } else if (respCode.equals("02")) {
                                respInfo.append("").append("\n").append("").append(respCode).append("" + respMsg);
                            } else if (respCode.equals("03")) {
                                respInfo.append("").append("\n").append("" + respMsg);
                            } else {
                                // respInfo only feeds the log line below. For example, code "05"
                                // with message "x" logs "respCode=05\nrespMsg=x".
                                respInfo.append("respCode=").append(respCode).append("\n").append("respMsg=").append(respMsg);
                            }
                            // Only the mapped code reaches the caller. The text built in respInfo
                            // is logged, not returned.
                            mCallBack.onCallBack(null, tmpCode);
                            MLog.e("OtherPayStrategy", "" + respInfo);
                        } else {
                            // Codes other than COMMON_PAY_OK from the launcher are forwarded
                            // unchanged.
                            mCallBack.onCallBack(null, code);
                        }
                    }
                })
                .startHpActivity(
                        mContext,
                        preInfo.getUrl(),
                        preInfo.getOrderQuery(),
                        preInfo.getOrderId(),
                        preInfo.getReferer(),
                        true
                );
    }
}
