/*
 * Wraps one shared OkHttp client for asynchronous GET requests. Callers get the singleton from
 * getInstance, then call enqueueRange for a byte slice, or download or fetch for a whole resource.
 * Each builds a Request and passes it to enqueue, which returns at once; the Callback runs later
 * on an OkHttp worker thread.
 */
package cn.midedor.core.download;

import java.io.IOException;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;

public class DownloadHttpClient {
	/**
	 * Only HTTP/1.1 is used, and every request shares 60-second connect, write and read timeouts.
	 */
	private OkHttpClient client = new OkHttpClient.Builder()
			.protocols(Collections.singletonList(Protocol.HTTP_1_1))
			.connectTimeout(60L, TimeUnit.SECONDS)
			.writeTimeout(60L,TimeUnit.SECONDS)
			.readTimeout(60L,TimeUnit.SECONDS)
			.build();
	
	private static DownloadHttpClient instance;

	private DownloadHttpClient() {
	}

	public static DownloadHttpClient getInstance() {
		if (instance == null) {
			synchronized (DownloadHttpClient.class) {
				if (instance == null) {
					instance = new DownloadHttpClient();
				}
			}
		}
		return instance;
	}

	private void enqueue(Request request, Callback callback) throws IOException {
		client.newCall(request).enqueue(callback);
	}
	
	/**
	 * Both ends of the range are inclusive, so start 0 and end 99 sends "bytes=0-99", which asks
	 * for 100 bytes.
	 */
	public void enqueueRange(String url,long start,long end,Callback callback) throws IOException{
		Request request = new Request.Builder()
				.header("RANGE", "bytes=" + start + "-" + end)
				.url(url).build();
		enqueue(request, callback);
	}
	
	public void download(String url, Callback callback) throws IOException {
		Request request = new Request.Builder().url(url).build();
		enqueue(request, callback);
	}
	
	public void fetch(String url,Callback callback) throws IOException{
		Request request = new Request.Builder().url(url).build();
		enqueue(request, callback);	
	}
}
