/*
 * Connects native game code to the Google Mobile Ads SDK for banner, interstitial and rewarded
 * ads, and reports load, show, click and close events back through JNILib as NotificationType
 * integers. Callers set the activity first, then call Initialize, then Create and Request each
 * format before triggering it. Most SDK work is posted to the UI thread through that activity.
 * Interstitial and rewarded state is kept as an ad object plus a ready flag: load callbacks set
 * them, and show, dismiss or failure callbacks clear them. Once the SDK has initialised and
 * consent has been marked ready, UpdateConsent passes consent values from GEGConsentManagerJava to
 * optional mediation libraries that it looks up by reflection.
 */
package lanvotec.gegadvertprovider;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import lanvotec.GLUE.AdSupportedActivity;
import lanvotec.GLUE.GameView;
import lanvotec.GLUE.JNILib;
import lanvotec.gegconsentmanager.GEGConsentManagerJava;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Ad references and ready flags are written by SDK callbacks as well as by the public methods, and
 * several methods read them as a pair, so a change to one must keep the other in step.
 */
public class AdMobProvider implements GEGAdvertProvider
{
	/**
	 * SetActivityReference must set this before any other method is called, because nearly every
	 * method posts work through m_activity.runOnUiThread or passes it to the SDK.
	 */
	private AdSupportedActivity m_activity = null;
	
	// Banner Ad References
	private AdView m_bannerAdView = null;

	// Interstitial References
	private InterstitialAd m_interstitialAd = null;
	/**
	 * True only between a successful interstitial load and the first show, failed show or
	 * dismissal. IsInterstitialReady also requires m_interstitialAd to be non-null.
	 */
	private boolean m_interstitialReady = false;

	// Reward Ad References
	private RewardedAd m_rewardedAd = null;
	/**
	 * Set when a rewarded ad loads. Cleared by a failed load, the show and dismiss callbacks, an
	 * earned reward, or ClearReward.
	 */
	private boolean m_rewardReady = false;

	// AdMob unit ids, set in Initialize.
	private String GEGADVERT_ADMOB_APP_ID = "";
	private String GEGADVERT_ADMOB_BANNER_ID = "";
	private String GEGADVERT_ADMOB_INTERSTITIALS_ID = "";
	private String GEGADVERT_ADMOB_REWARD_ID = "";
	/**
	 * Holds the uppercase MD5 hex of the device ANDROID_ID, filled only when Initialize is asked
	 * for test ads.
	 */
	private String m_testDeviceID = "";

	private String LogTag = "GEGAdvertJava AdMobProvider:";

	private boolean m_javaInitialised = false; // Set once AdMob is initialised
	/**
	 * UpdateConsent does nothing until both this flag and m_javaInitialised are true, whichever
	 * becomes true last.
	 */
	private boolean m_readyToUpdateConsent = false; // Ready for user selected consent

	/**
	 * Event codes passed to the JNILib notification calls. Native code sees only the integer, and
	 * each constant carries an explicit value, so reordering the constants does not renumber them.
	 */
	private enum NotificationType
	{
		BannerAdShowing(0),				// 0
		BannerPartialOverlay(1), 		// 1
		BannerCoveringUI(2), 			// 2
		BannerAdHidden(3),				// 3		
		BannerLoaded(4), 				// 4
		BannerLoadError(5),				// 5 
		BannerClicked(6), 				// 6
		InterstitialAdShown(7), 		// 7
		InterstitialAdHidden(8), 		// 8	
		InterstitialAdLoaded(9), 		// 9
		InterstitialAdLoadError(10), 	// 10
		InterstitialAdClicked(11), 		// 11						
		RewardAdHidden(12),				// 12
		RewardAdShown(13),				// 13
		RewardGiven(14),				// 14
		RewardAdError(15),				// 15
		RewardAdClicked(16),			// 16
		RewardAdLoaded(17),				// 17
		RewardAdLoadError(18);			// 18
		
		private int value;
		/**
		 * Reverse lookup from code to constant, filled by the static block after all constants
		 * exist. A code with no constant yields null.
		 */
		private static Map<Integer, NotificationType> valueMap = new HashMap<>();

