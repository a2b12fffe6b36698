/*
 * Drives the game's UpdateGameApk bridge call under Robolectric and checks the update dialog, the
 * files on disk and the install intent that follow. Each test sends the update info through
 * update, which runs the main looper and returns the latest dialog. click and network also idle
 * the looper, so posted UI work and connectivity broadcasts are handled before the next assertion.
 * Downloads run off the test thread, so tests poll with Start.until and wait with Start.settle.
 * The files are named after apk: the finished file, a .tmp file while downloading and _N.cache
 * files holding each part's reached offset.
 */
package cn.midedor.checkupdate;

import static cn.teldetec.qipai.xtddz.Start.until;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import backend.UpdateApkHandler;
import cn.midedor.core.download.DownloadTaskTest;
import cn.midedor.core.utils.PreferenceUtils;
import cn.midedor.core.view.TipsDialog;
import cn.midedor.qipai.xtddz.hlddz.zr.baidu.R;
import cn.midedor.qp.luaj.LuaJavaBridgeReactor;
import cn.teldetec.qipai.xtddz.Start;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateGameApkTest {
    /**
     * Base that update puts in front of any name not starting with http, so plain names are
     * fetched from the locally served update folder.
     */
    static final String URL = "http://127.0.0.1:18765/update/";
    /**
     * One hour in milliseconds, used to age files and promptTime against the cacheTime of 24 and
     * apkIPTime of 12 that update sends.
     */
    static final long HOUR = 3600_000L;
    Application app;
    File apk;

    @Before
    public void boot() throws Exception {
        Start.boot();
        app = RuntimeEnvironment.getApplication();
        // Where a finished download lands; part derives its .tmp and _N.cache siblings from this
        // path.
        apk = new File(app.getExternalFilesDir("update"), "xtddzUpdate.apk");
        // FileProvider keeps its path roots in a static map by authority, so a root built for
        // another test's folder would be reused for this test's apk; clearing it makes the content
        // URI in assertInstallOffered come from this test's folder.
        Field roots = FileProvider.class.getDeclaredField("sCache"); // an earlier test's folders
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** The game's call: the update's JSON in the url field; "1" is not forced. A full url stands for the stand-in's name. */
    static Dialog update(String force, String apkName) {
        // force "0" forces the update and "1" does not. The url field carries the whole info
        // object as one JSON string, which is why JSON.toJSONString escapes it below. For
        // "forced.apk" newAppUrl becomes URL + "forced.apk"; a server URL is used as given.
        String info = "{\"newAppUrl\":\"" + (apkName.startsWith("http") ? "" : URL) + apkName + "\",\"isForceUpdate\":\"" + force + "\",\"cacheTime\":\"24\","
                + "\"apkIPTime\":\"12\",\"newAppVersionCode\":\"10500\",\"newAppVersionName\":\"1.05.00\"}";
        assertEquals("{\"method\":\"UpdateGameApk\",\"param\":{\"ret\":0,\"desc\":\"\"}}", LuaJavaBridgeReactor.javaReactor(
                "{\"method\":\"UpdateGameApk\",\"param\":{\"url\":" + JSON.toJSONString(info) + "}}"));
        // Runs the work the call posted to the main looper, so the dialog it shows is the latest
        // one by the time it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    File part(String suffix) {
        // Appends the suffix to the full file name, so ".tmp" gives xtddzUpdate.apk.tmp and
        // "_0.cache" gives xtddzUpdate.apk_0.cache.
        return new File(apk.getPath() + suffix);
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Idles the main looper after the click so the click's posted label changes are visible to
        // the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void assertInstallOffered() {
        // Takes the next activity started on the application, so each call uses up one started
        // intent; if no install was started Robolectric returns null and the next line fails.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // A content scheme shows the apk was shared through FileProvider rather than as a file
        // URI.
        assertEquals("content", install.getData().getScheme());
    }

    void network(int type) {
        // A negative type sets no active network; any other type installs a connected NetworkInfo
        // of that type. The broadcast then tells receivers about the change, and the idle lets
        // them run.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void forcedUpdateDownloadsPausesContinuesAndOffersTheInstall() throws Exception {
        final Dialog dialog = update("0", "forced.apk");
        assertEquals("版本编号：1.05.00", text(dialog, R.id.check_update_version_code));
        // The positive click starts the download and the negative click right after pauses it.
        // While paused, the positive label turns into the continue label and the negative one into
        // the quit label.
        click(dialog, R.id.check_update_positive);
        click(dialog, R.id.check_update_negative);
        until(() -> "继续下载".equals(text(dialog, R.id.check_update_positive)));
        assertEquals("退出应用", text(dialog, R.id.check_update_negative));
        // A paused download leaves only the .tmp file; the apk name appears only once all bytes
        // are in.
        assertTrue(part(".tmp").exists() && !apk.exists());
        Start.settle(500); // clicks closer than that are taken as one
        click(dialog, R.id.check_update_positive);
        until(() -> "点击安装".equals(text(dialog, R.id.check_update_positive)));
        // The finished file must equal the bytes the backend serves for this name, and the temp
        // and part-offset files must be gone.
        assertArrayEquals(UpdateApkHandler.apk("forced.apk"), Files.readAllBytes(apk.toPath()));
        assertFalse(part(".tmp").exists() || part("_0.cache").exists());
        // The install is not started at the moment the download finishes; a second of looper time
        // lets it run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertInstallOffered();
    }

    @Test
    public void finishedApkWithinCacheTimeIsOfferedAtOnceAndStaleFilesAreNot() throws Exception {
        // A one-byte apk with a fresh modification time counts as finished within cacheTime, so
        // the dialog offers the install at once and downloads nothing.
        Files.write(apk.toPath(), new byte[]{1});
        Dialog dialog = update("0", "cached.apk");
        assertEquals("点击安装", text(dialog, R.id.check_update_positive));
        click(dialog, R.id.check_update_positive);
        assertInstallOffered();

        // Leftovers of an interrupted download, with part 0's offset at 10.
        File tmp = part(".tmp"), cache = part("_0.cache");
        Files.write(tmp.toPath(), new byte[100]);
        Files.write(cache.toPath(), "10".getBytes());
        // At 24 hours old the apk and tmp reach the 24-hour cacheTime and count as stale. The
        // dialog offers a new update instead of the install, and the tmp and cache files are
        // deleted.
        long stale = System.currentTimeMillis() - 24 * HOUR;
        assertTrue(apk.setLastModified(stale) && tmp.setLastModified(stale));
        dialog = update("0", "cached.apk");
        assertEquals("立即更新", text(dialog, R.id.check_update_positive));
        assertFalse(tmp.exists() || cache.exists());
    }

    @Test
    public void failedDownloadShowsTheErrorAndCanBeStartedAgain() throws Exception {
        // "missing" is not served, so the download fails. An error TipsDialog opens on top, while
        // the update dialog stays and offers to continue.
        Dialog dialog = update("0", "missing");
        click(dialog, R.id.check_update_positive);
        until(() -> ShadowDialog.getLatestDialog() instanceof TipsDialog);
        assertEquals("网络链接失败，请检查当前网络环境！！！", text(ShadowDialog.getLatestDialog(), R.id.tips_message));
        assertEquals("继续下载", text(dialog, R.id.check_update_positive));
    }

    @Test
    public void forcedUpdateCanBeRetriedAfterAPartFails() throws Exception {
        // While failing holds, every range request gets a 500; whole-file requests are still
        // served.
        AtomicBoolean failing = new AtomicBoolean(true);
        MockWebServer server = DownloadTaskTest.server(UpdateApkHandler.apk("retry.apk"), new MockResponse().setResponseCode(500), failing);
        final Dialog dialog = update("0", server.url("/retry.apk").toString());
        click(dialog, R.id.check_update_positive);
        until(() -> ShadowDialog.getLatestDialog() instanceof TipsDialog);
        // After the failure the positive button must take clicks again, which the retry below
        // depends on.
        assertTrue(dialog.findViewById(R.id.check_update_positive).isClickable());
        failing.set(false);
        Start.settle(500); // clicks closer than that are taken as one
        click(dialog, R.id.check_update_positive);
        until(() -> "点击安装".equals(text(dialog, R.id.check_update_positive)));
        assertArrayEquals(UpdateApkHandler.apk("retry.apk"), Files.readAllBytes(apk.toPath()));
        server.shutdown();
    }

    @Test
    @SuppressWarnings("removal")
    public void quittingTheForcedUpdateEndsTheApp() {
        Dialog dialog = update("0", "quit.apk");
        // Turns the quit button's System.exit into an exception. Permission checks all pass, but
        // checkExit throws with the status, and the catch checks that status is 0.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialog.findViewById(R.id.check_update_negative).performClick();
            fail("the app did not end");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Clears the manager again so System.exit is not blocked for the rest of the run.
            System.setSecurityManager(null);
        }
    }

    @Test
    public void notForcedDownloadsOnWifiAndAsksAgainAfterTheHours() throws Exception {
        // On Wi-Fi a non-forced update ("1") downloads in the background and shows a TipsDialog
        // only when the apk is complete.
        network(ConnectivityManager.TYPE_WIFI);
        update("1", "later.apk");
        until(() -> ShadowDialog.getLatestDialog() instanceof TipsDialog);
        Dialog tips = ShadowDialog.getLatestDialog();
        assertArrayEquals(UpdateApkHandler.apk("later.apk"), Files.readAllBytes(apk.toPath()));
        click(tips, R.id.tips_cancel);
        // Cancelling the tips stores newAppVersionCode, 10500 from the info sent by update.
        assertEquals(10500, PreferenceUtils.getPrefInt("newAppVersionCode", 0));

        // Straight after that prompt a repeat call starts no download service and shows no new
        // dialog, so the old tips is still the latest one.
        shadowOf(app).clearStartedServices();
        assertSame(tips, update("1", "later.apk"));
        assertNull(shadowOf(app).getNextStartedService());
        // Moving promptTime 12 hours back matches apkIPTime, so the next call prompts again;
        // confirming offers the install and resets promptTime to 0.
        PreferenceUtils.setPrefLong("promptTime", System.currentTimeMillis() - 12 * HOUR);
        tips = update("1", "later.apk");
        assertTrue(tips instanceof TipsDialog && tips.isShowing());
        click(tips, R.id.tips_confirm);
        assertInstallOffered();
        assertEquals(0L, PreferenceUtils.getPrefLong("promptTime", -1));
    }

    @Test
    public void serviceDownloadPausesAndResumesWithTheNetwork() throws Exception {
        // On mobile data the service connects but writes no .tmp. Wi-Fi starts the download,
        // losing the network pauses it before the apk is complete, and Wi-Fi again resumes it
        // through to the tips.
        network(ConnectivityManager.TYPE_MOBILE);
        update("1", "net.apk");
        until(() -> Start.logged("DownloadServiceManager", "下载服务连接成功"));
        assertFalse(part(".tmp").exists());
        network(ConnectivityManager.TYPE_WIFI);
        network(-1);
        until(() -> Start.logged("DownloadServiceManager", "下载暂停"));
        assertFalse(apk.exists());
        network(ConnectivityManager.TYPE_WIFI);
        until(() -> ShadowDialog.getLatestDialog() instanceof TipsDialog);
        assertArrayEquals(UpdateApkHandler.apk("net.apk"), Files.readAllBytes(apk.toPath()));
    }
}
