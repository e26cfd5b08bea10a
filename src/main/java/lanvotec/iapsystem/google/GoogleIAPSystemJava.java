/*
 * Connects the app to Google Play Billing and relays product listings and purchase results to
 * native code through JNILib. Init builds the billing client and starts the connection. Once setup
 * succeeds, details are queried for every product ID in the consumable map, and each returned
 * entry is written as a row of m_products before the list is marked fetched; GetProductInfo then
 * trims those rows and sends them. Purchases from the billing flow or from restore queries are
 * recorded in m_productsGranted, then consumed or acknowledged after owned purchases are queried
 * again to get the token. A grant only reaches native code when GrantProduct is called for that
 * ID.
 */
package lanvotec.iapsystem.google;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import lanvotec.GLUE.AdSupportedActivity;
import lanvotec.GLUE.JNILib;
import lanvotec.iapsystem.IAPSystemJava.ProductInfo;
import lanvotec.iapsystem.IAPSystemJavaProvider;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleIAPSystemJava implements IAPSystemJavaProvider {
    /**
     * Created in Init and null before it, so CanMakePurchase, RestoreProduct and the consume and
     * acknowledge paths need Init to have run first.
     */
    private BillingClient m_billingClient = null;
    /**
     * Holds the last details response, even when that response is null or empty; PurchaseProduct
     * looks products up here and refuses while it is null.
     */
    List<SkuDetails> m_skuDetailsList;
    private AdSupportedActivity m_activity = null;
    /**
     * Set only through SetProductInfoFetched; true once a non-empty details response has been
     * copied into m_products.
     */
    private boolean m_allProductsFetched = false;
    /**
     * True from the moment the details query is sent until GetProductInfo hands the rows over.
     */
    private boolean m_productInfoRequested = false;
    /**
     * One row per product, with columns indexed by ProductInfo values; Init allocates one row per
     * map entry, so rows beyond the number of returned details keep a null ID.
     */
    private String[][] m_products;
    /**
     * Keys are the product IDs whose details are requested, and the value marks a product as
     * consumable; an ID absent from the map is handled as non-consumable.
     */
    HashMap<String, Boolean> m_skuDetailsListWithConsumable;
    /**
     * Maps a product ID to the grant type waiting for GrantProduct to pass to native code; 3 is
     * recorded for new purchases and restored consumables, 5 for restored non-consumables.
     */
    HashMap<String, Integer> m_productsGranted;

    private PurchasesUpdatedListener m_purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            // Any non-OK code lands here, and so does OK with a null list; that case matches none
            // of the branches below and is reported as 13.
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ERROR) {
                    // Handle a general billing error.
                    JNILib.IAPPurchaseCallback("", 2);
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                    // Handle an error caused by a product being already owned.
                    if (purchases != null) {
                        // Already-owned items go through a fresh owned-purchase query so they are
                        // recorded as granted and then consumed or acknowledged.
                        for (Purchase purchase : purchases) {
                            ArrayList<String> skus = purchase.getSkus();
                            for (String sku : skus) {
                                RestoreSpecificProduct(sku);
                            }
                        }
                    } else {
                        // Without a list there is no way to tell which item was meant, so every
                        // owned purchase is restored.
                        RestoreProduct();
                    }
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                    // Handle an error caused by a user cancelling the purchase flow.
                    JNILib.IAPPurchaseCallback("", 4);
                }
                else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
                    // Reconnects with the same setup listener, which also runs the details query
                    // again on success; the purchase itself is still reported as failed with 13.
                    m_billingClient.startConnection(m_statusListener);
                    JNILib.IAPPurchaseCallback("", 13);
                }
                else {
                    // Handle any other error codes.
                    JNILib.IAPPurchaseCallback("", 13);
                }
            } else {
                // success
                for (Purchase purchase : purchases) {
                    // Pending purchases are granted once they reach the purchased state.
                    if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED)
                        continue;
                    // A purchase can carry several SKUs; each one is granted and then consumed or
                    // acknowledged separately.
                    ArrayList<String> skus = purchase.getSkus();
                    for (String sku : skus) {
                        // This only records the grant, and the callback to native code happens
                        // later in GrantProduct. An ID that is already waiting keeps its earlier
                        // grant type.
                        SetProductGranted(sku, 3);

                        boolean isConsumable = false;
                        // Checking for null first avoids unboxing a missing entry into a
                        // NullPointerException.
                        if (m_skuDetailsListWithConsumable.get(sku) != null)
                            isConsumable = m_skuDetailsListWithConsumable.get(sku);
                        if (isConsumable)
                            ConsumeProduct(sku);
                        else
                            AcknowledgePurchase(sku);
                    }
                }
            }
        }
    };

    /**
     * Runs once the billing connection is set up; on success it requests details for every
     * configured product so that rows are ready for GetProductInfo.
     */
    private BillingClientStateListener m_statusListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK)
            {
                List<String> skuIDs = new ArrayList<String>();
                for (Map.Entry<String, Boolean> entry : m_skuDetailsListWithConsumable.entrySet()) {
                    String product = entry.getKey();
                    skuIDs.add(product);
                }
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuIDs)
                        .setType(BillingClient.SkuType.INAPP);

                // Flagged before the async call, so IsProductListRequested is true while the
                // response is still pending.
                m_productInfoRequested = true;
                m_billingClient.querySkuDetailsAsync(params.build(),
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult,
                                                             List<SkuDetails> skuDetailsList) {

                                // Stored even when null or empty; in that case the method returns
                                // without marking the list fetched, so IsProductListFetched stays
                                // false.
                                m_skuDetailsList = skuDetailsList;
                                if (skuDetailsList == null || skuDetailsList.size() <= 0)
                                    return;

                                int counter = 0;
                                for (SkuDetails skuDetails : skuDetailsList) {
                                    String sku = skuDetails.getSku();

                                    // The price comes in micros, and dividing by one million at
                                    // scale 10 gives the decimal amount: 1990000 micros becomes
                                    // 1.9900000000. CEILING only rounds digits past the tenth
                                    // decimal place.
                                    BigDecimal priceAmount = BigDecimal.valueOf(skuDetails.getPriceAmountMicros())
                                            .divide(new BigDecimal(1000000), 10, RoundingMode.CEILING);
                                    String priceCurrencyCode = skuDetails.getPriceCurrencyCode();
                                    Currency currency = Currency.getInstance(priceCurrencyCode);
                                    // This is a general number format for the default locale, not
                                    // a currency format, so the output is the bare amount, such as
                                    // 1.99 in an English locale; getPrice supplies the string with
                                    // the symbol.
                                    NumberFormat format = NumberFormat.getInstance();
                                    format.setCurrency(currency);
                                    String formattedPriceAmount = format.format(priceAmount);

                                    boolean isConsumable = false;
                                    if (m_skuDetailsListWithConsumable.get(sku) != null)
                                        isConsumable = m_skuDetailsListWithConsumable.get(sku);

                                    // Rows are filled in response order starting at 0; counter
                                    // must stay below the row count allocated in Init, which
                                    // equals the number of requested IDs.
                                    AddProductInfo(counter,
                                                    skuDetails.getSku(),
                                                    skuDetails.getTitle(),
                                                    skuDetails.getDescription(),
                                                    skuDetails.getPriceCurrencyCode(),
                                                    formattedPriceAmount,
                                                    skuDetails.getPrice(),
                                                    isConsumable);
                                    ++counter;
                                }
                                // Marks the list fetched only after every row has been written.
                                SetProductInfoFetched(true);
                            }
                        });
            }
        }
        @Override
        public void onBillingServiceDisconnected() {
            // Reconnection happens when a purchase update reports SERVICE_DISCONNECTED.
        }
    };

    /**
     * Writes one product into row counter of m_products. m_products must be non-null and have at
     * least counter + 1 rows. The consumable flag is stored as the text consumable or
     * non-consumable.
     */
    @Override
    public void AddProductInfo(int counter, String sku, String name, String description, String currencyAbbr, String price, String priceWithSymbol, boolean isConsumable) {
        m_products[counter][ProductInfo.ID.GetValue()] = sku;
        m_products[counter][ProductInfo.NAME.GetValue()] = name;
        m_products[counter][ProductInfo.DESCRIPTION.GetValue()] = description;
        m_products[counter][ProductInfo.CURRENCY.GetValue()] = currencyAbbr;
        m_products[counter][ProductInfo.PRICE.GetValue()] = price;
        m_products[counter][ProductInfo.PRICE_WITHSYMBOL.GetValue()] = priceWithSymbol;

        if (isConsumable)
            m_products[counter][ProductInfo.PRODUCT_CONSUMABLE.GetValue()] = "consumable";
        else
            m_products[counter][ProductInfo.PRODUCT_CONSUMABLE.GetValue()] = "non-consumable";
    }

    /**
     * Passing false also drops the product table, and AddProductInfo and GetProductInfo have no
     * table to use until Init allocates one again.
     */
    @Override
    public void SetProductInfoFetched(boolean allProductsFetched) {
        m_allProductsFetched = allProductsFetched;
        if (!allProductsFetched)
            m_products = null;
    }

    /**
     * The first grant type recorded for an ID wins, and later calls for that ID are ignored until
     * GrantProduct removes the entry. For example, RestoreSpecificProduct records 5 first, so its
     * following call with 3 for a consumable changes nothing.
     */
    @Override
    public void SetProductGranted(String productID, Integer grantType) {
        if (!m_productsGranted.containsKey(productID)) {
            m_productsGranted.put(productID, grantType);
        }
    }

    /**
     * Sends the waiting grant type for this ID to native code and then removes it, so each
     * recorded grant is delivered once; an ID with no entry does nothing.
     */
    @Override
    public void GrantProduct(String productID) {
        if (m_productsGranted.get(productID) != null) {
            if (m_productsGranted.containsKey(productID)) {
                JNILib.IAPPurchaseCallback(productID, m_productsGranted.get(productID));
                m_productsGranted.remove(productID);
            }
        }
    }

    /**
     * Returns the ID of one waiting grant in HashMap iteration order, which is unspecified, or an
     * empty string when none are waiting. The entry stays until GrantProduct removes it, so
     * repeated calls without GrantProduct return the same ID.
     */
    @Override
    public String GetProductGrantedId() {
        if (m_productsGranted.isEmpty())
            return "";

        for (Map.Entry<String, Integer> set : m_productsGranted.entrySet()) {
            return set.getKey();
        }

        return "";
    }

    /**
     * The product table is sized from the map here, and the map is kept by reference, so later
     * changes the caller makes to it change which IDs are queried and how they are handled.
     */
    @Override
    public void Init(AdSupportedActivity activity, Context context, String mdevAppKey, HashMap<String, Boolean> skuDetailsListWithConsumable) {
        m_activity = activity;
        m_products = new String[skuDetailsListWithConsumable.size()][ProductInfo.PRODUCT_INFO_COUNT.GetValue()];
        m_skuDetailsListWithConsumable = skuDetailsListWithConsumable;
        m_productsGranted = new HashMap<String, Integer>();
        
        // establish connection to billing client
        m_billingClient = BillingClient.newBuilder(activity)
                .setListener(m_purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
        // The connection is asynchronous; m_statusListener continues with the details query once
        // setup finishes.
        m_billingClient.startConnection(m_statusListener);
    }
    
    /**
     * Opens the Play purchase screen for a product whose details were fetched. Returns false when
     * Init has not run, details have not arrived, or the ID is not among them. A true result only
     * means the flow launched; the outcome arrives later in m_purchasesUpdatedListener.
     */
    @Override
    public boolean PurchaseProduct(String productID) {
        if (m_billingClient == null || m_activity == null)
            return false;

        // Product details have not been fetched yet.
        if (m_skuDetailsList == null)
            return false;

        SkuDetails skuDetails = null;
        // An empty details list falls through this loop, and the method returns false below.
        for (SkuDetails details : m_skuDetailsList) {
            if (details.getSku().equals(productID)) {
                skuDetails = details;
                break;
            }
        }
        if (skuDetails == null)
            return false;

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build();
        BillingResult billingResult = m_billingClient.launchBillingFlow(m_activity, billingFlowParams);
        return billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }
    
    @Override
    public boolean CanMakePurchase()
    {
        // Needs the client created by Init, and reports whether its connection is currently ready.
        return m_billingClient.isReady();
    }
    
    /**
     * Reads all owned in-app purchases again and records each purchased SKU as granted.
     * Consumables are recorded with 3 and consumed, and others are acknowledged and recorded with
     * 5. Pending purchases are skipped, and a failed query or a null list records nothing.
     */
    @Override
    public void RestoreProduct() {
        m_billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP,new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK)
                    return;
                if (list == null)
                    return;

                for (Purchase purchase : list) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        ArrayList<String> skus = purchase.getSkus();
                        for (String sku : skus) {
                            boolean isConsumable = false;
                            if (m_skuDetailsListWithConsumable.get(sku) != null)
                                isConsumable = m_skuDetailsListWithConsumable.get(sku);
                            if (isConsumable) {
                                SetProductGranted(sku, 3);
                                ConsumeProduct(sku);
                            }
                            else
                            {
                                AcknowledgePurchase(sku);
                                SetProductGranted(sku, 5);
                            }
                        }
                    }
                }
            }
        });
    }
    /**
     * Works like RestoreProduct but only on SKUs equal to productID. Because 5 is recorded first
     * and SetProductGranted keeps the first value, the ID ends up with 5 whether or not it is
     * consumable, unless an entry was already waiting.
     */
    public void RestoreSpecificProduct(String productID) {
        m_billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP,new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK)
                    return;
                if (list == null)
                    return;

                for (Purchase purchase : list) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        ArrayList<String> skus = purchase.getSkus();
                        for (String sku : skus) {
                            if (!sku.equals(productID))
                                continue;

                            SetProductGranted(sku, 5);

                            boolean isConsumable = false;
                            if (m_skuDetailsListWithConsumable.get(sku) != null)
                                isConsumable = m_skuDetailsListWithConsumable.get(sku);
                            if (isConsumable) {
                                SetProductGranted(sku, 3);
                                ConsumeProduct(sku);
                            }
                            else
                            {
                                AcknowledgePurchase(sku);
                                SetProductGranted(sku, 5);
                            }
                        }
                    }
                }
            }
        });
    }
    /**
     * Only the product ID is known here, so owned purchases are queried again to find the matching
     * purchase token. Purchases already acknowledged are skipped. A failed acknowledgement just
     * goes unlogged, and nothing here retries it.
     */
    private void AcknowledgePurchase(String productID) {
        m_billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK)
                    return;
                if (list == null)
                    return;

                for (Purchase purchase : list) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        ArrayList<String> skus = purchase.getSkus();
                        for (String sku : skus) {
                            if (!sku.equals(productID))
                                continue;

                            if (!purchase.isAcknowledged()) {
                                AcknowledgePurchaseParams acknowledgePurchaseParams =
                                        AcknowledgePurchaseParams.newBuilder()
                                                .setPurchaseToken(purchase.getPurchaseToken())
                                                .build();

                                AcknowledgePurchaseResponseListener listener = new AcknowledgePurchaseResponseListener() {
                                    @Override
                                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                                            Log.v("DRAndroid", "Acknowledged IAP: " + productID);
                                    }
                                };
                                m_billingClient.acknowledgePurchase(acknowledgePurchaseParams, listener);
                            }
                        }
                    }
                }
            }
        });
    }
    /**
     * Finds each purchased entry containing productID in a fresh owned-purchase query and consumes
     * it by its token. Returns true at once, before the query runs, so the result says nothing
     * about whether consumption succeeded; success is only logged.
     */
    public boolean ConsumeProduct(String productID) {
        m_billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK)
                    return;
                if (list == null)
                    return;

                for (Purchase purchase : list) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        ArrayList<String> skus = purchase.getSkus();
                        for (String sku : skus) {
                            if (!sku.equals(productID))
                                continue;

                            ConsumeParams consumeParams =
                                    ConsumeParams.newBuilder()
                                            .setPurchaseToken(purchase.getPurchaseToken())
                                            .build();

                            ConsumeResponseListener listener = new ConsumeResponseListener() {
                                @Override
                                public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                                        Log.v("DRAndroid", "Consumed IAP: " + productID);
                                }
                            };
                            m_billingClient.consumeAsync(consumeParams, listener);
                        }
                    }
                }
            }
        });
        return true;
    }

    @Override
    public boolean IsProductListFetched() {
        return m_allProductsFetched;
    }

    @Override
    public boolean IsProductListRequested() {
        return m_productInfoRequested;
    }

    /**
     * Sends the fetched rows to native code, trimmed to the filled ones, and clears the requested
     * flag. An empty table, which comes from an empty map in Init, is sent with code 1 instead of
     * 11.
     */
    @Override
    public void GetProductInfo() {
        m_productInfoRequested = false;

        if (m_products.length == 0) {
            JNILib.IAPProductsFetched(m_products, 1);
            return;
        }
        else
            Log.v("DRAndroid", "GetProductInfo");

        // The trimming below keeps rows only up to the first null ID, so it relies on the sort
        // placing filled rows before empty ones.
        Arrays.sort(m_products, new SortProducts());

        int productCount = 0;
        // productCount ends as the index of the last row before the first null ID. With 5 rows and
        // IDs in rows 0 to 2, the loop stops at i = 3 with productCount = 2, so 3 rows are kept.
        // If row 0 has a null ID, productCount stays 0 and one row is still copied.
        for (int i = 0; i < m_products.length; ++i) {
            if (m_products[i][ProductInfo.ID.GetValue()] == null)
                break;
            productCount = i;
        }

        String[][] tmp = new String[productCount + 1][ProductInfo.PRODUCT_INFO_COUNT.GetValue()];
        for (int i = 0; i <= productCount; ++i) {
            tmp[i][ProductInfo.ID.GetValue()] = m_products[i][ProductInfo.ID.GetValue()];
            tmp[i][ProductInfo.NAME.GetValue()] = m_products[i][ProductInfo.NAME.GetValue()];
            tmp[i][ProductInfo.DESCRIPTION.GetValue()] = m_products[i][ProductInfo.DESCRIPTION.GetValue()];
            tmp[i][ProductInfo.CURRENCY.GetValue()] = m_products[i][ProductInfo.CURRENCY.GetValue()];
            tmp[i][ProductInfo.PRICE.GetValue()] = m_products[i][ProductInfo.PRICE.GetValue()];
            tmp[i][ProductInfo.PRICE_WITHSYMBOL.GetValue()] = m_products[i][ProductInfo.PRICE_WITHSYMBOL.GetValue()];
            tmp[i][ProductInfo.PRODUCT_CONSUMABLE.GetValue()] = m_products[i][ProductInfo.PRODUCT_CONSUMABLE.GetValue()];
        }
        // m_products is replaced by the trimmed table, so later AddProductInfo calls can only use
        // the row indices that were kept.
        m_products = new String[productCount + 1][ProductInfo.PRODUCT_INFO_COUNT.GetValue()];
        for (int i = 0; i <= productCount; ++i) {
            m_products[i][ProductInfo.ID.GetValue()] = tmp[i][ProductInfo.ID.GetValue()];
            m_products[i][ProductInfo.NAME.GetValue()] = tmp[i][ProductInfo.NAME.GetValue()];
            m_products[i][ProductInfo.DESCRIPTION.GetValue()] = tmp[i][ProductInfo.DESCRIPTION.GetValue()];
            m_products[i][ProductInfo.CURRENCY.GetValue()] = tmp[i][ProductInfo.CURRENCY.GetValue()];
            m_products[i][ProductInfo.PRICE.GetValue()] = tmp[i][ProductInfo.PRICE.GetValue()];
            m_products[i][ProductInfo.PRICE_WITHSYMBOL.GetValue()] = tmp[i][ProductInfo.PRICE_WITHSYMBOL.GetValue()];
            m_products[i][ProductInfo.PRODUCT_CONSUMABLE.GetValue()] = tmp[i][ProductInfo.PRODUCT_CONSUMABLE.GetValue()];
        }
        JNILib.IAPProductsFetched(m_products, 11);
    }

    @Override
    public void Release() {
        // Does nothing when Init never created a client.
        if (m_billingClient != null)
            m_billingClient.endConnection();
    }

    @Override
    public boolean ConsumePurchase(String productId) {
        // Behaves the same as ConsumeProduct, including its immediate true return.
        return ConsumeProduct(productId);
    }

    @Override
    public boolean HandleActivityResult(int requestCode, int resultCode, Intent data) {
        // Always false; purchase results come through the billing client's listener, not through
        // activity results.
        return false;
    }

    @Override
    public void RequestProductInfo() {

    }

    @Override
    public void Resume() {

    }
}
