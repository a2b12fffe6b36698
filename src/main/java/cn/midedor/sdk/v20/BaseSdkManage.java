/*
 * Front door for login, payment and avatar change. Each entry hands its work to LoginCenter,
 * PayCenter or AvatarCenter and translates their listener calls into the one SdkManageCallBack
 * shape. It is also the OnInfoRequestListener for the login and pay centers, showing a loading
 * dialog while a request is in flight. A static canStartPay flag allows one payment at a time
 * across all instances: pay clears it, and any final pay result or info request outcome sets it
 * again.
 */
package cn.midedor.sdk.v20;

import android.app.Activity;

import cn.midedor.core.utils.MLog;
import cn.midedor.core.utils.PermissionUtils;
import cn.midedor.core.view.LoadingDialog;
import cn.midedor.core.view.ToastUtils;
import cn.midedor.sdk.v20.callback.OnInfoRequestListener;
import cn.midedor.sdk.v20.callback.OnResultListener;
import cn.midedor.sdk.v20.entity.BaseParams;
import cn.midedor.sdk.v20.entity.LoginParams;
import cn.midedor.sdk.v20.entity.PayParams;
import cn.midedor.sdk.v20.entity.PayRequest;
import cn.midedor.sdk.v20.enums.SDKResultCode;
import cn.midedor.sdk.v20.login.BaseLoginStrategy;
import cn.midedor.sdk.v20.pay.BasePayStrategy;

public class BaseSdkManage implements OnInfoRequestListener {
    public static String TAG = "BaseSdkManage";

    /**
     * Set from the params of the latest login or pay call; onInfoRequestStart shows the loading
     * dialog over it, so it is null until one of those has run.
     */
    private Activity activity;
    /**
     * Static, so the guard is shared by every instance; it is reset by onInfoRequestSuccess and
     * onInfoRequestFailure as well as by the pay listener.
     */
    private static boolean canStartPay = true; // 是否允许发起新的支付

