/*
 * Declares the store behind IAPSystemJava: Init takes the activity, a context, an app key and a
 * map from product ID to consumable flag, and the other methods fetch and report the product list,
 * buy, consume, restore and grant products and handle activity results. IAPSystemJava calls them
 * in whatever order the game does, adding no checks.
 */
package lanvotec.iapsystem;

import android.content.Context;
import android.content.Intent;

import lanvotec.GLUE.AdSupportedActivity;

import java.util.HashMap;

/**
 * A store behind the static IAPSystemJava facade.
 */
public interface IAPSystemJavaProvider
{
    void Init(AdSupportedActivity activity, Context context, String mdevAppKey, HashMap<String, Boolean> skuDetailsListWithConsumable);
    void Release();
    void Resume();
    boolean PurchaseProduct(String productID);
    boolean ConsumePurchase(String productId);
    boolean HandleActivityResult(int requestCode, int resultCode, Intent data);
    boolean CanMakePurchase();
    void RestoreProduct();
    boolean IsProductListFetched();
    boolean IsProductListRequested();
    void RequestProductInfo();
    void GetProductInfo();
    void AddProductInfo(int counter, String sku, String name, String description, String currencyAbbr, String price, String priceWithSymbol, boolean isConsumable);
    void SetProductInfoFetched(boolean allProductsFetched);
    void SetProductGranted(String productID, Integer grantType);
    void GrantProduct(String productID);
    String GetProductGrantedId();
}
