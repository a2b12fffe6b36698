/*
 * Deprecated holder of storage paths and HTTP method names. BASE_PATH is fixed when the class
 * loads, while the methods build their paths on each call from AppUtil.getAppContext().
 */
package cn.midedor.core.constants;

import android.os.Environment;

import cn.midedor.core.utils.AppUtil;

/**
 * 常量类
 */
@Deprecated
public class Const {

    /** 基本路径 */
	public static final String BASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

	public static String APP_FILE_PATH() {
		return AppUtil.getAppContext().getFilesDir().getAbsolutePath();
	}

	public static String DEFAULT_PATH() {
		// Joins the external storage root, a fixed folder name and the package name with slashes.
		return Environment.getExternalStorageDirectory().getPath() + "/TeldeTecGames/" + AppUtil.getPackageName();
	}

	public static String APP_EXTERNAL_FILE_PATH() {
		return AppUtil.getAppContext().getExternalFilesDir(null).getAbsolutePath();
	}

	public static String APP_EXTERNAL_FILE_PATH(String path) {
		// Passing null gives the app's external files root, the same as the no-argument overload.
		return AppUtil.getAppContext().getExternalFilesDir(path).getAbsolutePath();
	}

	public static final String GET = "GET";

	public static final String POST = "POST";
}
