/*
 * Builds a NetworkClient for the requested type and returns a new instance on each call.
 */
package cn.midedor.sdk.v20.network;

import cn.midedor.sdk.v20.enums.NetworkClientType;
import cn.midedor.sdk.v20.network.http.HttpUrlConnectionClientImpl;
import cn.midedor.sdk.v20.network.http.OkHttpClientImpl;

/**
 * 不同网络框架实现的工厂类
 *
 */
public class ClientFactory {
	
	public static NetworkClient createClient(NetworkClientType t) {
		
		// A null type throws here; any other unlisted value falls back to HttpUrlConnection.
		switch (t) {
		case HttpUrlConnection:
			return new HttpUrlConnectionClientImpl();
		case OkHttp:
			return new OkHttpClientImpl();
		default:
			return new HttpUrlConnectionClientImpl();
		}
	}

}
