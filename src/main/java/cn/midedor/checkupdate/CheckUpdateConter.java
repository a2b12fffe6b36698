/*
 * Starts the update flow. A forced update opens a ForceUpdateDialog fragment that carries the
 * option, while an optional one skips the dialog and binds the download service directly.
 */
package cn.midedor.checkupdate;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;

import cn.midedor.checkupdate.dialog.ForceUpdateDialog;
import cn.midedor.checkupdate.service.DownloadServiceConnection;

public class CheckUpdateConter {

  public static final String TAG_NAME = "CheckUpdateConter";

  public static void show(FragmentActivity activity, CheckUpdateOption option) {
    FragmentManager manager = activity.getSupportFragmentManager();
    // This only logs and the flow continues; getFileName has already tried to derive a name from
    // the download URL.
    if (TextUtils.isEmpty(option.getFileName())) {
      Log.e(TAG_NAME, "---> File_Name is null 文件名称");
    }
    if (option.isForceUpdate()) {
      ForceUpdateDialog dialog = new ForceUpdateDialog();
      dialog.setOption(option);
      dialog.show(manager, "CheckUpdateDialog");
    } else {
      new DownloadServiceConnection(activity, option).checkAndBind();
    }
  }

}
