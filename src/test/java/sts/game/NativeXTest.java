/*
 * Checks the NativeX offer wall through the renderer with and without an app id, and the smart
 * offer requests and the HTTP client factory directly. The app id is a static field set before
 * launch and reset after each test. Session state lives in static managers, so the direct request
 * test opens and ends its own session.
 */
package sts.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.communication.SSLHttpClientFactory;
import com.nativex.monetization.manager.SessionManager;
import com.nativex.monetization.smartoffers.CommitSmartOffersRequest;
import com.nativex.monetization.smartoffers.GetSmartOfferRulesRequest;
import com.nativex.monetization.smartoffers.SmartOfferResult;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class NativeXTest extends GameTest {
	@After
	public void resetAppId() {
		// The id is static, so without this reset a value set by one test would carry into later
		// tests in the same JVM.
		GameActivity.ms_nativeXAppId = 0;
	}

	@Test
	public void withoutAnAppIdTheOfferWallFetchFailsAndClearsTheFlag() throws Exception {
		launch();
		renderer.nativeXLoad("user-1");
		renderer.nativeXShowOffers();
		// Fetching is flagged true and then false, and with app id 0 the wall never becomes
		// available.
		List<Object[]> fetching = await("setNativeXIsFetchingOfferWall", 2);
		assertArrayEquals(new Object[] { true }, fetching.get(0));
		assertArrayEquals(new Object[] { false }, fetching.get(1));
		assertTrue(ShadowJni.calls("setNativeXAvailable").isEmpty());
	}

	@Test
	public void withAnAppIdTheWallIsFetchedAndShownAndTheSessionFollowsTheActivity() throws Exception {
		GameActivity.ms_nativeXAppId = 1234;
		launch();
		renderer.nativeXLoad("user-1");
		renderer.nativeXShowOffers();
		renderer.nativeXShowFeaturedOffer();
		assertArrayEquals(new Object[] { true }, await("setNativeXAvailable"));
		assertArrayEquals(new Object[] { false }, await("setNativeXIsFetchingOfferWall", 2).get(1));
		assertTrue(logged("NativeX", "show Store_Open in session " + SessionManager.getSessionId()));
		assertTrue(logged("NativeX", "show Game_Launch"));

		// The monetization session ends on pause and starts again on resume; destroy leaves the
		// manager uninitialized.
		controller.pause();
		assertFalse(SessionManager.hasSession());
		controller.resume();
		assertTrue(SessionManager.hasSession());
		destroy();
		assertFalse(MonetizationManager.isInitialized());
	}

	@Test
	public void requestsExecuteOnlyWithWhatTheyNeed() throws Exception {
		GetSmartOfferRulesRequest rules = new GetSmartOfferRulesRequest();
		CommitSmartOffersRequest commit = new CommitSmartOffersRequest();
		List<SmartOfferResult> results = new ArrayList<SmartOfferResult>();
		commit.setResults(results);
		// Without a session neither request executes.
		assertFalse(rules.shouldExecute());
		assertFalse(commit.shouldExecute());

		MonetizationManager.createSession();
		try {
			assertTrue(rules.shouldExecute());
			assertTrue(rules.getUrl().startsWith("https://localhost/PublicServices/ServiceApiRestV1.svc/GetSmartOfferRules?"));
			assertTrue(rules.getUrl().contains("SessionId=" + SessionManager.getSessionId()));
			assertTrue(rules.getUrl().contains("PlatformId=2"));
			assertFalse("nothing to commit", commit.shouldExecute());
			results.add(new SmartOfferResult("rule-1", true));
			assertTrue(commit.shouldExecute());
			// A null results list also stops the commit.
			commit.setResults(null);
			assertFalse(commit.shouldExecute());
		}
		finally {
			// The session is static state, so it is ended even when an assertion fails.
			MonetizationManager.endSession();
		}

		// Clients come back for https and http URLs, and null for ftp or a null URL.
		assertNotNull(SSLHttpClientFactory.getSSLHttpClient("https://localhost/a"));
		assertNotNull(SSLHttpClientFactory.getSSLHttpClient("http://localhost/a"));
		assertNull(SSLHttpClientFactory.getSSLHttpClient("ftp://localhost/a"));
		assertNull(SSLHttpClientFactory.getSSLHttpClient(null));
	}
}
