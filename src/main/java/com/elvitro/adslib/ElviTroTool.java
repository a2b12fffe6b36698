/*
 * Static entry points of the ad SDK. setMosKey writes the app key, channel ID and package name
 * into static fields of i. init takes each field that is still blank from the app's manifest
 * metadata, calls i.a(act), then sends the values through j.a. It reports the parsed reply to the
 * caller's ElviTroListener. The ad classes also call into i, and the init comment requires success
 * before other calls.
 */
package com.elvitro.adslib;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.elvitro.adslib.b.i;
import com.elvitro.adslib.b.j;
import com.elvitro.adslib.b.k;

/**
 * SDK工具类
 * 
 */
public class ElviTroTool {
	/**
	 * 手动注入平台key
	 * 
	 * @param mosID
	 *            平台 appkey
	 * @param channelId
	 *            渠道ID
	 * @param pkgName
	 *            包名
	 */
	public static void setMosKey(final String mosID, final String channelId, final String pkgName) {
		// Values set here only count if setMosKey runs before init, because init decides whether
		// to fall back to metadata by checking these fields.
		i.l = mosID;
		i.o = channelId;
		i.m = pkgName;
	}

	/**
	 * SDK初始化
	 * 只有初始成功后才能调用其它接口
	 *
	 * @param act
	 *            Activity
	 */
	public static void init(final Activity act, final ElviTroListener adListener) {

		i.p = act.getPackageName();

		try {
			ApplicationInfo appInfo = act.getPackageManager()
					.getApplicationInfo(i.p, PackageManager.GET_META_DATA);

			// AndroidManifest.xml 获取cpAppId
			if ("".equals(i.l)) {
				// A field is read from metadata only while it still equals the empty string, so a
				// non-empty value from setMosKey is kept.
				i.l = appInfo.metaData.get("")
						.toString();
			}

			// apk 渠道号
			if ("".equals(i.o)) {
				i.o = appInfo.metaData.get("")
						.toString();
			}

			// apk 包名
			if("".equals(i.m)) {
				i.m = appInfo.metaData.get("").toString();
			}
		} catch (PackageManager.NameNotFoundException e1) {
			// Both failure paths end init before i.a(act) and the upload run. A missing package
			// reports 1010; any other exception while reading metadata reports 1011.
			e1.printStackTrace();
			adListener.onFail(new MosError(1010,""));
			return;
		} catch (Exception e2) {
			e2.printStackTrace();
			adListener.onFail(new MosError(1011,""));
			return;
		}
		Log.d("", "" + i.n);

		i.a(act);

		Log.d("", "" + i.l+""+i.o+""+i.m);

		if (i.k) {
			com.elvitro.adslib.tt.utils.b.a.a(
					act,
					"");
		}

		// 上传信息
        j.a(i.l, i.m, i.n, i.p, i.o,
                new NetListener() {
                    @Override
                    public void onSuccess(final String msg) {
                        // k.a turns the reply text into a MosError. Code 0 means success, and any
                        // other code is passed to onFail unchanged.
                        MosError tarReqError= k.a(msg);
                        if (tarReqError.getErrorCode() == 0) {
                            // 注入TT init
                            if (i.a(
									AContanst.SDKSIGN_TT)
									.b()) {
                                // 初始化
                                com.elvitro.adslib.tt.utils.a.a.a(
                                        act);
                            }

							// onSuccess is called after the conditional TT setup, whether or not
							// that branch ran.
							adListener.onSuccess();
                        } else {
							adListener.onFail(tarReqError);

                        }
                    }

                    @Override
                    public void onFail(final MosError error) {
						adListener.onFail(error);
                    }
                });
	}

	/**
	 * 该广告位是否有配策略文件
	 * @param pos 广告位
     * @return 是否有配置
     */
	public static boolean hasAdsParam(String pos)
	{
	    // Returns exactly the result of the chained a() calls on the GDT-sign entry for pos; the
	    // if only restates that boolean.
	    if(i.a(AContanst.SDKSIGN_GDT ).a(pos).a().a())
        {
            return true;
        }
		return false;
	}
}
