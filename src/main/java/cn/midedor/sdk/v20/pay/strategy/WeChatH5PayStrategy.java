/*
 * Runs the same launch-and-translate flow as the other HPLauncher strategy, but opens PreInfo's
 * mweb_url instead of its url. A COMMON_PAY_OK result from the launcher is re-checked by parsing
 * its data as an OrderQuery and mapping that code. Any other code is passed straight to mCallBack,
 * and the first argument to mCallBack is always null.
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

public class WeChatH5PayStrategy extends BasePayStrategy {

    public WeChatH5PayStrategy(PayParams payParams, String prePayInfo, CallBack callBack) {
        super(payParams, prePayInfo, callBack);
    }

    @Override
    public void doPay() {
        MLog.i("OtherPayStrategy", "WeChatH5PayStrategy 支付 :" + mPrePayInfo);
        // preInfo is used with no null check, so mPrePayInfo must parse to a JSON object.
        PreInfo preInfo = JSON.parseObject(mPrePayInfo, PreInfo.class);
        MLog.i("OtherPayStrategy", "WeChatH5PayStrategy 支付 Mweb_url :" + preInfo.getMweb_url());
        HPLauncher
                .getInstance()
                .setCallBack(new CallBack() {
                    @Override
                    public void onCallBack(String resultInfo, SDKResultCode code) {
                        MLog.i("OtherPayStrategy", "onCallBack resultInfo :" + resultInfo + "  code:" + code);
                        if (code == SDKResultCode.COMMON_PAY_OK) {
                            PayResponseParser parser = new PayResponseParser(resultInfo);
                            String data = parser.getData();
                            OrderQuery orderQuery = JSON.parseObject(data, OrderQuery.class);
                            String respCode = orderQuery.getCode();
                            String respMsg = orderQuery.getMsg();
                            StringBuilder respInfo = new StringBuilder();
                            SDKResultCode tmpCode = SDKResultCode.COMMON_PAY_ERR;
                            // Because the constant comes first in equals, a missing code reaches
                            // the final else and reports COMMON_PAY_ERR instead of throwing. "00"
                            // maps to COMMON_PAY_OK and "01" to COMMON_USER_CANCEL_ERR. Every
                            // other code, including "02" and "03", stays COMMON_PAY_ERR.
                            if ("00".equals(respCode)) { // 支付成功
                                respInfo.append("交易状态:成功");
                                tmpCode = SDKResultCode.COMMON_PAY_OK;
                            } else if ("01".equals(respCode)) {
                                respInfo.append("");
                                tmpCode = SDKResultCode.COMMON_USER_CANCEL_ERR;
                            } else if ("02".equals(respCode)) {
                                respInfo.append("").append("\n").append("").append(respCode).append("" + respMsg);
                            } else if ("03".equals(respCode)) {
                                respInfo.append("").append("\n").append("" + respMsg);
                            } else {
                                // For example, code "07" with message "fail" gives the logged text
                                // "respCode=07\nrespMsg=fail". It is used only for logging.
                                respInfo.append("respCode=").append(respCode).append("\n").append("respMsg=").append(respMsg);
                            }
                            // Only the mapped code reaches the caller. The text in respInfo is
                            // logged, not passed on.
                            mCallBack.onCallBack(null, tmpCode);
                            MLog.e("OtherPayStrategy", "WeChatH5PayStrategy " + respInfo);
                        } else {
                            // Launcher results other than COMMON_PAY_OK pass through unchanged.
                            mCallBack.onCallBack(null, code);
                        }
                    }
                })
                .startHpActivity(
                        mContext,
                        preInfo.getMweb_url(),
                        preInfo.getOrderQuery(),
                        preInfo.getOrderId(),
                        preInfo.getReferer(),
                        true
                );
    }
}
