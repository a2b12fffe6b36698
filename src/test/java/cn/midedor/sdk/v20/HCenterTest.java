/*
 * Checks that the H5 page activity, HActivity, is started either by a bridge startH5 call or by
 * HCenter, and that it loads the requested URL with an optional Referer header. It also checks
 * that the page takes the orientation the extras ask for and finishes on back. The first test
 * reads the intent from the application shadow. The second builds the intent by hand. The third
 * uses Screen to catch what a second activity starts after the first one is destroyed. The helpers
 * open and page are shared: open drives an activity through setup, and page reads the shadow of
 * the page's WebView.
 */
package cn.midedor.sdk.v20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;

import cn.midedor.sdk.v20.view.HActivity;
import cn.teldetec.qipai.xtddz.Start;

@RunWith(RobolectricTestRunner.class)
public class HCenterTest {

    /** A screen that keeps what it starts. */
    public static class Screen extends Activity {
        /**
         * Stays null until an intent arrives. Because the override never calls super, nothing is
         * really launched, and the intent can be inspected.
         */
        Intent started;

        @Override
        public void startActivity(Intent intent) {
            started = intent;
        }
    }

    private static HActivity open(Intent intent) {
        // setup runs create, start and resume, so the page has issued its load before the activity
        // comes back.
        return Robolectric.buildActivity(HActivity.class, intent).setup().get();
    }

    private static ShadowWebView page(HActivity activity) {
        // Assumes HActivity places its WebView as the first child of the content frame; any other
        // layout makes this cast throw.
        return shadowOf((WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    @Test
    public void startH5ShowsThePageAndBackLeavesIt() throws Exception {
        Start.boot();
        Start.call(Collections.singletonList(
                "{\"method\":\"startH5\",\"param\":{\"wapRequestUrl\":\"http://127.0.0.1:18765/notice.html\",\"landscape\":0}}"));
        // The bridge starts the page from the application context, so the intent is taken from the
        // application's shadow rather than an activity's.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HActivity.class.getName(), intent.getComponent().getClassName());

        // Robolectric only records started activities, so the captured intent is replayed by hand.
        HActivity activity = open(intent);
        assertEquals("http://127.0.0.1:18765/notice.html", page(activity).getLastLoadedUrl());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // Back on this page ends the activity, as isFinishing shows next.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thePageGoesWithItsRefererInPortraitWhenAsked() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HActivity.class)
                .putExtra("wapRequestUrl", "http://127.0.0.1:18765/rank.html")
                .putExtra("referer", "http://127.0.0.1:18765/")
                .putExtra("landscape", false);
        HActivity activity = open(intent);
        assertEquals("http://127.0.0.1:18765/rank.html", page(activity).getLastLoadedUrl());
        // The referer extra reaches the WebView as an extra HTTP header named Referer on the same
        // load.
        assertEquals("http://127.0.0.1:18765/", page(activity).getLastAdditionalHttpHeaders().get("Referer"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void aLaterScreenStartsThePageItselfAfterTheFirstIsGone() {
        ActivityController<Screen> first = Robolectric.buildActivity(Screen.class).setup();
        HCenter.newInstance(first.get()).startH5("http://127.0.0.1:18765/notice.html", true);
        // The first screen is fully destroyed before the second HCenter call, so the page must be
        // started from the second screen, which records it in started.
        first.pause().stop().destroy();
        Screen second = Robolectric.buildActivity(Screen.class).setup().get();
        HCenter.newInstance(second).startH5("http://127.0.0.1:18765/rank.html", "http://127.0.0.1:18765/", false);
        assertEquals("http://127.0.0.1:18765/rank.html", second.started.getStringExtra("wapRequestUrl"));
    }
}
