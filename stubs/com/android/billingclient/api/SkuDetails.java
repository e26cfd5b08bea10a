package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's product listing, as the store console holds it.
 */
public class SkuDetails
{
	private final String m_sku;
	private final String m_title;
	private final String m_description;
	private final String m_price;
	private final long m_priceAmountMicros;
	private final String m_priceCurrencyCode;

	/**
	 * Takes each field directly in this stub, whereas Play Billing builds SkuDetails by parsing a
	 * JSON string.
	 */
	public SkuDetails(String sku, String title, String description, String price, long priceAmountMicros, String priceCurrencyCode)
	{
		m_sku = sku;
		m_title = title;
		m_description = description;
		m_price = price;
		m_priceAmountMicros = priceAmountMicros;
		m_priceCurrencyCode = priceCurrencyCode;
	}

	public String getSku()
	{
		return m_sku;
	}

	public String getTitle()
	{
		return m_title;
	}

	public String getDescription()
	{
		return m_description;
	}

	public String getPrice()
	{
		return m_price;
	}

	public long getPriceAmountMicros()
	{
		return m_priceAmountMicros;
	}

	public String getPriceCurrencyCode()
	{
		return m_priceCurrencyCode;
	}
}
