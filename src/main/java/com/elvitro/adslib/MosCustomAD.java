/*
 * Builds a self-rendered or template ad for a caller-chosen style. The constructor looks up the
 * Custom position under the GDT sign, keyed by adstyle, and picks an implementation by matching
 * pos.a against ADSPOS_TYPE_N1 or ADSPOS_TYPE_T1. Nothing is shown until load is called, which
 * forwards the requested count to that implementation.
 */
package com.elvitro.adslib;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.elvitro.adslib.a.a.b;
import com.elvitro.adslib.b.i;

/*
*  自己渲染的广告
*
* */
public class MosCustomAD {
	private static final String TAG = "";
	private final  Activity mAct;
    private b mIAD;

	private ViewGroup mContainer;

	/**|
	 *
	 * 初始化
	 *
	 * @param act Activity
	 * @param adstyle 广告样式（原生或模板）
	 * @param listener  MosCustomADListener
	 * @param adParam  广告效验参数
	 * @param nSize  模板广告尺寸
	 *
	 * */
	public MosCustomAD(Activity act, String adstyle, String adParam, MosTADSize nSize, MosCustomADListener listener) {
		this.mAct = act;
		mIAD = null;

		// Unlike the banner and interstitial lookups, this one uses a(adstyle), so the caller's
		// style string selects the position.
		com.elvitro.adslib.b.a actAct = i.a(
				AContanst.SDKSIGN_GDT)
				.a(
						AContanst.POSSIGN_CUSTOM)
				.a(adstyle);
		if (actAct.a()) {
			// An exact match with ADSPOS_TYPE_N1 builds c.b.a, which receives adParam. The
			// containment test below builds c.b.b, which receives nSize instead.
			if (actAct.a.equals(AContanst.ADSPOS_TYPE_N1)) {
				Log.d(TAG, TAG + "MosCustomAD ADSPOS_TYPE_NATIVE create  unit_id:"
						+ actAct.b);
                mIAD = new com.elvitro.adslib.c.b.a(
                		mAct, adstyle,
                		actAct.b, adParam, listener);
			}
			else if(actAct.a.indexOf(AContanst.ADSPOS_TYPE_T1.charAt(0))>=0)
            {
                Log.d(TAG, TAG + "MosCustomAD ADSPOS_TYPE_TEMPLATE create  unit_id:"
                        + actAct.b);
                mIAD = new com.elvitro.adslib.c.b.b(
                        mAct, adstyle,
                        actAct.b, nSize, listener);
            } else {
				// Unmatched styles and failed lookups only log. mIAD stays null and load does
				// nothing, with no callback to the listener.
				Log.d(TAG, TAG + "MosCustomAD can't   type:" + actAct.a);
			}
		} else {
			Log.d(TAG, TAG + "MosCustomAD find() == false  unit_id:"
					+ actAct.b + "，adStlye:" + adstyle);
		}
	}

	/**
	 * 加载广告本定信息,必须上调用load 才展示广告
	 *
	 * @param nCount count of load
	 */
	public void load(int nCount) {

		// nCount is passed through as-is; no range is checked here.
		if(mIAD != null) {
			mIAD.a(nCount);
		}
	}

}
