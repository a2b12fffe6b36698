package cn.midedor.unity.webview;

import com.unity3d.player.UnityPlayer;

/**
 * Passes messages from the web view on to the game.
 */
public class UnityWebViewPlugin {

    public static void sendMessage(UnityNotifyMessageModel model) {
        UnityPlayer.UnitySendMessage(model.getTarget(), model.getMethod(), model.getData());
    }
}
