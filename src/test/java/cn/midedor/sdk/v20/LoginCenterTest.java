/*
 * Tests login through SdkManage and LoginCenter using fake channel strategies. Each login gets
 * LoginParams with an action and a URL on the host read from manifest meta-data, plus the strategy
 * class to use. The channel reports a user id through its callback, and the server's reply or
 * failure is handed to the recorder, which writes each callback as one line in results. The tests
 * wait for the expected count and then check the lines. Success, a wrong server path, a timeout
 * code, a strategy that cannot serve, an empty form post, a null activity, a null action and a
 * missing network are covered.
 */
package cn.midedor.sdk.v20;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.midedor.core.utils.AppUtil;
import cn.midedor.sdk.v20.callback.CallBack;
import cn.midedor.sdk.v20.callback.OnResultListener;
import cn.midedor.sdk.v20.entity.BaseParams;
import cn.midedor.sdk.v20.entity.LoginParams;
import cn.midedor.sdk.v20.entity.PayRequest;
import cn.midedor.sdk.v20.enums.SDKResultCode;
import cn.midedor.sdk.v20.login.BaseLoginStrategy;
import cn.midedor.sdk.v20.login.OtherLogin;
import cn.midedor.sdk.v20.network.http.HttpUrlConnectionClientImpl;
import cn.teldetec.qipai.xtddz.Start;

@RunWith(RobolectricTestRunner.class)
public class LoginCenterTest {

    /** A channel whose user logs in as "player-7" (or gives up with a timeout), answering later. */
    public static class Channel extends BaseLoginStrategy {
        public Channel(LoginParams params, CallBack callBack) {
            super(params, callBack);
        }

        /**
         * The hook subclasses override to change only the reported code, keeping the same user id
         * and timing.
         */
        protected SDKResultCode code() {
            return SDKResultCode.LOGIN_SUCCESS;
        }

        @Override
        public void doLogin() {
            // The answer is posted to the main looper rather than given inside doLogin, so the
            // flow must cope with a later callback, and tests must let the looper run to see it.
            new Handler(Looper.getMainLooper()).post(() -> mCallBack.onCallBack("player-7", code()));
        }
    }

    public static class TimingOutChannel extends Channel {
        public TimingOutChannel(LoginParams params, CallBack callBack) {
            super(params, callBack);
        }

        @Override
        protected SDKResultCode code() {
            return SDKResultCode.LOGIN_TIMEOUT;
        }
    }

    private final List<String> results = new ArrayList<>();
    /**
     * Success and failure both give "CODE message", so a check can split on the first space; start
     * and cancel give their own forms.
     */
    private final BaseSdkManage.SdkManageCallBack recorder = new BaseSdkManage.SdkManageCallBack() {
        public void onSuccess(SDKResultCode code, String msg) { results.add(code + " " + msg); }
        public void onStart(SDKResultCode code, Object request) { results.add("start " + code); }
        public void onFailure(SDKResultCode code, String msg) { results.add(code + " " + msg); }
        public void onCancel() { results.add("cancel"); }
    };
    private Activity activity;
    private String host;

    /** Lets the main looper run until the results number n. */
    private void await(int n) throws InterruptedException {
        Start.until(() -> results.size() >= n);
    }

    @Before
    public void boot() throws Exception {
        activity = Start.boot().get();
        // The tests use the same backend host the app is configured with in its manifest.
        host = AppUtil.getMetaDataForName("MIDEDOR_PAY_SERVICE_HOST");
    }

    @Test
    public void loginSendsTheChannelsMessageAndPassesOnTheServersReply() throws Exception {
        SdkManage.getInstance().login(new LoginParams(activity, "login", host + "/login"), Channel.class, recorder);
        await(1);

        assertEquals(1, results.size());
        // The limit of 2 keeps any spaces inside the JSON reply in the second part.
        String[] result = results.get(0).split(" ", 2);
        assertEquals("LOGIN_SUCCESS", result[0]);
        JSONObject reply = JSON.parseObject(result[1]);
        // The reply has ret 0 and carries the channel's user id back as data.openId.
        assertEquals(0, reply.getIntValue("ret"));
        assertEquals("player-7", reply.getJSONObject("data").getString("openId"));
    }

    @Test
    public void aFailedRequestOrAnotherChannelCodeIsAFailure() throws Exception {
        // A path the server does not serve ends as LOGIN_FAILURE with the failure text.
        SdkManage.getInstance().login(new LoginParams(activity, "login", host + "/no-login-here"), Channel.class, recorder);
        await(1);
        // Waiting for the first result before starting the second keeps results in call order.
        SdkManage.getInstance().login(new LoginParams(activity, "login", host + "/login"), TimingOutChannel.class, recorder);
        await(2);

        assertEquals("LOGIN_FAILURE 登录失败", results.get(0));
        // A channel code other than success is passed on as that code with its own text rather
        // than turned into LOGIN_FAILURE.
        assertEquals("LOGIN_TIMEOUT 登录超时", results.get(1));
        assertEquals(2, results.size());
    }

    @Test
    public void aChannelThatCannotBeMadeIsAFailure() throws Exception {
        // BaseLoginStrategy itself cannot act as the channel, and the login reports LOGIN_FAILURE.
        SdkManage.getInstance().login(new LoginParams(activity, "login", host + "/login"), BaseLoginStrategy.class, recorder);
        await(1);
        assertEquals("LOGIN_FAILURE 登录失败", results.get(0));
    }

    @Test
    public void aFormWithoutFieldsIsPostedEmpty() throws Exception {
        // Even an empty form reaches the server, which answers that no login message was sent; the
        // trailing newline is part of the body postForm returns.
        assertEquals("{\"ret\":1,\"desc\":\"no login message\"}\n",
                new HttpUrlConnectionClientImpl().postForm(host + "/login", new HashMap<>()));
    }

    @Test
    public void noActivityOrNoNetworkIsReportedAndNoActionStartsNothing() throws Exception {
        List<SDKResultCode> codes = new ArrayList<>();
        // With a null activity, the listener gets COMMON_PARAMS_ERR exactly once.
        LoginCenter.newInstance(new LoginParams(null, "login", host + "/login"))
                .requestLoginInfo(OtherLogin.class, null)
                .toLogin(new OnResultListener() {
                    public void onSuccess(SDKResultCode code, BaseParams params) { codes.add(code); }
                    public void onStart(SDKResultCode code, PayRequest request) { codes.add(code); }
                    public void onFailure(BaseParams params, SDKResultCode code) { codes.add(code); }
                    public void onCancel(BaseParams params) { codes.add(SDKResultCode.LOGIN_CANCEL); }
                });
        // With a null action the recorder is expected to get no callback at all.
        SdkManage.getInstance().login(new LoginParams(activity, null, host + "/login"), Channel.class, recorder);
        // The pause before counting gives any late callback time to show up, so the counts below
        // mean none came.
        Start.settle(1000);
        assertEquals(SDKResultCode.COMMON_PARAMS_ERR, codes.get(0));
        assertEquals(1, codes.size());
        assertEquals(0, results.size());

        // Clearing the active network lets startLogin report COMMON_NETWORK_NOT_AVAILABLE_ERR with
        // its message.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SdkManage.getInstance().startLogin(new LoginParams(activity, "login", host + "/login"), recorder);
        Start.settle(200);
        assertEquals("COMMON_NETWORK_NOT_AVAILABLE_ERR 当前网络无连接", results.get(0));
        assertEquals(1, results.size());
    }
}
