/*
 * Holds one product's SKU and its price text, and hands the price back to callers as UTF-8 bytes.
 */
package sts.game.iap;

import java.io.UnsupportedEncodingException;

public class Product
{
    private final String m_sku;
    private final String m_price;

    public Product(String sku, String price)
    {
        m_sku = sku;
        m_price = price;
    }

    public String getSku()
    {
        return m_sku;
    }

    public byte[] getPrice()
    {
        byte[] utf8Text;
        try
        {
            // Each call encodes again; a price such as "$0.99" gives 5 bytes.
            utf8Text = m_price.getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            utf8Text = m_price.getBytes();
        }
        return utf8Text;
    }
}
