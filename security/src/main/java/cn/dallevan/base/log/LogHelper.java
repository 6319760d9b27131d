/*
 * Thin wrappers over android.util.Log. d and i take the caller's tag; e and the stat methods use
 * the fixed tag, with a stat's success logged at info and its failure at warning.
 */
package cn.dallevan.base.log;

import android.util.Log;

import cn.dallevan.base.log.channel.ChannelBizStat;

public class LogHelper {

	private static final String TAG = "dallevan";

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void statSucc(ChannelBizStat stat) {
		Log.i(TAG, "stat " + stat + " succ");
	}

	public static void statFail(ChannelBizStat stat) {
		Log.w(TAG, "stat " + stat + " fail");
	}
}
