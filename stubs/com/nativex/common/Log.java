/* Stand-in for the NativeX SDK (see Request): its log, written under the tag "NativeX". */
package com.nativex.common;

public class Log
{
	public static final String TAG = "NativeX";

	public static void i(String message)
	{
		android.util.Log.i(TAG, message);
	}

	public static void e(String message, Exception e)
	{
		android.util.Log.e(TAG, message, e);
	}
}
