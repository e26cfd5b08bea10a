/*
 * Exercises GEGAdvertJava through the AdMobProvider that onCreate sets, reading engine
 * notifications from the JNILib log and library calls from the MobileAds and FlurryAgent logs. An
 * empty unit ID makes a load fail, which gives the error paths, and each test initialises again
 * with only the IDs it needs.
 */
package lanvotec.gegadvert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.ogury.cm.OguryChoiceManager;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lanvotec.GLUE.AdSupportedActivity;
import lanvotec.LaunchedAppTest;

public class GEGAdvertJavaTest extends LaunchedAppTest
{
	private AdSupportedActivity m_activity;

	@Before
	public void start()
	{
		m_activity = launch();
	}

	/**
	 * For kind Banner, the JNILib entry "AdMobProviderHandleBannerNotification 4" becomes "4";
	 * entries for other kinds are skipped.
	 */
	private static List<String> notifications(String kind)
	{
		List<String> found = new ArrayList<>();
		for (String message : logs("JNILib"))
			if (message.startsWith("AdMobProviderHandle" + kind + "Notification "))
				found.add(message.substring(("AdMobProviderHandle" + kind + "Notification ").length()));
		return found;
	}

	@Test
	public void initializeNotifiesTheEngineSetsTheTestDeviceAndAppliesConsentOnceReady()
	{
		// Set before Initialize, which registers the test device in the MobileAds configuration
		// checked below.
		Settings.Secure.putString(m_activity.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
		// The first flag is the one reported to Flurry as gdpr=true, and CPiab is the IAB string
		// passed on as {IAB=CPiab}.
		OguryChoiceManager.setApplies(true, false);
		OguryChoiceManager.answerWith(OguryChoiceManager.Answer.FULL_APPROVAL, false, "CPiab", "1---", Collections.<Integer>emptySet());

		GEGAdvertJava.Initialize("app-id", "banner-id", "interstitial-id", "reward-id", true);
		assertEquals(Collections.singletonList("AdMobProviderHandleInitNotification"), logs("JNILib"));
		assertEquals(Collections.singletonList("setRequestConfiguration testDeviceIds=[4032AF8D61035123906E58E067140CC5]"), logs("MobileAds"));
		assertEquals(Collections.emptyList(), logs("FlurryAgent"));

		// Readiness comes first, as the consent manager signals after an answer; UpdateConsent
		// then writes the single Flurry entry.
		GEGAdvertJava.ReadyToUpdateConsent();
		GEGAdvertJava.UpdateConsent();
		assertEquals(Collections.singletonList("updateFlurryConsent gdpr=true {IAB=CPiab}"), logs("FlurryAgent"));
	}

	@Test
	public void bannerSitsTopCentreLoadsHidesAndFitsTheDisplay()
	{
		GEGAdvertJava.Initialize("app-id", "banner-id", "", "", false);
		GEGAdvertJava.CreateBanner();
		GEGAdvertJava.RequestBanner();

		View banner = m_activity.GetLayoutView().getChildAt(1);
		int[] rules = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_TOP]);
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_HORIZONTAL]);
		GEGAdvertJava.SuspendBanner(true);
		assertEquals(View.INVISIBLE, banner.getVisibility());
		GEGAdvertJava.SuspendBanner(false);
		assertEquals(View.VISIBLE, banner.getVisibility());

		DisplayMetrics display = m_activity.getResources().getDisplayMetrics();
		assertEquals(display.density, GEGAdvertJava.GetDisplayDensity(), 0f);
		// The width may differ from the display width by up to one density, e.g. 2 px at density
		// 2.
		assertEquals(display.widthPixels, GEGAdvertJava.GetBannerWidthPx(), display.density);
		// Exactly 50 dp in pixels, e.g. 100 px at density 2.
		assertEquals(50 * display.density, GEGAdvertJava.GetBannerHeightPx(), 0f);
		assertEquals(Collections.singletonList("4"), notifications("Banner"));
	}

	@Test
	public void bannerWithoutAnAdUnitFailsToLoad()
	{
		GEGAdvertJava.Initialize("app-id", "", "", "", false);
		GEGAdvertJava.CreateBanner();
		GEGAdvertJava.RequestBanner();

		// The empty banner ID gives 5 where a banner ID gave 4.
		assertEquals(Collections.singletonList("5"), notifications("Banner"));
	}

	@Test
	public void interstitialLoadsShowsAndCloses()
	{
		GEGAdvertJava.Initialize("app-id", "", "interstitial-id", "", false);
		GEGAdvertJava.CreateInterstitial();
		GEGAdvertJava.RequestInterstitial();
		assertTrue(GEGAdvertJava.IsInterstitialReady());

		assertTrue(GEGAdvertJava.TriggerInterstitial());
		assertFalse(GEGAdvertJava.IsInterstitialReady());
		// 9 follows the load, then 11, 7 and 8 come from showing it; after showing,
		// IsInterstitialReady is false.
		assertEquals(Arrays.asList("9", "11", "7", "8"), notifications("Interstitial"));
	}

	@Test
	public void interstitialLoadErrorAndClear()
	{
		GEGAdvertJava.Initialize("app-id", "", "", "", false);
		GEGAdvertJava.CreateInterstitial();
		GEGAdvertJava.RequestInterstitial();
		// The failed load leaves nothing to show: false here, and no notification.
		assertFalse(GEGAdvertJava.TriggerInterstitial());

		GEGAdvertJava.Initialize("app-id", "", "interstitial-id", "", false);
		GEGAdvertJava.RequestInterstitial();
		GEGAdvertJava.ClearInterstitial();
		assertFalse(GEGAdvertJava.IsInterstitialReady());
		// ClearInterstitial adds no notification, so the list ends at the 9 from the second load.
		assertEquals(Arrays.asList("10", "9"), notifications("Interstitial"));
	}

	@Test
	public void rewardLoadsShowsRewardsAndHides()
	{
		GEGAdvertJava.Initialize("app-id", "", "", "reward-id", false);
		// RequestReward loads without a CreateReward call in this provider.
		GEGAdvertJava.RequestReward();
		GEGAdvertJava.TriggerReward();

		// 17 follows the load, then 13, 14 and 12 come from showing; only 14 carries 1 as its
		// second number.
		assertEquals(Arrays.asList("17 0", "13 0", "14 1", "12 0"), notifications("Reward"));
	}

	@Test
	public void rewardLoadErrorAndClear()
	{
		GEGAdvertJava.Initialize("app-id", "", "", "", false);
		GEGAdvertJava.RequestReward();

		GEGAdvertJava.Initialize("app-id", "", "", "reward-id", false);
		GEGAdvertJava.RequestReward();
		GEGAdvertJava.ClearReward();
		GEGAdvertJava.TriggerReward();
		// After ClearReward the trigger adds nothing: only 18 from the failed load and 17 from the
		// second one remain.
		assertEquals(Arrays.asList("18 0", "17 0"), notifications("Reward"));
	}
}
