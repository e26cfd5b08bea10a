/*
 * Adapts the Amazon purchase listener to IAPSystemJavaProvider. Purchase, restore and product-data
 * requests go to the listener. Product details are written into a table that GetProductInfo passes
 * to native code. Purchases wait in a grant map until GrantProduct reports them. Init must run
 * before any other method.
 */
package lanvotec.iapsystem;

import android.content.Intent;
import android.util.Log;

import lanvotec.GLUE.AdSupportedActivity;
import lanvotec.GLUE.JNILib;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * Amazon IAP system.
 *
 */
public class AmazonIAPSystemJava implements IAPSystemJavaProvider
{
    /**
     * These fields are static, so the listener, the fetch flags and the product table are shared
     * by every instance, and the last Init replaces them.
     */
    private static AmazonPurchaseListener m_amazonPurchaseListener;

    private static boolean m_allProductsFetched = false;
    private static boolean m_productInfoRequested = false;
    private static String [][] m_products = null;

    HashMap<String, Integer> m_productsGranted;

    public void Init(AdSupportedActivity activity, String publicKey, HashMap<String, Boolean> productsIDHash)
    {
        // The table has one row per product ID and one column per ProductInfo field; with three
        // IDs, AddProductInfo indexes must stay below three.
        m_products = new String[productsIDHash.size()][IAPSystemJava.ProductInfo.PRODUCT_INFO_COUNT.GetValue()];
        m_productsGranted = new HashMap<>();
        m_amazonPurchaseListener = new AmazonPurchaseListener();
        m_amazonPurchaseListener.Init(activity,productsIDHash);
    }

    public void Release()
    {

    }

    public boolean PurchaseProduct(String productId)
    {
        return m_amazonPurchaseListener.PurchaseProduct(productId);
    }

    public boolean ConsumePurchase(String productId)
    {
        // Consuming is not handled here, and the call always reports false.
        return false;
    }

    public boolean HandleActivityResult(int requestCode, int resultCode, Intent data)
    {
        return false;
    }

    public boolean CanMakePurchase()
    {
        return m_allProductsFetched;
    }

    public void RestoreProduct()
    {
        m_amazonPurchaseListener.RestoreProduct();
    }

    public boolean IsProductListFetched()
    {
        return m_allProductsFetched;
    }

    public boolean IsProductListRequested()
    {
        return m_productInfoRequested;
    }

    public void RequestProductInfo()
    {
        m_productInfoRequested = true;
        m_amazonPurchaseListener.RequestProductData();
    }

    public void GetProductInfo()
    {
        m_productInfoRequested = false;
        // After a failed fetch the table is null, so native code receives null with status 1
        // rather than partial rows; otherwise the table is sent with status 11.
        if ( m_products == null )
        {
            JNILib.IAPProductsFetched(m_products,1);
            return;
        }
        Log.v("DRAndroid","GetProductInfo");
        JNILib.IAPProductsFetched(m_products,11);
    }

    public void AddProductInfo(int index, String id, String name, String description, String currency, String price, String priceWithSymbol)
    {
        m_products[index][IAPSystemJava.ProductInfo.ID.GetValue()] 				= id;
        m_products[index][IAPSystemJava.ProductInfo.NAME.GetValue()] 			= name;
        m_products[index][IAPSystemJava.ProductInfo.DESCRIPTION.GetValue()] 	= description;
        m_products[index][IAPSystemJava.ProductInfo.CURRENCY.GetValue()] 		= currency;
        m_products[index][IAPSystemJava.ProductInfo.PRICE.GetValue()] 			= price;
        m_products[index][IAPSystemJava.ProductInfo.PRICE_WITHSYMBOL.GetValue()] = priceWithSymbol;

    }
    public void SetProductInfoFetched(boolean allFetched)
    {
        m_allProductsFetched = allFetched;
        // A partial fetch discards the whole table, so the next GetProductInfo reports status 1.
        if ( allFetched == false )
        {
            m_products = null;
        }
    }
    public void SetProductGranted(String productId, Integer state)
    {
        // The first state recorded for an ID is kept, and repeats are ignored until GrantProduct
        // removes the entry.
        if ( m_productsGranted.containsKey(productId) == false )
            m_productsGranted.put(productId, state);
    }

    public void GrantProduct(String productId)
    {
        if ( m_productsGranted.containsKey(productId) == false )
            return;
        JNILib.IAPPurchaseCallback(productId, m_productsGranted.get(productId));
        m_productsGranted.remove(productId);
    }

    public String GetProductGrantedId( )
    {
        if ( m_productsGranted.isEmpty() )
            return "";

        // This returns the first key in HashMap iteration order, which is unspecified, so with
        // several pending grants any one of them may come back.
        for (Map.Entry<String, Integer> entry : m_productsGranted.entrySet())
            return entry.getKey();

        return "";
    }
}
