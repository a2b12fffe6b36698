/*
 * Detects the notch by loading a vendor utility class through the context's class loader and
 * calling its static methods by reflection.
 */
package cn.midedor.qp.notch;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

public class NotchHuaWei extends NotchBase
{


	public NotchHuaWei(Context context)
	{
		super(context);
	}

	@Override
	protected void Init()
	{
		try
		{
			ClassLoader cl = _context.getClassLoader();
			Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");

			Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
			_hasNotch = (Boolean) get.invoke(HwNotchSizeUtil);

			if (_hasNotch)
			{
				Method getNotchSize = HwNotchSizeUtil.getMethod("getNotchSize");

				int[] notchSizeVal = (int[]) getNotchSize.invoke(HwNotchSizeUtil);
				// Only a two-element size array is used, with index 1 taken as the height. Any
				// reflection failure is logged and leaves the defaults, yet _isInit is still set.
				if (notchSizeVal != null && notchSizeVal.length == 2)
				{
					_notchHeight = notchSizeVal[1];
				}
			}
		}
		catch (Exception e)
		{
			Log.e("Notch", e.toString());
		}
		_isInit = true;
	}
}
