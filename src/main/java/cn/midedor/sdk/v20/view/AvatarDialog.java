/*
 * Shows a list dialog with two choices, camera and album, plus a cancel button, and reports the
 * player's pick to the listener. All labels are string resources looked up by name through
 * ViewUtil.
 */
package cn.midedor.sdk.v20.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.midedor.core.utils.ViewUtil;

/**
 * 头像来源选择对话框: camera, album or cancel (the button, or back when cancelable).
 */
public class AvatarDialog {

	public static void show(Activity activity, boolean cancelable, final AvatarDialogListener listener) {
		String[] names = {
				activity.getString(ViewUtil.findStringByName(activity, "xt_avatar_camera")),
				activity.getString(ViewUtil.findStringByName(activity, "xt_avatar_album"))};
		new AlertDialog.Builder(activity)
				.setTitle(ViewUtil.findStringByName(activity, "xt_avatar_title"))
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						// Item 0 is the camera entry in names; any other index, which here can
						// only be 1, is the album.
						if (which == 0) {
							listener.onOpenCamera();
						} else {
							listener.onChooseImage();
						}
					}
				})
				.setNegativeButton(ViewUtil.findStringByName(activity, "xt_cancel"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						listener.onCancel();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface d) {
						// Fires on back only when cancelable is true. The negative button
						// dismisses the dialog rather than cancelling it, so the listener hears a
						// single onCancel for each cancel.
						listener.onCancel();
					}
				})
				.setCancelable(cancelable)
				.show();
	}

	public interface AvatarDialogListener {
		void onOpenCamera();

		void onChooseImage();

		void onCancel();
	}
}
