/* Stand-in for the AdColony SDK's ad (see AdColony): remembers whether it was shown. */
package com.jirbo.adcolony;

public class AdColonyAd {
	boolean m_shown = false;

	public boolean shown() {
		return m_shown;
	}
}
