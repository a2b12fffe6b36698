/*
 * Drives the ad flow under Robolectric. It sends showAD JSON, as the game would, through
 * Start.call, then checks what comes back: lines logged under the Unity tag, dialogs, toasts,
 * permission requests and BannerAd views in the content view. One test walks each key after init.
 * One checks the refusal and retry while location permission is denied. One drives the same flow
 * from the demo screen's buttons.
 */
package cn.midedor.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.Button;

import com.selroren.dsp.view.BannerAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import cn.midedor.ad.demo.MainActivity;
import cn.midedor.qipai.ad.mh.R;
import cn.teldetec.qipai.xtddz.AppActivity;
import cn.teldetec.qipai.xtddz.Start;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * The key is pasted into the JSON unescaped, so it must not contain quotes; the first reply in
     * the list is returned.
     */
    private static String showAD(String key) throws InterruptedException {
        return Start.call(Collections.singletonList("{\"method\":\"showAD\",\"param\":{\"key\":\"" + key + "\"}}")).get(0);
    }

    /**
     * True only when the exact CallBack line with this key and desc was logged under the Unity
     * tag.
     */
    private static boolean gameGot(String key, String desc) {
        return Start.logged("Unity", "GameManager.CallBack: {\"method\":\"showAD\",\"param\":{\"key\":\"" + key
                + "\",\"desc\":\"" + desc + "\"}}");
    }

    /**
     * Dismisses the newest dialog, then calls Start.settle(0) before the caller asserts on the
     * log.
     */
    private static void closeAd() throws InterruptedException {
        ShadowDialog.getLatestDialog().dismiss();
        Start.settle(0);
    }

    /**
     * Counts only direct children of the content view that are BannerAd, so 1 means one banner is
     * attached.
     */
    private static int banners(ViewGroup content) {
        int n = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            n += content.getChildAt(i) instanceof BannerAd ? 1 : 0;
        }
        return n;
    }

    @Test
    public void eachKeyFromTheGameWorksAndReportsBack() throws Exception {
        ViewGroup content = Start.boot().get().findViewById(android.R.id.content);
        // Keys 0 and 21 are sent first; after them init must report success.
        showAD("0");
        showAD("21");
        assertTrue(AppActivity.mAdsController.initAdsSuccess());

        showAD("1");
        assertTrue(gameGot("1", "onADShow"));
        // A second request for key 1 while its ad is still open is expected to be answered with
        // onADError.
        showAD("1");
        assertTrue(gameGot("1", "onADError"));
        closeAd();
        assertTrue(gameGot("1", "onADClose"));

        showAD("2");
        assertEquals(1, banners(content));
        assertTrue(gameGot("2", "onADShow"));
        // Key 3 removes the banner that key 2 added, leaving none.
        showAD("3");
        assertEquals(0, banners(content));

        showAD("22");
        assertTrue(gameGot("22", "onADShow"));
        closeAd();
        assertTrue(gameGot("22", "onADClose"));
    }

    @Test
    public void beforeTheAdsAreReadyThePlayerIsToldAndInitIsTriedAgain() throws Exception {
        Start.boot();
        Application application = RuntimeEnvironment.getApplication();
        // Location is denied before AppActivity is built; the permission request made during its
        // setup is kept so it can be answered later.
        shadowOf(application).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();

        assertEquals("{\"method\":\"showAD\",\"param\":{\"ret\":0,\"desc\":\"\"}}", showAD("0"));
        assertFalse(AppActivity.mAdsController.initAdsSuccess());
        assertFalse(Start.logged("Unity", "onAdOpen"));

        // The next showAD must raise a new permission request, seen as a higher request code than
        // this one.
        int lastAsked = shadowOf(activity).getLastRequestedPermission().requestCode;
        showAD("1");
        assertEquals("广告还没准备好，请稍后再试~", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(activity).getLastRequestedPermission().requestCode > lastAsked);
        assertFalse(gameGot("1", "onADShow"));

        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Answers the first request with a grant; after this, the same key 1 is expected to show.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        showAD("1");
        assertTrue(gameGot("1", "onADShow"));
    }

    @Test
    public void demoScreenButtonsDoWhatTheirKeysDo() throws Exception {
        // Both permissions are granted before the demo activity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity demo = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = demo.findViewById(android.R.id.content);
        // ids and words are paired by index; each button must show its word.
        int[] ids = {R.id.inter_btn, R.id.bannar_btn, R.id.close_bannar_btn, R.id.load_video_btn, R.id.video_btn};
        String[] words = {"插屏广告", "横幅广告", "关闭横幅", "加载视频", "播放视频"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(words[i], ((Button) demo.findViewById(ids[i])).getText().toString());
        }

        demo.findViewById(R.id.inter_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        closeAd();
        assertTrue(Start.logged("MLog", "---> showAD  onADClose()"));
        demo.findViewById(R.id.bannar_btn).performClick();
        assertEquals(1, banners(content));
        demo.findViewById(R.id.close_bannar_btn).performClick();
        assertEquals(0, banners(content));
        // Load is clicked before play; the test then expects the load log line and a showing
        // dialog.
        demo.findViewById(R.id.load_video_btn).performClick();
        demo.findViewById(R.id.video_btn).performClick();
        assertTrue(Start.logged("DspAd", "loadRewardVideo: video01"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
