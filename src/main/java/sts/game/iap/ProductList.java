/*
 * Wraps a product list with bounds-checked index lookup that falls back to one shared placeholder
 * product.
 */
package sts.game.iap;

import java.util.List;

public class ProductList
{
    /**
     * Placeholder whose SKU and price both read "unknown".
     */
    private static final Product ms_unknownProduct = new Product("unknown", "unknown");

    private final List<Product> m_productList;

    public ProductList(List<Product> productList)
    {
        m_productList = productList;
    }

    public int getNumberOfProducts()
    {
        return m_productList.size();
    }

    public Product getProduct(int productIndex)
    {
        int numberOfProducts = getNumberOfProducts();
        // With three products, indices 0 to 2 return entries, while -1 or 3 return the
        // placeholder.
        return ((productIndex >= 0) && (productIndex < numberOfProducts) ? m_productList.get(productIndex) : ms_unknownProduct);
    }
}
