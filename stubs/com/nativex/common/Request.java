/*
 * Stand-in for the NativeX monetization SDK (an ad service that is not part of this project): the
 * base of its server requests, holding what a request sends. It sends nothing itself.
 */
package com.nativex.common;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.HttpClient;

public abstract class Request
{
	public enum HTTP_ACTION { GET, POST }

	private String requestType;
	private HTTP_ACTION httpAction;
	private String url;
	private String request;
	private boolean loggingEnabled = true;
	private HttpClient httpClient;

	public abstract Response generateResponse();

	public abstract void generateRequest();

	public abstract boolean shouldExecute();

	public Map<String, String> getHeaders()
	{
		return new HashMap<String, String>();
	}

	public void setRequestType(String requestType) { this.requestType = requestType; }

	public void setHttpAction(HTTP_ACTION httpAction) { this.httpAction = httpAction; }

	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }

	public void setRequest(String request) { this.request = request; }

	public void setLoggingEnabled(boolean loggingEnabled) { this.loggingEnabled = loggingEnabled; }

	public void setHttpClient(HttpClient httpClient) { this.httpClient = httpClient; }
}
