/*
 * A styled message dialog built from the xt_dialog_tips_layout resource. It has a confirm button
 * and shows its cancel button only when cancel text is set. Confirm dismisses the dialog and calls
 * onConfirm. The cancel button, and the back key or an outside touch when setDisappear allows
 * them, all go through cancel(), which calls onCancel. Views are found by resource name in
 * onCreate, so the layout must contain tips_message, tips_confirm and tips_cancel.
 */
package cn.midedor.core.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.midedor.checkupdate.CheckUpdateOption;
import cn.midedor.core.utils.ViewUtil;

/**
 * 提示框：一段提示、确定按钮，给出取消文字时再加取消按钮
 */
public class TipsDialog extends Dialog {

    private Activity activity;
    private String message;
    private String cancelText;
    /**
     * Default label; only the five-argument constructor replaces it, and a null there shows an
     * empty button.
     */
    private String confirmText = "确定";
    private OnTipsListener listener;

    public TipsDialog(Activity activity, String message) {
        this(activity, message, null);
    }

    public TipsDialog(Activity activity, String message, OnTipsListener listener) {
        super(activity, ViewUtil.findStyleByName(activity, "XtSdkDialogStyle"));
        this.activity = activity;
        this.message = message;
        this.listener = listener;
    }

    /**
     * 新版本已下载完成，询问是否安装
     */
    public TipsDialog(Activity activity, String cancelText, String confirmText, CheckUpdateOption option, OnTipsListener listener) {
        // The version name is added with a leading space only when present: "1.2" gives "新版本 1.2
        // 已下载完成，是否立即安装？".
        this(activity, "新版本" + (option.getNewAppVersionName() == null ? "" : " " + option.getNewAppVersionName())
                + " 已下载完成，是否立即安装？", listener);
        // Set after delegating, so this dialog shows a cancel button whenever cancelText is
        // non-null.
        this.cancelText = cancelText;
        this.confirmText = confirmText;
    }

    /**
     * @param disappear 点击外部或返回键能否关闭
     */
    public void setDisappear(boolean disappear) {
        setCancelable(disappear);
        setCanceledOnTouchOutside(disappear);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ViewUtil.findLayoutByName(activity, "xt_dialog_tips_layout"));
        ((TextView) findViewById(ViewUtil.findIDByName(activity, "tips_message"))).setText(message);
        TextView confirm = findViewById(ViewUtil.findIDByName(activity, "tips_confirm"));
        TextView cancel = findViewById(ViewUtil.findIDByName(activity, "tips_cancel"));
        confirm.setText(confirmText);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses dismiss rather than cancel, so a confirm never also reports onCancel.
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        if (cancelText == null) {
            // GONE also frees the button's space in the layout.
            cancel.setVisibility(View.GONE);
        } else {
            cancel.setText(cancelText);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes through the cancel listener below, just like the back key or an outside
                    // touch.
                    cancel();
                }
            });
        }
        // Set on the dialog, not on the button, so every kind of cancel reports onCancel.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    public interface OnTipsListener {
        void onCancel();

        void onConfirm();
    }
}
