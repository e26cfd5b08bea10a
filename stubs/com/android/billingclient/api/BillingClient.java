package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.Collections;

/**
 * Stand-in for Play Billing's client, talking to the PlayStore stand-in. It connects at once;
 * while not connected, each call answers SERVICE_DISCONNECTED.
 */
public class BillingClient
{
	public static final class BillingResponseCode
	{
		public static final int SERVICE_DISCONNECTED = -1;
		public static final int OK = 0;
		public static final int USER_CANCELED = 1;
		public static final int ERROR = 6;
		public static final int ITEM_ALREADY_OWNED = 7;
		public static final int ITEM_NOT_OWNED = 8;
	}

	public static final class SkuType
	{
		public static final String INAPP = "inapp";
	}

	private final PurchasesUpdatedListener m_listener;
	private boolean m_ready = false;

	private BillingClient(PurchasesUpdatedListener listener)
	{
		m_listener = listener;
	}

	/**
	 * Ignores the context, which Play Billing needs to reach the Play Store.
	 */
	public static Builder newBuilder(Context context)
	{
		return new Builder();
	}

	public void startConnection(BillingClientStateListener listener)
	{
		m_ready = true;
		// Calls back before returning, where Play Billing reports setup asynchronously.
		listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
	}

	public void endConnection()
	{
		m_ready = false;
	}

	public boolean isReady()
	{
		return m_ready;
	}

	private BillingResult answer(boolean done)
	{
		if (!m_ready)
			return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED);
		return new BillingResult(done ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED);
	}

	public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener)
	{
		listener.onSkuDetailsResponse(answer(true), m_ready ? PlayStore.listingsAmong(params.m_skus) : null);
	}

	/**
	 * OK means the flow was shown; the listener then gets the new purchase, or USER_CANCELED when
	 * the user does not pay.
	 */
	public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params)
	{
		BillingResult result = answer(true);
		if (!m_ready)
			return result;
		Purchase purchase = PlayStore.buy(params.m_skuDetails.getSku());
		// The listener hears the outcome before this returns, where Play Billing reports it after
		// the user leaves the purchase screen.
		if (purchase == null)
			m_listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
		else
			m_listener.onPurchasesUpdated(result, Collections.singletonList(purchase));
		return result;
	}

	public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener)
	{
		listener.onQueryPurchasesResponse(answer(true), m_ready ? PlayStore.owned() : null);
	}

	public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener)
	{
		Purchase purchase = m_ready ? PlayStore.find(params.m_purchaseToken) : null;
		if (purchase != null)
			purchase.m_acknowledged = true;
		listener.onAcknowledgePurchaseResponse(answer(purchase != null));
	}

	public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener)
	{
		listener.onConsumeResponse(answer(m_ready && PlayStore.consume(params.m_purchaseToken)), params.m_purchaseToken);
	}

	public static class Builder
	{
		private PurchasesUpdatedListener m_listener;

		public Builder setListener(PurchasesUpdatedListener listener)
		{
			m_listener = listener;
			return this;
		}

		public Builder enablePendingPurchases()
		{
			return this;
		}

		public BillingClient build()
		{
			return new BillingClient(m_listener);
		}
	}
}
