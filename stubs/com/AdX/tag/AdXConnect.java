/*
 * Stand-in for the AdX install and event tracking SDK, a tracking service that is not part of this
 * project. It logs what it would send under the tag "AdX" and reaches no network; the device id
 * is made once and kept in the device's preferences.
 */
package com.AdX.tag;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class AdXConnect {
	private static final String TAG = "AdX";

	public static void getAdXConnectInstance(Context context, boolean update, int logLevel) {
		Log.i(TAG, "launch device " + getAdXDeviceID(context) + " update " + update);
	}

	public static void getAdXConnectEventInstance(Context context, String event, String data, String currency) {
		Log.i(TAG, "event " + event + " data " + data + " currency " + currency + " device " + getAdXDeviceID(context));
	}

	public static String getAdXDeviceID(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("adx", Context.MODE_PRIVATE);
		String deviceId = preferences.getString("device_id", null);
		if (deviceId == null) {
			deviceId = UUID.randomUUID().toString();
			preferences.edit().putString("device_id", deviceId).commit();
		}
		return deviceId;
	}
}
