/*
 * Hosts a native game engine inside one Android activity, renders it through a GLSurfaceView and
 * connects the engine to platform services such as dialogs, text entry, notifications, purchases,
 * ads and analytics. onCreate first calls install() to collect the config text, locale, device id
 * and storage paths, then builds the GL view and its Renderer; the renderer's surface callbacks
 * pass those values to Jni.init. Input, lifecycle and background-task results flow into the engine
 * through the static native methods in Jni. Engine requests come in through Renderer methods,
 * which mostly post their work onto the UI thread. Results for the engine are usually queued back
 * onto the GL thread with queueEvent.
 */
package sts.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.StatFs;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.AdX.tag.AdXConnect;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.mobileapptracker.MobileAppTracker;
import com.nativex.monetization.ApplicationInputs;
import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.communication.RedeemCurrencyData;
import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.enums.NativeXAdPlacement;
import com.nativex.monetization.listeners.CurrencyListenerV2;
import com.nativex.monetization.listeners.OnAdEvent;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

import sts.game.google.GoogleGamesClient;
import sts.game.iap.ProductList;
import sts.game.iap.googleplay.GoogleplayPurchaseService;
import sts.game.nanigans.NanigansEventTracker;

/**
 * Abstract base activity that also serves as the AdColony listener, so the ad callbacks further
 * down arrive on this instance and are passed to the engine.
 */
