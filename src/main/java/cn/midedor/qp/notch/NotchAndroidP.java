package cn.midedor.qp.notch;

import android.app.Activity;
import android.content.Context;
import android.view.DisplayCutout;
import android.view.WindowInsets;

public class NotchAndroidP extends NotchBase
{
	public NotchAndroidP(Context context)
	{
		super(context);
	}

	@Override
	protected void Init()
	{
		// The platform reports the cutout through the insets of an attached window; without one
		// (no activity, or not attached yet) there is nothing to read and no notch is reported.
		if (_context instanceof Activity)
		{
			WindowInsets insets = ((Activity) _context).getWindow().getDecorView().getRootWindowInsets();
			DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
			if (cutout != null)
			{
				_hasNotch = !cutout.getBoundingRects().isEmpty();
				// The notch sits on whichever edge the orientation puts it; its depth is the largest
				// safe inset.
				_notchHeight = Math.max(Math.max(cutout.getSafeInsetTop(), cutout.getSafeInsetBottom()),
						Math.max(cutout.getSafeInsetLeft(), cutout.getSafeInsetRight()));
			}
		}
		_isInit = true;
	}
}
