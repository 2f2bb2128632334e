/* Stand-in for the NativeX SDK (see MonetizationManager): where in the game an ad shows. */
package com.nativex.monetization.enums;

public enum NativeXAdPlacement
{
	Store_Open, Game_Launch
}
