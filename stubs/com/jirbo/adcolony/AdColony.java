/*
 * Stand-in for the AdColony video ad SDK, an ad service that is not part of this project. It logs
 * what it would send under the tag "AdColony" and reaches no network; a video is ready once it
 * is configured with a zone.
 */
package com.jirbo.adcolony;

import android.app.Activity;
import android.util.Log;

import java.util.Arrays;

public class AdColony {
	static final String TAG = "AdColony";
	static boolean ms_zoneConfigured = false;

	public static void setCustomID(String customId) {
		Log.i(TAG, "custom id " + customId);
	}

	public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
		Log.i(TAG, "configure app " + appId + " options " + clientOptions + " zones " + Arrays.toString(zoneIds));
		ms_zoneConfigured = zoneIds.length > 0;
	}

	public static void pause() {
		Log.i(TAG, "pause");
	}

	public static void resume(Activity activity) {
		Log.i(TAG, "resume");
	}
}
