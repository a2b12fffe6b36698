package cn.midedor.qp.notch;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

public class NotchVivo extends NotchBase
{
	/* The vendor's feature flag for a notch */
	private static final int FEATURE_NOTCH = 0x00000020;

	public NotchVivo(Context context)
	{
		super(context);
	}

	@Override
	protected void Init()
	{
		try
		{
			ClassLoader cl = _context.getClassLoader();
			// The vendor's feature query is not in the SDK, so it is reached through reflection.
			Class FtFeature = cl.loadClass("android.util.FtFeature");
			Method get = FtFeature.getMethod("isFeatureSupport", int.class);
			_hasNotch = (Boolean) get.invoke(FtFeature, FEATURE_NOTCH);

			if (_hasNotch)
			{
				// Fixed height of 27dp, not measured from the device.
				_notchHeight = (int) (27 * _context.getResources().getDisplayMetrics().density + 0.5f);
			}
		}
		catch (Exception e)
		{
			Log.e("Notch", e.toString());
		}
		_isInit = true;
	}
}
