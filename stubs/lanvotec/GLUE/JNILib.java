package lanvotec.GLUE;

import android.util.Log;

import java.util.Arrays;

/**
 * Stand-in for the native game engine's JNI entry points, which are not part of this source.
 * Each entry point logs its name and arguments under the tag JNILib; product tables row by row.
 */
public class JNILib
{
	private static final String TAG = "JNILib";

	public static void GEGSocialCompletionCallback(int result, int network)
	{
		Log.i(TAG, "GEGSocialCompletionCallback " + result + " " + network);
	}

	public static void AdMobProviderHandleInitNotification()
	{
		Log.i(TAG, "AdMobProviderHandleInitNotification");
	}

	public static void AdMobProviderHandleBannerNotification(int notification)
	{
		Log.i(TAG, "AdMobProviderHandleBannerNotification " + notification);
	}

	public static void AdMobProviderHandleInterstitialNotification(int notification)
	{
		Log.i(TAG, "AdMobProviderHandleInterstitialNotification " + notification);
	}

	public static void AdMobProviderHandleRewardNotification(int notification, int amount)
	{
		Log.i(TAG, "AdMobProviderHandleRewardNotification " + notification + " " + amount);
	}

	public static void IAPProductsFetched(String[][] products, int result)
	{
		Log.i(TAG, "IAPProductsFetched " + result);
		if (products == null)
			return;
		for (String[] product : products)
			Log.i(TAG, "IAPProductsFetched row " + Arrays.toString(product));
	}

	public static void IAPPurchaseCallback(String productID, int result)
	{
		Log.i(TAG, "IAPPurchaseCallback " + productID + " " + result);
	}
}
