/*
 * Implements NetworkClient with OkHttp and builds a new OkHttpClient for each call. postForm sends
 * the map as a form body and returns the body text whatever the status. get appends the encoded
 * params to the URL and returns the body only for a 200 reply. postForm and get print any
 * IOException and return null.
 */
package cn.midedor.sdk.v20.network.http;

import cn.midedor.core.utils.MLog;
import cn.midedor.sdk.v20.network.NetworkClient;
import cn.midedor.sdk.v20.util.MapUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpClientImpl implements NetworkClient {

    @Override
    public String postForm(String url, Map<String, String> params) {
        MLog.i("OkHttpClientImpl", "httpSend POST 发送数据 url:" + url);
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        // FormBody.Builder does the form encoding of keys and values itself.
        for (String key : params.keySet()) {
            builder.add(key, params.get(key));
        }
        FormBody body = builder.build();
        Request request = new Request.Builder()
                .post(body).url(url)
                .build();
        try {
            Response response = client.newCall(request).execute();
            // The body is read without checking the status code, so an error page comes back as
            // the result.
            String result = response.body().string();
            response.body().close();
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String postBytes(String url, byte[] body) throws Exception {
        return null;
    }

    @Override
    public String get(String url, Map<String, String> params) throws Exception {
        // Params are joined with '&', so url must already contain a '?' and at least one
        // parameter.
        url += "&" + MapUtil.encodeParams(params);
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .build();
        Response response = null;
        try {
            response = client.newCall(request).execute();
            if (response.code() == HttpURLConnection.HTTP_OK) {
                return response.body().string();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The body is closed in finally whether it was read or not, which releases the
            // connection for non-200 replies too.
            if (response != null) {
                response.body().close();
            }
        }

        return null;
    }
}
