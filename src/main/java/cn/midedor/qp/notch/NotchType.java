package cn.midedor.qp.notch;

/**
 * Declaration order fixes ordinal(); append new values rather than reordering.
 */
public enum NotchType
{
	/// <summary>
	/// 安卓P
	/// </summary>
	AndroidP,
	/// <summary>
	/// 华为
	/// </summary>
	HuaWei,
	/// <summary>
	/// 小米
	/// </summary>
	XiaoMi,
	/// <summary>
	/// OPPO
	/// </summary>
	OPPO,
	/// <summary>
	/// VIVO
	/// </summary>
	VIVO,
	/// <summary>
	/// 无
	/// </summary>
	NONE
}
