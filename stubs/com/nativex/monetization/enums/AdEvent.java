/* Stand-in for the NativeX SDK (see MonetizationManager): what became of an ad request. */
package com.nativex.monetization.enums;

public enum AdEvent
{
	FETCHED, NO_AD, ERROR
}
