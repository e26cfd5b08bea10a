package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's outcome of a call: one of BillingClient.BillingResponseCode.
 */
public class BillingResult
{
	private final int m_responseCode;

	BillingResult(int responseCode)
	{
		m_responseCode = responseCode;
	}

	public int getResponseCode()
	{
		return m_responseCode;
	}
}
