/*
 * Stand-in for the AdColony SDK's rewarded video ad (see AdColony): show plays the video at once,
 * telling the listener that it started and then that it finished as shown.
 */
package com.jirbo.adcolony;

import android.util.Log;

public class AdColonyV4VCAd extends AdColonyAd {
	private AdColonyAdListener m_listener;

	public boolean isReady() {
		return AdColony.ms_zoneConfigured && !m_shown;
	}

	public AdColonyV4VCAd withListener(AdColonyAdListener listener) {
		m_listener = listener;
		return this;
	}

	public void show() {
		Log.i(AdColony.TAG, "show video");
		m_listener.onAdColonyAdStarted(this);
		m_shown = true;
		m_listener.onAdColonyAdAttemptFinished(this);
	}
}
