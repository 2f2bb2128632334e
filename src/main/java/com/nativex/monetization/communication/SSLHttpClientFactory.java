package com.nativex.monetization.communication;

import com.nativex.common.Log;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

/**
 * Small helper class that generates an SSL-backed HttpClient object whose scheme is selected from the request URL.
 */
public class SSLHttpClientFactory 
{
	 /**
     * Creates an HttpClient object that registers the URL's scheme with the SSL socket factory on port 443.
     * @param requestUrl The URL from the request object. This is used to determine what scheme to select for the client.
     * @return An HttpClient object, or null if an invalid url was supplied, or an error occurred.
     */
	public static HttpClient getSSLHttpClient(String requestUrl)
	{
		HttpClient httpClient = null;
		try
		{
			// Stays empty only until one of the branches below sets it; a URL with neither prefix
			// returns null before any client is built.
			String scheme = "";
			// "https" is checked first because every https URL also starts with "http"
			if (requestUrl.startsWith("https"))
				scheme = "https";
			else if (requestUrl.startsWith("http"))
				scheme = "http";
			else
				return null;
			
			SchemeRegistry supportedSchemes = new SchemeRegistry();

			// Both "https" and "http" URLs are bound to the SSL socket factory on port 443, so a
			// plain "http" URL is still sent over TLS to 443.
			supportedSchemes.register(new Scheme(scheme,SSLSocketFactory.getSocketFactory() , 443));
			
			HttpParams params = new BasicHttpParams();
			// The single-connection manager allows one connection at a time, so each request
			// builds its own client from this factory.
			SingleClientConnManager mgr = new SingleClientConnManager(params, supportedSchemes);

			httpClient = new DefaultHttpClient(mgr, params);
		}
		catch (Exception e)
		{
			// A null requestUrl throws from startsWith and lands here, so the method returns null
			// instead of propagating.
			Log.e("Exception caught while building SSLHttpClient", e);
		}
		return httpClient;
	}
}
