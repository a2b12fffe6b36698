/*
 * Shared state for notch detectors: subclasses fill _hasNotch and _notchHeight in Init, then set
 * _isInit.
 */
package cn.midedor.qp.notch;

import android.content.Context;

public abstract class NotchBase
{
	/*
	 * 是否全面屏
	 */
	public boolean _hasNotch;
	
	public NotchBase(Context context){
		_context = context;
	};

	/* 初始化 */
	abstract void Init();

	public Context _context = null;
	
	/*
	 * 刘海高度
	 */
	public int _notchHeight = 0;
	
	/*
	 * 是否初始化
	 */
	public boolean _isInit = false;
}
