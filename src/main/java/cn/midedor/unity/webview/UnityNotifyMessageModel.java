package cn.midedor.unity.webview;

/**
 * One message for the game: the receiving game object, its method and the text it is given.
 */
public class UnityNotifyMessageModel {
    private final String target;
    private final String method;
    private final String data;

    public UnityNotifyMessageModel(String target, String method, String data) {
        this.target = target;
        this.method = method;
        this.data = data;
    }

    public String getTarget() {
        return target;
    }

    public String getMethod() {
        return method;
    }

    public String getData() {
        return data;
    }
}
