/*
 * Adds nothing to TextView; its only constructor is the one used for XML inflation.
 */
package cn.midedor.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 布局中用作按钮的 TextView
 */
public class CompatTextView extends TextView {

    public CompatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
