/*
 * Stand-in for the NativeX monetization SDK, an ad service that is not part of this project. It
 * keeps the session that createSession opens and endSession closes, fetches an ad only while a
 * session is open, and logs what it would show under the tag "NativeX"; it reaches no network.
 */
package com.nativex.monetization;

import android.app.Activity;

import com.nativex.common.Log;
import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.enums.NativeXAdPlacement;
import com.nativex.monetization.listeners.CurrencyListenerV2;
import com.nativex.monetization.listeners.OnAdEvent;
import com.nativex.monetization.manager.SessionManager;

import java.util.UUID;

public class MonetizationManager
{
	private static ApplicationInputs inputs;

	public static void initialize(Activity activity, ApplicationInputs applicationInputs)
	{
		inputs = applicationInputs;
		Log.i("initialize app " + inputs.appId + " (" + inputs.applicationName + ", " + inputs.packageName + ") for user " + inputs.publisherUserId);
	}

	public static boolean isInitialized()
	{
		return inputs != null;
	}

	/** The stand-in always logs. */
	public static void enableLogging(boolean enabled)
	{
	}

	public static void createSession()
	{
		SessionManager.setSessionId(UUID.randomUUID().toString());
	}

	public static void endSession()
	{
		SessionManager.setSessionId(null);
	}

	public static void release()
	{
		endSession();
		inputs = null;
	}

	/** The stand-in never redeems currency, so the listener is never called. */
	public static void setCurrencyListener(CurrencyListenerV2 listener)
	{
	}

	public static void fetchAd(Activity activity, NativeXAdPlacement placement, OnAdEvent listener)
	{
		if (SessionManager.hasSession())
			listener.onEvent(AdEvent.FETCHED, null);
		else
			listener.onEvent(AdEvent.ERROR, "no session");
	}

	public static void showAd(Activity activity, NativeXAdPlacement placement)
	{
		Log.i("show " + placement + " in session " + SessionManager.getSessionId());
	}
}
