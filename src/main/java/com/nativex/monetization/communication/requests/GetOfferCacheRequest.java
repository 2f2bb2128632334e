/*
 * Describes a GET request for the offer cache at a caller-supplied URL, carrying caller-set
 * headers and producing a GetOfferCacheResponse. generateRequest builds no body of its own; it
 * creates the JSON request manager on first use and calls its offer-cache method.
 */
package com.nativex.monetization.communication.requests;

import com.nativex.common.Request;
import com.nativex.common.Response;
import com.nativex.monetization.communication.responses.GetOfferCacheResponse;
import com.nativex.monetization.manager.MonetizationJsonRequestManager;
import com.nativex.monetization.manager.SessionManager;

import java.util.HashMap;
import java.util.Map;

public class GetOfferCacheRequest extends Request 
{
	private MonetizationJsonRequestManager requestManager;
	private boolean shouldExecute = true;
	/**
	 * Stays empty until setHeader is called, and getHeaders returns this same map.
	 */
	private Map<String, String> headers = new HashMap<String, String>();
	
	public GetOfferCacheRequest(String url)
	{
		this.setRequestType("GetOfferCacheRequest");
		this.setHttpAction(HTTP_ACTION.GET);
		setUrl(url);
	}
	
	@Override
	public Response generateResponse() 
	{
		return new GetOfferCacheResponse();
	}
	
	/**
	 * Setting a title a second time replaces its earlier content, because headers are keyed by
	 * title.
	 */
	public void setHeader(String title, String content)
	{
		headers.put(title, content);
	}

	@Override
	public Map<String, String> getHeaders() 
	{
		return headers;
	}

	@Override
	public void generateRequest() 
	{
		if (requestManager == null)
			requestManager = new MonetizationJsonRequestManager();

		requestManager.getOfferCacheRequest();
		
	}

	@Override
	public boolean shouldExecute() 
	{
		if (SessionManager.hasSession())
			return shouldExecute;
		return true;
	}

	
}
