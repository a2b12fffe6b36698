/*
 * Runs one HTTP request off the UI thread and hands the raw response text to a callback. The
 * caller passes the URL to execute. When params is present it picks the client type and the
 * method; otherwise the task uses POST over HttpUrlConnection. Callbacks run in order: onStart,
 * then either onSuccess or onFailure.
 */
package cn.midedor.sdk.v20.network;

import android.os.AsyncTask;
import android.util.Log;

import cn.midedor.core.utils.MLog;
import cn.midedor.sdk.v20.entity.BaseParams;
import cn.midedor.sdk.v20.enums.HttpType;
import cn.midedor.sdk.v20.enums.NetworkClientType;

import java.util.Map;

/**
 * 网络请求异步任务
 *
 */
public class NetworkAsyncTask extends AsyncTask<String, Integer, String> {
	
	private static String TAG = "NetworkAsyncTask";
	
	
	private BaseParams params;
	private Map<String, String> headers;
	private NetworkAsyncTaskCallBack callBack;
	
	
	/**
	 * These defaults are used only when params is null.
	 */
	private HttpType httpType = HttpType.POST;
	private NetworkClientType networkClientType = NetworkClientType.HttpUrlConnection;
	
	
	
	public NetworkAsyncTask(BaseParams params,
			Map<String, String> headers,
			NetworkAsyncTaskCallBack callBack) {

		this.params = params;
		this.headers = headers;
		this.callBack = callBack;

	}

	@Override
	protected String doInBackground(String... urls) {
		MLog.i(TAG, "doInBackground url:"+urls[0]);
		
		String value = null;
		try {
			if(params!=null){
				// Both fields are overwritten here. If either getter returns null, the factory or
				// the switch throws, and the catch turns that into a failure.
				this.networkClientType = params.getNetworkClientType();
				this.httpType = params.getHttpType();
			}
			NetworkClient networkClient = ClientFactory.createClient(networkClientType);
			String url = urls[0];
			
			switch (httpType) {
				case GET:
						Log.d(TAG, "doInBackground type:"+HttpType.GET);
						value = networkClient.get(url, headers);
					break;
				case POST:
					Log.d(TAG, "doInBackground type:"+HttpType.POST);
					// POST passes the same headers map to postForm as GET passes to get; params
					// itself is never sent.
					value = networkClient.postForm(url, headers);
					break;
				default:
					Log.d(TAG, "doInBackground type:"+HttpType.POST+" default");
					value = networkClient.postForm(url, headers);
			}
			
			
			
		} catch (Exception e) {
			e.printStackTrace();
			// A null value makes onPostExecute report failure.
			value = null;
			MLog.i(TAG, "doInBackground error:"+e.getMessage());
		}
		return value;
	}

	@Override
	protected void onPostExecute(String result) {
		MLog.i(TAG, "onPostExecute");
		// An empty body also counts as failure, so onSuccess always gets non-empty text.
		if (result != null && !"".equals(result)) {
			// 获取到的json数据
			this.callBack.onSuccess(result);
		} else {
			Log.e(TAG, "onPostExecute value null");
			this.callBack.onFailure();
		}
	}


	@Override
	protected void onPreExecute() {
		this.callBack.onStart();
	}




	/**
	 * 异步任务实际网络请求回调
	 * 
	 */
	public interface NetworkAsyncTaskCallBack {

		/**
		 * 发起网络请求
		 */
		abstract void onStart();

		/**
		 * 
		 * 网络请求成功
		 */
		abstract void onSuccess(String result);

		/**
		 * 网络请求失败
		 */
		abstract void onFailure();

	}
	
	

}
