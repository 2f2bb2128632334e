/*
 * Stand-in for the Google Play Store's billing service (see IInAppBillingService): an in-memory
 * store that answers unpaid. Its catalogue and any owned purchase are set only by a test's own
 * calls (addSku, addOwnedPurchase); nothing is owned otherwise. A buy intent leads to no payment
 * screen, so a buy never ends paid. No purchase is signed.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayStoreBillingService extends IInAppBillingService.Stub {
    private static final int RESULT_OK = 0;
    private static final int RESULT_BILLING_UNAVAILABLE = 3;
    private static final int RESULT_ITEM_UNAVAILABLE = 4;
    private static final int RESULT_ERROR = 6;
    private static final int RESULT_ITEM_NOT_OWNED = 8;

    private final Context m_context;
    private final Map<String, String> m_prices = new LinkedHashMap<String, String>();
    private final Map<String, JSONObject> m_ownedByToken = new LinkedHashMap<String, JSONObject>();

    public PlayStoreBillingService(Context context) {
        m_context = context;
    }

    public synchronized void addSku(String sku, String price) {
        m_prices.put(sku, price);
    }

    public synchronized void addOwnedPurchase(String sku, String developerPayload) throws JSONException {
        String token = UUID.randomUUID().toString();
        m_ownedByToken.put(token, new JSONObject().put("orderId", "order." + token).put("packageName", m_context.getPackageName())
            .put("productId", sku).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
            .put("developerPayload", developerPayload).put("purchaseToken", token));
    }

    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return (apiVersion == 3 && "inapp".equals(type)) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
    }

    public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<String>();
        try {
            for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
                if (m_prices.containsKey(sku)) {
                    // Each detail here holds only productId, type and price, while the real
                    // service also returns fields such as title and description.
                    details.add(new JSONObject().put("productId", sku).put("type", type).put("price", m_prices.get(sku)).toString());
                }
            }
        }
        catch (JSONException e) {
            return response(RESULT_ERROR);
        }
        Bundle bundle = response(RESULT_OK);
        bundle.putStringArrayList("DETAILS_LIST", details);
        return bundle;
    }

    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        if (!m_prices.containsKey(sku)) {
            return response(RESULT_ITEM_UNAVAILABLE);
        }
        Intent buy = new Intent("com.android.vending.billing.PURCHASE").putExtra("productId", sku);
        Bundle bundle = response(RESULT_OK);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(m_context, 0, buy, PendingIntent.FLAG_UPDATE_CURRENT));
        return bundle;
    }

    /**
     * The type, package name and continuation token are ignored here, and every signature is an
     * empty string, while the real service filters purchases by type and signs each purchase's
     * data.
     */
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> skus = new ArrayList<String>();
        ArrayList<String> data = new ArrayList<String>();
        ArrayList<String> signatures = new ArrayList<String>();
        for (JSONObject purchase : m_ownedByToken.values()) {
            skus.add(purchase.optString("productId"));
            data.add(purchase.toString());
            signatures.add("");
        }
        Bundle bundle = response(RESULT_OK);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }

    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return (m_ownedByToken.remove(purchaseToken) != null) ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
    }

    private static Bundle response(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        return bundle;
    }
}
