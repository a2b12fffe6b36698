package cn.midedor.sdk.v20.view;

import java.util.HashMap;
import java.util.Map;

import cn.midedor.core.view.LoadingDialog;
import cn.midedor.sdk.v20.HPLauncher;
import cn.midedor.sdk.v20.enums.SDKResultCode;
import cn.midedor.sdk.v20.network.NetworkAsyncTask;

/**
 * H5支付页面: the pay page of HActivity. When the player comes back from the pay app, or leaves
 * with back, it posts orderId to the orderQuery url and hands the answer to HPLauncher.callBack
 * (COMMON_PAY_OK with the reply; COMMON_REQUEST_TIME_OUT_ERR when none came), then closes.
 */
public class HPActivity extends HActivity {

	private boolean querying;

	@Override
	protected void onRestart() {
		super.onRestart();
		queryOrder();
	}

	@Override
	public void onBackPressed() {
		queryOrder();
	}

	private void queryOrder() {
		if (querying) return;
		querying = true;

		Map<String, String> form = new HashMap<String, String>();
		form.put("orderId", getIntent().getStringExtra("orderId"));
		NetworkAsyncTask.NetworkAsyncTaskCallBack callBack = new NetworkAsyncTask.NetworkAsyncTaskCallBack() {
			@Override
			public void onStart() {
				LoadingDialog.showLoadingDialog(HPActivity.this);
			}

			@Override
			public void onSuccess(String result) {
				LoadingDialog.dismiss();
				finish();
				HPLauncher.callBack.onCallBack(result, SDKResultCode.COMMON_PAY_OK);
			}

			@Override
			public void onFailure() {
				LoadingDialog.dismiss();
				finish();
				HPLauncher.callBack.onCallBack(null, SDKResultCode.COMMON_REQUEST_TIME_OUT_ERR);
			}
		};
		new NetworkAsyncTask(null, form, callBack).execute(getIntent().getStringExtra("orderQuery"));
	}
}
