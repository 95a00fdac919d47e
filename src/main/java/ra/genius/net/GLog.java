/*
 * Sends network library messages to Logcat under one tag, with methods for the error, info, debug
 * and verbose levels.
 */
package ra.genius.net;

import android.util.Log;

/**
 * 네트워크 라이브러리 로그
 */
public class GLog
{
	private static final String TAG = "GLog";

	public static void e(String msg)
	{
		Log.e(TAG, msg);
	}

	public static void i(String msg)
	{
		Log.i(TAG, msg);
	}

	public static void d(String msg)
	{
		Log.d(TAG, msg);
	}

	/**
	 * Both trace overloads log at verbose level; the second also prints the stack trace.
	 */
	public static void trace(String msg)
	{
		Log.v(TAG, msg);
	}

	public static void trace(String msg, Exception e)
	{
		Log.v(TAG, msg, e);
	}
}
