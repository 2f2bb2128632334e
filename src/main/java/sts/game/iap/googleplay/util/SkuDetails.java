package sts.game.iap.googleplay.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product's details as the billing service describes them in JSON.
 */
public class SkuDetails
{
    private final String m_sku;
    private final String m_price;

    public SkuDetails(String json) throws JSONException
    {
        JSONObject object = new JSONObject(json);
        // productId is required and its absence throws JSONException. A missing price becomes "".
        m_sku = object.getString("productId");
        m_price = object.optString("price");
    }

    String getSku()
    {
        return m_sku;
    }

    public String getPrice()
    {
        return m_price;
    }
}
