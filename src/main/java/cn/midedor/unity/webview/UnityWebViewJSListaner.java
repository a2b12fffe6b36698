/*
 * Exposes JSCommand to page JavaScript through @JavascriptInterface, and forwards each call's
 * string to UnityWebViewPlugin.sendMessage as a "MessageReceived" message tagged with the target
 * name given at construction.
 */
package cn.midedor.unity.webview;

import android.webkit.JavascriptInterface;

public class UnityWebViewJSListaner {
    private String targetName;

    public UnityWebViewJSListaner(String targetNameIn) {
        targetName = targetNameIn;
    }

    @JavascriptInterface
    public void JSCommand(String data) {
        UnityWebViewPlugin.sendMessage(new UnityNotifyMessageModel(this.targetName, "MessageReceived", data));
    }
}
