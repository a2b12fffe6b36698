/*
 * Base for the update dialog fragments; it holds the CheckUpdateOption and the Context captured
 * when the fragment attaches.
 */
package cn.midedor.checkupdate.dialog;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.midedor.checkupdate.CheckUpdateOption;

public abstract class BaseUpdateDialog extends DialogFragment {

    protected CheckUpdateOption option;
    /**
     * Null until onAttach runs, so subclasses read it only from lifecycle callbacks such as
     * onCreateDialog.
     */
    protected Context context;

    public void setOption(CheckUpdateOption option) {
        this.option = option;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        return super.show(transaction, tag);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }
}
