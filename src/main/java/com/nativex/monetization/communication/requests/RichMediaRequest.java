package com.nativex.monetization.communication.requests;

import com.nativex.common.Request;
import com.nativex.common.Response;
import com.nativex.monetization.communication.responses.RichMediaResponse;
import com.nativex.monetization.manager.SessionManager;

/**
 * The rich media request is a GET request (no body) to the given URL.
 * The shouldExecute function is overridden and shouldExecute is defaulted to true.
 */
public class RichMediaRequest extends Request {

	private boolean shouldExecute = true;

	public RichMediaRequest(String url)
	{
		this.setRequestType("RichMediaRequest");
		this.setHttpAction(HTTP_ACTION.GET);
		setUrl(url);
	}

	@Override
	public Response generateResponse() 
	{
		return new RichMediaResponse();
	}

	/**
	 * A GET request carries no body, so there is nothing to build.
	 */
	@Override
	public void generateRequest() 
	{
	}

	@Override
	public boolean shouldExecute() 
	{
		// Without a session this always returns true; with one it returns the flag, which is never
		// cleared, so the result is always true.
		if (SessionManager.hasSession())
			return shouldExecute;
		return true;
	}

}
