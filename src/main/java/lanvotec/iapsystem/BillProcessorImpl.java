package lanvotec.iapsystem;

import android.content.Intent;
import android.util.Log;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;

import lanvotec.GLUE.AdSupportedActivity;
import lanvotec.GLUE.JNILib;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 *
 * Google IAP system
 *
 */
public class BillProcessorImpl implements BillingProcessor.IBillingHandler
{
    /**
     * The processor, activity and product hash are static, so each Init replaces them for every
     * instance. The static methods act on the most recent Init.
     */
    private static BillingProcessor m_bp;

    private static AdSupportedActivity m_activity;

    /**
     * A single thread runs detail loading and consume tasks one at a time, in submission order.
     */
    private ExecutorService m_eventPool = Executors.newFixedThreadPool(1);
    private static HashMap<String, Boolean> m_productsIDHash;

    private IAPSystemJavaProvider m_IAPSystemRef;

    /**
     *
     * Initialise the Google IAP system.
     *
     * @param activity
     * @param publicKey
     * @param productsIDHash
     *
     */
    public void Init(AdSupportedActivity activity, String publicKey, HashMap<String, Boolean> productsIDHash, IAPSystemJavaProvider system)
    {
        m_IAPSystemRef = system;

        m_activity             = activity;
        m_productsIDHash     = productsIDHash;
        m_bp                 = BillingProcessor.newBillingProcessor(activity, publicKey, this);
        m_bp.initialize();
    }

    /**
     *
     * Release the purchase setup.
     *
     */
    public static void Release()
    {
        if (m_bp != null)
            m_bp.release();
    }

    /**
     *
     * Returns true if purchasing is possible on the target device.
     *
     * @return True if purchase is possible.
     *
     */
    public static boolean CanMakePurchase()
    {
        // Returns false before Init, or when the check throws. The exception is printed, not
        // rethrown.
        boolean isAvailable = false;
        if (m_activity != null && m_bp != null)
            try
            {
                isAvailable = BillingProcessor.isIabServiceAvailable(m_activity) && m_bp.isOneTimePurchaseSupported();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        return isAvailable;
    }

    /**
     *
     * Attempt to purchase a product.
     *
     * @param productId The ID of the product to purchase.
     * @return True if start up was successful.
     *
     */
    public static boolean PurchaseProduct(String productId)
    {
        boolean isAvailable = false;
        if (m_activity != null && m_bp != null)
            isAvailable = m_bp.purchase(m_activity, productId);
        return isAvailable;
    }

    /**
     *
     * Consume a previously purchased product.
     *
     * @param productId The ID of the product to consume
     * @return True is the product is successfully consumed
     *
     */
    public static boolean ConsumePurchase(String productId)
    {
        boolean isAvailable = false;
        if (m_activity != null && m_bp != null)
            if ( m_bp != null )
                isAvailable = m_bp.consumePurchase(productId);
        return isAvailable;
    }

    /**
     * Set from loadOwnedPurchasesFromGoogle in onBillingInitialized, and false until then.
     */
    private static boolean m_purchaseHistoryRestored = false;
    /**
     *
     * Restore all previous purchases.
     *
     */
    public static void RestoreProduct()
    {
        // Requires Init. Each owned SKU is sent with code 5. Code 12 with an empty ID follows when
        // history was not restored or nothing is owned.
        if( m_purchaseHistoryRestored )
            for(String sku : m_bp.listOwnedProducts())
                JNILib.IAPRestoreCallback(sku,5);

        if( !m_purchaseHistoryRestored || m_bp.listOwnedProducts().isEmpty() )
            JNILib.IAPRestoreCallback("",12);
    }

    /**
     *
     * Android safe way to bad result's back to IAPSystem.
     *
     * @param requestCode
     * @param resultCode
     * @param data
     *
     */
    public static boolean HandleActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Requires Init; the processor is used without a check.
        return m_bp.handleActivityResult(requestCode, resultCode, data);
    }

    public void onBillingInitialized()
    {
        // Leaving here never calls SetProductInfoFetched, so the product list stays unfetched.
        if ( m_productsIDHash == null)
            return;
        if(!m_bp.isOneTimePurchaseSupported())
            return;

        Log.v("DRAndroid", "onBillingInitialized");

        Runnable loadDetailsTask = new Runnable() {
            @Override
            public void run() {
                boolean     allDetailsLoaded = true;
                // Rows follow the HashMap iteration order of the product hash. Index runs from 0
                // to size-1, matching the table rows.
                int         index = 0;

                for (Map.Entry<String, Boolean> entry : m_productsIDHash.entrySet()) {
                    String productID = entry.getKey();

                    final SkuDetails productDetails = m_bp.getPurchaseListingDetails(productID);

                    if (productDetails != null)
                    {
                        Log.v("DRAndroid", "productDetails not null");
                        m_IAPSystemRef.AddProductInfo(index,productDetails.productId, productDetails.title, productDetails.description, productDetails.currency, productDetails.priceValue.toString(), productDetails.priceText);
                    }
                    else
                    {
                        Log.v("DRAndroid", "productDetails NULL!!!!!");

                        // One missing listing marks the whole fetch incomplete, but the remaining
                        // products are still added.
                        allDetailsLoaded = false;
                    }
                    index++;
                }
                m_IAPSystemRef.SetProductInfoFetched(allDetailsLoaded);
            }
        };

        // Details load on the pool thread, so AddProductInfo and SetProductInfoFetched run there.
        // Owned purchases load on the calling thread at the same time.
        m_eventPool.submit(loadDetailsTask);
        m_purchaseHistoryRestored = m_bp.loadOwnedPurchasesFromGoogle();
    }

    public void onProductPurchased(final String productId, TransactionDetails details)
    {
        // I think this is the best place to send the result to the IAPSystem
        m_IAPSystemRef.SetProductGranted(productId, 3);
        // Consume any consumable products marked as consumable
        boolean isConsumable     = m_productsIDHash.get(productId);
        // The grant is recorded before consumption is queued. The unboxing above requires
        // productId to be a key of the product hash.
        if(isConsumable)
        {
            Runnable consumeTask = new Runnable() {
                @Override
                public void run() {
                    m_bp.consumePurchase(productId);
                }
            };
            m_eventPool.submit(consumeTask);
        }
    }

    public void onBillingError(int errorCode, Throwable error)
    {
        // since multiple error messages fall into each state we can just pass the error state.
        switch (errorCode)
        {
            // Codes are mapped as 1 to 4, 100 and 101 to 2, and anything else to 13. The product
            // ID is always empty.
            case 1:
                JNILib.IAPPurchaseCallback("", 4);break;
            case 100:
            case 101:
                JNILib.IAPPurchaseCallback("", 2);break;
            default:
                JNILib.IAPPurchaseCallback("", 13);break;
        }
    }

    public void onPurchaseHistoryRestored()
    {
    }
}
