/* Stand-in for the NativeX SDK (see com.nativex.common.Request): the outcome of one smart offer rule. */
package com.nativex.monetization.smartoffers;

public class SmartOfferResult
{
	public final String ruleId;
	public final boolean offerShown;

	public SmartOfferResult(String ruleId, boolean offerShown)
	{
		this.ruleId = ruleId;
		this.offerShown = offerShown;
	}
}
