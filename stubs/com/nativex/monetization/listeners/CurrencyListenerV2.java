/* Stand-in for the NativeX SDK (see MonetizationManager): hears currency redemptions. */
package com.nativex.monetization.listeners;

import com.nativex.monetization.communication.RedeemCurrencyData;

public interface CurrencyListenerV2
{
	void onRedeem(RedeemCurrencyData event);
}