		NotificationType(int value)
		{
			this.value = value;
		}

		static
		{
			for (NotificationType notificationType : NotificationType.values())
				valueMap.put(notificationType.value, notificationType);
		}

		/**
		 * Looks the code up in valueMap. For example, valueOf(9) returns InterstitialAdLoaded and
		 * valueOf(19) returns null.
		 */
		public NotificationType valueOf(int notificationType)
		{
			return valueMap.get(notificationType);
		}

		public int getValue()
		{
			return value;
		}
	}

	/**
	 * Stores the four unit ids, then posts MobileAds.initialize to the UI thread. The method
	 * returns before initialisation completes; the rest of the setup runs in the completion
	 * listener.
	 */
	@Override
	public void Initialize(String admobId, String admobBannerId, String admobInterstitialId, String admobRewardId, boolean useTestAds)
	{
		GEGADVERT_ADMOB_APP_ID = admobId;
		GEGADVERT_ADMOB_BANNER_ID = admobBannerId;
		GEGADVERT_ADMOB_INTERSTITIALS_ID = admobInterstitialId;
		GEGADVERT_ADMOB_REWARD_ID = admobRewardId;
		// Captured as final so the listener can read ANDROID_ID after Initialize has returned.
		final Context context = GameView.GetApplicationContext();

		// Initialise AdMob Java in the UI thread
		m_activity.runOnUiThread(new Runnable() 
		{
			public void run()
			{
				// The completion listener calls into AdMobProviderHandleInitNotification via
				// JNI Lib
				MobileAds.initialize(m_activity,
						new OnInitializationCompleteListener() 
						{
							@Override
							public void onInitializationComplete(
									InitializationStatus initializationStatus) 
							{
								// Logs each mediation adapter's description and latency. Nothing
								// below depends on an adapter's state, so a failed adapter does
								// not stop the rest of the setup.
								Map<String, AdapterStatus> statusMap = 
										initializationStatus.getAdapterStatusMap();
								for (String adapterClass : statusMap.keySet()) 
								{
									AdapterStatus status = statusMap.get(adapterClass);
									Log.v(LogTag,
											String.format(
													"Adapter name: %s, Description: %s, Latency: %d",
													adapterClass, status.getDescription(),
													status.getLatency()));
								}

								// Inform native code
								m_javaInitialised = true;
								JNILib.AdMobProviderHandleInitNotification();
								Log.v(LogTag, "AdMob Java Initialised.");
								
								// Apply consent to the mediation SDKs now AdMob is initialised.
								UpdateConsent();
								
								// Test device setup runs after native code is notified and after
								// UpdateConsent, so any request native code makes in between goes
								// out without the test configuration.
								if (useTestAds) 
								{
									// Set test ad device
									final String android_id = Settings.Secure
											.getString(context.getContentResolver(),
													Settings.Secure.ANDROID_ID);
									// ANDROID_ID is hashed with MD5 and uppercased to form the
									// test device id. MD5 returns null if the digest or the UTF-8
									// encoding is unavailable.
									m_testDeviceID = MD5(android_id).toUpperCase();
									List<String> testDevices = Arrays
											.asList(m_testDeviceID);
									// Applied globally through MobileAds.setRequestConfiguration,
									// so it affects every later request of every ad format.
									m_Configuration = new RequestConfiguration.Builder()
											.setTestDeviceIds(testDevices).build();
									MobileAds.setRequestConfiguration(m_Configuration);
								}
							}
						});
			}
		});
	}

	/**
	 * Test-device configuration built in Initialize. It stays null when test ads were not
	 * requested.
	 */
	RequestConfiguration m_Configuration;

	// Sets the activity reference for the AdMob Provider
	@Override
	public void SetActivityReference(AdSupportedActivity activity) 
	{
		m_activity = activity;
	}

	// Discard Interstitial object back to unready state.
	@Override
	public void ClearInterstitial() 
	{
		// Drops a loaded ad without showing it. RequestInterstitial returns early while
		// m_interstitialAd is set, so clearing it allows a new load.
		if (m_interstitialAd == null) return;
		m_interstitialAd = null;
		m_interstitialReady = false;
	}

