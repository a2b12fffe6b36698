/*
 * Keeps at most one non-cancelable spinner dialog in a static field. Showing a new one first
 * closes any previous one, and dismiss closes it and drops the reference.
 */
package cn.midedor.core.view;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

import cn.midedor.core.utils.ViewUtil;

/**
 * 请求进行中的加载框，同一时间只有一个
 */
public class LoadingDialog {

    private static Dialog dialog;

    public static void showLoadingDialog(Activity activity) {
        dismiss();
        dialog = new Dialog(activity, ViewUtil.findStyleByName(activity, "XtSdkDialogStyle"));
        dialog.setContentView(new ProgressBar(activity));
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when not showing, so the old activity isn't kept.
        dialog = null;
    }
}
