/*
 * Holds the SkuDetails to buy; build accepts none set, unlike Play Billing, which throws.
 */
package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's purchase flow parameters: the product to buy.
 */
public class BillingFlowParams
{
	final SkuDetails m_skuDetails;

	private BillingFlowParams(SkuDetails skuDetails)
	{
		m_skuDetails = skuDetails;
	}

	public static Builder newBuilder()
	{
		return new Builder();
	}

	public static class Builder
	{
		private SkuDetails m_skuDetails;

		public Builder setSkuDetails(SkuDetails skuDetails)
		{
			m_skuDetails = skuDetails;
			return this;
		}

		public BillingFlowParams build()
		{
			return new BillingFlowParams(m_skuDetails);
		}
	}
}
