/*
 * Stand-in for Google Play services (see com.google.android.gms.common.SignInActivity): issues an
 * OAuth token for the signed-in account and keeps it until it is invalidated.
 */
package com.google.android.gms.auth;

import android.content.Context;

import com.google.android.gms.common.SignInActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GoogleAuthUtil {
	private static final Map<String, String> ms_tokens = new HashMap<String, String>();

	/**
	 * Unlike Play services, this stub allows calls on the main thread.
	 */
	public static synchronized String getToken(Context context, String accountName, String scope)
			throws IOException, UserRecoverableAuthException, GoogleAuthException {
		if (accountName == null || !accountName.equals(SignInActivity.getSignedInAccount())) {
			throw new GoogleAuthException("account not signed in: " + accountName);
		}
		String token = ms_tokens.get(accountName);
		if (token == null) {
			token = UUID.randomUUID().toString();
			ms_tokens.put(accountName, token);
		}
		return token;
	}

	public static synchronized void invalidateToken(Context context, String token) {
		ms_tokens.values().remove(token);
	}
}
