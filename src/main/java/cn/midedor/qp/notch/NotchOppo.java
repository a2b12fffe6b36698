/*
 * Reports a notch when the package manager lists the vendor screen feature, then uses a fixed
 * height of 80.
 */
package cn.midedor.qp.notch;

import android.content.Context;

public class NotchOppo extends NotchBase
{
	public NotchOppo(Context context)
	{
		super(context);
	}

	@Override
	protected void Init()
	{
		_hasNotch = _context.getPackageManager().hasSystemFeature(
				"com.oppo.feature.screen.heteromorphism");
		
		if (_hasNotch)
		{
			_notchHeight = 80;
		}

		_isInit = true;
	}

}
