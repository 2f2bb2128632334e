/*
 * Stand-in for the MobileAppTracking SDK, a tracking service that is not part of this project. It
 * logs what it would send under the tag "MobileAppTracker" and reaches no network.
 */
package com.mobileapptracker;

import android.content.Context;
import android.util.Log;

public class MobileAppTracker {
	private static final String TAG = "MobileAppTracker";
	private final String m_advertiserId;
	private String m_userId;

	public MobileAppTracker(Context context, String advertiserId, String conversionKey) {
		m_advertiserId = advertiserId;
	}

	public void setUserId(String userId) {
		m_userId = userId;
	}

	public void trackInstall() {
		Log.i(TAG, "install advertiser " + m_advertiserId + " user " + m_userId);
	}

	public void trackAction(String eventName) {
		Log.i(TAG, "action " + eventName + " user " + m_userId);
	}

	public void trackAction(String eventName, double revenue, String currency) {
		Log.i(TAG, "action " + eventName + " revenue " + revenue + " " + currency + " user " + m_userId);
	}
}
