/*
 * Runs IAPSystemJava through the GoogleIAPSystemJava provider against the PlayStore class, which
 * lists four products before each test, and starts the store with a chosen map of product IDs to
 * consumable flags. It checks which rows reach the engine, how paid and unpaid purchases are
 * granted and settled by their flag, and what restore and Release do.
 */
package lanvotec.iapsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.PlayStore;
import com.android.billingclient.api.SkuDetails;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;

import lanvotec.GLUE.AdSupportedActivity;
import lanvotec.LaunchedAppTest;

public class IAPSystemJavaTest extends LaunchedAppTest
{
	private AdSupportedActivity m_activity;

	@Before
	public void start()
	{
		m_activity = launch();
		// Each listing also gives the price in millionths, e.g. 2990000 for €2.99.
		PlayStore.setListings(
				new SkuDetails("remove_ads", "Remove Ads", "No more adverts", "€2.99", 2990000, "EUR"),
				new SkuDetails("gems_100", "100 Gems", "A bag of gems", "€0.99", 990000, "EUR"),
				new SkuDetails("level_pack", "Level Pack", "Forty new levels", "€1.99", 1990000, "EUR"),
				new SkuDetails("coins", "Coins", "A pile of coins", "€0.49", 490000, "EUR"));
	}

	/**
	 * Arguments come in pairs, an ID then "true" or "false", so their count must be even.
	 */
	private void init(String... idsThenConsumable)
	{
		HashMap<String, Boolean> products = new HashMap<>();
		for (int i = 0; i < idsThenConsumable.length; i += 2)
			products.put(idsThenConsumable[i], Boolean.valueOf(idsThenConsumable[i + 1]));
		IAPSystemJava.Init(m_activity, m_activity, "app-key", products);
	}

	@Test
	public void listedProductsReachTheEngineSortedByID()
	{
		// not_listed is asked for but absent from the store, and level_pack and coins are listed
		// but not asked for, so two rows come back.
		init("remove_ads", "false", "gems_100", "true", "not_listed", "true");
		assertTrue(IAPSystemJava.IsProductListFetched());

		IAPSystemJava.GetProductInfo();
		// gems_100 sorts before remove_ads; each row carries the plain price, the currency, the
		// price with symbol and the flag from the map.
		assertEquals(Arrays.asList(
				"IAPProductsFetched 11",
				"IAPProductsFetched row [gems_100, 100 Gems, A bag of gems, 0.99, EUR, €0.99, consumable]",
				"IAPProductsFetched row [remove_ads, Remove Ads, No more adverts, 2.99, EUR, €2.99, non-consumable]"),
				logs("JNILib"));
	}

	@Test
	public void anUnpaidPurchaseIsCanceledAndAPaidOneGrantedOnce()
	{
		init("remove_ads", "false", "gems_100", "true");
		assertTrue(IAPSystemJava.PurchaseProduct("gems_100"));
		// Without approval the store cancels; true only means the flow was shown, and nothing is
		// granted.
		assertEquals("", IAPSystemJava.GetProductGrantedId());

		PlayStore.approveNextPurchase();
		assertTrue(IAPSystemJava.PurchaseProduct("gems_100"));
		assertEquals("gems_100", IAPSystemJava.GetProductGrantedId());
		IAPSystemJava.GrantProduct("gems_100");
		IAPSystemJava.GrantProduct("gems_100");
		PlayStore.approveNextPurchase();
		// remove_ads, non-consumable in the map, is acknowledged and adds no JNILib entry.
		IAPSystemJava.PurchaseProduct("remove_ads");

		assertFalse(IAPSystemJava.PurchaseProduct("unknown"));
		assertEquals(Arrays.asList("IAPPurchaseCallback  4", "IAPPurchaseCallback gems_100 3"), logs("JNILib"));
		assertTrue(logs("DRAndroid").containsAll(Arrays.asList("Consumed IAP: gems_100", "Acknowledged IAP: remove_ads")));
	}

	@Test
	public void restoreGrantsOwnedProductsUntilReleased()
	{
		// Coins were bought while the catalogue still listed them as not consumable.
		init("coins", "false");
		PlayStore.approveNextPurchase();
		IAPSystemJava.PurchaseProduct("coins");
		IAPSystemJava.GrantProduct("coins");
		// coins is now consumable; its first purchase is still owned in the store.
		init("coins", "true", "level_pack", "false");
		PlayStore.approveNextPurchase();
		IAPSystemJava.PurchaseProduct("level_pack");
		IAPSystemJava.GrantProduct("level_pack");

		IAPSystemJava.RestoreProduct();
		IAPSystemJava.GrantProduct("coins");
		IAPSystemJava.GrantProduct("level_pack");
		// Restore reports both owned products again: coins with 3, level_pack with 5.
		assertEquals(Arrays.asList("IAPPurchaseCallback coins 3", "IAPPurchaseCallback level_pack 3",
				"IAPPurchaseCallback coins 3", "IAPPurchaseCallback level_pack 5"), logs("JNILib"));
		// coins is consumed on this later grant, as the current map marks it consumable.
		assertTrue(logs("DRAndroid").contains("Consumed IAP: coins"));

		assertTrue(IAPSystemJava.CanMakePurchase());
		assertTrue(IAPSystemJava.ConsumePurchase("level_pack"));
		IAPSystemJava.Release();
		assertFalse(IAPSystemJava.CanMakePurchase());
		assertTrue(logs("DRAndroid").contains("Consumed IAP: level_pack"));
	}
}
