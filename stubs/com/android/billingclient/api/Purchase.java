package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Stand-in for Play Billing's purchase: one product, owned until it is consumed.
 */
public class Purchase
{
	public static final class PurchaseState
	{
		public static final int PURCHASED = 1;
	}

	private final String m_sku;
	private final String m_purchaseToken;
	boolean m_acknowledged = false;

	Purchase(String sku, String purchaseToken)
	{
		m_sku = sku;
		m_purchaseToken = purchaseToken;
	}

	public ArrayList<String> getSkus()
	{
		return new ArrayList<>(Collections.singletonList(m_sku));
	}

	/**
	 * Always PURCHASED in this stub, unlike Play Billing, where a purchase can also be pending.
	 */
	public int getPurchaseState()
	{
		return PurchaseState.PURCHASED;
	}

	public boolean isAcknowledged()
	{
		return m_acknowledged;
	}

	public String getPurchaseToken()
	{
		return m_purchaseToken;
	}
}
