package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's consumption parameters: the purchase to consume.
 */
public class ConsumeParams
{
	/**
	 * Lacks Play Billing's public getPurchaseToken; the stub client reads this field.
	 */
	final String m_purchaseToken;

	private ConsumeParams(String purchaseToken)
	{
		m_purchaseToken = purchaseToken;
	}

	public static Builder newBuilder()
	{
		return new Builder();
	}

	public static class Builder
	{
		private String m_purchaseToken;

		public Builder setPurchaseToken(String purchaseToken)
		{
			m_purchaseToken = purchaseToken;
			return this;
		}

		public ConsumeParams build()
		{
			return new ConsumeParams(m_purchaseToken);
		}
	}
}
