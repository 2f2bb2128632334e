/* Stand-in for Google Play services (see com.google.android.gms.common.SignInActivity): Play services are missing. */
package com.google.android.gms.auth;

import android.content.Intent;

public class GooglePlayServicesAvailabilityException extends UserRecoverableAuthException {
	private final int m_connectionStatusCode;

	public GooglePlayServicesAvailabilityException(int connectionStatusCode, String message, Intent intent) {
		super(message, intent);
		m_connectionStatusCode = connectionStatusCode;
	}

	public int getConnectionStatusCode() {
		return m_connectionStatusCode;
	}
}
