/*
 * Reads the system property ro.miui.notch by reflection on the hidden SystemProperties class and
 * treats exactly "1" as a notch. The height then comes from the platform dimen resource
 * notch_height.
 */
package cn.midedor.qp.notch;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

public class NotchXiaoMi extends NotchBase
{
	public NotchXiaoMi(Context context)
	{
		super(context);
	}

	@Override
	protected void Init()
	{
		try
		{
			ClassLoader cl = _context.getClassLoader();
			Class SystemProperties = cl.loadClass("android.os.SystemProperties");
			Method get = SystemProperties.getMethod("get", String.class);
			String strID = (String) get.invoke(SystemProperties, "ro.miui.notch");
			_hasNotch = strID.compareTo("1") == 0;

			if (_hasNotch)
			{
				// 获取高度，先获取高度id
				int heightId = _context.getResources().getIdentifier("notch_height", "dimen", "android");
				// getIdentifier returns 0 when the resource is absent, so the height stays 0 in
				// that case.
				if (heightId > 0)
				{
					_notchHeight = _context.getResources().getDimensionPixelSize(heightId);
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