    /**
     * 登录接口
     *
     * @param loginParams    登录参数实例
     * @param loginStrategy
     * @param callBack
     */
    public void login(final LoginParams loginParams, final Class<? extends BaseLoginStrategy> loginStrategy, final SdkManageCallBack callBack) {
        // Stored before posting so the loading dialog in onInfoRequestStart has an activity.
        activity = loginParams.getActivity();
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // newInstance replaces the shared LoginCenter, requestLoginInfo starts the
                // strategy, and toLogin attaches the listener. Because this runs on the UI thread
                // and LoginCenter posts results to the main looper, a result raised during
                // requestLoginInfo is delivered only after toLogin has set the listener.
                LoginCenter.newInstance(loginParams)
                .requestLoginInfo(loginStrategy, BaseSdkManage.this)
                .toLogin(new OnResultListener() {

                    @Override
                    public void onSuccess(SDKResultCode code, BaseParams params) {
                        LoginParams temp = (LoginParams) params;
                        // Success passes the JSON the server returned, which LoginCenter stored in
                        // the params.
                        callBack.onSuccess(code, temp.getResultInfo());
                    }

                    @Override
                    public void onStart(SDKResultCode code, PayRequest payRequest) {
                        callBack.onStart(code, "");
                    }

                    @Override
                    public void onFailure(BaseParams params, SDKResultCode code) {
                        callBack.onFailure(code, code.getMsg());
                    }

                    @Override
                    public void onCancel(BaseParams params) {
                        callBack.onCancel();
                    }
                });
            }
        });
    }

    /**
     * 网络请求成功
     */
    @Override
    public void onInfoRequestSuccess() {
        MLog.e(TAG, "onInfoRequestSuccess");
        LoadingDialog.dismiss();
        // Reopens payment when the network step ends, even if the pay flow has not yet reported a
        // final result.
        canStartPay = true;
    }

    /**
     * 网络请求失败
     */
    @Override
    public void onInfoRequestFailure() {
        MLog.e(TAG, "onInfoRequestFailure");
        LoadingDialog.dismiss();
        canStartPay = true;
    }

    /**
     * 网络请求开始
     */
    @Override
    public void onInfoRequestStart() {
        MLog.e(TAG, "onInfoRequestStart");
        // Uses whichever activity the last login or pay call stored.
        LoadingDialog.showLoadingDialog(activity);
    }

    /**
     * 支付接口
     * @param   payParams  支付参数实例
     * @param   payStrategy 支付渠道的实现策略
     * @param   callBack
     */
    public void pay(final PayParams payParams, final Class<? extends BasePayStrategy> payStrategy, final SdkManageCallBack callBack) {
        // 掉起支付狂
        MLog.e(TAG, "start Pay isStartPay:" + canStartPay);

        // A second pay call while one is running only shows a toast; the callback gets nothing.
        if (canStartPay) {
            canStartPay = false;
            activity = payParams.getActivity();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PayCenter.newInstance(payParams)
                        .requestPayInfo(BaseSdkManage.this)
                        .toPay(new OnResultListener() {

                            @Override
                            public void onSuccess(SDKResultCode code, BaseParams params) {
                                MLog.e(TAG, "onPaySuccess");
                                callBack.onSuccess(code, "支付成功");
                                canStartPay = true;
                            }

                            @Override
                            public void onStart(SDKResultCode code, PayRequest request) {
                                callBack.onStart(code, request);
                            }

                            @Override
                            public void onFailure(BaseParams params, SDKResultCode code) {
                                MLog.e(TAG, "onPayFailure：" + code.getMsg());
                                callBack.onFailure(code, "");
                                canStartPay = true;
                                // The toast about contacting support is shown for every failure
                                // code except COMMON_PAY_SERVICE_ERR.
                                if (code != SDKResultCode.COMMON_PAY_SERVICE_ERR) {
                                    ToastUtils.showToast("购买失败，如果支付成功，请联系我们的客服！");
                                }
                            }

                            @Override
                            public void onCancel(BaseParams params) {
                                MLog.e(TAG, "onPayCancel 支付程被用户中途取消");
                                callBack.onCancel();
                                canStartPay = true;
                            }
                        }, payStrategy);
                }
            });
        } else {
            ToastUtils.showToast("购买项目正在进行中，请等待！！！");
        }
    }

    /**
     * 显示头像选择器
     *
     * @param callBack
     * @param uploadUrl
     * @param activity
     */
    private void showAvatarChooser(final Activity activity, final String uploadUrl, final SdkManageCallBack callBack) {
        // AvatarCenter's three outcomes map to avatar result codes; success carries the upload
        // response string.
        AvatarCenter.newInstance(activity, uploadUrl).toAvatarChoose(new AvatarCenter.AvatarCenterCallBack() {

            @Override
            public void onSuccess(String avatarUrl) {
                callBack.onSuccess(SDKResultCode.AVATAR_UPDATE_SUCCESS, avatarUrl);
            }

            @Override
            public void onFailure() {
                callBack.onFailure(SDKResultCode.AVATAR_UPDATE_FAILURE, "");
            }

            @Override
            public void onCancel() {
                callBack.onCancel();
            }
        });
    }

    /**
     * 修改头像
     *
     * @param activity
     * @param uploadUrl
     * @param callBack
     */
    public void startAvatarChoose(final Activity activity, final String uploadUrl, final SdkManageCallBack callBack) {
        // Requests camera and storage permissions together. Only a granted result opens the
        // chooser; a refusal shows a toast and leaves the callback uncalled.
        PermissionUtils.newInstance().checkPermission(activity, new PermissionUtils.PermissionsCallback() {
            @Override
            public void onPermissionsResult(boolean result) {
                if (result) {
                    showAvatarChooser(activity, uploadUrl, callBack);
                } else {
                    ToastUtils.showToast("修改头像失败！请开启相机权限");
                }
            }
        }, PermissionUtils.multigroup(PermissionUtils.CAMERA, PermissionUtils.STORAGE));
    }

    /**
     * onStart carries an Object because pay passes a PayRequest while login passes an empty
     * string.
     */
    public interface SdkManageCallBack {

        public void onSuccess(SDKResultCode code, String msg);

        public void onStart(SDKResultCode code, Object request);

        public void onFailure(SDKResultCode code, String msg);

        public void onCancel();
    }
}
