/*
 * Offers two pay ways in a list dialog and reports the choice, or a cancel, through PayCallback.
 * The dialog being shown is kept in a static field so that a new show, or a call to dismiss, can
 * close it; only one dialog exists at a time.
 */
package cn.midedor.sdk.v20.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.midedor.core.utils.ViewUtil;
import cn.midedor.sdk.v20.entity.PayParams;
import cn.midedor.sdk.v20.enums.PayWay;
import cn.midedor.sdk.v20.enums.SDKResultCode;

/**
 * 支付方式选择对话框: W or A answers COMMON_PAY_OK with that way; cancel (button or back) answers
 * COMMON_USER_CANCEL_ERR with the params' way. PayCenter dismisses it when the payment ends.
 */
public class PayCenterDialog {

	/**
	 * The last dialog shown, or null after dismiss.
	 */
	private static AlertDialog dialog;

	public static void show(final PayParams payParams, final PayCallback callback) {
		// Closes any dialog left from an earlier call before the new one replaces the static
		// reference.
		dismiss();
		Activity activity = payParams.getActivity();
		// The order matches names, so the clicked index picks the way: 0 gives W and 1 gives A.
		final PayWay[] ways = {PayWay.PAY_CHANNEL_W, PayWay.PAY_CHANNEL_A};
		String[] names = {
				activity.getString(ViewUtil.findStringByName(activity, "xt_pay_w")),
				activity.getString(ViewUtil.findStringByName(activity, "xt_pay_a"))};
		dialog = new AlertDialog.Builder(activity)
				.setTitle(ViewUtil.findStringByName(activity, "xt_pay_title"))
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						callback.onPayResult(ways[which], SDKResultCode.COMMON_PAY_OK);
					}
				})
				.setNegativeButton(ViewUtil.findStringByName(activity, "xt_cancel"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						// Reports the way already in the params, which is null if none was set.
						callback.onPayResult(payParams.getPayWay(), SDKResultCode.COMMON_USER_CANCEL_ERR);
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface d) {
						callback.onPayResult(payParams.getPayWay(), SDKResultCode.COMMON_USER_CANCEL_ERR);
					}
				})
				.show();
	}

	public static void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	public interface PayCallback {
		void onPayResult(PayWay payWay, SDKResultCode resultCode);
	}
}
