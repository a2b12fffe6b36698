/*
 * Sends HTTP requests through HttpURLConnection and returns the response body as text. The three
 * public NetworkClient methods all call send: postForm URL-encodes the map into a form string,
 * postBytes passes raw bytes, and get appends the encoded query to the URL. send opens a new
 * connection on each call, writes a body only for POST, and reads the body only on a 200 reply.
 * Every other outcome, including any exception, gives null, and the finally block disconnects any
 * connection it opened.
 */
package cn.midedor.sdk.v20.network.http;

import cn.midedor.core.utils.MLog;
import cn.midedor.sdk.v20.enums.HttpType;
import cn.midedor.sdk.v20.network.NetworkClient;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUrlConnectionClientImpl implements NetworkClient {

    private static final String TAG = "HttpUrlConnectionClientImpl";

    /**
     * A POST with null params returns null before any connection is opened. For POST, params must
     * be a String (sent as UTF-8) or a byte[]; any other type fails the cast, and the catch turns
     * that into null. For GET, params is ignored.
     */
    private static String send(HttpType type, String url, Object params) {
        if (type == HttpType.POST
                && params == null) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            URL sUrl = new URL(url);
            connection = (HttpURLConnection) sUrl.openConnection();
            // Timeouts are in milliseconds: 20 s to connect and 10 s to read.
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(10000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            switch (type) {
                case GET:// 使用GET方式
                    MLog.i(TAG, "httpSend GET 发送数据 params:" + url);
                    connection.setRequestMethod("GET");
                    break;
                case POST:// 使用POST方式
                    MLog.i(TAG, "httpSend POST 发送数据 url:" + url);
                    MLog.i(TAG, "httpSend POST 发送数据 params:" + params);
                    connection.setRequestMethod("POST");
                    // The body is written and the stream is closed before connect().
                    // getOutputStream has already connected, so the later connect() does nothing
                    // more for POST.
                    DataOutputStream outputStream = new DataOutputStream(
                            connection.getOutputStream());
                    if (params instanceof String) {
                        outputStream.write(((String) params).getBytes("utf-8"));
                    } else {
                        byte[] body = (byte[]) params;
                        outputStream.write(body);
                    }
                    outputStream.flush();
                    outputStream.close();
                    break;
            }
            connection.connect();
            // Only status 200 is read. Any other status, including other 2xx codes, falls through
            // to return null.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                StringBuilder builder = new StringBuilder();
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(connection.getInputStream(), "UTF-8"));
                String line;
                // readLine drops line terminators and each line gets "\n" back, so a body "ok"
                // becomes "ok\n" and CRLF endings become LF.
                while ((line = reader.readLine()) != null) {
                    builder.append(line).append("\n");
                }

                reader.close();
                String results = builder.toString();
                MLog.i(TAG, "httpSend 返回数据 results:" + results);

                return results;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    /**
     * Joins entries as key=value, URL-encoding only the values as UTF-8. Each entry is prefixed
     * with '&' and the first '&' is then removed, so {a:"1 2", b:"x"} gives "a=1+2&b=x" in map
     * iteration order. An empty map gives "", and a null value makes encode throw.
     */
    private static String buildQuery(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append("&").append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(0);
        }
        return sb.toString();
    }

    @Override
    public String postForm(String url, Map<String, String> params) throws Exception {
        String query = buildQuery(params);
        return send(HttpType.POST, url, query);
    }

    @Override
    public String postBytes(String url, byte[] body) throws Exception {
        return send(HttpType.POST, url, body);
    }

    @Override
    public String get(String url, Map<String, String> params) throws Exception {
        return send(HttpType.GET, url + buildQuery(params), null);
    }
}
