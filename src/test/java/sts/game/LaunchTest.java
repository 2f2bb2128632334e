/*
 * Checks what a plain launch sets up and what pause, stop and destroy tear down, plus the private
 * config parser, which is reached by reflection.
 */
package sts.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import sts.game.iap.googleplay.GoogleplayPurchaseService;

public class LaunchTest extends GameTest {
	@Test
	public void launcherRunsTheGameThroughItsLifecycle() throws Exception {
		launch();

		assertEquals("sts.ab.ArcaneBattlegrounds", activity.getClass().getName());
		assertNotNull(activity.getRenderView());
		assertEquals(View.INVISIBLE, activity.findViewById(GameActivity.getResource("id", "text_input")).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(GameActivity.getResource("id", "text_input_enter")).getVisibility());
		assertTrue(logged("sts.ab", "source=googleplay"));
		assertTrue(logged("AdX", "launch device"));
		assertNotNull(renderer.getFacebookSession());
		// The battery receiver is registered while the game runs and must be gone after destroy.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)));
		// No billing service is bound in the plain start, so setup fails.
		assertFalse(GoogleplayPurchaseService.isAvailable());
		await("onResume");

		controller.pause();
		await("onPause");
		controller.stop().destroy();
		assertEquals("billing unbound", 1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)));
	}

	@Test
	public void configSourceLineWithoutValueGivesAnEmptySource() throws Exception {
		// parseSource is private and static, so it is invoked by reflection with a null receiver.
		Method parseSource = GameActivity.class.getDeclaredMethod("parseSource", String.class);
		parseSource.setAccessible(true);
		// Lines may end in CRLF; a source line with no value gives the empty string, while text
		// with no source line at all gives the default "sts".
		assertEquals("", parseSource.invoke(null, "server=a\r\nsource=\r\n"));
		assertEquals("sts", parseSource.invoke(null, "server=a"));
	}
}
