package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's acknowledgement parameters: the purchase to acknowledge.
 */
public class AcknowledgePurchaseParams
{
	/**
	 * Lacks Play Billing's public getPurchaseToken; the stub client reads this field.
	 */
	final String m_purchaseToken;

	private AcknowledgePurchaseParams(String purchaseToken)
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

		public AcknowledgePurchaseParams build()
		{
			return new AcknowledgePurchaseParams(m_purchaseToken);
		}
	}
}
