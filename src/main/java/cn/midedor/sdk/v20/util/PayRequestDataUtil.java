/*
 * Builds strings for request signing. computeReqBody joins the map's non-empty entries, wraps them
 * in a key and a salt derived from requestId, MD5-hashes the result and returns JSON holding
 * requestId, appKey and sign. getSignData joins every entry and appends a fixed salt.
 */
package cn.midedor.sdk.v20.util;

import cn.midedor.core.encrypt.MD5;
import cn.midedor.core.utils.MLog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayRequestDataUtil {
	
	  private static String buildRequestJson(String appKey, String sign, String requestId){
		  JSONObject obj = new JSONObject();
		  try {
			obj.put("requestId", requestId);
			obj.put("appKey", appKey);
			obj.put("sign", sign);
		  } catch (JSONException e) {
			e.printStackTrace();
		  }
		  return obj.toString();
	  }
	  
	  /**
	   * Pairs are joined with no separator, and reqBody, channelId, null and empty values are
	   * skipped. For a TreeMap {a=1, requestId=7}, the signed text is the key prefix + "7" +
	   * "a=1requestId=7" + the salt prefix + "7". A null or empty map returns "".
	   */
	  public static String computeReqBody(Map<String,String> map){
		 //拼接所有非空参数后进行MD5签名
         StringBuilder stringBuilder = new StringBuilder();  
         if(map!=null&&!map.isEmpty()){
        	 for(String key : map.keySet()) {
        		 if ("reqBody".equals(key)||"channelId".equals(key)) {
    				continue;
    			 }
        		 if (map.get(key) == null || "".equals(map.get(key))) {
        			 continue;
        		 }
        		 stringBuilder.append(key).append('=').append(map.get(key));
        	 }
        	 // A missing requestId is concatenated as the text "null" into both the key and the
        	 // salt.
        	 String requestId = map.get("requestId");
        	 String appkey = "YOUR_APP_KEY_PREFIX"+requestId;
        	 String signsalt = "YOUR_SIGN_SALT_PREFIX"+requestId;
        	 String signData = appkey+stringBuilder.toString()+signsalt;
        	 String sign = MD5.md5(signData);
        	 MLog.i("compute ReqBody sign:"+sign);
        	 return buildRequestJson(appkey, sign,requestId);
         }
         return "";
	  }
	  
	  /**
	   * Unlike computeReqBody, no entry is skipped and each pair ends with "&", so {a=1, b=2}
	   * gives "a=1&b=2&" followed by the salt.
	   */
	  public static String getSignData(Map<String,String> map){
		 //拼接所有参数并追加签名盐
         StringBuilder stringBuilder = new StringBuilder();  
         for(String key : map.keySet()) {   
        	 stringBuilder.append(key).append('=').append(map.get(key)).append('&');
         }
         String signsalt = "YOUR_SECRET_KEY";
         stringBuilder.append(signsalt);
         return stringBuilder.toString();
	  }

}
