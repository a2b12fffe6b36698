package cn.midedor.sdk.v20.network;

import java.util.Map;

/**
 * 不同网络框架统一接口
 *
 */
public interface NetworkClient {
	
	/**
	 * get请求
	 * @param url
	 * @param headers
	 * @return http请求数据返回
	 * @throws Exception
	 */
	String get(String url, Map<String, String> headers) throws Exception;

	/**
	 * post请求
	 * @param url
	 * @param headers
	 * @return http请求数据返回
	 * @throws Exception
	 */
	String postForm(String url, Map<String, String> headers) throws Exception;

	/**
	 * post请求
	 * @param url
	 * @param body
	 * @return http请求数据返回
	 * @throws Exception
	 */
	String postBytes(String url, byte[] body) throws Exception;
	
}
