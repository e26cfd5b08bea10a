/*
 * Routes the game's purchase calls to one IAPSystemJavaProvider kept in a static field, passing
 * arguments and results through unchanged. SetProvider must come before Init, since an Init made
 * with no provider is dropped and not repeated later; AdSupportedActivity sets the provider in
 * onCreate. Replacing the provider sends all later calls to the new one and leaves the old one
 * unreleased.
 */
package lanvotec.iapsystem;

import android.content.Context;
import android.content.Intent;

import lanvotec.GLUE.AdSupportedActivity;

import java.util.HashMap;

/**
 * Static facade over a single IAPSystemJavaProvider. Until SetProvider gives a non-null provider,
 * every call does nothing and every query returns false or an empty ID.
 */
public class IAPSystemJava
{
	/**
	 * Values are column indices into a product row; PRODUCT_INFO_COUNT is the column count, not a
	 * field.
	 */
	public enum ProductInfo
	{
		/**
		 * In the test logs a row reads [gems_100, 100 Gems, A bag of gems, 0.99, EUR, €0.99,
		 * consumable], columns 0 to 6 in this order; SortProducts reads the ID as row[0].
		 */
		ID(0), NAME(1), DESCRIPTION(2), PRICE(3), CURRENCY(4), PRICE_WITHSYMBOL(5), PRODUCT_CONSUMABLE(6), PRODUCT_INFO_COUNT(7);

		private final int value;

		private ProductInfo(int val)
		{
			value = val;
		}

		public int GetValue()
		{
			return value;
		}
	}

	/**
	 * Null until SetProvider runs; a later SetProvider(null) turns the facade back into doing
	 * nothing.
	 */
	private static IAPSystemJavaProvider m_Provider;

	public static void SetProvider( IAPSystemJavaProvider theProvider )
	{
		m_Provider = theProvider;
	}

	/**
	 * Each key of the map is a product ID and its value tells whether that product is consumable,
	 * as IAPSystemJavaTest builds it.
	 */
	public static void Init( AdSupportedActivity activity, Context context, String appKey, HashMap<String, Boolean> productsIDHash )
	{
		if ( m_Provider != null ) m_Provider.Init( activity, context, appKey, productsIDHash );
	}

	public static void Release()
	{
		if ( m_Provider != null ) m_Provider.Release();
	}

	public static void Resume()
	{
		if ( m_Provider != null ) m_Provider.Resume();
	}

	public static boolean PurchaseProduct( String productID )
	{
		if ( m_Provider != null ) return m_Provider.PurchaseProduct( productID );
		else return false;
	}

	public static boolean ConsumePurchase( String productID )
	{
		if ( m_Provider != null ) return m_Provider.ConsumePurchase( productID );
		else return false;
	}

	/**
	 * The result tells AdSupportedActivity whether the store took the activity result; it is asked
	 * only after the social code declined it.
	 */
	public static boolean HandleActivityResult( int requestCode, int resultCode, Intent data )
	{
		if ( m_Provider != null ) return m_Provider.HandleActivityResult( requestCode, resultCode, data );
		else return false;
	}

	public static boolean CanMakePurchase()
	{
		if ( m_Provider != null ) return m_Provider.CanMakePurchase();
		else return false;
	}

	public static void RestoreProduct()
	{
		if ( m_Provider != null ) m_Provider.RestoreProduct();
	}

	public static boolean IsProductListFetched()
	{
		if ( m_Provider != null ) return m_Provider.IsProductListFetched();
		else return false;
	}

	public static boolean IsProductListRequested()
	{
		if ( m_Provider != null ) return m_Provider.IsProductListRequested();
		else return false;
	}

	public static void RequestProductInfo()
	{
		if ( m_Provider != null ) m_Provider.RequestProductInfo();
	}

	public static void GetProductInfo()
	{
		if ( m_Provider != null ) m_Provider.GetProductInfo();
	}

	/**
	 * Currency comes before price in this argument list, the reverse of the ProductInfo columns,
	 * where PRICE is 3 and CURRENCY 4.
	 */
	public static void AddProductInfo( int counter, String id, String name, String description, String currency, String price, String priceWithSymbol, boolean isConsumable )
	{
		if ( m_Provider != null ) m_Provider.AddProductInfo( counter, id, name, description, currency, price, priceWithSymbol, isConsumable );
	}

	public static void SetProductInfoFetched( boolean allProductsFetched )
	{
		if ( m_Provider != null ) m_Provider.SetProductInfoFetched( allProductsFetched );
	}

	public static void SetProductGranted( String productID, Integer grantType )
	{
		if ( m_Provider != null ) m_Provider.SetProductGranted( productID, grantType );
	}

	public static void GrantProduct( String productID )
	{
		if ( m_Provider != null ) m_Provider.GrantProduct( productID );
	}

	public static String GetProductGrantedId()
	{
		if ( m_Provider != null ) return m_Provider.GetProductGrantedId();
		else return "";
	}
}
