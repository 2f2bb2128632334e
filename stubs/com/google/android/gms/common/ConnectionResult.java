/* Stand-in for Google Play services (see SignInActivity): why a connection failed. */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

public class ConnectionResult {
	public static final int SIGN_IN_REQUIRED = 4;

	private final int m_errorCode;

	public ConnectionResult(int errorCode) {
		m_errorCode = errorCode;
	}

	public int getErrorCode() {
		return m_errorCode;
	}

	/**
	 * Here only SIGN_IN_REQUIRED has one; Play services checks its resolution intent.
	 */
	public boolean hasResolution() {
		return m_errorCode == SIGN_IN_REQUIRED;
	}

	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
		activity.startActivityForResult(new Intent(activity, SignInActivity.class), requestCode);
	}
}
