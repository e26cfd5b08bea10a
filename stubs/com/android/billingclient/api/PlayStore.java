package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Play Store's side of billing, which can't be reached from here: the product
 * listings, as its console holds them, and the user's owned purchases. The user pays for nothing:
 * a purchase goes through only after a test's own call to approveNextPurchase.
 */
public class PlayStore
{
	private static final List<SkuDetails> s_listings = new ArrayList<>();
	private static final List<Purchase> s_owned = new ArrayList<>();
	private static boolean s_nextPurchaseApproved = false;
	private static int s_purchaseCount = 0;

	/**
	 * Replaces the listings.
	 */
	public static void setListings(SkuDetails... listings)
	{
		s_listings.clear();
		for (SkuDetails listing : listings)
			s_listings.add(listing);
	}

	public static void approveNextPurchase()
	{
		s_nextPurchaseApproved = true;
	}

	static List<SkuDetails> listingsAmong(List<String> skus)
	{
		List<SkuDetails> found = new ArrayList<>();
		for (SkuDetails listing : s_listings)
			if (skus.contains(listing.getSku()))
				found.add(listing);
		return found;
	}

	/**
	 * Returns the new owned purchase, or null when the user does not pay.
	 */
	static Purchase buy(String sku)
	{
		if (!s_nextPurchaseApproved)
			return null;
		s_nextPurchaseApproved = false;
		Purchase purchase = new Purchase(sku, "purchase-" + (++s_purchaseCount));
		s_owned.add(purchase);
		return purchase;
	}

	static List<Purchase> owned()
	{
		return new ArrayList<>(s_owned);
	}

	static Purchase find(String purchaseToken)
	{
		for (Purchase purchase : s_owned)
			if (purchase.getPurchaseToken().equals(purchaseToken))
				return purchase;
		return null;
	}

	static boolean consume(String purchaseToken)
	{
		return s_owned.remove(find(purchaseToken));
	}
}
