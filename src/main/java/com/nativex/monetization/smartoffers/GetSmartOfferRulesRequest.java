package com.nativex.monetization.smartoffers;

import android.text.TextUtils;

import com.nativex.common.Request;
import com.nativex.common.Response;
import com.nativex.common.ServerConfig;
import com.nativex.common.Utilities;
import com.nativex.monetization.communication.SSLHttpClientFactory;
import com.nativex.monetization.manager.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.HttpClient;

/**
 * Retrieves the smart offer rules set up on the server.
 */
public class GetSmartOfferRulesRequest extends Request {
	private Map<String, String> headers = new HashMap<String, String>();
	
	public GetSmartOfferRulesRequest() 
	{
		setRequestType("GetSmartOfferRules");
		setHttpAction(HTTP_ACTION.GET);
		setLoggingEnabled(false);
	}
	
	/**
	 * Returns a GetSmartOfferRulesResponse object.
	 */
	@Override
	public Response generateResponse() 
	{
		return new GetSmartOfferRulesResponse();
	}

	/**
	 * No post data.
	 */
	@Override
	public void generateRequest() 
	{
	}
	
	/**
	 * Returns the headers of the request.
	 */
	@Override
	public Map<String, String> getHeaders() 
	{
		return headers;
	}
	
	/**
	 * Adds the header to the set of headers.
	 */
	public void setHeader(String title, String content)
	{
		headers.put(title, content);
	}

	/**
	 * Requires a valid session and a valid url.
	 */
	@Override
	public boolean shouldExecute() 
	{
	
		// The session id is a required URL parameter, so without a session there is no valid URL
		// to build.
		if (!SessionManager.hasSession())
			return false;
		
		// Create the parameter names and values
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("SessionId", SessionManager.getSessionId());
		// Sent as the literal string "2"; changing it changes which platform's rules the server
		// returns.
		parameters.put("PlatformId", "2");

		// Append the parameters to the request's url
		String url = ServerConfig.applyConfiguration("PublicServices/ServiceApiRestV1.svc/GetSmartOfferRules");
		url = Utilities.appendParamsToUrl(url, parameters);
		// If appending the parameters yields an empty URL, the request is skipped instead of being
		// sent to a blank address.
		if (TextUtils.isEmpty(url))
			return false;
		
		setUrl(url);
		
		// The client must be built from the final URL, after setUrl, because its scheme is read
		// from that string.
		HttpClient client = SSLHttpClientFactory.getSSLHttpClient(getUrl());
		if (client == null)
			return false;
		setHttpClient(client);
		
		return true;
	}
	
	
}
