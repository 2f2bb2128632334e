/* Stand-in for the NativeX SDK (see MonetizationManager): builds request bodies as JSON. */
package com.nativex.monetization.manager;

import com.nativex.monetization.smartoffers.SmartOfferResult;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MonetizationJsonRequestManager
{
	public String getOfferCacheRequest()
	{
		try
		{
			return new JSONObject().put("SessionId", SessionManager.getSessionId()).toString();
		}
		catch (JSONException e)
		{
			return null;
		}
	}

	public String getCommitSmartOffersRequest(List<SmartOfferResult> results)
	{
		try
		{
			JSONArray array = new JSONArray();
			for (SmartOfferResult result : results)
				array.put(new JSONObject().put("RuleId", result.ruleId).put("OfferShown", result.offerShown));
			return new JSONObject().put("SessionId", SessionManager.getSessionId()).put("Results", array).toString();
		}
		catch (JSONException e)
		{
			return null;
		}
	}
}
