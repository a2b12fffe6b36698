/*
 * Parses one reply from the pay service in its constructor and keeps four of its values as strings
 * for the getters; nothing is parsed again later.
 */
package cn.midedor.sdk.v20.response;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * 支付服务回复的解析：resultCode、resultInfo、tips，订单查询的 data
 */
public class PayResponseParser {

    private String resultCode;
    private String resultInfo;
    private String tips;
    private String data;

    /**
     * A nested object is kept as its JSON text; a reply that is not JSON leaves every value null.
     */
    public PayResponseParser(String response) {
        try {
            JSONObject json = JSON.parseObject(response);
            // A null parse result leaves every field null, the same outcome as the catch below.
            if (json == null) return;
            resultCode = json.getString("resultCode");
            resultInfo = json.getString("resultInfo");
            tips = json.getString("tips");
            data = json.getString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultInfo() {
        return resultInfo;
    }

    public String getTips() {
        return tips;
    }

    public String getData() {
        return data;
    }
}
