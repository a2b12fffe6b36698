/*
 * Checks the bridge methods whose effects show in the analytics and channel SDK logs, the exit
 * methods and the fixed answers, reusing call from LuaJavaBridgeCommonTest. Here the replies are
 * compared as whole strings, method field included, and a call that fails answers with an empty
 * string. SDK effects are read back from their log tags with Start.logged after Start.boot has set
 * up AppActivity.
 */
package cn.midedor.qp.luaj;

import static cn.midedor.qp.luaj.LuaJavaBridgeCommonTest.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import cn.teldetec.qipai.xtddz.AppActivity;
import cn.teldetec.qipai.xtddz.Start;

@RunWith(RobolectricTestRunner.class)
public class LuaJavaBridgeTest {

    private ActivityController<AppActivity> app;

    @Before
    public void boot() throws Exception {
        app = Start.boot();
    }

    private static String stats(String param) {
        return call("SendStatisticsInfo", param);
    }

    @Test
    public void statisticsReachTheAnalyticsThatTheApplicationStarted() {
        // The analytics init is logged when the application starts, before any bridge call.
        assertTrue(Start.logged("TalkingData", "init: appId local-td-app, channel baidu"));
        // The fields are mapped onto the account: sex "1" becomes MALE, and the level string is
        // parsed to the number 7.
        assertEquals("{\"method\":\"SendStatisticsInfo\",\"param\":{\"ret\":0,\"desc\":\"\"}}",
                stats("{\"uid\":\"u1\",\"name\":\"Li\",\"sex\":\"1\",\"level\":\"7\",\"event\":\"2\"}"));
        assertTrue(Start.logged("TalkingData", "setAccount: u1"));
        assertTrue(Start.logged("TalkingData", "account u1 setGender: MALE"));
        assertTrue(Start.logged("TalkingData", "account u1 setLevel: 7"));
        // Event 14 with inoutEvent 3 is sent as event 14 carrying the player uid.
        stats("{\"uid\":\"u1\",\"event\":\"14\",\"inoutEvent\":\"3\"}");
        assertTrue(Start.logged("TalkingData", "onEvent: 14 {player=u1}"));
        // Pause and resume must reach both the analytics and the channel statistics. onResume is
        // logged twice, once at boot and once here.
        app.pause().resume();
        assertTrue(Start.logged("TalkingData", "onPause: cn.teldetec.qipai.xtddz.AppActivity"));
        assertTrue(Start.logged("DKPlatform", "pauseBaiduMobileStatistic"));
        assertTrue(Start.logged("DKPlatform", "resumeBaiduMobileStatistic"));
        assertEquals(2, ShadowLog.getLogsForTag("TalkingData").stream().filter(i -> i.msg.startsWith("onResume")).count());
    }

    @Test
    public void aMissingLevelCountsAsZeroAndANonNumericOneFailsTheCall() {
        // Without a level the account is still set, with level 0; a level of "high" fails the
        // whole call before any account is set.
        stats("{\"uid\":\"u2\",\"event\":\"1\"}");
        assertTrue(Start.logged("TalkingData", "account u2 setLevel: 0"));
        assertEquals("", stats("{\"uid\":\"u3\",\"level\":\"high\",\"event\":\"1\"}"));
        assertFalse(Start.logged("TalkingData", "setAccount: u3"));
    }

    @Test
    public void eventsOutsideOneToFourteenOrNotInoutEventThreeAreNotSent() {
        // Events 0 and 15 lie outside 1 to 14, and event 3 comes with inoutEvent 1, so none of
        // them sends an event or sets an account.
        stats("{\"uid\":\"u1\",\"event\":\"0\",\"inoutEvent\":\"3\"}");
        stats("{\"uid\":\"u1\",\"event\":\"15\",\"inoutEvent\":\"3\"}");
        stats("{\"uid\":\"u1\",\"event\":\"3\",\"inoutEvent\":\"1\"}");
        assertFalse(Start.logged("TalkingData", "onEvent"));
        assertFalse(Start.logged("TalkingData", "setAccount"));
        // No event id at all fails the call.
        assertEquals("", stats("{\"uid\":\"u1\"}"));
    }

    @Test
    public void exitGoesThroughTheChannelSdkAndSystemExitFinishesTheGame() {
        // ExitGames goes through the channel SDK's exit and finishes the activity. ExitGame and
        // SystemExit are each checked on a newly built activity, which each of them finishes.
        assertEquals("{\"method\":\"ExitGames\",\"param\":{\"ret\":0,\"desc\":\"\"}}", call("ExitGames", "{}"));
        assertTrue(Start.logged("DKPlatform", "bdgameExit"));
        assertTrue(app.get().isFinishing());
        AppActivity second = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertEquals("{\"method\":\"ExitGame\",\"param\":{\"ret\":0,\"desc\":\"\"}}", call("ExitGame", "{}"));
        assertTrue(second.isFinishing());
        AppActivity third = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertEquals("{\"method\":\"SystemExit\",\"param\":{\"ret\":0,\"desc\":\"\"}}", call("SystemExit", "{}"));
        assertTrue(third.isFinishing());
    }

    @Test
    public void aParamThatIsNotJsonIsAnError() {
        // Here param is a string, not an object, and the reply is a plain error text rather than
        // JSON.
        assertEquals("methodName or bridge is null", LuaJavaBridgeReactor.javaReactor("{\"method\":\"GetAppName\",\"param\":\"{name\"}"));
    }

    @Test
    public void fixedReplies() {
        // Method and expected-content pairs; for example IsExitGames must answer with the param
        // {"config":1,"desc":""}.
        String[] calls = {"UsingLoginSDK", "use\":0", "GetAccountConfig", "config\":0", "IsExitGames", "config\":1",
                "RegisterReStartGameEvent", "ret\":0", "SetServerDebug", "ret\":0", "Logout", "ret\":0",
                "ShowDialog", "ret\":0", "HideDialog", "ret\":0", "SaveAvatarPath", "ret\":0"};
        for (int i = 0; i < calls.length; i += 2) {
            assertEquals("{\"method\":\"" + calls[i] + "\",\"param\":{\"" + calls[i + 1] + ",\"desc\":\"\"}}",
                    call(calls[i], "{}"));
        }
    }
}
