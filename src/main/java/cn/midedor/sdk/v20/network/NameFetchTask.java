/*
 * Posts a byte body to the URL passed as the first execute argument, using the HttpUrlConnection
 * client. On the UI thread it then decodes the reply with PhoneUtil.decodeData and extracts a
 * name. The callback sees onStart first, then at most one of onSuccess or onFailure.
 */
package cn.midedor.sdk.v20.network;

import android.os.AsyncTask;

import cn.midedor.core.utils.PhoneUtil;
import cn.midedor.sdk.v20.enums.NetworkClientType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名字获取的异步任务
 *
 */
public class NameFetchTask extends AsyncTask<String, Integer, String> {
	private byte[] body;
	private NameFetchCallBack callBack;
	
	public  NameFetchTask(byte[] body,NameFetchCallBack callBack){
		this.callBack =callBack;
		this.body = body ;
	}
	@Override
	protected String doInBackground(String... params) {
		String value = "";
		try {
			NetworkClient networkClient = ClientFactory.createClient(NetworkClientType.HttpUrlConnection);
			// Any exception, including a missing URL argument, becomes an empty string, which
			// onPostExecute treats as failure.
			value = networkClient.postBytes(params[0], body);
		} catch (Exception e) {
			e.printStackTrace();
			value ="";
		}
		
		return value;
	}

	@Override
	protected void onPostExecute(String result) {
		if (result != null&& !"".equals(result)) {
			String decodeResult = PhoneUtil.decodeData(result, 10);
			 try {
				JSONObject json = new JSONObject(decodeResult);
				if (json.has("ret")) {
					// Success needs ret equal to "0" and a data value that parses as JSON holding
					// name; any other ret value reports failure.
					if ("0".equals(json.getString("ret"))) {
						String data = json.getString("data");
						JSONObject jsonData = new JSONObject(data);
						if (jsonData.has("name")) {
							String name = jsonData.getString("name");
							this.callBack.onSuccess(name);
							return;
						}
					}
					this.callBack.onFailure();
				}
				// 没有ret字段时不回调
				return;
			} catch (JSONException e) {
				// Parse errors fall through to the failure call below.
				e.printStackTrace();
			}
		}
		this.callBack.onFailure();
	}
	

	@Override
	protected void onPreExecute() {
		this.callBack.onStart();
	}
	
	/**
	 * 名字获取回调
	 */
	public interface NameFetchCallBack {
		/**
		 * 网络请求
		 */
		abstract void onStart();
		/**
		 * 请求成功
		 */
		abstract void onSuccess(String name);
		/**
		 * 请求失败
		 */
		abstract void onFailure();
	}

}
