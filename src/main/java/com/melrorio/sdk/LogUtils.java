/*
 * Static helpers for debug and error logging to the Android log, and for turning dp into pixels by
 * screen density.
 */
package com.melrorio.sdk;

import android.content.Context;
import android.util.Log;

/**
 * 日志与尺寸工具
 */
public class LogUtils {
	public static void log(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void logE(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	/** dp as pixels */
	public static int getFloatFromDensity(Context context, int dp) {
		// Adding 0.5 before the int cast rounds to nearest: 5 dp at density 1.5 gives 7.5 + 0.5 =
		// 8.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
