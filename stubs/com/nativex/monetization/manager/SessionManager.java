/* Stand-in for the NativeX SDK (see MonetizationManager): the open session, if any. */
package com.nativex.monetization.manager;

public class SessionManager
{
	private static String sessionId;

	public static boolean hasSession()
	{
		return sessionId != null;
	}

	public static String getSessionId()
	{
		return sessionId;
	}

	public static void setSessionId(String id)
	{
		sessionId = id;
	}
}
