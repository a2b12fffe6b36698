/*
 * Selects which HTTP client implementation ClientFactory builds for a request.
 */
package cn.midedor.sdk.v20.enums;

/**
 * 网络请求客户端类型
 *
 */
public enum NetworkClientType {
	
	OkHttp,HttpUrlConnection;
	
}
