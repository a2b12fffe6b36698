/*
 * Lists the two request methods NetworkAsyncTask can dispatch on.
 */
package cn.midedor.sdk.v20.enums;

/**
 * 网络连接方式
 *
 */
public enum HttpType {
	GET, POST
}
