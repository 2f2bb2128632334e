/*
 * Collects what queryInventoryAsync reads: details keyed by SKU, where a repeated SKU keeps the
 * last one added, and purchases in arrival order. getAllPurchases returns a copy, so callers
 * cannot change the stored list.
 */
package sts.game.iap.googleplay.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The products' details and the owned purchases that an inventory query found.
 */
public class Inventory
{
    private final Map<String, SkuDetails> m_skuDetails = new HashMap<String, SkuDetails>();
    private final List<Purchase> m_purchases = new ArrayList<Purchase>();

    public SkuDetails getSkuDetails(String sku)
    {
        return m_skuDetails.get(sku);
    }

    public List<Purchase> getAllPurchases()
    {
        return new ArrayList<Purchase>(m_purchases);
    }

    void addSkuDetails(SkuDetails details)
    {
        m_skuDetails.put(details.getSku(), details);
    }

    void addPurchase(Purchase purchase)
    {
        m_purchases.add(purchase);
    }
}
