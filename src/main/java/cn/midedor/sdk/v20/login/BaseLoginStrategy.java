/*
 * Base for login strategies. It holds the parameters, the result callback and the activity taken
 * from the parameters, and leaves the actual login flow to doLogin.
 */
package cn.midedor.sdk.v20.login;

import android.app.Activity;

import cn.midedor.sdk.v20.callback.CallBack;
import cn.midedor.sdk.v20.entity.LoginParams;

/**
 * 登录策略的抽象类
 *
 */
public abstract class BaseLoginStrategy {
	protected Activity mContext; // 上下文
	protected CallBack mCallBack; // 回调接口
	protected LoginParams mLoginParams;
	/**
	 * 构造方法
	 * @param loginParams
	 * @param callBack
	 */
	public BaseLoginStrategy(LoginParams loginParams, CallBack callBack) {
		mLoginParams = loginParams;
		mCallBack = callBack;
		// The context comes from the params, so they must not be null.
		mContext = loginParams.getActivity();
	}
	/**
	 * 具体登录抽象方法
	 */
	public abstract void doLogin();
}
