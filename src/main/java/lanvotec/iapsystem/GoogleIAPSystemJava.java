/*
 * Backs IAPSystemJavaProvider with BillProcessorImpl's static methods. Its billing-initialized
 * task fills the product table through AddProductInfo and SetProductInfoFetched on a worker
 * thread. Purchases arrive through SetProductGranted with state 3 and wait in a map until
 * GrantProduct reports them. Init must run first.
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
 * Google IAP system.
 *
 */
public class GoogleIAPSystemJava implements IAPSystemJavaProvider
{
    private BillProcessorImpl m_bp;

	private boolean m_allProductsFetched = false;
	private boolean m_productInfoRequested = false;
	private String [][] m_products = null;

    HashMap<String, Integer> m_productsGranted;

    public void Init(AdSupportedActivity activity, String publicKey, HashMap<String, Boolean> productsIDHash)
    {
		m_products = new String[productsIDHash.size()][IAPSystemJava.ProductInfo.PRODUCT_INFO_COUNT.GetValue()];
        m_productsGranted = new HashMap<>();
        // Passing this lets the processor call back into AddProductInfo, SetProductInfoFetched and
        // SetProductGranted.
        m_bp = new BillProcessorImpl();
        m_bp.Init(activity,publicKey,productsIDHash,this);
    }

    public void Release()
    {
    	// The instance field only guards the call; the release itself acts on the processor's
    	// static state.
    	if ( m_bp != null )
			BillProcessorImpl.Release();
    }

	public boolean PurchaseProduct(String productId)
	{
        return BillProcessorImpl.PurchaseProduct(productId);
	}

    public boolean ConsumePurchase(String productId)
    {
        return BillProcessorImpl.ConsumePurchase(productId);
    }

    public boolean HandleActivityResult(int requestCode, int resultCode, Intent data)
    {
        return BillProcessorImpl.HandleActivityResult(requestCode,resultCode,data);
    }

	public boolean CanMakePurchase()
	{
		return BillProcessorImpl.CanMakePurchase();
	}

	public void RestoreProduct()
	{
        BillProcessorImpl.RestoreProduct();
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
        // This only sets the flag, because product details are loaded when billing initializes
        // rather than on request.
        m_productInfoRequested = true;
    }

	public void GetProductInfo()
	{
		m_productInfoRequested = false;
		// If any detail failed to load, the table is null and native code gets null with status 1;
		// otherwise it gets the table with status 11.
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
		// The processor passes index values from zero up to the product ID count minus one, in map
		// iteration order.
		m_products[index][IAPSystemJava.ProductInfo.ID.GetValue()] 				= id;
		m_products[index][IAPSystemJava.ProductInfo.NAME.GetValue()] 				= name;
		m_products[index][IAPSystemJava.ProductInfo.DESCRIPTION.GetValue()] 		= description;
		m_products[index][IAPSystemJava.ProductInfo.CURRENCY.GetValue()] 			= currency;
		m_products[index][IAPSystemJava.ProductInfo.PRICE.GetValue()] 			= price;
		m_products[index][IAPSystemJava.ProductInfo.PRICE_WITHSYMBOL.GetValue()] 	= priceWithSymbol;

	}
	public void SetProductInfoFetched(boolean allFetched)
	{
        m_allProductsFetched = allFetched;
		if ( allFetched == false )
        {
            m_products = null;
        }
	}
    public void SetProductGranted(String productId, Integer state)
    {
        // Duplicate notifications for an ID keep the first state until GrantProduct removes it.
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

        // HashMap order is unspecified, so any pending ID may be returned.
        for (Map.Entry<String, Integer> entry : m_productsGranted.entrySet())
            return entry.getKey();

        return "";
    }
}
