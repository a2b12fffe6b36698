package cn.midedor.sdk.v20;

import android.app.Activity;
import android.content.Intent;

import cn.midedor.sdk.v20.view.HActivity;

/**
 * H5中心
 */
public class HCenter
{
	private static HCenter instance;
	private static Activity activity;

	/**
	 * @param activity
	 */
	private HCenter(Activity activity)
	{
		HCenter.activity = activity;
	}

	public static HCenter newInstance(Activity activity)
	{

		// Created once; each call points it at the caller's activity.
		if (instance == null)
		{
			instance = new HCenter(activity);
		}
		HCenter.activity = activity;
		return instance;
	}

	public void startH5(String url, String referer, boolean horizontal)
	{
		Intent intent = new Intent();
		// These extra keys are what HActivity receives; the overload below omits referer.
		intent.setClass(activity, HActivity.class);
		intent.putExtra("landscape", horizontal);
		intent.putExtra("wapRequestUrl", url);
		intent.putExtra("referer", referer);
		activity.startActivity(intent);
	}

	public void startH5(String url, boolean horizontal)
	{
		Intent intent = new Intent();
		intent.setClass(activity, HActivity.class);
		intent.putExtra("landscape", horizontal);
		intent.putExtra("wapRequestUrl", url);
		activity.startActivity(intent);
	}
}
