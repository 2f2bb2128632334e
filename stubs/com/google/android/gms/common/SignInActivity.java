/*
 * Stand-in for Google Play services, a sign-in service that is not part of this project; it
 * reaches no network. This activity is the sign-in screen that a connection's resolution starts:
 * it signs in the account that a test's own call gave (giveAccount) and answers RESULT_OK, or
 * answers RESULT_CANCELED when none was given. No account is signed in before that.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.os.Bundle;

public class SignInActivity extends Activity {
	private static String ms_givenAccount;
	private static String ms_givenDisplayName;
	private static String ms_signedInAccount;

	public static synchronized void giveAccount(String accountName, String displayName) {
		ms_givenAccount = accountName;
		ms_givenDisplayName = displayName;
	}

	public static synchronized String getSignedInAccount() {
		return ms_signedInAccount;
	}

	public static synchronized String getSignedInDisplayName() {
		return (ms_signedInAccount == null) ? null : ms_givenDisplayName;
	}

	public static synchronized void signOut() {
		ms_signedInAccount = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		synchronized (SignInActivity.class) {
			ms_signedInAccount = ms_givenAccount;
		}
		setResult((ms_givenAccount == null) ? RESULT_CANCELED : RESULT_OK);
		finish();
	}
}
