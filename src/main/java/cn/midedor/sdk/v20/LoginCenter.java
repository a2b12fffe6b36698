/*
 * Drives one login. A caller-chosen BaseLoginStrategy subclass is built by reflection and run, and
 * its CallBack message is encoded and posted through NetworkAsyncTask. The outcome goes to an
 * OnResultListener on the main thread, while network progress goes to an OnInfoRequestListener.
 * Calls must follow newInstance, requestLoginInfo, toLogin; results are posted to the main looper,
 * so on the main thread the listener is set before any delivery.
 */
package cn.midedor.sdk.v20;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.midedor.core.utils.NetUtil;
import cn.midedor.sdk.v20.callback.CallBack;
import cn.midedor.sdk.v20.callback.OnInfoRequestListener;
import cn.midedor.sdk.v20.callback.OnResultListener;
import cn.midedor.sdk.v20.codec.LoginEncoder;
import cn.midedor.sdk.v20.entity.LoginParams;
import cn.midedor.sdk.v20.entity.LoginRequest;
import cn.midedor.sdk.v20.enums.SDKResultCode;
import cn.midedor.sdk.v20.login.BaseLoginStrategy;
import cn.midedor.sdk.v20.network.NetworkAsyncTask;

import java.lang.reflect.Constructor;

/**
 * 登录中心
 */
public class LoginCenter
{

    /**
     * Replaced by each newInstance call with non-null params; a null argument returns the previous
     * instance, or null if none.
     */
    private static LoginCenter instance;
    private static String logTag = "LoginCenter";

    private LoginParams loginParams;
    private OnResultListener resultListener;
    private OnInfoRequestListener infoListener;

    /**
     * 获取组装参数
     * @param loginParams
     */
    private LoginCenter(LoginParams loginParams) {
        this.loginParams = loginParams;
    }

    /**
     * Does nothing when loginParams is null. The switch runs later on the main thread, so
     * resultListener is read then, not when the code is raised.
     */
    private void notifyResult(final SDKResultCode code) {
        if (loginParams != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    switch (code) {
                        // Both account change codes, failure included, go to onSuccess;
                        // LOGIN_CANCEL goes to onCancel and every other code to onFailure.
                        case LOGIN_SUCCESS:
                        case CHANGE_ACCOUNT_SUCCESS:
                        case CHANGE_ACCOUNT_FAILURE:
                            resultListener.onSuccess(code, loginParams);
                           break;
                        case LOGIN_CANCEL:
                            resultListener.onCancel(loginParams);
                            break;
                        default:
                            resultListener.onFailure(loginParams, code);
                            break;
                    }
                }
            });
        }
    }

    // 组装参数
    private void sendLoginRequest(String loginMsg) {
        // The strategy's message is stored in the params before encoding, so the encoder sees it.
        loginParams.setMsg(loginMsg);
        LoginRequest loginRequest = LoginEncoder.encode(loginParams);
        NetworkAsyncTask.NetworkAsyncTaskCallBack callBack = new NetworkAsyncTask.NetworkAsyncTaskCallBack() {

            @Override
            public void onStart() {
                infoListener.onInfoRequestStart();
            }

            @Override
            public void onSuccess(String jsonResult) {
                // The raw response is stored for the caller before success is signalled.
                loginParams.setResultInfo(jsonResult);
                infoListener.onInfoRequestSuccess();
                notifyResult(SDKResultCode.LOGIN_SUCCESS);
            }

            @Override
            public void onFailure() {
                infoListener.onInfoRequestFailure();
                notifyResult(SDKResultCode.LOGIN_FAILURE);
            }
        };
        NetworkAsyncTask request = new NetworkAsyncTask(loginParams, loginRequest.getRequestData(), callBack);
        request.execute(loginParams.getApiUrl());
    }

    public static LoginCenter newInstance(LoginParams loginParams) {
        if (loginParams != null) {
            instance = new LoginCenter(loginParams);
        }
        return instance;
    }

    /**
     * 网络请求登录数据
     * @param loginStrategy 登录渠道实现策略
     * @param requestListener
     * @return
     */
    public LoginCenter requestLoginInfo(final Class<? extends BaseLoginStrategy> loginStrategy, final OnInfoRequestListener requestListener) {
        // Without an action the strategy is never started and no result is reported.
        if (loginParams.getAction() == null) {
            Log.e(logTag, "---> 请设置Action方式");
            return this;
        }
        infoListener = requestListener;
        CallBack callBack = new CallBack() {

            @Override
            public void onCallBack(String msg, SDKResultCode code) {
                // Only LOGIN_SUCCESS from the strategy leads to the network request; any other
                // code, such as a cancel, is reported directly.
                if (code == SDKResultCode.LOGIN_SUCCESS) {
                    sendLoginRequest(msg);
                } else {
                    notifyResult(code);
                }
            }
        };

        // 初始化登录的子类
        try {
            // The strategy class needs a public constructor taking LoginParams and CallBack; if it
            // has none, or doLogin throws, LOGIN_FAILURE is reported.
            Constructor<? extends BaseLoginStrategy> constructor = loginStrategy.getConstructor(LoginParams.class, CallBack.class);
            BaseLoginStrategy strategy = constructor.newInstance(loginParams, callBack);
            strategy.doLogin();
        } catch (Exception e) {
            e.printStackTrace();
            notifyResult(SDKResultCode.LOGIN_FAILURE);
        }
        return this;
    }

    /**
     * 设置结果回调并检查登录参数与网络
     * @param resultListener
     */
    public void toLogin(OnResultListener resultListener) {
        this.resultListener = resultListener;
        Activity activity = loginParams.getActivity();
        // These checks run after requestLoginInfo has started the strategy; they only add a result
        // code and do not stop it.
        if (activity == null) {
            Log.e(logTag, "---> 请正确设置登陆参数");
            notifyResult(SDKResultCode.COMMON_PARAMS_ERR);
            return;
        }

        boolean isNetAvailable = NetUtil.isNetworkAvailable(loginParams.getActivity());
        if (!isNetAvailable) {
            notifyResult(SDKResultCode.COMMON_NETWORK_NOT_AVAILABLE_ERR);
        }
    }
}
