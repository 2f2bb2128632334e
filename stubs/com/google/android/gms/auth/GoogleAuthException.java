/* Stand-in for Google Play services (see com.google.android.gms.common.SignInActivity): an auth failure. */
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
	public GoogleAuthException(String message) {
		super(message);
	}
}