abstract public class GameActivity
		extends FragmentActivity
		implements AdColonyAdListener {
	/**
	 * Set in onCreate from a fixed list of manufacturer and model pairs; it decides whether the
	 * getSource reflection lookup happens, and it gates isTouchpadOpen.
	 */
	private static boolean ms_touchpadSupport;

	/**
	 * Builds the EGL context with the client version chosen in onCreate: version 2 when es2 is
	 * true, otherwise 1. GLSurfaceView calls this on its rendering thread each time it needs a new
	 * context.
	 */
	private static class EglContextFactory implements GLSurfaceView.EGLContextFactory {
		private static int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

		public EglContextFactory(boolean es2) {
			m_es2 = es2;
		}

		public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
			// Drains any EGL errors left over from earlier calls, so the check after
			// eglCreateContext reports only errors from this creation.
			checkEglError("Before eglCreateContext", egl);
			// The attribute list is a key/value run ended by EGL_NONE; for es2 it reads {0x3098,
			// 2, EGL_NONE}, which requests an ES 2 context.
			int[] attribList = new int[] { EGL_CONTEXT_CLIENT_VERSION, (m_es2 ? 2 : 1), EGL10.EGL_NONE };
			EGLContext context = egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attribList);
			checkEglError("After eglCreateContext", egl);
			return context;
		}

		public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
			egl.eglDestroyContext(display, context);
		}

		private boolean m_es2;
	}

	/**
	 * GL renderer and engine-facing bridge. GLSurfaceView runs its three callbacks on the
	 * rendering thread, and the instance itself is handed to Jni.init. Methods that touch views,
	 * dialogs or activity services wrap their work in m_renderView.post, so it runs on the UI
	 * thread instead of the calling thread.
	 */
	public class Renderer implements GLSurfaceView.Renderer {
		public Renderer(Activity activity) {
			m_activity = activity;
		}

		/**
		 * The first frame after onSurfaceCreated only clears the screen to opaque black and resets
		 * the flag; every frame after that advances the engine through Jni.step.
		 */
		public void onDrawFrame(GL10 gl) {
			if (!m_surfaceCreated) {
				Jni.step();
			}
			else {
				m_surfaceCreated = false;
				gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
				gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
			}
		}

		public void onSurfaceChanged(GL10 gl, int width, int height) {
			// For one device model, a reported height of 600 is reduced to 580 before it is
			// stored, so the engine sees 580 on that model.
			if ("Kindle Fire".equals(m_deviceModel) && height == 600) {
				height = 580;
			}

			// A nonzero m_width later tells onSurfaceCreated that the surface has been sized
			// before, which means the GL context was lost and has been recreated.
			m_width = width;
			m_height = height;

			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			m_dpi = metrics.densityDpi;

			// Passes the surface size and density plus the values install() collected, along with
			// this renderer, to the engine. It runs again on every size change, so a rotation
			// re-initializes the engine with the new dimensions.
			Jni.init(m_width, m_height, m_dpi, this, m_deviceId, m_systemVersion, m_deviceModel,
				m_languageCode, m_countryCode, m_configFile, m_configPath, m_cachePath);
		}

		/**
		 * Marks the surface as new so the next onDrawFrame clears instead of stepping, and logs
		 * the bit depths of the chosen EGL config.
		 */
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			m_surfaceCreated = true;

			// Six slots, filled in order with red, green, blue, alpha, depth and stencil bits for
			// the log line below.
			int [] results = new int[6];
			gl.glGetIntegerv(GL10.GL_RED_BITS, results, 0);
			gl.glGetIntegerv(GL10.GL_GREEN_BITS, results, 1);
			gl.glGetIntegerv(GL10.GL_BLUE_BITS, results, 2);
			gl.glGetIntegerv(GL10.GL_ALPHA_BITS, results, 3);
			gl.glGetIntegerv(GL10.GL_DEPTH_BITS, results, 4);
			gl.glGetIntegerv(GL10.GL_STENCIL_BITS, results, 5);
			Log.d(ms_packageName, String.format("gl: renderer:%s r:%d g:%d b:%d a:%d d:%d s:%d",
					gl.glGetString(GL10.GL_RENDERER),
					results[0], results[1], results[2], results[3], results[4], results[5]));

			// On the first creation m_width is still 0, so Jni.init is left to onSurfaceChanged.
			if (m_width != 0) {
				// not the first entry to this callback, so refresh the new opengl context
				Jni.init(m_width, m_height, m_dpi, this, m_deviceId, m_systemVersion, m_deviceModel,
					m_languageCode, m_countryCode, m_configFile, m_configPath, m_cachePath);
			}

			((GameActivity) m_activity).setProcessTouchpadAsPointer(true);
		}

		/**
		 * Finishes the activity on the UI thread; the activity is taken from the view's context
		 * rather than from m_activity.
		 */
		public void exit() {
			m_renderView.post(new Runnable() {
				public void run() {
					((Activity) m_renderView.getContext()).finish();
				}
			});
		}

		/**
		 * Registers for push messages with the sender id in the static ms_gcmSenderId field.
		 */
		public void requestNotificationToken() {
			NotificationReceiver.register(getApplicationContext(), ms_gcmSenderId);
		}

		/**
		 * The long keys are narrowed to int, which keeps only their low 32 bits; for example
		 * 0x100000005 becomes 5.
		 */
		public void scheduleLocalNotification(long notificationKeyCrc, long instanceKey, String message, long time) {
			// m_localNotificationManager exists only between onStart and onStop, so calls made
			// while the activity is stopped are dropped.
			if (m_localNotificationManager != null) {
				m_localNotificationManager.scheduleLocalNotification(getApplicationContext(),
					(int) notificationKeyCrc, (int) instanceKey, message, time);
			}
		}

		public void cancelLocalNotification(long notificationKeyCrc, long instanceKey) {
			if (m_localNotificationManager != null) {
				m_localNotificationManager.cancelLocalNotification(getApplicationContext(),
					(int) notificationKeyCrc, (int) instanceKey);
			}
		}

		/**
		 * Each of these getters returns false while no notification manager exists, so a stopped
		 * activity reports every notification setting as off.
		 */
		public boolean getNotificationsPreferenceExists() {
			if (m_localNotificationManager != null) {
				return m_localNotificationManager.getNotificationsPreferenceExists();
			}
			else {
				return false;
			}
		}

		public void setNotificationsPreferenceExists(boolean yes) {
			if (m_localNotificationManager != null) {
				m_localNotificationManager.setNotificationsPreferenceExists(yes);
			}
		}

		public boolean getLocalNotificationsEnabled() {
			if (m_localNotificationManager != null) {
				return m_localNotificationManager.getLocalNotificationsEnabled();
			}
			else {
				return false;
			}
		}

		public void setLocalNotificationsEnabled(boolean enabled) {
			if (m_localNotificationManager != null) {
				m_localNotificationManager.setLocalNotificationsEnabled(enabled);
			}
		}

		public boolean getPushNotificationsEnabled() {
			if (m_localNotificationManager != null) {
				return m_localNotificationManager.getPushNotificationsEnabled();
			}
			else {
				return false;
			}
		}

		public void setPushNotificationsEnabled(boolean enabled) {
			if (m_localNotificationManager != null) {
				m_localNotificationManager.setPushNotificationsEnabled(enabled);
			}
		}

		public boolean getNotificationSoundEnabled() {
			if (m_localNotificationManager != null) {
				return m_localNotificationManager.getNotificationSoundEnabled();
			}
			else {
				return false;
			}
		}

		public void setNotificationSoundEnabled(boolean enabled) {
			if (m_localNotificationManager != null) {
				m_localNotificationManager.setNotificationSoundEnabled(enabled);
			}
		}

		public boolean getNotificationVibrateEnabled() {
			if (m_localNotificationManager != null) {
				return m_localNotificationManager.getNotificationVibrateEnabled();
			}
			else {
				return false;
			}
		}

		public void setNotificationVibrateEnabled(boolean enabled) {
			if (m_localNotificationManager != null) {
				m_localNotificationManager.setNotificationVibrateEnabled(enabled);
			}
		}

		/**
		 * Shows the overlay EditText for engine text entry. The byte arrays hold UTF-8 text from
		 * native code. The result returns later through Jni.completeTextInput from the editor
		 * action, the enter button, the back key or cancelTextInput.
		 */
		public void beginTextInput(final int flags, final byte[] utf8DefaultText, final byte[] utf8PlaceholderText, final int maximumLength, final boolean selectText) {
			m_renderView.post(new Runnable() {
				public void run() {
					// Convert UTF-8 encoded strings to Java (UTF-16) strings.
					// Using the UTF-8 encoding should always succeed, but if this fails, a workaround is to use the default string constructor
					// with the assumption the default encoding on the system is UTF-8 (which should almost always be true).
					// However, in the event that this string comes from something persistent like a file, it could possibly be corrupted and may be
					// incorrect (which is better communicated as being an error instead of silently reading the data incorrectly).
					String defaultText;
					String placeholderText;
					try {
						defaultText = new String(utf8DefaultText, "UTF-8");
						placeholderText = new String(utf8PlaceholderText, "UTF-8");
					}
					catch (UnsupportedEncodingException exception) {
						Log.w(ms_packageName, "Unable to create string from bytes using the UTF-8 encoding; falling back to default string construction: "
							+ exception.toString());
						defaultText = new String(utf8DefaultText);
						placeholderText = new String(utf8PlaceholderText);
					}
					// The old text is cleared before the new length filter and input type are
					// applied, so neither is applied to leftover text.
					m_textInputView.setText("");
					m_textInputView.setSelection(0, 0);

					// Replaces any earlier filters with a single length limit for this request.
					InputFilter[] filters = new InputFilter[1];
					filters[0] = new InputFilter.LengthFilter(maximumLength);
					m_textInputView.setFilters(filters);

					// flags is matched by exact value: 1 gives a password field, 2 an email field,
					// 4 digits only, and any other value, including combinations such as 3, gives
					// text that capitalizes sentences.
					if (flags == 1) {
						m_textInputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					}
					else if (flags == 2) {
						m_textInputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
					}
					else if (flags == 4) {
						m_textInputView.setInputType(InputType.TYPE_CLASS_NUMBER);
					}
					else {
						m_textInputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
					}

					// The caret goes to the end of the default text before the view is shown. The
					// selection is set again below, after focus and layout have been requested.
					m_textInputView.setText(defaultText);
					m_textInputView.setHint(placeholderText);
					m_textInputView.setSelection(defaultText.length(), defaultText.length());
					m_textInputView.setVisibility(View.VISIBLE);
					m_textInputEnterView.setVisibility(View.VISIBLE);
					m_textInputView.requestFocus();
					m_renderView.requestLayout();
					// selectText selects the whole default text so typing replaces it; otherwise
					// the caret stays at the end.
					if (selectText) {
						m_textInputView.setSelection(0, defaultText.length());
					}
					else {
						m_textInputView.setSelection(defaultText.length(), defaultText.length());
					}
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					// SHOW_FORCED opens the keyboard even though focus was set from code rather
					// than from a touch.
					imm.showSoftInput(m_textInputView, InputMethodManager.SHOW_FORCED);
				}
			});
		}

		/**
		 * Delegates on the UI thread to the activity's private cancelTextInput, which hides the
		 * views and reports empty text.
		 */
		public void cancelTextInput() {
			m_renderView.post(new Runnable() {
				public void run() {
					((GameActivity) m_renderView.getContext()).cancelTextInput();
				}
			});
		}

		/**
		 * Any button press reaches AlertDialogListener, which tells the engine the alert is done.
		 * The dialog is built with m_activity, which is why this has to run on the UI thread.
		 */
		public void systemAlertMessage(final String title, final String message) {
			m_renderView.post(new Runnable() {
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(m_activity);
					builder.setTitle(title)
						.setMessage(message)
						.setPositiveButton("OK", ((GameActivity) m_activity).m_alertDialogListener);
					AlertDialog alert = builder.create();
					alert.show();
				}
			});
		}

		/**
		 * Both buttons share ConfirmDialogListener, which reports true for the positive button and
		 * false for the negative one. The button labels come from the engine.
		 */
		public void systemConfirmMessage(final String title, final String message, final String ok, final String cancel) {
			m_renderView.post(new Runnable() {
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(m_activity);
					builder.setTitle(title)
						.setMessage(message)
						.setPositiveButton(ok, ((GameActivity) m_activity).m_confirmDialogListener)
						.setNegativeButton(cancel, ((GameActivity) m_activity).m_confirmDialogListener);
					AlertDialog alert = builder.create();
					alert.show();
				}
			});
		}

		/**
		 * Reports whether any installed activity handles a VIEW intent for the URL; only
		 * activities that match the default category are counted.
		 */
		public boolean canHandleUrl(String url) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			PackageManager manager = getPackageManager();
			List<ResolveInfo> infos = manager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
			return infos.size() > 0;
		}

		/**
		 * When no app can open the URL, the exception is swallowed and nothing happens.
		 */
		public void handleUrl(String url) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			try{
				startActivity(intent);
			}
			catch(ActivityNotFoundException anf){
			}
		}

		/**
		 * Sends a single-recipient HTML email through the system chooser. The body is turned into
		 * styled text with Html.fromHtml, and a missing handler is ignored.
		 */
		public void handleEmail(String emailAddress, String subject, String body) {
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("text/html");
			String addresses[] = new String[1];
			addresses[0] = emailAddress;
			intent.putExtra(android.content.Intent.EXTRA_EMAIL, addresses);
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
			intent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(body));
			try{
				startActivity(Intent.createChooser(intent, "Email:"));
			}
			catch(ActivityNotFoundException anf){
			}
		}

		/**
		 * Returns null when the asset cannot be opened as a descriptor, for example when it does
		 * not exist.
		 */
		public AssetFileDescriptor getAssetFd(String asset) {
			try {
				return getAssets().openFd(asset);
			}
			catch (IOException exception) {
				return null;
			}
		}

		/**
		 * Keeps the screen on through the render view's keep-screen-on flag; enableIdle clears it.
		 */
		public void disableIdle() {
			m_renderView.post(new Runnable() {
				public void run() {
					m_renderView.setKeepScreenOn(true);
				}
			});
		}

		public void enableIdle() {
			m_renderView.post(new Runnable() {
				public void run() {
					m_renderView.setKeepScreenOn(false);
				}
			});
		}

		/**
		 * The battery fields are written by the receiver registered in onCreate and are read here
		 * with no locking.
		 */
		public float getBatteryLevel() {
			return m_batteryLevel;
		}

		public boolean isPluggedIn() {
			return m_pluggedIn;
		}

		/**
		 * Free bytes in the cache directory, or the fixed fallback that getAvailableCacheBytes
		 * uses when the query fails.
		 */
		public long getFreeDisk() {
			return ((GameActivity) m_activity).getAvailableCacheBytes();
		}

		/**
		 * Returns the raw ANDROID_ID, or an empty string when it is missing, with none of the
		 * filtering that resolveDeviceId does.
		 */
		public String getHardwareDeviceId() {
			String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
			if (deviceId == null) {
				deviceId = "";
			}
			return deviceId;
		}

		/**
		 * Returns the telephony device id, or an empty string when there is no telephony service
		 * or no id.
		 */
		public String getHardwareImei() {
			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager != null) {
				String deviceId = telephonyManager.getDeviceId();
				if (deviceId != null) {
					return deviceId;
				}
			}
			return "";
		}

		/**
		 * Returns the Wi-Fi MAC address, or an empty string when the manager or the address is
		 * missing.
		 */
		public String getHardwareMacAddress() {
			WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			if (wifiManager != null) {
				String macAddress = wifiManager.getConnectionInfo().getMacAddress();
				if (macAddress != null) {
					return macAddress;
				}
			}
			return "";
		}

		public String getReferrer() {
			return InstallReferrerReceiver.getReferrer(getApplicationContext());
		}

		/**
		 * The task is created and started on the UI thread, and its onPostExecute also runs there
		 * before the result is queued to the GL thread.
		 */
		public void beginUrlImageLoad(final String url) {
			m_renderView.post(new Runnable() {
				public void run() {
					UrlImageLoader loader = new UrlImageLoader(url);
					loader.execute();
				}
			});
		}

		/**
		 * Resolves the host name in a background task; the packed IPv4 addresses come back through
		 * Jni.completeAsyncResolve.
		 */
		public void beginAsyncResolve(final String hostname) {
			m_renderView.post(new Runnable() {
				public void run() {
					Resolver resolver = new Resolver(hostname);
					resolver.execute();
				}
			});
		}

		/**
		 * Does nothing when onCreate found no Facebook app id and so created no session.
		 */
		public void trackFacebookInstall() {
			m_renderView.post(new Runnable() {
				public void run() {
					if (m_facebookSession != null) {
						m_facebookSession.trackInstall();
					}
				}
			});
		}

		public FacebookSession getFacebookSession() {
			return m_facebookSession;
		}

		/**
		 * The Google Games calls below post to the UI thread and then call the activity method of
		 * the same name.
		 */
		public void googleGamesAuthLogin() {
			m_renderView.post(new Runnable() {
				public void run() {
					((GameActivity) m_activity).googleGamesAuthLogin();
				}
			});
		}

		public void googleGamesAuthLogout() {
			m_renderView.post(new Runnable() {
				public void run() {
					((GameActivity) m_activity).googleGamesAuthLogout();
				}
			});
		}

		public void invalidateGoogleGamesAuthToken(final String authToken) {
			m_renderView.post(new Runnable() {
				public void run() {
					((GameActivity) m_activity).invalidateGoogleGamesAuthToken(authToken);
				}
			});
		}

		public void showGoogleGamesAchievements() {
			m_renderView.post(new Runnable() {
				public void run() {
					((GameActivity) m_activity).showGoogleGamesAchievements();
				}
			});
		}

		public void grantGoogleGamesAchievement(final String achievementId) {
			m_renderView.post(new Runnable() {
				public void run() {
					((GameActivity) m_activity).grantGoogleGamesAchievement(achievementId);
				}
			});
		}

		/**
		 * Runs on the UI thread, but the two AdColony calls that follow call the activity directly
		 * on whatever thread the engine uses.
		 */
		public void adColonyLoad(final String userId, final String applicationVersion) {
			m_renderView.post(new Runnable() {
				public void run() {
					((GameActivity) m_activity).adColonyLoad(userId, applicationVersion);
				}
			});
		}

		public boolean adColonyIsVideoAvailable() {
			return ((GameActivity) m_activity).adColonyIsVideoAvailable();
		}

		public void adColonyShowVideo() {
			((GameActivity) m_activity).adColonyShowVideo();
		}

		/**
		 * Records an AdX event under productId, passing empty strings for the two remaining
		 * arguments.
		 */
		public void adXTrackEvent(String productId) {
			AdXConnect.getAdXConnectEventInstance(getApplicationContext(),productId, "", "");
		}

		/**
		 * Never returns null: a missing AdX device id becomes an empty string.
		 */
		public String getAdXIdentifier() {
			final String identifier = AdXConnect.getAdXDeviceID(getApplicationContext());
			if (identifier == null) {
				return "";
			}
			return identifier;
		}

		public void nanigansLoad(final String accessToken) {
			m_renderView.post(new Runnable() {
				public void run() {
					((GameActivity) m_activity).nanigansLoad(accessToken);
				}
			});
		}

		/**
		 * The tracker is created only once and only when both ids are non-empty; its creation
		 * sends the install event. Every call, including the first, then sends an "open" action
		 * when a tracker exists.
		 */
		public void mobileAppTrackingInstall(final String advertiserId, final String conversionKey, final String userId) {
			if (m_mobileAppTracker == null) {
				if (!advertiserId.equals("") && !conversionKey.equals("")) {
					m_mobileAppTracker = new MobileAppTracker(m_activity, advertiserId, conversionKey);
					m_mobileAppTracker.setUserId(userId);
					if (ms_debugMobileAppTracking) {
						Log.i(ms_packageName, "MobileAppTracking: trackInstall (aid:" + advertiserId + " uid:" + userId + ")");
					}
					m_mobileAppTracker.trackInstall();
				}
				else {
					if (ms_debugMobileAppTracking) {
						Log.i(ms_packageName, "MobileAppTracking: disabled due to missing advertiserId or conversionKey");
					}
				}
			}

			if (m_mobileAppTracker != null) {
				if (ms_debugMobileAppTracking) {
					Log.i(ms_packageName, "MobileAppTracking: trackOpen");
				}
				m_mobileAppTracker.trackAction("open");
			}
		}

		public boolean mobileAppTrackingIsTrackingEnabled() {
			return m_mobileAppTracker != null;
		}

		/**
		 * Revenue is always reported in USD. Events are dropped, with an optional log line, until
		 * mobileAppTrackingInstall has created a tracker.
		 */
		public void mobileAppTrackingTrackEvent(final String eventName, final double revenue) {
			if (m_mobileAppTracker == null) {
				if (ms_debugMobileAppTracking) {
					Log.i(ms_packageName, "MobileAppTracking event error:  Event requested when racking was not enabled." );
				}
			}
			else {
				if (ms_debugMobileAppTracking) {
					Log.i(ms_packageName, "MobileAppTracking: trackEvent (" + eventName + ", " + revenue + ")");
				}
				m_mobileAppTracker.trackAction(eventName, revenue, "USD");
			}
		}

		public void trialpayShowOffers(final String url) {
			m_renderView.post(new Runnable() {
				public void run() {
					((GameActivity) m_activity).trialpayShowOffers(url);
				}
			});
		}

		public void nativeXLoad(final String userId) {
			m_renderView.post(new Runnable() {
				public void run() {
					((GameActivity) m_activity).nativeXLoad(userId);
				}
			});
		}

		public void nativeXShowOffers() {
			m_renderView.post(new Runnable() {
				public void run() {
					((GameActivity) m_activity).nativeXShowOffers();
				}
			});
		}

		public void nativeXShowFeaturedOffer() {
			m_renderView.post(new Runnable() {
				public void run() {
					((GameActivity) m_activity).nativeXShowFeaturedOffer();
				}
			});
		}

		/**
		 * Accepts a source string and ignores it.
		 */
		public void reportSource(String source) { }

		/**
		 * True only on devices in the touchpad list, and only while the configuration reports
		 * navigation as not hidden.
		 */
		public boolean isTouchpadOpen() {
			return ms_touchpadSupport && (getResources().getConfiguration().navigationHidden == Configuration.NAVIGATIONHIDDEN_NO);
		}

		public NanigansEventTracker getNanigansEventTracker() {
			return ((GameActivity) m_activity).m_nanigansTracker;
		}

		/**
		 * The IAP methods pass straight through to GoogleplayPurchaseService, which onCreate set
		 * up with ACTIVITY_CODE_IAP_GOOGLEPLAY.
		 */
		public boolean iapIsSupported() {
			return GoogleplayPurchaseService.isAvailable();
		}

		public void iapRetrieveProductPrices(Set<String> productIds) {
			GoogleplayPurchaseService.retrieveProductPrices(productIds);
		}

		public void iapInitiatePurchase(String purchaseId, String productId) {
			GoogleplayPurchaseService.initiatePurchase(purchaseId, productId);
		}

        public void iapCompletePurchase(String purchaseId) {
            GoogleplayPurchaseService.completePurchase(purchaseId);
        }

        /**
         * True from API level 9 (Gingerbread) onward.
         */
        public boolean deviceCanShowLongNotifications() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
        }

		/**
		 * m_width and m_height are 0 until the first onSurfaceChanged; m_dpi holds the display's
		 * densityDpi.
		 */
		private Activity m_activity;
		private int m_width;
		private int m_height;
		private float m_dpi;

		private MobileAppTracker m_mobileAppTracker;
	}

	/**
	 * Native entry points into the engine. Lifecycle, focus, image, resolver and ad results are
	 * queued to the GL thread first, while touch, key, text and dialog results are called from the
	 * UI thread where the event arrives.
	 */
	public static class Jni {
		// GLSurfaceView
		public static native void init(int width, int height, float dpi, Renderer renderer, String deviceId,
			String systemVersion, String deviceModel, String languageCode, String countryCode, String configFile,
			String configPath, String cachePath);
		public static native void step();
		public static native void touchBegin(float x, float y);
		public static native void touchEnd(float x, float y);
		public static native void touchMove(float x, float y);
		public static native void touchCancel(float x, float y);

		public static native void onKeyUp(int key);
		public static native void onKeyDown(int key);

		public static native void completeTextInput(byte[] utf8Text);
		public static native void completeSystemAlertMessage();
		public static native void completeSystemConfirmMessage(boolean ok);

		public static native void onPause();
		public static native void onResume();

		public static native void onFocusChanged(boolean focused);

		public static native void updatePushNotificationDeviceToken(String registrationId);
		public static native void updateApplicationLaunchedByType(String launchType, long notificationKeyCrc);

		public static native void onInAppPurchaseSkusReceived(ProductList products);
		public static native void onInAppPurchaseSuccess(String oid, String purchaseId, String transactionId, String transactionReceipt);
		public static native void onInAppPurchaseFailure(String oid, byte[] utf8Error);
		public static native void touchpadMove(int touchpadId, float touchX, float touchY);
		public static native boolean processTouchpadAsPointer(ViewParent rootView, boolean safelyHandleSeparateMotionHandler);

		public static native void onUrlImageLoaded(String url, int width, int height, int[] pixels);
		public static native void completeAsyncResolve(String hostname, int[] addresses);

		public static native void onFacebookLogin(String accessToken, String userId);
		public static native void onFacebookFriend(String facebookId, byte[] name, boolean appFriend, String pictureUrl);
		public static native void onFacebookLogout();
		public static native void onFacebookRequest(String requestId, String senderId, String data);
		public static native void onFacebookRequestSent(String requestId, String recipientId);

		public static native void onGoogleAuthSetPlayerCredentials(String playerId, String displayName, String token);
		public static native void onGoogleAuthSignInFailed();

		public static native void setNativeXAvailable(boolean isAvailable);
		public static native void setNativeXIsFetchingOfferWall(boolean isFetching);

		public static native void onAdColonyVideoStarted();
		public static native void onAdColonyVideoCompleted();
		public static native void onAdColonyVideoUnavailable();
	}

	/**
	 * The order matters: install() must fill the config and device fields before setRenderer,
	 * because the renderer's callbacks pass them to Jni.init.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResource("layout", "main"));

		install();

		m_renderView = (GLSurfaceView) findViewById(getResource("id", "render"));
		// ES 2 is always requested, and the same flag is given to the context factory.
		boolean es2 = true;
		if (es2) {
			m_renderView.setEGLContextClientVersion(2);
		}
		m_renderView.setEGLContextFactory(new EglContextFactory(es2));
		// The config chooser asks for a depth buffer, and the surface uses the 16-bit RGB_565
		// format.
		m_renderView.setEGLConfigChooser(true);
		m_renderView.getHolder().setFormat(PixelFormat.RGB_565);

		// The parsed source is only logged here; parseSource falls back to "sts" when the config
		// has no source line.
		String source = parseSource(m_configFile);
		Log.i(ms_packageName, "source=" + source);
		// Purchase results for ACTIVITY_CODE_IAP_GOOGLEPLAY are sent back to the service in
		// onActivityResult.
		GoogleplayPurchaseService.setup(this, ACTIVITY_CODE_IAP_GOOGLEPLAY);

		m_renderView.setRenderer(new Renderer(this));
		m_renderView.setOnTouchListener(new TouchListener());

		m_renderView.setFocusable(true);
		m_renderView.setFocusableInTouchMode(true);
		m_renderView.setOnKeyListener(new RenderViewKeyListener());

		m_textInputView = (EditText) findViewById(getResource("id", "text_input"));
		m_textInputView.setVisibility(View.INVISIBLE);
		// The Done action fires the editor-action listener below, and NO_EXTRACT_UI keeps the
		// keyboard from replacing the screen with a full-screen editor.
		m_textInputView.setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		m_textInputView.setFocusable(true);
		m_textInputView.setFocusableInTouchMode(true);

		// ADJUST_NOTHING keeps the GL view from resizing or panning when the keyboard opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

		m_alertDialogListener = new AlertDialogListener();
		m_confirmDialogListener = new ConfirmDialogListener();
		// When the keyboard action fires, the keyboard and overlay are hidden and the text goes to
		// the engine as UTF-8; returning true consumes the action.
		m_textInputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
				String text = m_textInputView.getText().toString();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(m_textInputView.getWindowToken(), 0);
				m_textInputView.setVisibility(View.INVISIBLE);
				m_textInputEnterView.setVisibility(View.INVISIBLE);

				// Convert Java (UTF-16) strings to UTF-8 encoded bytes.
				// Using the UTF-8 encoding should always succeed, but if this fails, a workaround is to use the default string method
				// with the assumption the default encoding on the system is UTF-8 (which should almost always be true).
				// However, in the event that this string goes to something persistent like a file, it could possibly be corrupted and may be
				// incorrect (which is better communicated as being an error instead of silently writing the data incorrectly).
				byte[] utf8Text;
				try { utf8Text = text.getBytes("UTF-8"); }
				catch (UnsupportedEncodingException exception) {
					Log.w(ms_packageName, "Unable to convert string to utf-8 encoded bytes; falling back to default encoding: " + exception.toString());
					utf8Text = text.getBytes();
				}

				Jni.completeTextInput(utf8Text);
				return true;
			}
		});
		// Back on the text field cancels entry by sending zero bytes. Both the down and up events
		// are consumed, but only the up event does the work, so one press completes once.
		m_textInputView.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (event.getAction() == KeyEvent.ACTION_UP) {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(m_textInputView.getWindowToken(), 0);
						m_textInputView.setVisibility(View.INVISIBLE);
						m_textInputEnterView.setVisibility(View.INVISIBLE);
						Jni.completeTextInput(new byte[0]);
					}
					return true;
				}
				return false;
			}
		});
		// After every edit a white foreground span is attached at position 0 with zero length.
		m_textInputView.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				m_textInputView.getText().setSpan(new ForegroundColorSpan(Color.WHITE), 0, 0, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			public void onTextChanged(CharSequence s, int start, int before, int count) { }
		});

		m_textInputEnterView = (Button) findViewById(getResource("id", "text_input_enter"));
		m_textInputEnterView.setVisibility(View.INVISIBLE);

		// getResource returns 0 when the string resource does not exist, and an empty value is
		// treated the same way, so no Facebook session is created.
		int facebookAppIdResourceId = getResource("string", "facebook_app_id");
		String facebookAppId = (facebookAppIdResourceId == 0) ? null : getString(facebookAppIdResourceId);
		if (facebookAppId != null && facebookAppId.length() > 0) {
			m_facebookSession = new FacebookSession(this, facebookAppId);
			Log.i(ms_packageName, String.format("Found facebook app id %s in resources.", facebookAppId));
		}
		else {
			Log.i(ms_packageName, "Unable to retrieve facebook app id from resources.");
		}

		// Hardware volume keys control the music stream while this activity is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// The defaults hold until the first battery broadcast: unplugged, full charge.
		m_pluggedIn = false;
		m_batteryLevel = 1.0f;
		m_batteryLevelReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// A nonzero "plugged" extra means any power source. The level is level/scale, for
				// example 45/100 = 0.45; when both extras are missing it is 100/100 = 1.0.
				m_pluggedIn = intent.getIntExtra("plugged", 0) != 0;
				float level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 100);
				float scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
				m_batteryLevel = level / scale;
			}
		};
		IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		registerReceiver(m_batteryLevelReceiver, ifilter);

		// Only the listed manufacturer and model pairs enable touchpad handling.
		ms_touchpadSupport = (android.os.Build.MANUFACTURER.equals("Sony Ericsson") && (
			android.os.Build.MODEL.equals("R800a") ||
			android.os.Build.MODEL.equals("R800i") ||
			android.os.Build.MODEL.equals("R800x") ||
			android.os.Build.MODEL.equals("R800at") ||
			android.os.Build.MODEL.equals("Z1i")));
		if (ms_touchpadSupport) {
			// getSource is looked up through reflection and stays null when it is unavailable, in
			// which case isTouchpadEvent always returns false.
			try {
				ms_motionEventGetSourceMethod = MotionEvent.class.getMethod("getSource");
			}
			catch (Exception exception) { }
		}

		// A launch URI with a request_ids query parameter is reported to the engine as a
		// facebook_request launch with key 0.
		Uri uri = getIntent().getData();
		if (uri != null && uri.getQueryParameter("request_ids") != null) {
			Jni.updateApplicationLaunchedByType("facebook_request", 0);
		}

		AdXConnect.getAdXConnectInstance(this.getApplicationContext(), false, 0);
	}

	/**
	 * Builds a stable device id by trying, in order, the ANDROID_ID, the telephony id, the Wi-Fi
	 * MAC address and finally a random value kept in preferences. A prefix marks which source was
	 * used.
	 */
	private String resolveDeviceId() {
		String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		// Fall back when the android id is missing or one of the known shared values.
		if (deviceId == null ||
		        deviceId.length() != 16 ||
		        deviceId.equals("22a000002aa99adc") ||
		        deviceId.equals("3b90c6a7f18e2b85") ||
		        deviceId.equals("40b961077bac71fd") ||
		        deviceId.equals("4b128764f96e6743") ||
		        deviceId.equals("575c2ef207c21d5b") ||
		        deviceId.equals("67ef2b122f51423f") ||
		        deviceId.equals("9774d56d682e549c") ||
		        deviceId.equals("c7983e8558ffc224") ||
		        deviceId.equals("c82b0c4fd0dd3d99") ||
		        deviceId.equals("ce714dd396721112") ||
		        deviceId.equals("f126921d6d74696f") ||
		        deviceId.equals("f4f8b9f0fe44ad2d")) {

			// Used only when the ANDROID_ID fails the checks above. Empty values and the listed
			// placeholder values are rejected, and an accepted value gets the prefix "ATM:".
			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager != null) {
				String imei = telephonyManager.getDeviceId();
				if (imei != null &&
				        imei.length() > 0 &&
				        !imei.equals("0") &&
				        !imei.equals("000000000000000") &&
				        !imei.equals("000039485642710") &&
				        !imei.equals("004999010640000") &&
				        !imei.equals("012345678901237") &&
				        !imei.equals("FFFFFFFFFFFFFF")) {
					return "ATM:" + imei;
				}
			}

			// A MAC is accepted only when it is 17 characters long, like "aa:bb:cc:dd:ee:ff", and
			// is not one of the two listed addresses. It gets the prefix "AWM:".
			WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			if (wifiManager != null) {
				String macAddress = wifiManager.getConnectionInfo().getMacAddress();
				if (macAddress != null &&
				        macAddress.length() == 17 &&
				        !macAddress.equals("00:00:00:00:00:00") &&
				        !macAddress.equals("00:11:22:33:44:55")) {
					return "AWM:" + macAddress;
				}
			}

			// The random id is kept in this activity's private preferences under "id", with 0
			// meaning not yet created. It is written as a hex long with the prefix "AGD:"; for
			// example -1 becomes "AGD:ffffffffffffffff".
			SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
			long fakeDeviceId = prefs.getLong("id", 0);
			if (fakeDeviceId == 0) {
				fakeDeviceId = new SecureRandom().nextLong();
				prefs.edit().putLong("id", fakeDeviceId).commit();
			}
			deviceId = "AGD:" + Long.toHexString(fakeDeviceId);
		}

		return deviceId;
	}

	/**
	 * Reads a whole asset into a string 1024 bytes at a time. A failed open returns "", and a read
	 * failure keeps the bytes read so far. The bytes are decoded with the platform default
	 * charset.
	 */
	private String loadTextFileAsset(String path) {
		String string = "";
		try {
			InputStream inputStream = getAssets().open(path);
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			byte buffer[] = new byte[1024];
			try {
				for (;;) {
					int nbytes = inputStream.read(buffer);
					if (nbytes == -1) {
						break;
					}
					outputStream.write(buffer, 0, nbytes);
				}
			}
			catch (IOException exception) {
				Log.w(ms_packageName, "config load fail");
			}

			outputStream.close();
			inputStream.close();
			string = outputStream.toString();
		}
		catch (IOException exception) {
			Log.w(ms_packageName, "config open fail");
		}
		return string;
	}

	/**
	 * Undoes what onCreate and later calls set up: the battery receiver, the purchase service, the
	 * Google Games client and NativeX, before the superclass is destroyed.
	 */
	@Override
	protected void onDestroy() {
		unregisterReceiver(m_batteryLevelReceiver);

		GoogleplayPurchaseService.shutdown();

		if (m_googleGamesClient != null) {
			m_googleGamesClient.disconnect();
			m_googleGamesClient = null;
		}

		if (MonetizationManager.isInitialized()) {
			MonetizationManager.release();
		}

		super.onDestroy();
	}

	/**
	 * A new notification manager is created and loaded on every start and dropped in onStop.
	 * Active notifications are cleared whenever the activity becomes visible.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (m_googleGamesClient != null) {
			m_googleGamesClient.onStart();
		}
		ms_applicationInForeground = true;

		m_localNotificationManager = new LocalNotificationManager();
		m_localNotificationManager.load(getApplicationContext());
		m_localNotificationManager.clearActiveNotifications(getApplicationContext());
	}

	/**
	 * Saves notification settings, then drops the manager, which makes every Renderer notification
	 * call a no-op until the next onStart.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (m_googleGamesClient != null) {
			m_googleGamesClient.onStop();
		}
		ms_applicationInForeground = false;

		m_localNotificationManager.save(getApplicationContext());
		m_localNotificationManager = null;
	}

	/**
	 * Clears and cancels any text entry, so the engine receives an empty completion, then pauses
	 * the GL view, the engine, AdColony and any NativeX session.
	 */
	@Override
	protected void onPause() {
		m_textInputView.setText("");
		ms_applicationInForeground = false;
		super.onPause();
		cancelTextInput();
		m_renderView.onPause();
		// Engine pause and resume go through queueEvent so they run on the GL thread, the same
		// thread as Jni.step.
		m_renderView.queueEvent(new Runnable() {
		public void run() {
				Jni.onPause();
			}
		});
		AdColony.pause();

		//release nativeX Session and any resources
		if (MonetizationManager.isInitialized()) {
			// The NativeX session ends while paused and is created again in onResume, but only
			// after nativeXLoad has initialized the manager.
			MonetizationManager.endSession();
		}
	}

	/**
	 * Mirrors onPause, except that no text-entry completion is sent.
	 */
	@Override
	protected void onResume() {
		m_textInputView.setText("");
		ms_applicationInForeground = true;
		super.onResume();
		m_renderView.onResume();
		m_renderView.queueEvent(new Runnable() {
			public void run() {
				Jni.onResume();
			}
		});
		AdColony.resume(this);

		//Re-initialize the sdk to resume after being paused
		if (MonetizationManager.isInitialized()) {
			MonetizationManager.createSession();
		}
	}

	/**
	 * Focus changes reach the engine on the GL thread.
	 */
	@Override
	public void onWindowFocusChanged(final boolean focused) {
		m_renderView.queueEvent(new Runnable() {
			public void run() {
				Jni.onFocusChanged(focused);
			}
		});
		super.onWindowFocusChanged(focused);
	}

	/**
	 * Routes results by request code. A Facebook result goes to the session only when one exists.
	 * Other codes go to the Google Games client only when it exists, so with no client they are
	 * dropped.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == ACTIVITY_CODE_FACEBOOK_AUTH && m_facebookSession != null) {
			m_facebookSession.onActivityResult(requestCode, resultCode, data);
		}
		else if (requestCode == ACTIVITY_CODE_IAP_GOOGLEPLAY) {
			GoogleplayPurchaseService.onActivityResult(requestCode, resultCode, data);
		}
		else if (m_googleGamesClient != null) {
			// The error-resolution code counts as a successful sign-in whatever its resultCode.
			if (requestCode == ACTIVITY_CODE_GOOGLE_AUTH_ERROR_RESOLUTION) {
				m_googleGamesClient.onSignInSucceeded();
			}
			else {
				m_googleGamesClient.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * Does the same work as the editor-action listener in onCreate: hides the keyboard and
	 * overlay, then sends the text as UTF-8.
	 */
	public void onTextInputEnter(View view) {
		String text = m_textInputView.getText().toString();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(m_textInputView.getWindowToken(), 0);
		m_textInputView.setVisibility(View.INVISIBLE);
		m_textInputEnterView.setVisibility(View.INVISIBLE);

		// Convert Java (UTF-16) strings to UTF-8 encoded bytes.
		// Using the UTF-8 encoding should always succeed, but if this fails, a workaround is to use the default string method
		// with the assumption the default encoding on the system is UTF-8 (which should almost always be true).
		// However, in the event that this string goes to something persistent like a file, it could possibly be corrupted and may be
		// incorrect (which is better communicated as being an error instead of silently writing the data incorrectly).
		byte[] utf8Text;
		try { utf8Text = text.getBytes("UTF-8"); }
		catch (UnsupportedEncodingException exception) {
			Log.w(ms_packageName, "Unable to convert string to utf-8 encoded bytes; falling back to default encoding: " + exception.toString());
			utf8Text = text.getBytes();
		}

		Jni.completeTextInput(utf8Text);
	}

	public GLSurfaceView getRenderView() {
		return m_renderView;
	}

	/**
	 * Looks up a generated resource id through reflection on the package's R class; for example
	 * ("id", "render") reads the field R$id.render. It returns 0 and logs a warning when the class
	 * or field is missing, and callers treat 0 as absent.
	 */
	public static int getResource(String type, String name) {
		int result = 0;
		try {
			result = Class.forName(ms_packageName + ".R$" + type).getField(name).getInt(null);
		}
		catch (Exception e) {
			Log.w(ms_packageName, "did not find resource: " + type + "." + name);
		}
		return result;
	}

	/**
	 * Forwards touches to the engine. Touchpad events go out as per-pad offsets. Other touches go
	 * out as begin, move, end or cancel events, with positions cached for pointer ids 0 to 3.
	 */
	private static class TouchListener implements View.OnTouchListener {
		public boolean onTouch(View v, MotionEvent e) {
			// Each touchpad pointer is assigned to pad 0 or pad 1 by its x position and sent as an
			// offset from a fixed center.
			if (isTouchpadEvent(e)) {
				int pointerCount = e.getPointerCount();
				for (int i = 0; i < pointerCount; i++) {
					float x = e.getX(i);
					float y = e.getY(i);
					// For example, x=200, y=100 goes to pad 0 with offsets (7, -80), and x=800,
					// y=300 goes to pad 1 with offsets (27, 120).
					if (x < 483) {
						float offsetX = x - 193;
						float offsetY = y - 180; // 360 / 2 = 180
						Jni.touchpadMove(0, offsetX, offsetY);
					}
					else {
						float offsetX = x - 773;
						float offsetY = y - 180; // 360 / 2 = 180
						Jni.touchpadMove(1, offsetX, offsetY);
					}
				}
			}
			else {
				// Positions are cached for every pointer in the event. Pointers with ids of 4 or
				// more are ignored throughout, so at most four touches are tracked.
				for (int i = 0; i < e.getPointerCount(); i++) {
					int pointerId = e.getPointerId(i);
					if (pointerId >= 0 && pointerId < ms_maximumTouchCount) {
						m_touchX[pointerId] = e.getX(i);
						m_touchY[pointerId] = e.getY(i);
					}
				}

				// Pulls out the index of the pointer this action belongs to; for a plain DOWN, UP
				// or MOVE the index is 0.
				int pointerIndex = (e.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
				int pointerId = e.getPointerId(pointerIndex);
				if (pointerId >= 0 && pointerId < ms_maximumTouchCount) {
					int actionMask = e.getAction() & MotionEvent.ACTION_MASK;
					float touchX = m_touchX[pointerId];
					float touchY = m_touchY[pointerId];
					switch (actionMask) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_POINTER_DOWN:
						Jni.touchBegin(touchX, touchY);
						break;
					// A move reports every tracked pointer, not only the action pointer, because
					// one MOVE event carries all of them.
					case MotionEvent.ACTION_MOVE:
						for (int i = 0; i < e.getPointerCount(); i++) {
							int id = e.getPointerId(i);
							if (id >= 0 && id < ms_maximumTouchCount) {
								touchX = m_touchX[id];
								touchY = m_touchY[id];
								Jni.touchMove(touchX, touchY);
							}
						}
						break;
					case MotionEvent.ACTION_POINTER_UP:
					case MotionEvent.ACTION_UP:
						Jni.touchEnd(touchX, touchY);
						break;
					case MotionEvent.ACTION_CANCEL:
						Jni.touchCancel(touchX, touchY);
						break;
					default:
						break;
					}
				}
			}
			// Every touch is consumed, so the view never handles these events itself.
			return true;
		}

		/**
		 * The array size matches the id limit, so the range checks above keep each index in
		 * bounds.
		 */
		private final int ms_maximumTouchCount = 4;
		float[] m_touchX = new float[ms_maximumTouchCount];
		float[] m_touchY = new float[ms_maximumTouchCount];
	}

	/**
	 * Any button ends the alert, so the engine gets exactly one completion per dialog button
	 * press.
	 */
	private static class AlertDialogListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int whichButton) {
			Jni.completeSystemAlertMessage();
		}
	}

	/**
	 * Only the positive and negative buttons report a result. Other button codes, and dismissals
	 * that do not pass through a button, send nothing.
	 */
	private static class ConfirmDialogListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int whichButton) {
			if (whichButton == DialogInterface.BUTTON_POSITIVE) {
				Jni.completeSystemConfirmMessage(true);
			}
			else if (whichButton == DialogInterface.BUTTON_NEGATIVE) {
				Jni.completeSystemConfirmMessage(false);
			}
		}
	}

	/**
	 * Maps selected Android keys to engine key codes, and picks the alternate code when Alt is
	 * held.
	 */
	private class RenderViewKeyListener implements View.OnKeyListener {
		/**
		 * Pairs the engine code used with Alt and the code used without it; the one-argument
		 * constructor uses the same code for both.
		 */
		private class WindowKey {
			public WindowKey(int noAltValue) {
				m_altValue = noAltValue;
				m_noAltValue = noAltValue;
			}

			public WindowKey(int altValue, int noAltValue) {
				m_altValue = altValue;
				m_noAltValue = noAltValue;
			}

			public int m_altValue;
			public int m_noAltValue;
		}

		public RenderViewKeyListener() {
			// Android key code -> engine key code
			m_gameKeys.put(KeyEvent.KEYCODE_BACK, new WindowKey(144, 0));
			// Only the back key has distinct codes: 144 with Alt and 0 without. The other keys
			// send the same code either way.
			m_gameKeys.put(KeyEvent.KEYCODE_MENU, new WindowKey(156));
			m_gameKeys.put(KeyEvent.KEYCODE_DPAD_UP, new WindowKey(152));
			m_gameKeys.put(KeyEvent.KEYCODE_DPAD_DOWN, new WindowKey(153));
			m_gameKeys.put(KeyEvent.KEYCODE_DPAD_LEFT, new WindowKey(154));
			m_gameKeys.put(KeyEvent.KEYCODE_DPAD_RIGHT, new WindowKey(155));
			m_gameKeys.put(KeyEvent.KEYCODE_ENTER, new WindowKey(27));
			m_gameKeys.put(KeyEvent.KEYCODE_SEARCH, new WindowKey(157));
			m_gameKeys.put(KeyEvent.KEYCODE_DPAD_CENTER, new WindowKey(147));
			m_gameKeys.put(KeyEvent.KEYCODE_BUTTON_Y, new WindowKey(145));
			m_gameKeys.put(KeyEvent.KEYCODE_BUTTON_X, new WindowKey(146));
			m_gameKeys.put(KeyEvent.KEYCODE_BUTTON_SELECT, new WindowKey(148));
			m_gameKeys.put(KeyEvent.KEYCODE_BUTTON_START, new WindowKey(149));
			m_gameKeys.put(KeyEvent.KEYCODE_BUTTON_L1, new WindowKey(150));
			m_gameKeys.put(KeyEvent.KEYCODE_BUTTON_R1, new WindowKey(151));
		}

		/**
		 * Mapped keys are always consumed, including their auto-repeats and other actions.
		 * Unmapped keys return false, so the system keeps its default handling, for example for
		 * volume keys.
		 */
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (m_gameKeys.containsKey(keyCode)) {
				int key;
				if (event.isAltPressed()) {
					key = m_gameKeys.get(keyCode).m_altValue;
				}
				else {
					key = m_gameKeys.get(keyCode).m_noAltValue;
				}

				// Only the first down and up of a press reach the engine, because events with a
				// nonzero repeat count are skipped.
				switch (event.getAction()) {
				case KeyEvent.ACTION_UP:
					if (event.getRepeatCount() == 0) {
						Jni.onKeyUp(key);
					}
					return true;

				case KeyEvent.ACTION_DOWN:
					if (event.getRepeatCount() == 0) {
						Jni.onKeyDown(key);
					}
					return true;
				}
			}
			return false;
		}

		HashMap<Integer, WindowKey> m_gameKeys = new HashMap<Integer, WindowKey>();
	}

	/**
	 * Carries the decoded image from the background thread to onPostExecute; a failed load has
	 * width 0, height 0 and null pixels.
	 */
	private static class UrlImageLoaderResult {
		public UrlImageLoaderResult(int width, int height, int[] pixels) {
			m_width = width;
			m_height = height;
			m_pixels = pixels;
		}

		public final int m_width;
		public final int m_height;
		public final int[] m_pixels;
	}

	/**
	 * Downloads and decodes one image off the UI thread and queues the pixel data to the engine on
	 * the GL thread.
	 */
	private class UrlImageLoader extends AsyncTask<Void, Void, UrlImageLoaderResult> {
		public UrlImageLoader(String url) {
			m_url = url;
		}

		/**
		 * Every network or decode failure leaves bm null, so the engine still receives a callback,
		 * with zero dimensions.
		 */
		@Override
		protected UrlImageLoaderResult doInBackground(Void... params) {
			Bitmap bm = null;
			try {
				URL url = new URL(m_url);
				URLConnection urlConnection = url.openConnection();
				InputStream inputStream = urlConnection.getInputStream();

				try {
					BufferedInputStream bis = new BufferedInputStream(inputStream);
					bm = BitmapFactory.decodeStream(bis);
					bis.close();
				}
				catch (IOException e) { }

				inputStream.close();
			}
			catch (IOException e) { }

			int width = 0;
			int height = 0;
			int[] pixels = null;

			// Pixels are copied row by row into a flat array, so the pixel (x, y) ends up at index
			// y*width + x.
			if (bm != null) {
				width = bm.getWidth();
				height = bm.getHeight();
				pixels = new int[width * height];

				int i = 0;
				for (int y = 0; y < height; y++) {
					for (int x = 0; x < width; x++) {
						int c = bm.getPixel(x, y);
						// Swaps the red and blue bytes and keeps alpha and green; for example
						// 0xFF112233 becomes 0xFF332211.
						pixels[i++] = (c & 0xff00ff00) | ((c >> 16) & 0xff) | ((c & 0xff) << 16);
					}
				}
			}

			return new UrlImageLoaderResult(width, height, pixels);
		}

		/**
		 * Runs on the UI thread, then hands the result to the GL thread so the engine receives it
		 * alongside its frame work.
		 */
		@Override
		protected void onPostExecute(final UrlImageLoaderResult result) {
			m_renderView.queueEvent(new Runnable() {
				public void run() {
					Jni.onUrlImageLoaded(m_url, result.m_width, result.m_height, result.m_pixels);
				}
			});
		}

		private final String m_url;
	}

	/**
	 * Resolves a host name on a background thread and returns each address packed into one int.
	 */
	private class Resolver extends AsyncTask<Void, Void, int[]> {
		public Resolver(String hostname) {
			m_hostname = hostname;
		}

		@Override
		protected int[] doInBackground(Void... params) {
			try {
				InetAddress[] addresses = InetAddress.getAllByName(m_hostname);
				int[] result = new int[addresses.length];

				for (int i = 0; i < addresses.length; i++) {
					byte[] address = addresses[i].getAddress();
					result[i] = ((address[0] & 255) << 24) |
								((address[1] & 255) << 16) |
								((address[2] & 255) << 8) |
								(address[3] & 255);
				}

				return result;
			}
			catch (UnknownHostException e) {
				// An unknown host gives an empty array, which the engine receives like any other
				// result.
				return new int[0];
			}
		}

		@Override
		protected void onPostExecute(final int[] result) {
			m_renderView.queueEvent(new Runnable() {
				public void run() {
					Jni.completeAsyncResolve(m_hostname, result);
				}
			});
		}

		private final String m_hostname;
	}

	/**
	 * Returns free bytes in m_cachePath, or 100,000,000 if StatFs throws. The long cast keeps the
	 * product from overflowing int; for example 2,000,000 blocks of 4096 bytes is 8,192,000,000.
	 */
	public long getAvailableCacheBytes() {
		long result = 100000000;
		try {
			StatFs stat = new StatFs(m_cachePath);
			result = (long) stat.getAvailableBlocks() * stat.getBlockSize();
		}
		catch (Throwable e) { }
		return result;
	}

	/**
	 * Creates the Nanigans tracker once per activity instance, and only when the Facebook app id
	 * resource is present and non-empty.
	 */
	public void nanigansLoad(String userId) {
		if (m_nanigansTracker == null) {
			int resourceIdFacebookAppId = getResource("string", "facebook_app_id");
			final String facebookAppId =
					(resourceIdFacebookAppId == 0) ? null : getString(resourceIdFacebookAppId);
			if (facebookAppId == null || facebookAppId.length() == 0) {
				Log.w(ms_packageName, "Unable to initialize nanigans event tracker - no facebook id found.");
				return;
			}
			m_nanigansTracker = new NanigansEventTracker(this, userId, facebookAppId);

			SharedPreferences sharedPrefs = getSharedPreferences("nanTrackingPrefs",Context.MODE_PRIVATE);

			// The install event is sent only once, using a flag kept in the "nanTrackingPrefs"
			// preferences; a visit is tracked every time a tracker is created here.
			final String installReported = sharedPrefs.getString("installReported", null);
			if (installReported == null) {
				m_nanigansTracker.trackInstall();
				SharedPreferences.Editor sharedPrefsEditor = sharedPrefs.edit();
				sharedPrefsEditor.putString("installReported", "true");
				sharedPrefsEditor.commit();
			}

			m_nanigansTracker.trackVisit();
		}
	}

	/**
	 * Reuses the existing client or creates one, then starts login. Its activity results come back
	 * through onActivityResult.
	 */
	public void googleGamesAuthLogin() {
		if (ms_debugGoogleGames) {
			Log.w(ms_packageName, "Performing google games auth login.");
		}

		if (m_googleGamesClient == null) {
			if (ms_debugGoogleGames) {
				Log.w(ms_packageName, "Creating google games client.");
			}
			m_googleGamesClient = new GoogleGamesClient(this, ACTIVITY_CODE_GOOGLE_GAMES_INTENTS, ms_packageName, ms_debugGoogleGames);
		}
		m_googleGamesClient.login();
	}

	/**
	 * Logout is skipped while the client is still connecting, and the client stays in place in
	 * that case.
	 */
	public void googleGamesAuthLogout() {
		if (ms_debugGoogleGames) {
			Log.w(ms_packageName, "Performing google games auth logout.");
		}

		if (m_googleGamesClient != null && !m_googleGamesClient.isConnecting()) {
			if (ms_debugGoogleGames) {
				Log.w(ms_packageName, "Signing out from existing google games session.");
			}
			m_googleGamesClient.disconnect();
			m_googleGamesClient = null;
		}
	}

	public void invalidateGoogleGamesAuthToken(String authToken) {
		if (m_googleGamesClient != null) {
			if (ms_debugGoogleGames) {
				Log.w(ms_packageName, "Invalidating google games auth token.");
			}
			m_googleGamesClient.invalidateAuthToken(authToken);
		}
	}

	public NanigansEventTracker getNanigansEventTracker() {
		return m_nanigansTracker;
	}

	public void showGoogleGamesAchievements() {
		if (m_googleGamesClient != null) {
			m_googleGamesClient.showAchievements();
		}
	}

	public void grantGoogleGamesAchievement(String achievementId) {
		if (m_googleGamesClient != null) {
			m_googleGamesClient.grantAchievement(achievementId);
		}
	}

	/**
	 * Must run before the other AdColony methods, because it creates the first ad object from the
	 * static app id and zone id.
	 */
	public void adColonyLoad(String userId, String applicationVersion) {
		AdColony.setCustomID(userId);
		AdColony.configure(this, applicationVersion, ms_adColonyAppId, ms_adColonyZoneId);
		m_adColonyAd = new AdColonyV4VCAd();
	}

	/**
	 * Returns false when no ad exists yet. A NullPointerException from isReady is handled by
	 * replacing the ad object and returning false.
	 */
	public boolean adColonyIsVideoAvailable() {
		try
		{
			return (m_adColonyAd != null && m_adColonyAd.isReady());
		} catch (NullPointerException npe) {
			m_adColonyAd = new AdColonyV4VCAd();
			return false;
		}
	}

	/**
	 * Shows the ad only when it is ready, and registers this activity as the listener for the
	 * start and finish callbacks below.
	 */
	public void adColonyShowVideo() {
		if (adColonyIsVideoAvailable())
			m_adColonyAd.withListener(GameActivity.this).show();
	}

	public void onAdColonyAdStarted(AdColonyAd ad) {
		m_renderView.queueEvent(new Runnable()
		{
			@Override
			public void run() { Jni.onAdColonyVideoStarted(); }
		});
	}

	/**
	 * A new ad object replaces the finished one, so the next show uses a fresh instance. The
	 * engine is told whether the video was actually shown.
	 */
	public void onAdColonyAdAttemptFinished(AdColonyAd ad) {
		final boolean shown = ad.shown();
		m_adColonyAd = new AdColonyV4VCAd();
		m_renderView.queueEvent(new Runnable()
		{
			@Override
			public void run() {
				if (shown)
					Jni.onAdColonyVideoCompleted();
				else
					Jni.onAdColonyVideoUnavailable();
			}
		});
	}

	/**
	 * Opens the offer page in a separate activity, with the given string parsed as the intent's
	 * data URI.
	 */
	public void trialpayShowOffers(String sid) {
		Intent intent = new Intent(this, TrialpayWebViewActivity.ms_class);
		intent.setData(Uri.parse(sid));
		startActivityForResult(intent, ACTIVITY_CODE_TRIALPAY);
	}

	/**
	 * Runs only when ms_nativeXAppId is nonzero. It initializes NativeX, starts a session and then
	 * tells the engine that NativeX is available; the currency listener ignores redeem events.
	 */
	public void nativeXLoad(String userId) {
		if (ms_nativeXAppId != 0) {
			ApplicationInputs requiredInputs = new ApplicationInputs();
			requiredInputs.setAppId(ms_nativeXAppId);
			requiredInputs.setPublisherUserId(userId);
			requiredInputs.setApplicationName(ms_applicationName);
			requiredInputs.setPackageName(ms_packageName);

			MonetizationManager.initialize(this, requiredInputs);

			MonetizationManager.enableLogging(ms_debugNativeX);
			MonetizationManager.createSession();

			MonetizationManager.setCurrencyListener(new CurrencyListenerV2() {
				@Override
				public void onRedeem(RedeemCurrencyData event) {
				}
			});

			Jni.setNativeXAvailable(true);
		}
	}

	/**
	 * The engine is marked as fetching before the request and unmarked on FETCHED, NO_AD or ERROR.
	 */
	public void nativeXShowOffers() {
		Jni.setNativeXIsFetchingOfferWall(true);

		MonetizationManager.fetchAd(this, NativeXAdPlacement.Store_Open, new OnAdEvent() {
			@Override
			public void onEvent(AdEvent event, String error) {
				// FETCHED has no break, so after showing the ad it falls through and also clears
				// the fetching flag.
				switch (event) {
					case FETCHED:
						MonetizationManager.showAd(GameActivity.this, NativeXAdPlacement.Store_Open);
					case NO_AD:
					case ERROR:
						Jni.setNativeXIsFetchingOfferWall(false);
				}
			}
		});
	}

	public void nativeXShowFeaturedOffer() {
		MonetizationManager.showAd(this, NativeXAdPlacement.Game_Launch);
	}

	/**
	 * Holds a contact's name and email as two public fields.
	 */
	public class PhoneContact {
		public PhoneContact(String name, String email) {
			m_name = name;
			m_email = email;
		}

		public String m_name;
		public String m_email;
	}

	/**
	 * Fills the fields that Jni.init needs. It must run before the renderer is set, because
	 * onSurfaceChanged reads them.
	 */
	private void install() {
		m_configFile = loadTextFileAsset("Client.cfg");

		Locale locale = getResources().getConfiguration().locale;
		m_languageCode = locale.getLanguage();
		m_countryCode = locale.getCountry();
		m_systemVersion = Build.VERSION.RELEASE;
		m_deviceModel = Build.MODEL;
		m_deviceId = resolveDeviceId();
		m_configPath = getFilesDir().getAbsolutePath();
		m_cachePath = getCacheDir().getAbsolutePath();

		try {
			PackageInfo pi = getPackageManager().getPackageInfo(ms_packageName, 0);
			ApplicationInfo ai = pi.applicationInfo;
			// When the app is installed on external storage, the cache path switches to the
			// external cache dir, looked up through reflection. Any failure keeps the internal
			// cache path.
			if ((ai.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
				Method method = GameActivity.class.getMethod("getExternalCacheDir");
				File externalCacheDirFile = (File) method.invoke(this);
				m_cachePath = externalCacheDirFile.getAbsolutePath();
			}
		}
		catch (Exception exception) { }
	}

	/**
	 * Always sends an empty completion, even when no text entry is showing, so onPause reports
	 * zero bytes to the engine on every pause.
	 */
	private void cancelTextInput() {
		m_textInputView.setVisibility(View.INVISIBLE);
		m_textInputEnterView.setVisibility(View.INVISIBLE);
		Jni.completeTextInput(new byte[0]);
	}

	/**
	 * Asks the event for its source through the reflected getSource and compares it with
	 * SOURCE_TOUCHPAD; any failure counts as not a touchpad.
	 */
	private static boolean isTouchpadEvent(MotionEvent event) {
		if (ms_motionEventGetSourceMethod != null) {
			try {
				return (Integer) ms_motionEventGetSourceMethod.invoke(event) == InputDevice.SOURCE_TOUCHPAD;
			}
			catch (Exception exception) { }
		}
		return false;
	}

	/**
	 * Loops until eglGetError returns EGL_SUCCESS, logging each pending error in hex with the
	 * prompt.
	 */
	private static void checkEglError(String prompt, EGL10 egl) {
		int error;
		while ((error = egl.eglGetError()) != EGL10.EGL_SUCCESS) {
			Log.e(ms_packageName, String.format("%s: EGL error: 0x%x", prompt, error));
		}
	}

	/**
	 * Scans the config text line by line for the first line whose key before "=" is exactly
	 * "source". The line is trimmed as a whole, so "source = x" does not match. For "a=b=c" style
	 * lines only the second field is kept.
	 */
	private static String parseSource(final String configFile) {
		String result = "sts";

		String[] parts = configFile.split("\n");
		for (String line : parts) {
			String[] lineParts = line.trim().split("=");
			if (lineParts[0].equals("source")) {
				// A line reading just "source", or "source=" (split drops trailing empty strings),
				// has no second element and gives an empty source.
				result = (lineParts.length > 1) ? lineParts[1] : "";
				break;
			}
		}

		return result;
	}

	/**
	 * Passes the window's view root, the parent of the decor view's root, to native code. Any
	 * exception is logged and ignored.
	 */
	private void setProcessTouchpadAsPointer(boolean safelyHandleSeparateMotionHandler) {
		// Let the view root treat touchpad motion events as pointer events.
		try {
			View rootView = getWindow().getDecorView().getRootView();
			if (rootView != null) {
				ViewParent viewRoot = rootView.getParent();
				if (viewRoot != null) {
					Jni.processTouchpadAsPointer(viewRoot, safelyHandleSeparateMotionHandler);
				}
			}
		}
		catch(Exception e) {
			Log.e(ms_packageName, "Unable to set processTouchpadAsPointer: " + e.toString());
		}
	}

	/**
	 * setIntent makes later getIntent calls return this launch. A notification launch type is
	 * reported with its key, which is read as an int and widened to long.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		setIntent(intent);

		Bundle extras = intent.getExtras();
		Object launchTypeExtra = (extras == null) ? null : extras.get("notification_launch_type");
		String launchType = (launchTypeExtra == null) ? null : launchTypeExtra.toString();
		if (launchType != null) {
			long notificationKeyCrc = extras.getInt("notification_key_crc");
			Jni.updateApplicationLaunchedByType(launchType, notificationKeyCrc);
		}
	}

	/**
	 * Public static settings that the SDK setup methods read; they keep these defaults unless they
	 * are assigned before use.
	 */
	public static String ms_adColonyAppId = "unset";
	public static String ms_adColonyZoneId = "unset";
	public static int ms_applicationIcon = 0;
	public static Class ms_applicationLaunchClass = null;
	public static String ms_applicationName = "unset";
	public static String ms_gcmSenderId = "unset";
	public static String ms_packageName = "sts.game";
	public static int ms_nativeXAppId = 0;
	/**
	 * True between onStart or onResume and onPause or onStop.
	 */
	public static boolean ms_applicationInForeground = false;

	/**
	 * Stays null unless the device is on the touchpad list and the method exists.
	 */
	private static Method ms_motionEventGetSourceMethod = null;
	/**
	 * Shared between the renderer's surface callback and onDrawFrame; both run on the GL thread.
	 */
	private boolean m_surfaceCreated = false;
	private String m_configPath;
	private String m_cachePath;
	private String m_configFile;
	private String m_languageCode;
	private String m_countryCode;
	private String m_systemVersion;
	private String m_deviceModel;
	private String m_deviceId;
	private GoogleGamesClient m_googleGamesClient;
	private NanigansEventTracker m_nanigansTracker;
	private FacebookSession m_facebookSession;
	private LocalNotificationManager m_localNotificationManager;
	private EditText m_textInputView;
	private Button m_textInputEnterView;
	private boolean m_pluggedIn;
	private float m_batteryLevel;
	private BroadcastReceiver m_batteryLevelReceiver;
	private GLSurfaceView m_renderView;
	private AdColonyV4VCAd m_adColonyAd;
	private AlertDialogListener m_alertDialogListener;
	private ConfirmDialogListener m_confirmDialogListener;

	private static boolean ms_debugGoogleGames = false;
	private static boolean ms_debugMobileAppTracking = true;
	private static boolean ms_debugNativeX = false;

	/**
	 * Request codes for startActivityForResult and the services; onActivityResult uses them to
	 * route results.
	 */
	public static final int ACTIVITY_CODE_FACEBOOK_AUTH = 1;
	public static final int ACTIVITY_CODE_GOOGLE_AUTH_ERROR_RESOLUTION = 2;
	public static final int ACTIVITY_CODE_GOOGLE_GAMES_INTENTS = 3;
	public static final int ACTIVITY_CODE_TRIALPAY = 4;
	public static final int ACTIVITY_CODE_IAP_GOOGLEPLAY = 5;
	public static final int ACTIVITY_CODE_IGNORE = 6;
}
