/*
 * Builds a POST to the CommitSmartOffers service whose body is the JSON the request manager builds
 * from the results given to setResults. shouldExecute also does setup: it installs an SSL-backed
 * client for the URL before it checks the session and the results. setResults must therefore be
 * called before the request runs.
 */
package com.nativex.monetization.smartoffers;

import com.nativex.common.Request;
import com.nativex.common.Response;
import com.nativex.common.ServerConfig;
import com.nativex.monetization.communication.SSLHttpClientFactory;
import com.nativex.monetization.manager.MonetizationJsonRequestManager;
import com.nativex.monetization.manager.SessionManager;

import java.util.List;

import org.apache.http.client.HttpClient;

/**
 * POSTs the smart offer results to the server.
 */
public class CommitSmartOffersRequest extends Request 
{
	private MonetizationJsonRequestManager requestManager;
	private List<SmartOfferResult> results;
	
	public CommitSmartOffersRequest() 
	{
		setRequestType("CommitSmartOffers");
		setUrl(ServerConfig.applyConfiguration("PublicServices/ServiceApiRestV1.svc/CommitSmartOffers"));
		setHttpAction(HTTP_ACTION.POST);
		setLoggingEnabled(false);
	}
	
	@Override
	public Response generateResponse() 
	{
		return new CommitSmartOffersResponse();
	}

	/**
	 * Generate the post body.
	 */
	@Override
	public void generateRequest() 
	{
		// The manager is created once and reused on later generateRequest calls.
		if (requestManager == null)
			requestManager = new MonetizationJsonRequestManager();
		
		String request = requestManager.getCommitSmartOffersRequest(results);
		setRequest(request);
	}

	/**
	 * Only execute the request if there is something to send and a valid session.
	 */
	@Override
	public boolean shouldExecute() 
	{
		// The client is installed before the session and result checks, so it stays set even when
		// a later check returns false.
		HttpClient client = SSLHttpClientFactory.getSSLHttpClient(getUrl());
		if (client == null)
			return false;
		setHttpClient(client);
		
		if (!SessionManager.hasSession())
			return false;

		if (results == null)
			return false;

		// An empty list is treated like a missing one, since there is nothing to commit.
		if (results.size() <= 0)
			return false;
		
		return true;
	}
	
	public void setResults(List<SmartOfferResult> results)
	{
		this.results = results;
	}
}
