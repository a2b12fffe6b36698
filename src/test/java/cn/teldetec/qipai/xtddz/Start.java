package cn.teldetec.qipai.xtddz;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import cn.midedor.qp.luaj.LuaJavaBridgeReactor;

/**
 * The start: boots the app as Android would (MyApplication, then AppActivity from its launcher
 * intent) with the backend stand-in running and the manifest's permissions granted, then hands each
 * line of the calls file (-Dcalls=FILE) to LuaJavaBridgeReactor.javaReactor and prints the replies.
 * Run it with: mvn -q test -Dtest=Start -Dcalls=calls.example.txt
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        ActivityController<AppActivity> app = boot();
        String calls = System.getProperty("calls");
        if (calls != null && !calls.isEmpty()) {
            call(Files.readAllLines(Paths.get(calls), StandardCharsets.UTF_8));
        }
        app.pause().stop().destroy();
    }

    /** Starts the backend, grants what the manifest asks for and launches AppActivity. */
    public static ActivityController<AppActivity> boot() throws Exception {
        BackendServer.start();
        Application application = RuntimeEnvironment.getApplication();
        String[] permissions = application.getPackageManager().getPackageInfo(
                application.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(application).grantPermissions(permissions);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone with its storage
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class, launch).setup();
        settle(500);
        return controller;
    }

    /** Hands each JSON call to the dispatcher on the main thread and lets the main looper run. */
    public static List<String> call(List<String> lines) throws InterruptedException {
        List<String> replies = new ArrayList<>();
        for (String line : lines) {
            if (line.trim().isEmpty()) {
                continue;
            }
            System.out.println("--> " + line);
            String reply = LuaJavaBridgeReactor.javaReactor(line);
            System.out.println("<-- " + reply);
            replies.add(reply);
            settle(Long.getLong("settle", 500));
        }
        return replies;
    }

    /** Runs the main looper for a while, so that replies posted from other threads arrive. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds, giving up after 1000 rounds of 20 ms; the test fails if it never holds. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            settle(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Whether the log holds a line of this tag that contains the text. */
    public static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
