package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's consumption listener.
 */
public interface ConsumeResponseListener
{
	void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
