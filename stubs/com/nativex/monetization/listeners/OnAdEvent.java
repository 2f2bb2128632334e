/* Stand-in for the NativeX SDK (see MonetizationManager): hears what became of an ad request. */
package com.nativex.monetization.listeners;

import com.nativex.monetization.enums.AdEvent;

public interface OnAdEvent
{
	void onEvent(AdEvent event, String error);
}
