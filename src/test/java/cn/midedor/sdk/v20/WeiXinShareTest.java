/*
 * Checks the WeChat share path. A bridge sdkShare call starts a WeChat activity, and WeChat's
 * answer, sent through the open SDK's MMessageActV2 channel, reaches WXEntryActivity and is passed
 * to the game as a Unity callback with the code and message. weChatAnswers builds a
 * SendMessageToWX.Resp, packs it into a bundle with the token key, sends it to this app's package
 * and runs the caught intent through WXEntryActivity. The second test checks that share types
 * which share nothing send no request and no callback.
 */
package cn.midedor.sdk.v20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import cn.midedor.qipai.xtddz.hlddz.zr.baidu.wxapi.WXEntryActivity;
import cn.teldetec.qipai.xtddz.Start;

@RunWith(RobolectricTestRunner.class)
public class WeiXinShareTest {

    /** Plays WeChat: sends its answer to the app's WXEntryActivity the way WeChat's SDK channel does. */
    private static void weChatAnswers(int errCode, String errStr) {
        Application application = RuntimeEnvironment.getApplication();
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        resp.errStr = errStr;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = application.getPackageName();
        args.bundle = bundle;
        // send returning true means the intent was started, and Robolectric keeps it for the next
        // line instead of delivering it.
        assertTrue(MMessageActV2.send(application, args));
        Intent answer = shadowOf(application).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Building the entry activity through setup lets it handle the response as a real launch
        // would.
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
    }

    @Test
    public void aShareAnsweredByWeChatReachesTheGame() throws Exception {
        Start.boot();
        Start.call(Collections.singletonList("{\"method\":\"sdkShare\",\"param\":{\"type\":1,\"title\":\"斗地主\","
                + "\"str\":\"来一局\",\"url\":\"http://127.0.0.1:18765/\"}}"));
        Intent toWeChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());

        // ERR_USER_CANCEL is -2, the code the Unity callback must carry together with the message.
        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, "cancelled");
        assertTrue(Start.logged("Unity", "GameManager.CallBack: {\"method\":\"sdkShare\""));
        assertTrue(Start.logged("Unity", "\"code\":-2") && Start.logged("Unity", "\"msg\":\"cancelled\""));
    }

    @Test
    public void aTypeThatSharesNothingSendsNothing() throws Exception {
        Start.boot();
        // A type 4 share and a type 3 circle share, neither of which shares anything.
        Start.call(Arrays.asList("{\"method\":\"sdkShare\",\"param\":{\"type\":4,\"str\":\"来一局\"}}",
                "{\"method\":\"sdkShareToCircle\",\"param\":{\"type\":3,\"str\":\"来一局\"}}"));
        assertFalse(Start.logged("MicroMsg.SDK.WXApiImplV10", "sendReq"));
        assertFalse(Start.logged("Unity", "GameManager.CallBack"));
    }
}
