/*
 * Checks the ad and tracking entry points of the launched game's renderer from the outside,
 * through the native calls recorded by ShadowJni and the lines left in ShadowLog. The tracking
 * tests never reach a real server: the attribution test points the HTTPS proxy at a closed port,
 * so each request is logged and then fails with a refused connection.
 */
package sts.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class AdsAndTrackingTest extends GameTest {
	@Test
	public void adColonyVideoPlaysOnceLoadedThenAFreshAdIsReady() throws Exception {
		launch();
		assertFalse(renderer.adColonyIsVideoAvailable());
		// Showing before any load has to report nothing: the sublist below starts at the first
		// started callback, so an early start would add extra entries.
		renderer.adColonyShowVideo();
		renderer.adColonyLoad("user-1", "1.0");
		idle();
		assertTrue(renderer.adColonyIsVideoAvailable());
		renderer.adColonyShowVideo();
		await("onAdColonyVideoCompleted");
		assertEquals(List.of("onAdColonyVideoStarted", "onAdColonyVideoCompleted"),
			ShadowJni.names().subList(ShadowJni.names().indexOf("onAdColonyVideoStarted"), ShadowJni.names().size()));
		// A new video is expected to be available right after one completes.
		assertTrue(renderer.adColonyIsVideoAvailable());
		assertTrue(logged("AdColony", "zones [YOUR_ADCOLONY_ZONE_ID]"));
	}

	@Test
	public void adXAndMobileAppTrackingReportWhatTheyWouldSend() throws Exception {
		launch();
		String adXId = renderer.getAdXIdentifier();
		assertFalse(adXId.isEmpty());
		// The identifier has to stay the same across calls.
		assertEquals(adXId, renderer.getAdXIdentifier());
		renderer.adXTrackEvent("gems_100");
		assertTrue(logged("AdX", "event gems_100"));

		// Installs with an empty advertiser or key are ignored: no log lines appear, tracking
		// stays off, and the event tracked before a valid install is dropped.
		renderer.mobileAppTrackingInstall("", "key", "user-1");
		renderer.mobileAppTrackingInstall("advertiser", "", "user-1");
		renderer.mobileAppTrackingTrackEvent("purchase", 4.99);
		assertFalse(renderer.mobileAppTrackingIsTrackingEnabled());
		assertTrue(ShadowLog.getLogsForTag("MobileAppTracker").isEmpty());

		renderer.mobileAppTrackingInstall("advertiser", "key", "user-1");
		renderer.mobileAppTrackingInstall("advertiser", "key", "user-1");
		renderer.mobileAppTrackingTrackEvent("purchase", 4.99);
		assertTrue(renderer.mobileAppTrackingIsTrackingEnabled());
		List<String> sent = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobileAppTracker")) {
			sent.add(item.msg);
		}
		// Two valid installs log one install but an open action for each, and revenue is reported
		// in USD.
		assertEquals(List.of("install advertiser advertiser user user-1", "action open user user-1", "action open user user-1",
			"action purchase revenue 4.99 USD user user-1"), sent);
	}

	public static class AttributionProvider extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "aid" });
			// The padded value checks that the attribution id is trimmed before it is sent.
			cursor.addRow(new Object[] { " attr-123 " });
			return cursor;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void nanigansSendsNothingWithoutAnAttributionId() throws Exception {
		launch();
		renderer.nanigansLoad("user-1");
		idle();
		assertTrue(logged("sts.ab", "Unable to retrieve facebook attribution id."));
		assertFalse(logged("sts.ab", "Sending nanigans tracking event"));
	}

	@Test
	public void nanigansReportsTheInstallOnceAndAVisitEachLoad() throws Exception {
		Robolectric.setupContentProvider(AttributionProvider.class, "com.facebook.katana.provider.AttributionIdProvider");
		// Binding port 0 picks a free port, and closing it at once leaves a port that refuses
		// connections, which the proxy is then pointed at.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		System.setProperty("https.proxyHost", "127.0.0.1");
		try {
			for (int load = 0; load < 2; load++) {
				destroy();
				launch();
				renderer.nanigansLoad("user-1");
				renderer.nanigansLoad("user-1");
				idle();
			}
			// Four nanigansLoad calls over two launches must yield exactly three events: one
			// install and two visits.
			List<String> events = awaitNanigansEvents(3);
			assertTrue(events.get(0).startsWith("https://api.nanigans.com/mobile.php?type=install&name=main&avers=1.0&nan_dt=and&user_id=user-1&nan_hash="));
			assertTrue(events.get(0).contains("&fb_app_id=YOUR_FACEBOOK_APP_ID&nan_os="));
			assertTrue(events.get(0).endsWith("&fb_attr_id=attr-123"));
			assertTrue(events.get(1).startsWith("https://api.nanigans.com/mobile.php?type=visit&name=dau&"));
			assertTrue(events.get(2).startsWith("https://api.nanigans.com/mobile.php?type=visit&name=dau&"));
		} finally {
			System.clearProperty("https.proxyHost");
			System.clearProperty("https.proxyPort");
		}
	}

	/**
	 * Polls up to 500 times, 10 ms apart, for both the sent and the refused log lines, so every
	 * request has run to its end before the test goes on. The 200 ms wait afterwards catches a
	 * late extra send.
	 */
	private static List<String> awaitNanigansEvents(int count) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			idle();
			List<String> events = new ArrayList<String>();
			int refused = 0;
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("sts.ab")) {
				if (item.msg.startsWith("Sending nanigans tracking event: ")) {
					events.add(item.msg.substring("Sending nanigans tracking event: ".length()));
				} else if (item.msg.startsWith("Exception while sending nanigans event:  java.net.ConnectException")) {
					refused++;
				}
			}
			if (events.size() >= count && refused >= count) {
				Thread.sleep(200);
				assertEquals(count, ShadowLog.getLogsForTag("sts.ab").stream().filter(l -> l.msg.startsWith("Sending nanigans")).count());
				return events;
			}
			Thread.sleep(10);
		}
		fail("no " + count + " nanigans events");
		return null;
	}
}