	// Create an interstitial
	private InterstitialAdLoadCallback m_InterstitialCallback;
	/**
	 * Only builds the load callback. RequestInterstitial passes m_InterstitialCallback to
	 * InterstitialAd.load, so this must run first; calling it again replaces the callback used by
	 * later loads.
	 */
	@Override
	public void CreateInterstitial() 
	{
		m_InterstitialCallback = new InterstitialAdLoadCallback() 
		{
			@Override
			public void onAdLoaded(InterstitialAd interstitialAd) 
			{
				// Interstitial Ad Loaded
				m_interstitialReady = true;
				m_interstitialAd = interstitialAd;
				JNILib.AdMobProviderHandleInterstitialNotification(NotificationType.InterstitialAdLoaded.getValue());
				Log.d(LogTag, "Interstitial Ad Loaded: "+m_interstitialAd.getResponseInfo().getMediationAdapterClassName());
				// Listeners are attached only after m_interstitialAd is stored, because
				// SetInterstitialListeners returns at once when that field is null.
				SetInterstitialListeners();
			}

			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) 
			{
				// Interstitial Ad Load Error
				JNILib.AdMobProviderHandleInterstitialNotification(NotificationType.InterstitialAdLoadError.getValue());
				// The adapter name is logged only when an ad object is held; the error message is
				// logged either way.
				if (m_interstitialAd != null) 
				{
					ResponseInfo responseInfo = m_interstitialAd.getResponseInfo();
					if (responseInfo != null) 
					{
						Log.d(LogTag,	"Interstitial Ad Failed to Load: "+ responseInfo.getMediationAdapterClassName());
					}
				}
				Log.d(LogTag, "Interstitial Ad Load Error code: "
						+ loadAdError.getMessage());
				m_interstitialAd = null;
				m_interstitialReady = false;
			}
		};
	}

	// Called after m_interstitialAd is set in onAdLoaded
	private void SetInterstitialListeners() 
	{
		if (m_interstitialAd == null) return;
		
		// The full-screen callback is attached on the UI thread and reads m_interstitialAd when
		// the runnable runs, not when it is posted.
		m_activity.runOnUiThread(new Runnable() 
		{
			public void run() 
			{
				m_interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() 
				{
					@Override
					public void onAdDismissedFullScreenContent() 
					{
						// Ad closed.
						JNILib.AdMobProviderHandleInterstitialNotification(NotificationType.InterstitialAdHidden.getValue());
						Log.d(LogTag, "Interstitial Ad Closed");
						m_interstitialAd = null;
						m_interstitialReady = false;
					}

					@Override
					public void onAdFailedToShowFullScreenContent(AdError adError) 
					{
						// Interstitial Failed to Show
						JNILib.AdMobProviderHandleInterstitialNotification(NotificationType.InterstitialAdLoadError.getValue());
						Log.d(LogTag, "Interstitial Ad Failed to Show: "+ adError.getMessage());
						m_interstitialAd = null;
						m_interstitialReady = false;
					}

					// Each show sends two events in order, InterstitialAdClicked then
					// InterstitialAdShown. It then releases the ad at once, so IsInterstitialReady
					// returns false while the ad is still on screen and RequestInterstitial can
					// load the next one.
					@Override
					public void onAdShowedFullScreenContent() 
					{
						// Ad Opened == Clicked for interstitial
						JNILib.AdMobProviderHandleInterstitialNotification(
								NotificationType.InterstitialAdClicked.getValue());
						Log.d(LogTag,
								"Interstitial Ad Clicked: "
										+ m_interstitialAd.getResponseInfo().getMediationAdapterClassName());
						JNILib.AdMobProviderHandleInterstitialNotification(
								NotificationType.InterstitialAdShown.getValue());
						Log.d(LogTag, "Interstitial Ad Shown: "
										+ m_interstitialAd.getResponseInfo().getMediationAdapterClassName());
						m_interstitialAd = null;
						m_interstitialReady = false;
					}
				});
			}
		});
	}

	// Trigger interstitial to load
	@Override
	public void RequestInterstitial() 
	{
		// Skips the request while an ad is already held.
		if (m_interstitialAd != null) return;

		final Bundle gdprBundle = new Bundle();
		m_activity.runOnUiThread(new Runnable() 
		{
			public void run() 
			{
				// The bundle is filled on the UI thread just before the request is built, so it
				// carries the consent string current at that moment under the key npa.
				gdprBundle.putString("npa", GEGConsentManagerJava.GetOguryTCFV2IabString());
				AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, gdprBundle).build();
				InterstitialAd.load(m_activity,
						GEGADVERT_ADMOB_INTERSTITIALS_ID, adRequest,
						m_InterstitialCallback);
			}
		});
	}

	// Returns readiness of AdMob Interstitial
	@Override
	public boolean IsInterstitialReady() 
	{
		// Both the object and the flag are checked, because ClearInterstitial and the callbacks
		// null the object and clear the flag together.
		if (m_interstitialAd == null) return false;
		return m_interstitialReady;
	}

	// Activates an interstitial if it is ready
	@Override
	public boolean TriggerInterstitial() 
	{
		// Returns true as soon as the show is posted; the outcome arrives later through the
		// full-screen callback.
		if (!IsInterstitialReady())
			return false;
		
		m_activity.runOnUiThread(new Runnable() 
		{
			public void run() 
			{
				m_interstitialAd.show(m_activity);
			}
		});
		return true;
	}

	// Clear reward to unready state
	@Override
	public void ClearReward() 
	{
		if (m_rewardedAd == null) return;
		m_rewardedAd = null;
		m_rewardReady = false;
	}

	@Override
	public void CreateReward() 
	{
		// Reward is instantiated by the load callback in the RequestReward
		// function.
	}

	// Request reward ad to load
	@Override
	public void RequestReward() 
	{
		// Skips the request while a rewarded ad is already held.
		if (m_rewardedAd != null) return;
		m_activity.runOnUiThread(new Runnable() 
		{
			public void run() 
			{
				Bundle mediationExtrasBundle = new Bundle();
				mediationExtrasBundle.putString("npa", GEGConsentManagerJava.GetOguryTCFV2IabString());
				AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, mediationExtrasBundle).build();
				
				// Creates a new load callback for each request, unlike interstitials, which reuse
				// m_InterstitialCallback.
				RewardedAd.load(m_activity, GEGADVERT_ADMOB_REWARD_ID, adRequest, new RewardedAdLoadCallback() 
				{
					@Override
					public void onAdFailedToLoad(LoadAdError adError) 
					{
						// Reward Ad Load Error
						JNILib.AdMobProviderHandleRewardNotification(NotificationType.RewardAdLoadError.getValue(), 0);
						ResponseInfo responseInfo = adError.getResponseInfo();
						if (responseInfo != null) 
						{
							Log.d(LogTag, "Reward Ad Load Error code: "+ responseInfo.getMediationAdapterClassName());
						} 
						else 
						{
							Log.d(LogTag, "Reward Ad Load Error code: "+ adError.getMessage());
						}
						m_rewardReady = false;
						m_rewardedAd = null;
					}

					@Override
					public void onAdLoaded(RewardedAd rewardedAd) 
					{
						// The ad is stored before SetRewardListeners runs, because that method
						// returns when m_rewardedAd is null.
						m_rewardedAd = rewardedAd;
						JNILib.AdMobProviderHandleRewardNotification(NotificationType.RewardAdLoaded.getValue(), 0);
						Log.d(LogTag,"Reward Ad Loaded: "+ m_rewardedAd.getResponseInfo().getMediationAdapterClassName());
						m_rewardReady = true;
						SetRewardListeners();
					}
				});
			}
		});
	}

	// Listeners for RewardedAd.
	private void SetRewardListeners() 
	{
		if (m_rewardedAd == null) return;
		
		m_activity.runOnUiThread(new Runnable() 
		{
			public void run() 
			{
				m_rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() 
				{
					// Dismissal clears only the ready flag and leaves m_rewardedAd as
					// onAdShowedFullScreenContent left it.
					public void onAdDismissedFullScreenContent() 
					{
						JNILib.AdMobProviderHandleRewardNotification(NotificationType.RewardAdHidden.getValue(), 0);
						Log.d(LogTag, "Reward Ad Hidden");
						m_rewardReady = false;
					}

					// A failed show reports RewardAdError but leaves the ad and its ready flag
					// unchanged, so TriggerReward can try the same ad again.
					public void onAdFailedToShowFullScreenContent(AdError adError) 
					{
						JNILib.AdMobProviderHandleRewardNotification(NotificationType.RewardAdError.getValue(), 0);
						Log.d(LogTag,	"Reward Ad failed to show "+ adError.getMessage());
					}

					public void onAdShowedFullScreenContent() 
					{
						JNILib.AdMobProviderHandleRewardNotification(NotificationType.RewardAdShown.getValue(), 0);
						Log.d(LogTag, "Reward Ad Shown");
						// Releasing the ad as soon as it is shown lets RequestReward load the next
						// one while this one is still on screen.
						m_rewardReady = false;
						m_rewardedAd = null;
					}
				});
			}
		});
	}

	// Returns readiness of AdMob Reward
	private boolean IsRewardReady() 
	{
		// Same pairing as interstitials: both the ad object and the ready flag must be set.
		if (m_rewardedAd == null) return false;
		return m_rewardReady;
	}

	// Show reward if ready
	@Override
	public void TriggerReward() 
	{
		// If there is a stored reward
		if (!IsRewardReady())
			return;

		// When no ad is ready, TriggerReward returns before this point and native code receives no
		// event.
		m_activity.runOnUiThread(new Runnable() 
		{
			public void run() 
			{
				m_rewardedAd.show(m_activity, new OnUserEarnedRewardListener() 
				{
					@Override
					public void onUserEarnedReward(RewardItem rewardItem) 
					{
						// The amount from the SDK's RewardItem is forwarded as the second
						// notification argument.
						JNILib.AdMobProviderHandleRewardNotification(
								NotificationType.RewardGiven.getValue(), rewardItem.getAmount());
						Log.d(LogTag,	"Reward Ad Reward Given: "+ rewardItem.getAmount());
						m_rewardReady = false;
					}
				});
			}
		});
	}

	/**
	 * Converts the screen width from pixels to dp for the adaptive banner. For example, 1080 px at
	 * density 2.75 gives 392.7, which the int cast truncates to 392 dp.
	 */
	private AdSize getAdSize() 
	{
		// Determine the screen width to use for the ad width.
		Display display = m_activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		int adWidth = (int) (widthPixels / density);

		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(m_activity, adWidth);
	}

	// Create the banner ad view
	@Override
	public void CreateBanner() 
	{
		// Build the ad on the UI thread
		m_activity.runOnUiThread(new Runnable() 
		{
			public void run() 
			{
				// Each call replaces m_bannerAdView with a newly created view.
				m_bannerAdView = new AdView(m_activity);
				
				AdSize adSize = getAdSize();
				m_bannerAdView.setAdSize(adSize);
				
				m_bannerAdView.setAdUnitId(GEGADVERT_ADMOB_BANNER_ID);

				RelativeLayout adViewLayout = m_activity.GetLayoutView();
				// Center the view at the top of the screen
				RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);	
				// Anchors the banner to the top centre of the activity's layout; PositionBanner
				// does not move it.
				adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				adViewLayout.addView(m_bannerAdView, adParams);
				adViewLayout.invalidate();
				// SetBannerListeners posts another runnable, so the listener is attached on a
				// later UI pass rather than inside this one.
				SetBannerListeners();
			}
		});
	}

	// Banner placement; not used for AdMob.
	@Override
	public void PositionBanner(int x, int y) 
	{
		
	}
	
	// Load banner after setting up the request.
	@Override
	public void RequestBanner() 
	{
		// CreateBanner must run first, because the posted runnable calls loadAd on m_bannerAdView.
		final Bundle gdprBundle = new Bundle();

		// Load the banner on the UI thread
		m_activity.runOnUiThread(new Runnable() {
			public void run() 
			{
				gdprBundle.putString("npa", GEGConsentManagerJava.GetOguryTCFV2IabString());

				AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, gdprBundle).build();
				// Load request with listener
				m_bannerAdView.loadAd(adRequest);
			}
		});
	}

	// Hides the banner without destroying it
	@Override
	public void SuspendBanner(final boolean suspendBanner) 
	{
		m_activity.runOnUiThread(new Runnable() 
		{
			public void run() 
			{
				// The null check runs on the UI thread, where CreateBanner assigns the view.
				if (m_bannerAdView == null) return;
				if (suspendBanner) 
				{
					m_bannerAdView.setVisibility(View.INVISIBLE);
				} 
				else 
				{
					m_bannerAdView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	// Height of banner in pixels
	@Override
	public float GetBannerHeightPx() 
	{
		// Computed from the current screen width rather than read from the banner view, so it does
		// not need CreateBanner to have run; getAdSize still needs m_activity.
		return getAdSize().getHeightInPixels(m_activity);
	}

	// Width of banner in pixels
	@Override
	public float GetBannerWidthPx() 
	{
		return getAdSize().getWidthInPixels(m_activity);
	}

	// Display density (px per dp)
	@Override
	public float GetDisplayDensity() 
	{
		// Uses the application context's metrics, whereas getAdSize uses the activity's default
		// display metrics.
		return GameView.GetApplicationContext().getResources().getDisplayMetrics().density;
	}

	// Set the banner ad listener on the UI thread
	private void SetBannerListeners() 
	{
		m_activity.runOnUiThread(new Runnable() 
		{
			public void run() 
			{
				// Each callback reads the response info of m_bannerAdView at the moment it fires.
				m_bannerAdView.setAdListener(new AdListener() 
				{
					public void onAdLoaded() 
					{
						// AdMob banner ad loaded
						JNILib.AdMobProviderHandleBannerNotification(NotificationType.BannerLoaded.getValue());
						Log.d(LogTag, "Banner Ad Loaded: "
								+ m_bannerAdView.getResponseInfo().getMediationAdapterClassName());
					}

					public void onAdFailedToLoad(LoadAdError adError) 
					{
						JNILib.AdMobProviderHandleBannerNotification(NotificationType.BannerLoadError.getValue());
						if (m_bannerAdView != null) 
						{
							ResponseInfo responseInfo = m_bannerAdView.getResponseInfo();
							if (responseInfo != null) 
							{
								Log.d(LogTag, "Banner Ad Failed to Load: "+ responseInfo.getMediationAdapterClassName());
							}
						}
						Log.d(LogTag, "Banner Ad Load Error code: "	+ adError.toString());
					}

					public void onAdOpened() 
					{
						// Opening the banner maps to BannerCoveringUI, and closing it maps to
						// BannerAdHidden.
						JNILib.AdMobProviderHandleBannerNotification(NotificationType.BannerCoveringUI.getValue());
						Log.d(LogTag, "Banner Ad Opened: "
								+ m_bannerAdView.getResponseInfo().getMediationAdapterClassName());
					}

					public void onAdClicked() 
					{
						JNILib.AdMobProviderHandleBannerNotification(NotificationType.BannerClicked.getValue());
						Log.d(LogTag, "Banner Ad Clicked: "
								+ m_bannerAdView.getResponseInfo().getMediationAdapterClassName());
					}

					public void onAdClosed() 
					{
						JNILib.AdMobProviderHandleBannerNotification(NotificationType.BannerAdHidden.getValue());
						Log.d(LogTag, "Banner Ad Closed: "
								+ m_bannerAdView.getResponseInfo().getMediationAdapterClassName());
					}
				});
			}
		});
	}

	// Mark consent as ready to be applied
	@Override
    public void ReadyToUpdateConsent()
    {
    	// Only sets the flag. Consent is applied the next time UpdateConsent runs, which
    	// Initialize's completion listener does once.
    	m_readyToUpdateConsent = true;
		Log.v(LogTag, "Consent Ready to Update");
    }
    
	// Update the consent settings of the mediation libraries found at runtime
    @Override
    public void UpdateConsent()
    {
    	// Returns with no effect until the SDK has initialised and ReadyToUpdateConsent has been
    	// called. If consent becomes ready after initialisation, UpdateConsent must be called
    	// again to apply it.
    	if (!(m_javaInitialised && m_readyToUpdateConsent)) return;
    	
    	// Reads the consent state once at the start; these values feed the three library blocks
    	// below.
    	boolean Gdpr = GEGConsentManagerJava.GetOguryGdprApplies();
    	boolean Ccpa = GEGConsentManagerJava.GetOguryCcpaApplies();
    	String gdprConsent = GEGConsentManagerJava.GetOguryTCFV2IabString();
		String usPrivacy = GEGConsentManagerJava.GetOguryCCPAFV1UspString();
		
        GEGConsentManagerJava.GetOguryTCFv2Accepted(3);
        boolean AdPersonal = GEGConsentManagerJava.GetOguryTCFv2Accepted(5);

        // ConsentPlus selects the AdColony consent string, and AdPersonal is the value given to
        // AppLovin.
        boolean ConsentPlus = GEGConsentManagerJava.GetOguryTCFv2Accepted(458);
        GEGConsentManagerJava.GetOguryTCFv2Accepted(8);
        GEGConsentManagerJava.GetOguryTCFv2Accepted(9);
        GEGConsentManagerJava.GetOguryTCFv2Accepted(10);
        
    	GEGConsentManagerJava.GetOguryTCFv2Accepted(416);

        // AdColony settings
        try 
		{
            // Each library is configured in its own try block. A library missing from the build
            // makes Class.forName throw, the failure is logged as not found, and the next block
            // still runs. Any other reflection failure is logged with the same message.
            final Class[] noParams = {};
            final Object[] noArgs = {};
    		// Get references to classes and methods
    		Class<?> adColonyMediationAdapterClass = Class.forName("com.google.ads.mediation.adcolony.AdColonyMediationAdapter");
    		Log.d("GEGAdvertJava", "OguryConsentManager AdColonyMediationAdapter Found: " + adColonyMediationAdapterClass.getCanonicalName());
    		Class<?> adColonyAppOptionsClass = Class.forName("com.adcolony.sdk.AdColonyAppOptions");
    		Log.d("GEGAdvertJava", "OguryConsentManager AdColonyAppOptions Found: " + adColonyAppOptionsClass.getCanonicalName());
    		
    		// Get Instance of App Options
			Method adColonyGetAppOptionsDelegate = adColonyMediationAdapterClass.getMethod("getAppOptions", noParams);
			// getAppOptions is invoked as a static method, so the receiver passed is null.
			Object appOptionsInstance = adColonyGetAppOptionsDelegate.invoke(null, noArgs);
			
			// Set the values on app options
			Class[] twoStrings = { String.class, String.class };
			Class[] stringBool = { String.class, boolean.class };
			Method setPrivacyFrameworkRequired = adColonyAppOptionsClass.getMethod("setPrivacyFrameworkRequired", stringBool);
			Method setPrivacyConsentString = adColonyAppOptionsClass.getMethod("setPrivacyConsentString", twoStrings);
			
			// GDPR takes precedence: when both apply, only the GDPR framework is set. When neither
			// applies nothing is changed, but the configured message is still logged.
			if (Gdpr)	
			{
				Object[] gdprParams = {"GDPR", true};
				Object[] consent = null;
				// When ConsentPlus is true the consent string is 1; otherwise it is 0.
				if (ConsentPlus)
				{
					consent = new Object[] {"GDPR", "1"}; 
				}
				else
				{
					consent = new Object[] {"GDPR", "0"}; 
				}
				setPrivacyFrameworkRequired.invoke(appOptionsInstance, gdprParams);
	           	setPrivacyConsentString.invoke(appOptionsInstance, consent);
			}
			else if (Ccpa)
			{
				Object[] ccpaParams = {"CCPA", true};
				Object[] consent = {"CCPA", usPrivacy};
				setPrivacyFrameworkRequired.invoke(appOptionsInstance, ccpaParams);
				setPrivacyConsentString.invoke(appOptionsInstance, consent);	
			}
	       
            Log.d("GEGAdvertJava", "OguryConsentManager AdColony Privacy Configured - Implements TCFv2 SharedPreferences");
            
        } catch (Exception e) 
		{
            e.printStackTrace();
            Log.d("GEGAdvertJava", "OguryConsentManager AdColony not Found");
        }

        // AppLovin settings
        try 
		{
        	Class<?> applovinPrivacyClass = Class.forName("com.applovin.sdk.AppLovinPrivacySettings");
        	Log.d("GEGAdvertJava", "OguryConsentManager AppLovinPrivacySettings Found: " + applovinPrivacyClass.getCanonicalName());
	
        	Method setHasUserConsent = applovinPrivacyClass.getMethod("setHasUserConsent", boolean.class, Context.class);
        	Object[] consentParams = { AdPersonal, m_activity };
         	// AppLovin consent is set only when GDPR applies, passing AdPersonal together with the
         	// activity to the static setHasUserConsent.
         	if (Gdpr) 
			{
        		setHasUserConsent.invoke(null, consentParams);
         	}
        	
            Log.d("GEGAdvertJava", "OguryConsentManager AppLovin Privacy Configured - Does not implement TCFv2 SharedPreferences\n");
        	
        } catch (Exception e) 
		{
            e.printStackTrace();
            Log.d("GEGAdvertJava", "OguryConsentManager AppLovin not Found");
        }

        // Flurry settings
        try 
		{
	        Class<?> flurryAgentClass = Class.forName("com.flurry.android.FlurryAgent");
	        Log.d("GEGAdvertJava", "OguryConsentManager Flurry Found: " + flurryAgentClass.getCanonicalName());
	        Class<?> flurryConsentClass = Class.forName("com.flurry.android.FlurryConsent");
	        Log.d("GEGAdvertJava", "OguryConsentManager Flurry Found: " + flurryConsentClass.getCanonicalName());
	        Class<?> flurryConsentObjectClass = Class.forName("com.flurry.android.Consent");
	        Log.d("GEGAdvertJava", "OguryConsentManager Flurry Found: " + flurryConsentObjectClass.getCanonicalName());
	        
	        Map<String, String> iabMap = new HashMap<>();
			iabMap.put("IAB", gdprConsent);
	        
            // Builds the consent object from the GDPR flag and a map holding the TCF string under
            // the key IAB, then passes it to the static updateFlurryConsent.
            Object flurryConsent = flurryConsentClass.getConstructor(boolean.class, Map.class).newInstance(Gdpr, iabMap);
			Method updateFlurryConsent = flurryAgentClass.getMethod("updateFlurryConsent", flurryConsentObjectClass);
			updateFlurryConsent.invoke(null, flurryConsent);
            Log.d("GEGAdvertJava", "OguryConsentManager Flurry Privacy Configured");
	        
	    } catch (Exception e) 
		{
	        e.printStackTrace();
	        Log.d("GEGAdvertJava", "OguryConsentManager Flurry not Found");
        }
    }
    
    // MD5 hex digest, used for the test device id
    private String MD5(String text) 
    {
        try {
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
            byte[] array;
            array = md.digest(text.getBytes("UTF-8"));
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < array.length; ++i) {
                // Or-ing in 0x100 keeps leading zeros: byte 0x0A gives 0x10A, whose hex "10a"
                // yields "0a", and byte -1 gives 0x1FF, which yields "ff". Each byte becomes
                // exactly two characters.
                sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1, 3));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
        } catch (UnsupportedEncodingException e) {
        }
        // Reached only when the MD5 digest or the UTF-8 encoding is unavailable.
        return null;
    }
    
    // Not implemented for AdMob.
	@Override
	public void ShowDebug(boolean showDebug) 
	{
		// With false nothing is posted; with true an empty runnable is posted, so neither value
		// changes what is shown.
		if (!showDebug) return;

		m_activity.runOnUiThread(new Runnable() 
		{
			public void run() 
			{
			}
		});
	}
}
