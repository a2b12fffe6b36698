/*
 * Checks that a command passed to the listener reaches the named Unity object's MessageReceived
 * unchanged, as seen in the Unity log.
 */
package cn.midedor.unity.webview;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.teldetec.qipai.xtddz.Start;

@RunWith(RobolectricTestRunner.class)
public class UnityWebViewJSListanerTest {

    @Test
    public void aPageCommandReachesTheGameObjectAsMessageReceived() {
        new UnityWebViewJSListaner("WebViewObject").JSCommand("{\"cmd\":\"close\"}");
        assertTrue(Start.logged("Unity", "WebViewObject.MessageReceived: {\"cmd\":\"close\"}"));
    }
}
