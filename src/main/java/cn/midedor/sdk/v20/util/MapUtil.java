/*
 * Builds the key/value forms used for payment requests. payRequestToMap and objectToMap return
 * TreeMaps ordered by ascending String key. encodeParams joins any map into a query string,
 * URL-encoding the values in UTF-8 but leaving the keys as they are.
 */
package cn.midedor.sdk.v20.util;

import android.text.TextUtils;

import cn.midedor.core.utils.MLog;
import cn.midedor.sdk.v20.entity.PayRequest;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

public class MapUtil {

	/**
	 * 将map集合转换成字符串
	 */
	public static String encodeParams(Map<String, String> map) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();

		// Pairs follow the map's own iteration order, so a TreeMap from this class gives sorted
		// output; for example {a="1 b", c="x"} becomes "a=1+b&c=x".
		for (Map.Entry<String, String> entry : map.entrySet()) {
			sb.append("&");
			sb.append(entry.getKey());
			sb.append("=");
			sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
		}
		// Every pair is written with a leading "&", so the first character is always a surplus
		// "&"; an empty map leaves nothing to delete and returns "".
		if (sb.length() > 0) {
			sb.deleteCharAt(0); // 删除第一个&符号，因为第一个&符号是多余的
		}

		return sb.toString();
	}
	
	public static Map<String, String> payRequestToMap(PayRequest data){
		// This comparator gives the same order as String's natural ordering, so the keys iterate
		// alphabetically.
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>(){    
            public int compare(String obj1, String obj2){    
                // 升序排序    
                return obj1.compareTo(obj2);    
            }    
        });  
		map.put("tradeId", data.getTradeId());
		map.put("partnerId", data.getPartnerId());
		map.put("tradeName", data.getTradeName());
		map.put("tradeDesc", data.getTradeDesc());
		map.put("reqFee", data.getReqFee());
		map.put("qn", data.getQn());
		map.put("notifyUrl", data.getNotifyUrl());
		map.put("appId", data.getAppId());
		map.put("payerId", data.getPayerId());
		// An empty or null extInfo is left out of the map entirely, not stored as an empty value.
		if(data.getExtInfo()!=null&&!TextUtils.isEmpty(data.getExtInfo())){
			map.put("extInfo", data.getExtInfo());
		}
		return map;
	}

    public static Map<String, String> objectToMap(Object data){
        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>(){
            public int compare(String obj1, String obj2){
                // 升序排序
                return obj1.compareTo(obj2);
            }
        });

        // Only fields declared on the object's own class are read, including private and static
        // ones but none inherited. A null field value becomes "", and a field whose read throws is
        // logged and left out.
        Field[] fields = data.getClass().getDeclaredFields();
        for(Field field:fields){
            String name = field.getName();
            try {
                boolean flag = field.isAccessible();
                field.setAccessible(true);
                Object obj = field.get(data);
                String value = "";
                if(obj != null)
                    value = obj.toString();
                map.put(name, value);
                field.setAccessible(flag);
            }catch (IllegalArgumentException e) {
                e.printStackTrace();
                MLog.e("MapUtil", e.getMessage());
            }catch (IllegalAccessException e) {
                e.printStackTrace();
                MLog.e("MapUtil", e.getMessage());
            }
        }
        return map;
    }

}
