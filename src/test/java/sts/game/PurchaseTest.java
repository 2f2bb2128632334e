/*
 * Runs in-app purchases against a PlayStoreBillingService that Robolectric hands back when the
 * game binds the billing intent; it offers gems_100 at $0.99, and the game must report billing
 * support after launch. Tests check that only known SKUs get prices, that a purchase holds later
 * requests until its buy screen returns, the failure replies, and that an owned purchase is
 * reported until completed.
 */
package sts.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.android.vending.billing.PlayStoreBillingService;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import sts.game.iap.ProductList;

public class PurchaseTest extends GameTest {
	private PlayStoreBillingService m_store;

	@Before
	public void bindStore() throws Exception {
		m_store = new PlayStoreBillingService(RuntimeEnvironment.getApplication());
		m_store.addSku("gems_100", "$0.99");
		// The bind intent must match the one the game uses for the store to be returned.
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
			new ComponentName("com.android.vending", "BillingService"), m_store);
		launch();
		assertTrue(renderer.iapIsSupported());
	}

	@Test
	public void pricesOfKnownSkusReachTheEngine() {
		// The unknown SKU is left out, so one product comes back.
		renderer.iapRetrieveProductPrices(new HashSet<String>(Arrays.asList("gems_100", "unknown")));
		ProductList products = (ProductList) await("onInAppPurchaseSkusReceived")[0];
		assertEquals(1, products.getNumberOfProducts());
		assertEquals("gems_100", products.getProduct(0).getSku());
		assertArrayEquals("$0.99".getBytes(StandardCharsets.UTF_8), products.getProduct(0).getPrice());
		assertTrue(ShadowJni.calls("onInAppPurchaseSuccess").isEmpty());
	}

	@Test
	public void purchasesEndUnpaidAndRequestsWaitTheirTurn() throws Exception {
		renderer.iapInitiatePurchase("tx-1", "gems_100");
		renderer.iapRetrieveProductPrices(new HashSet<String>(Arrays.asList("gems_100")));
		idle();
		// The buy screen is started through an IntentSender with request code 5, which the results
		// below reuse.
		assertEquals(5, shadowOf(activity).getLastIntentSenderRequest().requestCode);
		Thread.sleep(100);
		idle();
		assertTrue("the price query waits for the purchase", ShadowJni.calls("onInAppPurchaseSkusReceived").isEmpty());

		// The store's buy screen ends without payment.
		activity.onActivityResult(5, Activity.RESULT_CANCELED, null);
		// A cancelled buy screen fails with the SKU and no message, and only then does the waiting
		// price query run.
		assertArrayEquals(new Object[] { "gems_100", null }, await("onInAppPurchaseFailure"));
		await("onInAppPurchaseSkusReceived");

		renderer.iapInitiatePurchase("tx-2", "gems_100");
		idle();
		activity.onActivityResult(5, Activity.RESULT_OK, null);
		// A RESULT_OK without result data still fails; its message is checked as UTF-8 text.
		Object[] failure = await("onInAppPurchaseFailure", 2).get(1);
		assertTrue(new String((byte[]) failure[1], StandardCharsets.UTF_8).contains("-1002"));

		renderer.iapInitiatePurchase("tx-3", "not_for_sale");
		// An SKU the store lacks fails without any activity result.
		assertTrue(new String((byte[]) await("onInAppPurchaseFailure", 3).get(2)[1], StandardCharsets.UTF_8).contains("response: 4"));
	}

	@Test
	public void ownedPurchaseIsReportedAgainUntilCompleted() throws Exception {
		m_store.addOwnedPurchase("gems_100", "tx-9");
		renderer.iapRetrieveProductPrices(new HashSet<String>(Arrays.asList("gems_100")));
		Object[] owned = await("onInAppPurchaseSuccess");
		assertEquals("tx-9", owned[0]);
		assertEquals("gems_100", owned[1]);
		assertTrue(((String) owned[2]).contains("\"developerPayload\":\"tx-9\""));

		// Completing tx-9 stops it being reported again; tx-8 was never added to the store.
		renderer.iapCompletePurchase("tx-8");
		renderer.iapCompletePurchase("tx-9");
		renderer.iapRetrieveProductPrices(new HashSet<String>(Arrays.asList("gems_100")));
		await("onInAppPurchaseSkusReceived", 2);
		assertEquals(1, ShadowJni.calls("onInAppPurchaseSuccess").size());
	}
}
