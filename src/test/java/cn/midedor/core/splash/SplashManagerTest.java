/*
 * Checks which splash image shows at start and which file is kept for the next start.
 * SplashBackend's answer names the image to fetch, and SplashManager stores it in the splash
 * folder and records its name in the "splash" preference. Start.boot launches AppActivity, whose
 * content view holds the splash ImageView as its second child until the game's GetChannelId call
 * removes it. Each test resets the singleton before it runs and restores the backend's default
 * answer afterwards.
 */
package cn.midedor.core.splash;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

import backend.SplashBackend;
import cn.midedor.core.utils.FileUtil;
import cn.midedor.core.utils.PreferenceUtils;
import cn.teldetec.qipai.xtddz.AppActivity;
import cn.teldetec.qipai.xtddz.Start;

@RunWith(RobolectricTestRunner.class)
public class SplashManagerTest {

    /** A fresh SplashManager as in a new process: it keeps the splash folder of the test that made it. */
    @Before
    public void newProcess() throws Exception {
        Field instance = SplashManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Without this reset the singleton would keep the folder of whichever test created it
        // first.
        instance.set(null, null);
    }

    @After
    public void defaultAnswer() {
        // Later tests expect the backend's default answer again.
        SplashBackend.answer(SplashBackend.DEFAULT);
    }

    @Test
    public void startShowsTheLastDownloadedSplashUntilGetChannelId() throws Exception {
        SplashBackend.answer("spring.png");
        ActivityController<AppActivity> first = Start.boot();
        assertEquals(16, shownWidth(first)); // the xt_splash placeholder
        awaitStored("spring.png");
        assertTrue(new File(dir(), "spring.png").exists());
        // GetChannelId takes the splash away, leaving a single child in the content view.
        Start.call(Arrays.asList("{\"method\":\"GetChannelId\"}"));
        assertEquals(1, content(first).getChildCount());
        // Tears the first activity down so the next boot is a new start.
        first.pause().stop().destroy();

        SplashBackend.answer("summer.png");
        // The second start shows spring.png, stored last time, whose bitmap is SplashBackend.WIDTH
        // wide. It then stores summer.png and deletes spring.png.
        ActivityController<AppActivity> second = Start.boot();
        assertEquals(SplashBackend.WIDTH, shownWidth(second));
        awaitStored("summer.png");
        assertFalse(new File(dir(), "spring.png").exists());
        assertTrue(new File(dir(), "summer.png").exists());
    }

    @Test
    public void checkNamingTheStoredSplashOrAFileOutsideTheFolderOrFailingKeepsIt() throws Exception {
        File stored = new File(dir(), "spring.png");
        byte[] bytes = {1, 2, 3};
        Files.write(stored.toPath(), bytes);
        PreferenceUtils.setPrefString("splash", "spring.png");
        for (String answer : new String[] {"spring.png", "..", null}) { // null: the check fails
            SplashBackend.answer(answer);
            // Each round boots and destroys a whole activity, then waits a second for the
            // background check. After that the preference must still name spring.png and its bytes
            // must be unchanged.
            Start.boot().pause().stop().destroy();
            Start.settle(1000);
            assertEquals("spring.png", PreferenceUtils.getPrefString("splash", ""));
            assertArrayEquals(bytes, Files.readAllBytes(stored.toPath()));
        }
    }

    @Test
    public void checkNamingTheDefaultSplashResetsToThePlaceholder() throws Exception {
        PreferenceUtils.setPrefString("splash", "spring.png");
        // Naming the bundled default image stores "xt_splash" without the .jpg, which points the
        // next start back at the placeholder.
        SplashBackend.answer("xt_splash.jpg");
        Start.boot();
        awaitStored("xt_splash");
    }

    private static String dir() {
        return FileUtil.getAppExternalFilePath("splash");
    }

    private static ViewGroup content(ActivityController<AppActivity> app) {
        return app.get().findViewById(android.R.id.content);
    }

    private static int shownWidth(ActivityController<AppActivity> app) {
        // Child 1 of the content view is the splash image; its bitmap width tells which image is
        // showing.
        ImageView splash = (ImageView) content(app).getChildAt(1);
        return ((BitmapDrawable) splash.getDrawable()).getBitmap().getWidth();
    }

    private static void awaitStored(String name) throws InterruptedException {
        // Polls because the check and download run off the test thread.
        Start.until(() -> name.equals(PreferenceUtils.getPrefString("splash", "")));
    }
}
