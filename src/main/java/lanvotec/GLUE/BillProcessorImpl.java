/*
 * Connects Google Play in-app billing, through the anjlab BillingProcessor, to native code, which
 * it answers through JNILib callbacks. Init stores the activity and product map and starts the
 * processor, and onBillingInitialized then fills a shared static product table on a one-thread
 * executor and loads owned purchases. GetProductInfo only raises a flag, and
 * GetActuallyProductInfo later clears it and reports the table or a failure. Because all state is
 * static, the static methods depend on Init having run first.
 */
package lanvotec.GLUE;

import android.content.Intent;
import android.util.Log;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BillProcessorImpl implements
		BillingProcessor.IBillingHandler {

	/**
	 * Null until Init runs. Release, CanMakePurchase, PurchaseProduct and ConsumePurchase do
	 * nothing or return false while it or the activity is null.
	 */
	private static BillingProcessor m_bp = null;

	private static AdSupportedActivity m_activity = null;

	/**
	 * Maps each product ID to true when the product must be consumed right after purchase. Its
	 * iteration order sets the row order of m_products.
	 */
	private static HashMap<String, Boolean> m_productsIDHash = null;

	/**
	 * One row per product, with columns indexed by ProductInfo. Stays null until a load completes
	 * and is set back to null when any product fails to load.
	 */
	private static String[][] m_products = null;

	/**
	 * Holds the result of loadOwnedPurchasesFromGoogle and gates RestoreProduct.
	 */
	private static boolean m_purchaseHistoryRestored = false;

	private static boolean m_allProductsFetched = false;

	private static boolean m_productInfoRequested = false;

	/**
	 * With a single thread, product loading and consumes run one at a time in submit order, off
	 * the billing callback thread.
	 */
	private ExecutorService m_eventPool = Executors.newFixedThreadPool(1);

	public enum ProductInfo {
		/**
		 * Each value is a column index into m_products. PRODUCT_INFO_COUNT is the column count, 6,
		 * not a column itself.
		 */
		ID(0), NAME(1), DESCRIPTION(2), PRICE(3), CURRENCY(4), PRICE_WITHSYMBOL(
				5), PRODUCT_INFO_COUNT(6);

		private final int value;

		private ProductInfo(int val) {
			value = val;
		}

		public int GetValue() {
			return value;
		}
	}

	// native error codes
	private static final int PURCHASE_FAILED = 2;
	private static final int PURCHASE_SUCCEEDED = 3;
	private static final int PURCHASE_CANCELLED = 4;
	private static final int PURCHASE_RESTORED = 5;
	private static final int PURCHASES_ALLOWED = 8;
	private static final int PURCHASES_NOT_ALLOWED = 9;
	private static final int RESTORE_FAILED = 12;
	private static final int PRODUCTS_FETCH_SUCCESSFUL = 11;
	private static final int PRODUCTS_FETCH_FAILED = 1;
	private static final int ERROR_UNKNOWN = 13;

	/**
	 * initialize starts the billing connection, and onBillingInitialized follows once it is ready.
	 */
	public void Init(AdSupportedActivity activity, String licenceKey,
			HashMap<String, Boolean> products) {
		m_activity = activity;
		m_productsIDHash = products;
		m_bp = BillingProcessor.newBillingProcessor(m_activity, licenceKey,
				this);
		m_bp.initialize();
	}

	static public boolean IsProductListFetched() {
		return m_allProductsFetched;
	}

	static public boolean IsProductListRequested() {
		return m_productInfoRequested;
	}

	static public void Release() {
		if (m_bp != null)
			m_bp.release();
	}

	static public boolean CanMakePurchase() {
		boolean result = false;

		if (m_activity != null && m_bp != null)
			try {
				// True only when the service is available and one-time purchases are supported. An
				// exception is printed and leaves false.
				result = BillingProcessor.isIabServiceAvailable(m_activity)
						&& m_bp.isOneTimePurchaseSupported();
			} catch (Exception e) {
				e.printStackTrace();
			}

		return result;
	}

	static public boolean PurchaseProduct(String id) {
		boolean result = false;

		if (m_activity != null && m_bp != null)
			result = m_bp.purchase(m_activity, id);

		return result;
	}

	static public boolean ConsumePurchase(String id) {
		boolean result = false;

		if (m_activity != null && m_bp != null)
			result = m_bp.consumePurchase(id);

		return result;
	}

	static public void GetProductInfo() {
		// Only records the request. The report to native code comes from a later
		// GetActuallyProductInfo call.
		m_productInfoRequested = true;
	}

	// actually GetProductInfo work
	static public void GetActuallyProductInfo() {
		// The flag is cleared first, so each request is answered at most once, even on the early
		// returns below.
		m_productInfoRequested = false;

		// products not fetched
		if (m_products == null) {
			JNILib.IAPProductsFetched(m_products, PRODUCTS_FETCH_FAILED);
			return;
		}

		Log.v("DRAndroid", "GetProductInfo");

		boolean isSupport = m_bp.isOneTimePurchaseSupported();

		// Returns without any callback when one-time purchases are unsupported.
		if (!isSupport) // no payment support
			return;

		JNILib.IAPProductsFetched(m_products, PRODUCTS_FETCH_SUCCESSFUL);
	}

	static public void RestoreProduct() {
		// With three owned products, three restored callbacks are sent and no failure.
		if (m_purchaseHistoryRestored) {
			for (String productID : m_bp.listOwnedProducts())
				JNILib.IAPRestoreCallback(productID, PURCHASE_RESTORED);
		}

		// A single failure callback with an empty ID is sent when history did not load or nothing
		// is owned.
		if (!m_purchaseHistoryRestored || m_bp.listOwnedProducts().isEmpty())
			JNILib.IAPRestoreCallback("", RESTORE_FAILED);
	}

	static public boolean HandleActivityResult(int requestCode,
			int resultCode, Intent data) {
		// Returns the library's answer on whether it handled this activity result.
		return m_bp.handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBillingInitialized() {
		if (m_productsIDHash != null) {
			Log.v("DRAndroid", "onBillingInitialized");

			// get products Info from productsIDHash
			Runnable loadProductInfo = new Runnable() {
				@Override
				public void run() {
					// 创建一个二维数组，用来装[产品ID、名称、描述、价格,货币]
					// Each row holds one product, with one column per ProductInfo field; three
					// products give a 3 x 6 array.
					m_products = new String[m_productsIDHash.size()][ProductInfo.PRODUCT_INFO_COUNT
							.GetValue()];

					boolean productFetchFailed = false;

					Iterator<Map.Entry<String, Boolean>> iter = m_productsIDHash
							.entrySet().iterator();
					// Row index. It advances even when a product's details are null, so rows stay
					// aligned with the map's iteration order.
					int numPurchases = 0;
					while (iter.hasNext()) {
						Map.Entry<String, Boolean> pair = iter.next();
						String prodKey = pair.getKey();

						SkuDetails productDetails = m_bp
								.getPurchaseListingDetails(prodKey);
						if (productDetails != null) {
							Log.v("DRAndroid", "productDetails not null");

							// 获取产品信息
							m_products[numPurchases][ProductInfo.ID
									.GetValue()] = productDetails.productId;
							m_products[numPurchases][ProductInfo.NAME
									.GetValue()] = productDetails.title;
							m_products[numPurchases][ProductInfo.DESCRIPTION
									.GetValue()] = productDetails.description;
							m_products[numPurchases][ProductInfo.CURRENCY
									.GetValue()] = productDetails.currency;
							m_products[numPurchases][ProductInfo.PRICE
									.GetValue()] = productDetails.priceValue
									.toString();
							m_products[numPurchases][ProductInfo.PRICE_WITHSYMBOL
									.GetValue()] = productDetails.priceText;
						} else {
							productFetchFailed = true;
						}
						numPurchases++;
					}

					// all products fetched?
					if (!productFetchFailed) {
						// Any single null detail marks the whole list unfetched, and the table is
						// then discarded below.
						m_allProductsFetched = true;
					} else {
						m_allProductsFetched = false;
					}

					// make sure products set to null if failed
					if (!m_allProductsFetched)
						m_products = null;
				}
			};
			// The owned-purchase load below runs on this callback thread while the product load
			// proceeds on the executor.
			m_eventPool.submit(loadProductInfo);

			// restore purchase
			m_purchaseHistoryRestored = m_bp.loadOwnedPurchasesFromGoogle();
		}
	}

	@Override
	public void onProductPurchased(final String productId,
			TransactionDetails details) {

		// Success is reported before any consume is queued.
		JNILib.IAPPurchaseCallback(productId, PURCHASE_SUCCEEDED);

		// Products mapped to true are consumed on the executor, off this callback thread.
		if (m_productsIDHash.get(productId)) {
			Runnable loadProductInfo = new Runnable() {
				@Override
				public void run() {
					m_bp.consumePurchase(productId);
				}
			};
			m_eventPool.submit(loadProductInfo);
		}
	}

	@Override
	public void onPurchaseHistoryRestored() {
	}

	@Override
	public void onBillingError(int errorCode, Throwable error) {
		// Error 1 becomes cancelled, 100 and 101 become failed, and any other code becomes
		// unknown. Each is reported with an empty product ID.
		switch (errorCode) {
		case 1:
			JNILib.IAPPurchaseCallback("", PURCHASE_CANCELLED);
			break;
		case 100:
		case 101:
			JNILib.IAPPurchaseCallback("", PURCHASE_FAILED);
			break;
		default:
			JNILib.IAPPurchaseCallback("", ERROR_UNKNOWN);
		}
	}
}
