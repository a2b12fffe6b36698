/*
 * Shows a short toast with the application context. When called from another thread, it posts
 * itself to the main looper so the toast is always created there.
 */
package cn.midedor.core.view;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.midedor.core.utils.AppUtil;

/**
 * 短提示；从其他线程调用时转到主线程显示
 */
public class ToastUtils {

    public static void showToast(final String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(AppUtil.getAppContext(), msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Now on the main thread, so this call takes the first branch.
                    showToast(msg);
                }
            });
        }
    }
}
