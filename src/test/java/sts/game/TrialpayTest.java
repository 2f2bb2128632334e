/*
 * Checks the offer wall. trialpayShowOffers starts the wall activity for result under
 * ACTIVITY_CODE_TRIALPAY. The test then builds that activity from the recorded intent and drives
 * its web view's link handling, the back key and the done button.
 */
package sts.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

public class TrialpayTest extends GameTest {
	@Test
	public void offerWallOpensOnTheUrlAndItsDoneBackAndLinksWork() throws Exception {
		launch();
		String wall = "https://offers.example.com/wall?sid=abc";
		renderer.trialpayShowOffers(wall);
		idle();
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(GameActivity.ACTIVITY_CODE_TRIALPAY, started.requestCode);
		// Robolectric only records a started activity without running it, so the wall is built
		// here from the recorded intent.
		Activity trialpay = (Activity) Robolectric.buildActivity(TrialpayWebViewActivity.ms_class, started.intent).setup().get();
		// The web view is expected as the first child of the content frame.
		WebView web = (WebView) ((ViewGroup) trialpay.findViewById(android.R.id.content)).getChildAt(0);
		ShadowWebView shadowWeb = shadowOf(web);
		assertEquals(wall, shadowWeb.getLastLoadedUrl());

		shadowWeb.getWebViewClient().shouldOverrideUrlLoading(web, "https://offers.example.com/offer/7");
		assertEquals("https://offers.example.com/offer/7", shadowWeb.getLastLoadedUrl());
		shadowWeb.getWebViewClient().shouldOverrideUrlLoading(web, "tpbowmarket://details?id=game");
		Intent link = shadowOf(trialpay).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("market://details?id=game", link.getDataString());
		// A link that no app handles leaves the wall open.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertTrue(shadowWeb.getWebViewClient().shouldOverrideUrlLoading(web, "tel:5551234"));
		assertFalse(trialpay.isFinishing());

		shadowWeb.setCanGoBack(true);
		// When the page can go back, the back key steps the web view back instead of closing the
		// wall.
		trialpay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowWeb.getGoBackInvocations());

		// Done pressed away from the base page reloads the wall URL and clears history instead of
		// finishing.
		trialpay.findViewById(TrialpayWebViewActivity.ms_doneButtonId).performClick();
		assertFalse("away from the base page, done goes back to the wall", trialpay.isFinishing());
		assertEquals(wall, shadowWeb.getLastLoadedUrl());
		assertTrue(shadowWeb.wasClearHistoryCalled());

		// A URL carrying tp_base_page=1 counts as the base page, where done finishes the activity
		// with RESULT_OK.
		web.loadUrl("https://offers.example.com/wall?tp_base_page=1");
		trialpay.findViewById(TrialpayWebViewActivity.ms_doneButtonId).performClick();
		assertTrue(trialpay.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(trialpay).getResultCode());
	}

	@Test
	public void backWithNoPageLeftClosesTheWall() throws Exception {
		launch();
		renderer.trialpayShowOffers("https://offers.example.com/wall");
		idle();
		Activity trialpay = (Activity) Robolectric.buildActivity(TrialpayWebViewActivity.ms_class,
			shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
		// Both halves of the back key are sent with no page history to go back to.
		trialpay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		trialpay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
		assertTrue(trialpay.isFinishing());
	}
}
