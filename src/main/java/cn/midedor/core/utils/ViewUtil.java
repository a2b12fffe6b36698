/*
 * Looks up resource ids by name and type in the context's own package, and keeps the navigation
 * bar hidden on a window. Each find method returns 0 when getIdentifier finds no match, so callers
 * must treat 0 as missing.
 */
package cn.midedor.core.utils;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;

public class ViewUtil {
    /**
     * name is the bare entry name, e.g. "fade_in" for R.anim.fade_in.
     */
    public static int findAnimByName(Context mContext, String name){
        return mContext.getResources().getIdentifier(name, "anim", mContext.getPackageName());
    }

    public static int findArrayByName(Context mContext, String name){
        return mContext.getResources().getIdentifier(name, "array", mContext.getPackageName());
    }
    public static int findColorByName(Context mContext, String name){
        return mContext.getResources().getIdentifier(name, "color", mContext.getPackageName());
    }

    public static int findDrawableByName(Context mContext, String name){
        return mContext.getResources().getIdentifier(name, "drawable", mContext.getPackageName());
    }

    public static int findIDByName(Context mContext, String name){
        return mContext.getResources().getIdentifier(name, "id", mContext.getPackageName());
    }

    public static int findLayoutByName(Context mContext, String name){
        return mContext.getResources().getIdentifier(name, "layout", mContext.getPackageName());
    }

    public static int findStringByName(Context mContext, String name){
        return mContext.getResources().getIdentifier(name, "string", mContext.getPackageName());
    }

    public static int findStyleByName(Context mContext, String name){
        return mContext.getResources().getIdentifier(name, "style", mContext.getPackageName());
    }

    /**
     * Hides the navigation bar once, then registers a listener that re-applies the full-screen
     * flags whenever system UI visibility changes.
     */
    public static void hideNavigationBar(final Window window) {
        // The system clears this flag on the next user touch, and that change fires the listener
        // below.
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION; // hide nav bar
        window.getDecorView().setSystemUiVisibility(uiOptions);

        window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Below Jelly Bean the listener does nothing, so bars revealed there stay visible.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                            | View.SYSTEM_UI_FLAG_FULLSCREEN; // hide status bar
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // Sticky immersive mode lets a swipe show the bars briefly without
                        // clearing the hide flags.
                        uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                    } else {
                        // Before KitKat there is no immersive mode, so the bars are dimmed
                        // instead.
                        uiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
                    }
                    window.getDecorView().setSystemUiVisibility(uiOptions);
                }
            }
        });
    }
}
