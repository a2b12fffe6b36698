/*
 * Exercises the common methods of the JSON bridge the game calls. call builds
 * {"method":…,"param":…}, LuaJavaBridgeReactor.javaReactor answers with a JSON string, and param
 * pulls out that reply's param object as text. Some methods answer later through logged callback
 * lines rather than in the reply, and those lines are checked with Start.logged. Each test boots
 * AppActivity first.
 */
package cn.midedor.qp.luaj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import cn.midedor.core.utils.FileUtil;
import cn.midedor.sdk.v20.Addiction;
import cn.teldetec.qipai.xtddz.AppActivity;
import cn.teldetec.qipai.xtddz.Start;

@RunWith(RobolectricTestRunner.class)
public class LuaJavaBridgeCommonTest {

    private ActivityController<AppActivity> app;

    @Before
    public void boot() throws Exception {
        app = Start.boot();
    }

    static String call(String method, String param) {
        // param is inserted as is, so it must already be JSON text, such as "{}".
        return LuaJavaBridgeReactor.javaReactor("{\"method\":\"" + method + "\",\"param\":" + param + "}");
    }

    private static String param(String reply) {
        // Returns only the reply's param object as JSON text, so the tests compare whole param
        // objects and ignore the method field.
        return com.alibaba.fastjson.JSON.parseObject(reply).getString("param");
    }

    @Test
    public void deviceAndAppInfo() {
        // These values depend on the device, so only the start of each param is checked.
        assertTrue(param(call("GetAppInfo", "{}")).startsWith("{\"appInfo\":{"));
        assertTrue(param(call("GetPhoneIMEI", "{}")).startsWith("{\"imei\":"));
        assertTrue(param(call("GetPhoneIMSI", "{}")).startsWith("{\"imsi\":"));
        // notchScreen: this screen has no cutout.
        String[] calls = {"GetChannelName", "name\":\"baidu\"", "GetChannelId", "id\":\"1002\"",
                "GetSubchannelId", "id\":\"0\"", "GetAppId", "id\":\"10405\"", "GetAppVersionCode", "name\":10405",
                "GetPhoneOSVersion", "ver\":\"15\"", "GetPhoneMAC", "mac\":\"02:00:00:00:00:00\"",
                "GetPhoneName", "name\":\"robolectric\"", "getLoadingTips", "tips\":\"抵制不良游戏，拒绝盗版游戏\"", "notchScreen", "value\":0"};
        // calls holds method and expected-content pairs; for GetChannelId the whole param must
        // read {"id":"1002","desc":""}.
        for (int i = 0; i < calls.length; i += 2) {
            assertEquals("{\"" + calls[i + 1] + ",\"desc\":\"\"}", param(call(calls[i], "{}")));
        }
    }

    @Test
    public void userDataIsStoredEncryptedAndReadBack() throws Exception {
        // A write answers with value "{}". The read goes through usetDataService and returns the
        // stored text.
        assertEquals("{\"value\":\"{}\",\"desc\":\"\"}", param(call("userDataService", "{\"key\":\"seat\",\"value\":\"north-7\"}")));
        assertEquals("{\"value\":\"north-7\",\"desc\":\"\"}", param(call("usetDataService", "{\"key\":\"seat\"}")));
        boolean stored = false;
        // No file in the base folder may hold the key or value as plain text, and at least one
        // file named with a leading dot must contain '='.
        for (File file : new File(FileUtil.PHONE_BASE_PATH).listFiles()) {
            String text = file.isFile() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
            assertFalse(text.contains("north-7") || text.contains("seat"));
            stored |= file.getName().startsWith(".") && text.contains("=");
        }
        assertTrue(stored);
    }

    @Test
    public void userDataReadsAMissingOrEmptyValueAsAnEmptyObject() {
        assertEquals("{\"value\":\"{}\",\"desc\":\"\"}", param(call("userDataService", "{\"key\":\"never-written\"}")));
        call("userDataService", "{\"key\":\"seat\",\"value\":\"north-7\"}");
        // An empty value is a write too: it replaces the stored one.
        call("userDataService", "{\"key\":\"seat\",\"value\":\"\"}");
        // After the empty write, reading the key gives "{}", just like a key that was never
        // written.
        assertEquals("{\"value\":\"{}\",\"desc\":\"\"}", param(call("userDataService", "{\"key\":\"seat\"}")));
    }

    @Test
    public void copyPasteWritesAndReadsTheClipboard() {
        // A msg is put on the clipboard trimmed, so " room 42 " becomes "room 42", and a
        // confirmation callback is logged. An empty msg reads the clipboard back through the same
        // callback.
        assertEquals("{\"ret\":0,\"desc\":\"\"}", param(call("copyPaste", "{\"msg\":\" room 42 \"}")));
        assertTrue(Start.logged("Unity", "GameManager.CallBack: {\"method\":\"copyPaste\",\"param\":{\"msg\":\"复制成功\"}}"));
        call("copyPaste", "{\"msg\":\"\"}");
        assertTrue(Start.logged("Unity", "GameManager.CallBack: {\"method\":\"copyPaste\",\"param\":{\"msg\":\"room 42\"}}"));
    }

    @Test
    public void copyPasteReadsAnEmptyClipboardOrOneWithoutTextAsEmpty() {
        // Reads once with nothing on the clipboard, then with a clip holding only an intent. Both
        // reads log the callback with an empty msg, so exactly two such lines are expected.
        call("copyPaste", "{}");
        ClipboardManager clipboard = (ClipboardManager) app.get().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newIntent("intent", new Intent("x")));
        call("copyPaste", "{}");
        String empty = "GameManager.CallBack: {\"method\":\"copyPaste\",\"param\":{\"msg\":\"\"}}";
        assertEquals(2, ShadowLog.getLogsForTag("Unity").stream().filter(i -> i.msg.equals(empty)).count());
    }

    @Test
    public void helpersReachTheGameThePlayerAndThePhone() {
        // The url value is itself a JSON string; its status true sets Addiction.status.
        call("addiction", "{\"url\":\"{\\\"status\\\":true}\"}");
        assertTrue(Addiction.status);
        call("checkFilePermissions", "{}");
        assertTrue(Start.logged("Unity", "GameManager.CheckCompetenceResult: {\"method\":\"checkFilePermissions\",\"param\":{\"status\":2}}"));
        call("TipsWhithString", "{\"msg\":\"hello\"}");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        // With the call permission granted, the call starts an ACTION_DIAL intent whose data is a
        // tel: URI of the given number.
        call("startPhoneCall", "{\"phoneNumber\":\"10086\"}");
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        // From here on, starting an intent that no activity resolves fails, so startWeiXin finds
        // nothing to start and shows its toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        call("startWeiXin", "{}");
        assertEquals("检查到您手机没有安装微信，请安装后使用该功能", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startPhoneCallAsksForThePermissionAndARefusalIsToasted() {
        // Denying CALL_PHONE makes the call request it. Feeding PERMISSION_DENIED back through the
        // activity's callback gives the refusal toast.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        call("startPhoneCall", "{\"phoneNumber\":\"10086\"}");
        ShadowActivity.PermissionsRequest asked = shadowOf(app.get()).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        app.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("请开启电话权限！！", ShadowToast.getTextOfLatestToast());
    }
}
