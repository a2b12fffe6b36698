/*
 * Hands every intent it gets, at launch or while already running, to the WeChat API. Share answers
 * are forwarded to WeiXinShareCenter, and the screen closes after any request, any answer or an
 * intent WeChat can't read.
 */
package cn.midedor.qipai.xtddz.hlddz.zr.baidu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import cn.midedor.sdk.v20.WeiXinShareCenter;

/**
 * WeChat starts this with its answer to a share; the answer goes to the waiting ShareCallback.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handle(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest intent.
		setIntent(intent);
		handle(intent);
	}

	private void handle(Intent intent) {
		// An intent that isn't WeChat's closes the screen straight away.
		if (!WeiXinShareCenter.createApi(this).handleIntent(intent, this)) {
			finish();
		}
	}

	@Override
	public void onReq(BaseReq req) {
		// Requests coming from WeChat are not served; the screen simply closes.
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		WeiXinShareCenter.onShareResult(resp.errCode, resp.errStr);
		finish();
	}
}
