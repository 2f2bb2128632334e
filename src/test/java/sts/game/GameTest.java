/*
 * Base of all these tests: Robolectric runs each one, ShadowJni's records are cleared before it
 * and any live activity is destroyed after. launch builds the launcher activity named by the
 * package's launch intent through setup and pairs it with a new Renderer. await polls ShadowJni
 * while idling the main looper, since engine calls may come from other threads.
 */
package sts.game;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts the game as the host does: the manifest's launcher activity, with ShadowJni as the engine. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	protected ActivityController<? extends Activity> controller;
	protected GameActivity activity;
	protected GameActivity.Renderer renderer;

	@Before
	public void clearEngine() {
		ShadowJni.clear();
	}

	@After
	public void destroy() {
		// controller is null when a test never launched, and the check skips an activity a test
		// already destroyed itself.
		if (controller != null && !activity.isDestroyed()) {
			controller.pause().stop().destroy();
		}
		idle();
	}

	protected GameActivity launch() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("sts.ab");
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		controller = Robolectric.buildActivity(launcher, launch).setup();
		// The launcher must extend GameActivity or this cast throws ClassCastException.
		activity = (GameActivity) controller.get();
		renderer = activity.new Renderer(activity);
		idle();
		return activity;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the engine calls with this name, which may come from the GL thread or a worker. */
	protected static List<Object[]> await(String name, int count) {
		// At most 500 rounds of idling plus a 10 ms sleep, about five seconds in all, before
		// failing with every recorded name.
		for (int i = 0; i < 500; i++) {
			idle();
			List<Object[]> calls = ShadowJni.calls(name);
			if (calls.size() >= count) {
				return calls;
			}
			try {
				Thread.sleep(10);
			}
			catch (InterruptedException e) {
				break;
			}
		}
		fail("engine never got " + count + " x " + name + "; it got " + ShadowJni.names());
		return null;
	}

	protected static boolean logged(String tag, String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	protected static Object[] await(String name) {
		return await(name, 1).get(0);
	}
}
