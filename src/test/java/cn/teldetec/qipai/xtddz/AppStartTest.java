/*
 * Boots the app, then checks that AppActivity shows a UnityPlayer and starts the DK platform. It
 * also checks the bridge dispatcher: known methods get a JSON reply tagged with the method name,
 * an unknown method gets an empty string, and input without a method gets an error text.
 */
package cn.teldetec.qipai.xtddz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import cn.midedor.qp.luaj.LuaJavaBridgeReactor;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startShowsTheGameAndAnswersCalls() throws Exception {
        ActivityController<AppActivity> app = Start.boot();
        android.view.ViewGroup content = app.get().findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        // Start-up logs function code 5001 and bdgameInit under the DKPlatform tag.
        assertTrue(Start.logged("DKPlatform", "{\"function_code\":5001}"));
        assertTrue(Start.logged("DKPlatform", "bdgameInit"));

        List<String> replies = Start.call(Arrays.asList("{\"method\":\"GetAppName\"}",
                "{\"method\":\"GetPackageName\"}", "{\"method\":\"GetChannelVer\"}", "{\"method\":\"NoSuchMethod\"}"));
        assertEquals("{\"method\":\"GetAppName\",\"param\":{\"name\":\"欢乐斗地主\",\"desc\":\"\"}}", replies.get(0));
        assertTrue(replies.get(1).contains("\"name\":\"cn.midedor.qipai.xtddz.hlddz.zr.baidu\""));
        assertTrue(replies.get(2).contains("\"ver\":\"1.04.05\""));
        // An unknown method gets an empty reply rather than an error text.
        assertEquals("", replies.get(3));
    }

    @Test
    public void dispatcherAnswersCallsWithoutAMethod() {
        // Text that is not JSON and JSON without a method both give the same message.
        assertEquals("methodName or bridge is null", LuaJavaBridgeReactor.javaReactor("not json"));
        assertEquals("methodName or bridge is null", LuaJavaBridgeReactor.javaReactor("{\"param\":{\"key\":\"1\"}}"));
    }

    @Test
    public void dispatcherTagsACallWithNoParamOrAStringParam() {
        // No param, or an empty string param, still gets a ret 0 reply tagged with the method
        // name.
        assertEquals("{\"method\":\"LoginSDK\",\"param\":{\"ret\":0,\"desc\":\"\"}}",
                LuaJavaBridgeReactor.javaReactor("{\"method\":\"LoginSDK\"}"));
        assertEquals("{\"method\":\"SwitchAccout\",\"param\":{\"ret\":0,\"desc\":\"\"}}",
                LuaJavaBridgeReactor.javaReactor("{\"method\":\"SwitchAccout\",\"param\":\"\"}"));
    }
}
