/*
 * Base for payment strategies: it holds the order parameters, the pre-pay payload string and the
 * result callback that subclasses use in doPay.
 */
package cn.midedor.sdk.v20.pay;

import android.app.Activity;

import cn.midedor.sdk.v20.callback.CallBack;
import cn.midedor.sdk.v20.entity.PayParams;

public abstract class BasePayStrategy implements PayStrategy {

    protected Activity mContext;
    protected PayParams mPayParams;
    protected CallBack mCallBack;
    protected String mPrePayInfo;

    public BasePayStrategy(PayParams payParams, String prePayInfo, CallBack callBack) {
        this.mPayParams = payParams;
        this.mPrePayInfo = prePayInfo;
        this.mCallBack = callBack;
        // The activity comes from payParams, so payParams must not be null. Subclasses use
        // mContext to launch the payment page.
        this.mContext = mPayParams.getActivity();
    }

    @Override
    public abstract void doPay();
}
