/*
 * Third-party login strategy whose doLogin only writes an error-level log line; it never calls the
 * callback.
 */
package cn.midedor.sdk.v20.login;

import android.util.Log;

import cn.midedor.sdk.v20.callback.CallBack;
import cn.midedor.sdk.v20.entity.LoginParams;

/**
 * 第三方具体登录实现
 *
 */
public class OtherLogin extends BaseLoginStrategy{

	public OtherLogin(LoginParams loginParams, CallBack callBack) {
		super(loginParams, callBack);
	}

	@Override
	public void doLogin() {
		Log.e("LoginImpl", "第三方登陆具体实现");
	}

}
