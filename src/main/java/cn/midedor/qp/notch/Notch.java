/*
 * Picks a NotchBase subclass for the running device and asks it whether the screen has a notch.
 * The choice comes from the API level and the upper-cased manufacturer string. A subclass must
 * have Init called before its _hasNotch or _notchHeight fields mean anything.
 */
package cn.midedor.qp.notch;

import android.content.Context;
import android.os.Build;
import android.util.Log;

public class Notch
{
	//判断是否全面屏
	public static boolean hasNotch(Context context)
	{
		NotchBase notchBase = null;
		// On API level P or later the platform subclass is the default, but any manufacturer match
		// below replaces it, so the last matching check wins.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
		{
			notchBase = new NotchAndroidP(context);
		}
		String phoneupperModel = Build.MANUFACTURER.toUpperCase();
		Log.i("Notch", "phoneUpperModel:" + phoneupperModel);
		if (phoneupperModel.contains("HUAWEI"))
		{
			notchBase = new NotchHuaWei(context);
		}
		if (phoneupperModel.contains("XIAOMI"))
		{
			notchBase = new NotchXiaoMi(context);
		}
		if (phoneupperModel.contains("OPPO"))
		{
			notchBase = new NotchOppo(context);
		}
		if (phoneupperModel.contains("VIVO"))
		{
			notchBase = new NotchVivo(context);
		}
		if (notchBase != null)
		{
			notchBase.Init();
			return notchBase._hasNotch;
		}
		// Below API P with no manufacturer match there is no subclass to ask, so the answer is
		// false.
		return false;
	}

	//获取全面屏实例
	private static NotchBase getNotch(Context context)
	{
		// Unlike hasNotch, API P or later returns here at once, and the fallback is also the
		// platform subclass, so this never returns null and never calls Init.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
		{
			return new NotchAndroidP(context);
		}
		String phoneupperModel = Build.MANUFACTURER.toUpperCase();
		Log.i("Notch", "phoneUpperModel:" + phoneupperModel);
		if (phoneupperModel.contains("HUAWEI"))
		{
			return new NotchHuaWei(context);
		} 
		if(phoneupperModel.contains("XIAOMI"))
		{
			return new NotchXiaoMi(context);
		}
		if (phoneupperModel.contains("OPPO"))
		{
			return new NotchOppo(context);
		}
		if (phoneupperModel.contains("VIVO"))
		{
			return new NotchVivo(context);
		}

		return new NotchAndroidP(context);
	}
}
