/*
 * Runs the pay flow against a local backend, PayBackend, whose switch and forced order result are
 * set through system properties and cleared after each test. A pay starts either as the bridge
 * call PAY or through SdkManage.startPay in the pay helper. The helper's Outcome keeps the request
 * from onStart and the final code or "cancel". With the switch open, PayCenterDialog lets the
 * player pick an H5 pay or cancel. The chosen HPActivity is then built by hand from the intent the
 * game started, and its order query can be pointed at a MockWebServer to fake the order state.
 * TalkingData and DKPlatform log lines are read to check charge and channel records.
 */
package cn.midedor.sdk.v20;

import static cn.midedor.sdk.v20.enums.SDKResultCode.*;
import static cn.teldetec.qipai.xtddz.Start.until;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.duoku.platform.single.callback.IDKSDKCallBack;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import backend.PayBackend;
import cn.midedor.core.utils.ViewUtil;
import cn.midedor.core.view.TipsDialog;
import cn.midedor.qp.luaj.LuaJavaBridgeReactor;
import cn.midedor.sdk.v20.callback.CallBack;
import cn.midedor.sdk.v20.entity.PayParams;
import cn.midedor.sdk.v20.entity.PayRequest;
import cn.midedor.sdk.v20.enums.SDKResultCode;
import cn.midedor.sdk.v20.pay.paystrategy.OtherPayStrategy;
import cn.midedor.sdk.v20.pay.strategy.OtherPayStrategy2;
import cn.midedor.sdk.v20.pay.strategy.WeChatH5PayStrategy;
import cn.midedor.sdk.v20.view.HPActivity;
import cn.teldetec.qipai.xtddz.Start;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * The bridge request reused by every bridge-started pay: price 6, channel 1002 and a notify
     * URL on the local backend.
     */
    private static final String PAY = "{\"method\":\"RequestPay\",\"param\":{\"uid\":\"10086\",\"rmb\":\"6\","
            + "\"trade_name\":\"60000金币\",\"mode\":\"1\",\"payMode\":\"1\",\"channelId\":\"1002\",\"subChannelId\":\"0\","
            + "\"url\":\"http://127.0.0.1:18765/xtgamespay/notify/\",\"extInfo\":\"\"}}";
    /**
     * The toast shown when a channel pay ends without success; tests wait for it to know a pay is
     * over.
     */
    private static final String FAILED = "购买失败，如果支付成功，请联系我们的客服！";

    /** What a pay started through SdkManage ends with. */
    static class Outcome implements BaseSdkManage.SdkManageCallBack {
        /**
         * Set only by onStart, so it stays null when the player cancels before any pay starts.
         */
        PayRequest request;
        /**
         * Holds an SDKResultCode for success or failure, or the string "cancel", so one field
         * compares with either kind of expected value.
         */
        Object end;
        public void onStart(SDKResultCode code, Object request) { this.request = (PayRequest) request; }
        public void onSuccess(SDKResultCode code, String msg) { end = code; }
        public void onFailure(SDKResultCode code, String msg) { end = code; }
        public void onCancel() { end = "cancel"; }
    }

    @After
    public void resetBackend() {
        // Clearing both keys stops one test's switch or forced result from reaching the next test.
        System.clearProperty(PayBackend.SWITCH);
        System.clearProperty(PayBackend.RESULT);
    }

    @Test
    public void requestPayChargesThroughTheChannelAndReportsTheOutcome() throws Exception {
        Start.boot();
        // The bridge replies ret 0 at once, while the pay itself goes on later.
        assertEquals("{\"method\":\"RequestPay\",\"param\":{\"ret\":0,\"desc\":\"\"}}", Start.call(Arrays.asList(PAY)).get(0));
        // With no switch set, the pay goes straight to the channel and is expected to end with the
        // failure toast.
        until(() -> FAILED.equals(ShadowToast.getTextOfLatestToast()));
        String charge = log("TalkingData", "onChargeRequest").get(0);
        assertTrue(charge.endsWith("item 60000金币, 6.0 CNY, virtual 6.0, payment BD"));
        // Splitting on spaces and commas, the third token of the charge line is the trade id,
        // which the channel call must carry as userData.
        String tradeId = charge.split("[ ,]+")[2];
        assertTrue(Start.logged("DKPlatform", "invokePayCenterActivity: propsId 10405-6, price 6, title 60000金币, userData " + tradeId));
        assertFalse(Start.logged("TalkingData", "onChargeSuccess"));
        // Once the pay ends, no dialog is left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anOpenSwitchLetsThePlayerChooseWOrAOrCancel() throws Exception {
        // Value "1" opens the switch, so the choice dialog appears.
        System.setProperty(PayBackend.SWITCH, "1");
        Activity game = Start.boot().get();
        MockWebServer paid = new MockWebServer(); // the order's state once the player has paid
        paid.enqueue(new MockResponse().setBody("{\"data\":{\"code\":\"00\",\"msg\":\"\"}}"));
        LuaJavaBridgeReactor.javaReactor(PAY);
        // Item 0 is the H5 pay charged as payment W below.
        shadowOf(choice()).clickOnItem(0);
        ActivityController<HPActivity> page = page(game, paid.url("/q").toString());
        WebView web = (WebView) ((ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0);
        // The page loads the backend's h5 address for the new XT order, with the backend root as
        // Referer.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://127.0.0.1:18765/xtgamespay/h5/?orderId=XT"));
        assertEquals("http://127.0.0.1:18765/", shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));
        // Leaving the page sets off the order query; the mock answers code "00", which yields the
        // success, use and purchase records.
        page.get().onBackPressed();
        until(() -> Start.logged("TalkingData", "onUse: 60000金币 x1"));
        String charge = log("TalkingData", "onChargeRequest").get(0);
        assertTrue(charge.endsWith("payment W"));
        assertTrue(Start.logged("TalkingData", "onChargeSuccess: order " + charge.split("[ ,]+")[2]));
        assertTrue(Start.logged("TalkingData", "onPurchase: 60000金币 x1, price 6.0"));
        assertTrue(page.get().isFinishing());
        paid.shutdown();

        Outcome a = pay(game);
        // Item 1 picks the other H5 pay, and with no query override the real backend answers.
        shadowOf(choice()).clickOnItem(1);
        page = page(game, null);
        page.pause().stop().restart(); // back from the pay app: the backend says unpaid
        until(() -> a.end != null);
        assertEquals(COMMON_PAY_ERR, a.end);
        // This pay's request carries the channel id of the second choice.
        assertEquals("1000200020000002", a.request.getChannelId());

        Outcome cancelled = pay(game);
        // The negative button cancels before a pay starts, so onStart never fires.
        choice().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        until(() -> cancelled.end != null);
        assertEquals("cancel", cancelled.end);
        assertNull(cancelled.request);
    }

    @Test
    public void aSwitchThatCannotBeReachedGoesStraightOnToTheChannel() throws Exception {
        // "down" leaves the switch unreachable, so no dialog shows and the pay goes to channel
        // "13", ending in COMMON_PAY_ERR.
        System.setProperty(PayBackend.SWITCH, "down");
        Outcome outcome = pay(Start.boot().get());
        until(() -> outcome.end != null);
        assertEquals(COMMON_PAY_ERR, outcome.end);
        assertEquals("13", outcome.request.getChannelId());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aRefusedOrderIsAServiceErrorAnd1001ShowsItsTips() throws Exception {
        Activity game = Start.boot().get();
        // Every forced result here is refused as COMMON_PAY_SERVICE_ERR, and only "1001" also
        // shows a TipsDialog.
        for (String code : new String[] {"2", "1001"}) {
            System.setProperty(PayBackend.RESULT, code);
            Outcome outcome = pay(game);
            until(() -> outcome.end != null);
            assertEquals(COMMON_PAY_SERVICE_ERR, outcome.end);
            assertEquals("1001".equals(code), ShadowDialog.getLatestDialog() instanceof TipsDialog);
        }
        // The tips dialog left from the "1001" round holds the daily-limit text in its
        // tips_message view.
        assertEquals("今日购买次数已达上限，请明天再来", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(ViewUtil.findIDByName(game, "tips_message"))).getText().toString());
        // A refused order shows no toast and never calls the channel.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(Start.logged("DKPlatform", "invokePayCenterActivity"));
    }

    @Test
    public void theChannelPayMapsItsStatusCodes() throws Exception {
        List<SDKResultCode> got = new ArrayList<>();
        // A null activity is enough because only the callback is driven; the lambda collects each
        // code.
        OtherPayStrategy strategy = new OtherPayStrategy(new PayParams.Builder(null).build(), "", (d, c) -> got.add(c));
        // Reflection reaches the private callback, so status codes can be fed to it without the
        // channel SDK.
        Field field = OtherPayStrategy.class.getDeclaredField("rechargeCallback");
        field.setAccessible(true);
        IDKSDKCallBack channel = (IDKSDKCallBack) field.get(strategy); // answers as a channel that was paid would
        // Expected mapping: 3010 is ok, 3012 and 3014 are a cancel, and every other status, plus
        // text that is not JSON, is a pay error.
        for (String status : new String[] {"3010", "3012", "3014", "3011", "3013", "3015", "1"}) {
            channel.onResponse("{\"function_status_code\":" + status + "}");
        }
        channel.onResponse("not json");
        assertEquals(Arrays.asList(COMMON_PAY_OK, COMMON_USER_CANCEL_ERR, COMMON_USER_CANCEL_ERR, COMMON_PAY_ERR,
                COMMON_PAY_ERR, COMMON_PAY_ERR, COMMON_PAY_ERR, COMMON_PAY_ERR), got);
    }

    @Test
    public void theH5PaysMapTheOrderStateTheyAreGiven() throws Exception {
        Activity game = Start.boot().get();
        MockWebServer query = new MockWebServer();
        // The strategies read orderId and orderQuery from this JSON; WeChatH5PayStrategy loads
        // mweb_url and OtherPayStrategy2 loads url.
        String info = "{\"orderId\":\"o1\",\"orderQuery\":\"" + query.url("/q") + "\",\"url\":\"http://a/\",\"mweb_url\":\"http://w/\"}";
        String[] states = {"00", "01", "03", null};
        SDKResultCode[] expected = {COMMON_PAY_OK, COMMON_USER_CANCEL_ERR, COMMON_PAY_ERR, COMMON_REQUEST_TIME_OUT_ERR};
        for (int i = 0; i < 8; i++) {
            String state = states[i % 4];
            query.enqueue(state == null ? new MockResponse().setResponseCode(500)
                    : new MockResponse().setBody("{\"data\":{\"code\":\"" + state + "\",\"msg\":\"\"}}"));
            List<SDKResultCode> got = new ArrayList<>();
            PayParams params = new PayParams.Builder(game).build();
            (i < 4 ? new WeChatH5PayStrategy(params, info, (d, c) -> got.add(c))
                    : new OtherPayStrategy2(params, info, (d, c) -> got.add(c))).doPay();
            ActivityController<HPActivity> page = page(game, null);
            assertEquals(i < 4 ? "http://w/" : "http://a/", page.getIntent().getStringExtra("wapRequestUrl"));
            page.get().onBackPressed();
            until(() -> !got.isEmpty());
            assertEquals(expected[i % 4], got.get(0));
            // Each order query is a form post of the order id.
            assertEquals("orderId=o1", query.takeRequest().getBody().readUtf8());
        }
        query.shutdown();
    }

    @Test
    public void aSecondPayWaitsUntilTheFirstEnds() throws Exception {
        Start.boot();
        LuaJavaBridgeReactor.javaReactor(PAY);
        // The second call comes while the first pay is still running, so it is turned away with a
        // toast.
        LuaJavaBridgeReactor.javaReactor(PAY);
        assertEquals("购买项目正在进行中，请等待！！！", ShadowToast.getTextOfLatestToast());
        until(() -> FAILED.equals(ShadowToast.getTextOfLatestToast()));
        // Once the first pay has ended, a new call goes through and makes a second channel call.
        LuaJavaBridgeReactor.javaReactor(PAY);
        until(() -> log("DKPlatform", "invokePayCenterActivity").size() == 2);
    }

    @Test
    public void aResultHandedToAppActivityEndsThePay() throws Exception {
        System.setProperty(PayBackend.SWITCH, "1");
        Activity game = Start.boot().get();
        // Key and value pairs are laid out flat: round i uses results[2i] and results[2i+1]. For
        // example, round 5 is respCode "02", which is expected to be a cancel.
        String[] results = {"pay_result", "success", "pay_result", "cancel", "pay_result", "fail",
                "respCode", "00", "respCode", "01", "respCode", "02", "respCode", "03"};
        Object[] expected = {COMMON_PAY_OK, "cancel", COMMON_PAY_ERR, COMMON_PAY_OK, COMMON_PAY_ERR, "cancel", COMMON_PAY_ERR};
        for (int i = 0; i < expected.length; i++) {
            Outcome outcome = pay(game);
            AlertDialog choice = choice();
            // The result goes straight to the game activity while the choice dialog is open; the
            // pay ends at once and the dialog closes, since nothing waits before the checks.
            shadowOf(game).callOnActivityResult(1, Activity.RESULT_OK, new Intent().putExtra(results[2 * i], results[2 * i + 1]));
            assertEquals(expected[i], outcome.end);
            assertFalse(choice.isShowing());
        }
    }

    private static Outcome pay(Activity game) {
        Outcome outcome = new Outcome();
        // The same payer, price, name, channel and notify URL as PAY.
        SdkManage.getInstance().startPay(new PayParams.Builder(game).payerId("10086").reqFee("6").tradeName("60000金币")
                .tradeDesc("60000金币").qn("1002").notifyUrl("http://127.0.0.1:18765/xtgamespay/notify/").build(), outcome);
        return outcome;
    }

    /** PayCenterDialog, once it shows. */
    private static AlertDialog choice() throws InterruptedException {
        // The latest dialog may be null or a closed one from an earlier pay, so the wait is for
        // one that is showing.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The H5 pay page the game started, with its order query sent elsewhere when given. */
    private static ActivityController<HPActivity> page(Activity game, String orderQuery) throws InterruptedException {
        // The game starts the page later, so this waits. getNextStartedActivity then removes the
        // intent, so the next call sees the next page.
        until(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent intent = shadowOf(game).getNextStartedActivity();
        // Overwriting the extra before launch sends the order query to the mock server.
        if (orderQuery != null) intent.putExtra("orderQuery", orderQuery);
        return Robolectric.buildActivity(HPActivity.class, intent).setup();
    }

    private static List<String> log(String tag, String prefix) {
        // Returns only message texts, in logged order, whose start matches the prefix.
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).filter(m -> m.startsWith(prefix)).collect(Collectors.toList());
    }
}
