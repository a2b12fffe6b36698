/*
 * Forced-update fragment that hosts an UpdateDialog, built in onCreateDialog with the fragment's
 * option.
 */
package cn.midedor.checkupdate.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class ForceUpdateDialog extends BaseUpdateDialog {

  private UpdateDialog dialog;

  public UpdateDialog getUpdateDialog() {
    return dialog;
  }

  /**
   * Returns the stored UpdateDialog, which is null until onCreateDialog has run.
   */
  @Override
  public Dialog getDialog() {
    return getUpdateDialog();
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    dialog = new UpdateDialog(context);
    Window win = dialog.getWindow();
    // Touches outside the dialog pass to the windows behind it, and a dim amount of 0 leaves the
    // background undarkened.
    win.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    win.setDimAmount(0);
    dialog.setOption(option);
    return dialog;
  }
  
}
