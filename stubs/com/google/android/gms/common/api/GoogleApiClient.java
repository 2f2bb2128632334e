/*
 * Stand-in for Google Play services (see com.google.android.gms.common.SignInActivity): a client
 * whose connection completes asynchronously on the main thread. It connects while an account is
 * signed in, and otherwise fails with a sign-in resolution.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInActivity;

public class GoogleApiClient {
	/**
	 * Play services also declares onConnectionSuspended here; this stub never suspends.
	 */
	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder {
		private final ConnectionCallbacks m_callbacks;
		private final OnConnectionFailedListener m_failedListener;

		public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
			m_callbacks = callbacks;
			m_failedListener = failedListener;
		}

		/**
		 * The API is dropped and build accepts none; Play services' builder throws on build when
		 * no API was added.
		 */
		public Builder addApi(Api api) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(m_callbacks, m_failedListener);
		}
	}

	private final ConnectionCallbacks m_callbacks;
	private final OnConnectionFailedListener m_failedListener;
	private boolean m_connecting = false;
	private boolean m_connected = false;

	private GoogleApiClient(ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
		m_callbacks = callbacks;
		m_failedListener = failedListener;
	}

	public void connect() {
		if (m_connected || m_connecting) {
			return;
		}
		m_connecting = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (!m_connecting) {
					return;
				}
				m_connecting = false;
				m_connected = SignInActivity.getSignedInAccount() != null;
				if (m_connected) {
					m_callbacks.onConnected(null);
				}
				else {
					m_failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
				}
			}
		});
	}

	public void disconnect() {
		m_connecting = false;
		m_connected = false;
	}

	public boolean isConnected() {
		return m_connected;
	}

	public boolean isConnecting() {
		return m_connecting;
	}
}
