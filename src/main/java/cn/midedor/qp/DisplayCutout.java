/*
 * Prepares an activity's window to draw over the whole screen by dropping the title bar and, on
 * API 28 and above, letting content extend into the display cutout and setting full-screen,
 * hide-navigation system UI flags.
 */
package cn.midedor.qp;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * @Description: 处理全面屏 展示刘海问题
 */
public class DisplayCutout {
    private Activity mAc;

    public DisplayCutout(Activity ac) {
        mAc = ac;
    }

    /**
     * Must run before the activity adds any content, because requestWindowFeature throws once
     * content exists.
     */
    public void openFullScreenModel() {
        mAc.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Below API 28 only the no-title feature is applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

            // 设置页面全屏显示
            WindowManager.LayoutParams lp = mAc.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            mAc.getWindow().setAttributes(lp);

            //适配刘海屏
            int systemUiVisibility = mAc.getWindow().getDecorView().getSystemUiVisibility();
            // The flags are OR-ed into the current visibility, so flags already set on the decor
            // view are kept.
            systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            systemUiVisibility |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            systemUiVisibility |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            mAc.getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);

        }
    }
}
