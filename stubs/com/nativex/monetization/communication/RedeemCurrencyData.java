/* Stand-in for the NativeX SDK (see MonetizationManager): a currency redemption. */
package com.nativex.monetization.communication;

public class RedeemCurrencyData
{
}
