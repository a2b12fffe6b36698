/*
 * Turns a JSON request string into a reflective static call. javaReactor reads "method" and
 * "param" and parses the param text into a Bridge with fastjson. It hands both to dispense, which
 * sets the tag, invokes the matching public static method of cn.midedor.qp.luaj.LuaJavaBridge and
 * returns its result as the reply string.
 */
package cn.midedor.qp.luaj;

import android.util.Log;

import cn.midedor.core.utils.MLog;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

public class LuaJavaBridgeReactor {

    private static String TAG = "LuaJavaBridgeReactor";

    /**
     * 解析JSON定位函数
     * @param data 含 "method" 与 "param" 的 JSON 字符串
     */
    public static String javaReactor(String data){
        MLog.i(TAG, "---> Bridge JSON :" + data);
        String methodName = null;
        Bridge bridge = null;
        try{
            JSONObject jsonObject = new JSONObject(data);
            // Missing "method", or malformed JSON (outer or in "param"), leaves the name null, and
            // dispense then returns its error text.
            methodName = jsonObject.has("method") ? jsonObject.getString("method") : null;
            if (jsonObject.has("param")) {
                String param = jsonObject.getString("param");
                // An empty param leaves bridge null, and dispense then substitutes an empty
                // Bridge.
                if (!"".equals(param) && param != null) {
                    bridge = JSON.parseObject(param, Bridge.class);
                }
            }
        }catch (JSONException | com.alibaba.fastjson.JSONException e){
            Log.e(TAG, "---> Bridge JSON Explain the error :" + e.getMessage());
            methodName = null;
        }
        return dispense(methodName, bridge);
    }

    /**
     * 通过反射调用 LuaJavaBridge 中的同名函数
     * @param methodName 方法名
     * @param bridge 上传对象
     */
    public static String dispense(String methodName, Bridge bridge) {
        if (methodName == null) {
            MLog.e(TAG, "---> methodName or bridge is null methodName：" + methodName + " bridge:" + bridge);
            return "methodName or bridge is null";
        }

        try {
            // A request with no usable param still reaches the handler, with an empty Bridge whose
            // only set field is the tag.
            if (bridge == null) {
                bridge = new Bridge();
            }
            bridge.setTag(methodName);
            Class clazz = Class.forName("cn.midedor.qp.luaj.LuaJavaBridge");
            // getMethod finds only public methods taking exactly one Bridge, and invoke with a
            // null receiver needs the method to be static. A missing method, an instance method or
            // an exception thrown inside the handler all end in the catch below, which returns the
            // empty string.
            Method method = clazz.getMethod(methodName, Bridge.class);
            Object result = method.invoke(null, bridge);
            if (result == null) {
                return "No return value 没有返回值";
            }
            String rep = String.valueOf(result);
            MLog.e(TAG, "返回 数据 methodName：" + methodName + " data:" + rep);
            return rep;
        } catch (Exception e) {
            e.printStackTrace();
            MLog.e(TAG, "调用函数没有找到 ：" + methodName + " error:" + e.getMessage());
            MLog.e(TAG, "error" + e.getMessage());
            return "";
        }
    }
}
