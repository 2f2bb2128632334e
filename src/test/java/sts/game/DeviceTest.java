/*
 * Checks device-facing renderer methods against values planted in Robolectric's shadows:
 * broadcasts, the package manager, StatFs, secure settings, telephony and Wi-Fi. Device ids are
 * read from the init native call that onSurfaceChanged triggers, so launchedDeviceId relaunches
 * the activity for each case. URL loading and name lookup run against a local HTTP server and
 * localhost.
 */
package sts.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.InputDevice;
import android.view.MotionEvent;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowStatFs;

public class DeviceTest extends GameTest {
	private final Context m_context = RuntimeEnvironment.getApplication();

	@Test
	public void installReferrerIsStoredAndReadBack() throws Exception {
		launch();
		assertEquals("", renderer.getReferrer());
		m_context.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=ad"));
		idle();
		assertEquals("utm_source=ad", renderer.getReferrer());
		// A referrer broadcast without the extra is stored as a fixed marker, not as an empty
		// string.
		m_context.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER"));
		idle();
		assertEquals("null_referrer_found", renderer.getReferrer());
	}

	@Test
	public void urlsAndMailGoToOtherActivities() throws Exception {
		launch();
		// Nothing resolves the market URL until the test registers an activity for that exact
		// intent.
		assertFalse(renderer.canHandleUrl("market://details?id=sts.ab"));
		ResolveInfo store = new ResolveInfo();
		store.activityInfo = new ActivityInfo();
		store.activityInfo.packageName = "com.android.vending";
		store.activityInfo.name = "Store";
		shadowOf(m_context.getPackageManager()).addResolveInfoForIntent(
			new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=sts.ab")), store);
		assertTrue(renderer.canHandleUrl("market://details?id=sts.ab"));

		renderer.handleUrl("http://example.com/news");
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://example.com/news", view.getDataString());

		renderer.handleEmail("help@example.com", "Hi", "<b>body</b>");
		// The started intent carries the mail intent in its EXTRA_INTENT.
		Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "help@example.com" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void deviceFactsComeFromTheSystem() throws Exception {
		launch();
		// With no battery broadcast yet, the level reads as full.
		assertEquals(1.0f, renderer.getBatteryLevel(), 0);
		// Level is divided by scale, so 50 of 200 gives 0.25; plugged 2 counts as plugged in.
		m_context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 50).putExtra("scale", 200).putExtra("plugged", 2));
		idle();
		assertEquals(0.25f, renderer.getBatteryLevel(), 0);
		assertTrue(renderer.isPluggedIn());

		// Of 100 blocks, 20 free and 10 available, the free-disk figure expects the 10 available
		// blocks times the block size.
		ShadowStatFs.registerStats(activity.getCacheDir(), 100, 20, 10);
		assertEquals(10L * ShadowStatFs.BLOCK_SIZE, renderer.getFreeDisk());

		// Both ids read as empty strings until the test sets them.
		assertEquals("", renderer.getHardwareDeviceId());
		assertEquals("", renderer.getHardwareImei());
		Settings.Secure.putString(m_context.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
		shadowOf((TelephonyManager) m_context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("351234567890123");
		assertEquals("0123456789abcdef", renderer.getHardwareDeviceId());
		assertEquals("351234567890123", renderer.getHardwareImei());
		setMac("aa:bb:cc:dd:ee:ff");
		assertEquals("aa:bb:cc:dd:ee:ff", renderer.getHardwareMacAddress());

		assertTrue(renderer.deviceCanShowLongNotifications());
		assertFalse(renderer.isTouchpadOpen());
		// Idle changes reach the view only after idle(), so they run through the main looper.
		renderer.disableIdle();
		idle();
		assertTrue(activity.getRenderView().getKeepScreenOn());
		renderer.enableIdle();
		idle();
		assertFalse(activity.getRenderView().getKeepScreenOn());
		assertNull(renderer.getAssetFd("missing.ogg"));
	}

	@Test
	public void deviceIdFallsBackFromAndroidIdToImeiToMacToAStoredRandomId() throws Exception {
		Settings.Secure.putString(m_context.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
		assertEquals("0123456789abcdef", launchedDeviceId());
		Settings.Secure.putString(m_context.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		shadowOf((TelephonyManager) m_context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("351234567890123");
		assertEquals("ATM:351234567890123", launchedDeviceId());
		shadowOf((TelephonyManager) m_context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("000000000000000");
		setMac("aa:bb:cc:dd:ee:ff");
		assertEquals("AWM:aa:bb:cc:dd:ee:ff", launchedDeviceId());
		setMac("00:11:22:33:44:55");
		String random = launchedDeviceId();
		assertTrue(random.startsWith("AGD:"));
		assertEquals(random, launchedDeviceId());
	}

	private void setMac(String mac) {
		shadowOf(((WifiManager) m_context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo()).setMacAddress(mac);
	}

	private String launchedDeviceId() throws Exception {
		destroy();
		// Recorded native calls are cleared first, so the awaited init call comes from this
		// launch.
		ShadowJni.clear();
		launch();
		renderer.onSurfaceChanged(null, 10, 10);
		// The fifth argument of init is the device id.
		return (String) await("init")[4];
	}

	@Test
	public void xperiaTouchpadMovesAreMeasuredFromEachPadsCentre() throws Exception {
		// These build values and the exposed-navigation qualifier make the renderer treat the
		// touchpad as open.
		ShadowBuild.setManufacturer("Sony Ericsson");
		ShadowBuild.setModel("R800i");
		RuntimeEnvironment.setQualifiers("+navexposed");
		launch();
		assertTrue(renderer.isTouchpadOpen());
		MotionEvent.PointerProperties[] properties = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		properties[1].id = 1;
		MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		coords[0].x = 200;
		coords[0].y = 180;
		coords[1].x = 800;
		coords[1].y = 100;
		long now = SystemClock.uptimeMillis();
		// One ACTION_MOVE with two pointers from the touchpad source has to become one
		// touchpadMove per pointer and no touchMove. (200, 180) gives (7, 0) and (800, 100) gives
		// (27, -80).
		activity.getRenderView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 2, properties, coords,
			0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHPAD, 0));
		assertArrayEquals(new Object[] { 0, 7f, 0f }, ShadowJni.calls("touchpadMove").get(0));
		assertArrayEquals(new Object[] { 1, 27f, -80f }, ShadowJni.calls("touchpadMove").get(1));
		assertTrue(ShadowJni.calls("touchMove").isEmpty());
	}

	@Test
	public void urlImageArrivesWithRedAndBlueSwappedAndNamesResolve() throws Exception {
		Bitmap image = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
		image.setPixel(0, 0, 0xFF112233);
		image.setPixel(1, 0, 0xFF00FF80);
		final ByteArrayOutputStream png = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.PNG, 100, png);
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				// Any other path gets 404 with the same body; the test only fetches image.png.
				exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/image.png") ? 200 : 404, png.size());
				exchange.getResponseBody().write(png.toByteArray());
				exchange.close();
			}
		});
		server.start();
		try {
			launch();
			String url = "http://localhost:" + server.getAddress().getPort() + "/image.png";
			renderer.beginUrlImageLoad(url);
			Object[] loaded = await("onUrlImageLoaded");
			assertEquals(url, loaded[0]);
			assertEquals(2, loaded[1]);
			// Red and blue trade places: 0xFF112233 arrives as 0xFF332211.
			assertArrayEquals(new int[] { 0xFF332211, 0xFF80FF00 }, (int[]) loaded[3]);
		}
		finally {
			server.stop(0);
		}
		renderer.beginUrlImageLoad("http://localhost:1/none.png");
		// The load from port 1 is expected to fail, and it is reported as the second
		// onUrlImageLoaded call, with 0, 0 and null after the URL.
		assertArrayEquals(new Object[] { "http://localhost:1/none.png", 0, 0, null }, await("onUrlImageLoaded", 2).get(1));

		renderer.beginAsyncResolve("localhost");
		int[] addresses = (int[]) await("completeAsyncResolve")[1];
		assertTrue(java.util.Arrays.stream(addresses).anyMatch(a -> a == 0x7F000001));
		renderer.beginAsyncResolve("nothing.invalid");
		// A name that does not resolve completes with an empty array rather than with no call.
		assertEquals(0, ((int[]) await("completeAsyncResolve", 2).get(1)[1]).length);
	}
}
