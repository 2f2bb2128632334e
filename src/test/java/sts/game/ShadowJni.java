/*
 * A Robolectric shadow that stands in for GameActivity.Jni's native methods, so tests run without
 * the engine. Each implementation appends one entry to a static list: the method name, then the
 * arguments. Tests read the list through calls(name) or names() and empty it with clear(). Every
 * method is static synchronized on ShadowJni.class, so a call made on the engine's thread and a
 * read on the test thread never touch the list at the same time.
 */
package sts.game;

import android.view.ViewParent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import sts.game.iap.ProductList;

/** Plays the engine in tests: records every call that reaches GameActivity.Jni, from any thread. */
@Implements(GameActivity.Jni.class)
public class ShadowJni {
	/**
	 * Each entry holds the method name at index 0 and then the arguments in declaration order,
	 * with primitives boxed. The list is static, so it outlives any one activity and keeps growing
	 * until clear() is called.
	 */
	private static final List<Object[]> ms_calls = new ArrayList<Object[]>();

	/**
	 * The varargs array is stored as given. Because this method is synchronized, an append never
	 * overlaps a copy made in calls or names.
	 */
	static synchronized void record(Object... call) {
		ms_calls.add(call);
	}

	/** The calls with this name so far, each as its arguments. */
	public static synchronized List<Object[]> calls(String name) {
		// Walks every recorded call in arrival order and drops the name. For example,
		// record("touchMove", 1f, 2f) comes back as [1f, 2f], and a call with no arguments, such
		// as step, comes back as an empty array. A name never recorded gives an empty list, not
		// null.
		List<Object[]> result = new ArrayList<Object[]>();
		for (Object[] call : ms_calls) {
			if (call[0].equals(name)) {
				result.add(Arrays.copyOfRange(call, 1, call.length));
			}
		}
		return result;
	}

	/**
	 * Gives the names of all recorded calls in arrival order, with duplicates kept, so a test can
	 * check a sequence such as onPause before onResume.
	 */
	public static synchronized List<String> names() {
		List<String> result = new ArrayList<String>();
		for (Object[] call : ms_calls) {
			result.add((String) call[0]);
		}
		return result;
	}

	/**
	 * Without this, calls left from an earlier test would shift the indexes a later test reads,
	 * such as get(0).
	 */
	public static synchronized void clear() {
		ms_calls.clear();
	}

	/**
	 * Records all twelve arguments, including the renderer object itself.
	 */
	@Implementation protected static void init(int width, int height, float dpi, GameActivity.Renderer renderer, String deviceId,
			String systemVersion, String deviceModel, String languageCode, String countryCode, String configFile,
			String configPath, String cachePath) {
		record("init", width, height, dpi, renderer, deviceId, systemVersion, deviceModel, languageCode, countryCode,
			configFile, configPath, cachePath);
	}
	@Implementation protected static void step() { record("step"); }
	@Implementation protected static void touchBegin(float x, float y) { record("touchBegin", x, y); }
	@Implementation protected static void touchEnd(float x, float y) { record("touchEnd", x, y); }
	@Implementation protected static void touchMove(float x, float y) { record("touchMove", x, y); }
	@Implementation protected static void touchCancel(float x, float y) { record("touchCancel", x, y); }
	@Implementation protected static void onKeyUp(int key) { record("onKeyUp", key); }
	@Implementation protected static void onKeyDown(int key) { record("onKeyDown", key); }
	/**
	 * Byte arrays are recorded by reference, so tests compare them with assertArrayEquals rather
	 * than equals.
	 */
	@Implementation protected static void completeTextInput(byte[] utf8Text) { record("completeTextInput", utf8Text); }
	@Implementation protected static void completeSystemAlertMessage() { record("completeSystemAlertMessage"); }
	@Implementation protected static void completeSystemConfirmMessage(boolean ok) { record("completeSystemConfirmMessage", ok); }
	@Implementation protected static void onPause() { record("onPause"); }
	@Implementation protected static void onResume() { record("onResume"); }
	@Implementation protected static void updatePushNotificationDeviceToken(String token) { record("updatePushNotificationDeviceToken", token); }
	@Implementation protected static void updateApplicationLaunchedByType(String type, long crc) { record("updateApplicationLaunchedByType", type, crc); }
	@Implementation protected static void onInAppPurchaseSkusReceived(ProductList products) { record("onInAppPurchaseSkusReceived", products); }
	@Implementation protected static void onInAppPurchaseSuccess(String oid, String purchaseId, String transactionId, String receipt) {
		record("onInAppPurchaseSuccess", oid, purchaseId, transactionId, receipt);
	}
	@Implementation protected static void onInAppPurchaseFailure(String oid, byte[] utf8Error) { record("onInAppPurchaseFailure", oid, utf8Error); }
	@Implementation protected static void touchpadMove(int id, float x, float y) { record("touchpadMove", id, x, y); }
	/**
	 * The only method here that records nothing. It always returns false and leaves no trace in
	 * calls or names.
	 */
	@Implementation protected static boolean processTouchpadAsPointer(ViewParent root, boolean safely) { return false; }
	@Implementation protected static void onUrlImageLoaded(String url, int width, int height, int[] pixels) { record("onUrlImageLoaded", url, width, height, pixels); }
	@Implementation protected static void completeAsyncResolve(String hostname, int[] addresses) { record("completeAsyncResolve", hostname, addresses); }
	@Implementation protected static void onFacebookLogin(String first, String second) { record("onFacebookLogin", first, second); }
	@Implementation protected static void onFacebookFriend(String id, byte[] name, boolean appFriend, String pictureUrl) {
		record("onFacebookFriend", id, name, appFriend, pictureUrl);
	}
	@Implementation protected static void onFacebookLogout() { record("onFacebookLogout"); }
	@Implementation protected static void onFacebookRequest(String requestId, String senderId, String data) { record("onFacebookRequest", requestId, senderId, data); }
	@Implementation protected static void onFacebookRequestSent(String first, String second) { record("onFacebookRequestSent", first, second); }
	@Implementation protected static void onGoogleAuthSetPlayerCredentials(String first, String second, String third) {
		record("onGoogleAuthSetPlayerCredentials", first, second, third);
	}
	@Implementation protected static void onGoogleAuthSignInFailed() { record("onGoogleAuthSignInFailed"); }
	@Implementation protected static void setNativeXAvailable(boolean available) { record("setNativeXAvailable", available); }
	@Implementation protected static void setNativeXIsFetchingOfferWall(boolean fetching) { record("setNativeXIsFetchingOfferWall", fetching); }
	@Implementation protected static void onAdColonyVideoStarted() { record("onAdColonyVideoStarted"); }
	@Implementation protected static void onAdColonyVideoCompleted() { record("onAdColonyVideoCompleted"); }
	@Implementation protected static void onAdColonyVideoUnavailable() { record("onAdColonyVideoUnavailable"); }
}
