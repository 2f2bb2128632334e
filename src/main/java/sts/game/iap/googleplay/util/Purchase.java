/*
 * Parses the JSON once, in the constructor: a missing productId throws JSONException, while a
 * missing developerPayload or purchaseToken becomes the empty string. The unparsed text and the
 * signature are kept as given.
 */
package sts.game.iap.googleplay.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An owned purchase: the billing service's JSON purchase data and its signature.
 */
public class Purchase
{
    private final String m_originalJson;
    private final String m_signature;
    private final String m_sku;
    private final String m_developerPayload;
    private final String m_token;

    public Purchase(String originalJson, String signature) throws JSONException
    {
        JSONObject object = new JSONObject(originalJson);
        m_originalJson = originalJson;
        m_signature = signature;
        m_sku = object.getString("productId");
        m_developerPayload = object.optString("developerPayload");
        m_token = object.optString("purchaseToken");
    }

    public String getSku()
    {
        return m_sku;
    }

    public String getDeveloperPayload()
    {
        return m_developerPayload;
    }

    public String getOriginalJson()
    {
        return m_originalJson;
    }

    public String getSignature()
    {
        return m_signature;
    }

    /**
     * Package-private; consumeAsync reads it and refuses an empty token before calling the
     * service.
     */
    String getToken()
    {
        return m_token;
    }
}
