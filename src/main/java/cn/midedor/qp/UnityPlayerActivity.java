/*
 * Hosts the Unity player as the whole content of a full-screen, landscape-locked activity, and
 * relays lifecycle, memory, configuration, focus and input events to it. onCreate applies the
 * cutout settings, builds the player around the activity and publishes the activity in the static
 * app field. LuaJavaBridge reads that field to post work to the UI thread and to give the SDK a
 * context. Pause and resume also notify the analytics center, and permission results are forwarded
 * to PermissionUtils.
 */
package cn.midedor.qp;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.midedor.analysis.XTAnalysisCenter;
import cn.midedor.core.splash.SplashManager;
import cn.midedor.core.utils.AaidHelper;
import cn.midedor.core.utils.PermissionUtils;

import com.unity3d.player.UnityPlayer;

/**
 * Unity3D启动类
 */
public class UnityPlayerActivity extends FragmentActivity {
    /**
     * Assigned in onCreate to the latest instance and read by other classes as the activity; it
     * stays null until the first onCreate.
     */
    public static FragmentActivity app = null;
    /**
     * Created in onCreate and used as the entire content view.
     */
    protected UnityPlayer mUnityPlayer;

    // Setup activity layout
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate and setContentView, since the no-title feature must be
        // requested before any content is added.
        new DisplayCutout(this).openFullScreenModel();//处理全面屏 展示刘海问题
        super.onCreate(savedInstanceState);
        // Opaque 32-bit surface format with an unused alpha byte.
        getWindow().setFormat(PixelFormat.RGBX_8888);
        // Assigned before the player is built, because the same reference is passed to the
        // UnityPlayer constructor.
        app = this;
        mUnityPlayer = new UnityPlayer(app);
        setContentView(mUnityPlayer);
        // Gives the player view focus so key events reach it.
        mUnityPlayer.requestFocus();

        SplashManager.getInstance().showSplash(this);
        AaidHelper.init(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs after the framework has handled the result and passes the static app, which is this
        // same activity once onCreate has run.
        PermissionUtils.newInstance().requestPermissionsResult(app, requestCode, permissions, grantResults);
    }

    // 更新当前 Intent
    @Override
    protected void onNewIntent(Intent intent) {
        // Without this, getIntent would keep returning the intent that first started the activity.
        setIntent(intent);
    }

    // Quit Unity
    @Override
    protected void onDestroy() {
        if (mUnityPlayer != null) {
            mUnityPlayer.quit();
        }
        super.onDestroy();
    }

    // Pause Unity
    @Override
    protected void onPause() {
        super.onPause();
        // Unity is paused after the framework's own pause.
        if (mUnityPlayer != null) {
            mUnityPlayer.pause();
        }
        XTAnalysisCenter.getInstance().onPause(this);
    }

    // Resume Unity
    @Override
    protected void onResume() {
        // 锁定为横屏
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // Requested before super.onResume, so the activity comes to the front in landscape;
            // the check avoids requesting an orientation that is already set.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onResume();
        // Unity resumes only after the framework's resume has completed.
        if (mUnityPlayer != null) {
            mUnityPlayer.resume();
        }
        XTAnalysisCenter.getInstance().onResume(this);
    }

    // Low Memory Unity
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mUnityPlayer != null) {
            mUnityPlayer.lowMemory();
        }
    }

    // Trim Memory Unity
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the running-critical level reaches Unity; every other trim level is handled by the
        // superclass alone.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            if (mUnityPlayer != null) {
                mUnityPlayer.lowMemory();
            }
        }
    }

    // Notify Unity of the configuration change.
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mUnityPlayer != null) {
            mUnityPlayer.configurationChanged(newConfig);
        }
    }

    // Notify Unity of the focus change.
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (mUnityPlayer != null) {
            mUnityPlayer.windowFocusChanged(hasFocus);
        }
    }

    // Force event injection by overriding dispatchKeyEvent().
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events go straight to Unity. All other key events take the normal
        // dispatch path, which ends in onKeyDown or onKeyUp below and injects them there.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            return mUnityPlayer.injectEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Unity's return value decides whether the event counts as handled.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }
}
