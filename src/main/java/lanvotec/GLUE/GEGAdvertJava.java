/*
 * Schedules and shows Fyber banner, interstitial and rewarded-video ads for a game that calls
 * Update once per frame. All state is static and shared, so SetActivityReference must run before
 * any other call that touches the activity. Each ad type has a frame counter: a positive value
 * counts down once per Update, zero fires a fetch, and -1 means idle. Request callbacks store the
 * returned Intent or re-arm the counter on failure. The Trigger methods launch a stored Intent
 * with startActivityForResult, and HandleActivityResult takes the result and schedules the next
 * request.
 */
package lanvotec.GLUE;

import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.fyber.Fyber;
import com.fyber.ads.AdFormat;
import com.fyber.ads.banners.BannerAd;
import com.fyber.ads.banners.BannerAdListener;
import com.fyber.ads.banners.BannerAdView;
import com.fyber.ads.interstitials.InterstitialAdCloseReason;
import com.fyber.mediation.admob.banner.AdMobNetworkBannerSizes;
import com.fyber.mediation.facebook.banner.FacebookNetworkBannerSizes;
import com.fyber.requesters.InterstitialRequester;
import com.fyber.requesters.RequestCallback;
import com.fyber.requesters.RequestError;
import com.fyber.requesters.RewardedVideoRequester;

public class GEGAdvertJava {
	//Reference to the current activity
	private static AdSupportedActivity m_activity = null;

	//The advert banner view
	private static BannerAdView m_bannerAdView = null;
    
	//Enable or disable banners
   	private static boolean m_bannersEnabled = false;

	//Has FYBER been initialised
	private static boolean m_Initialized = false;
     
	//Frame intervals until the next request
	private static int m_requestCounter = -1;
    /**
     * Interstitial and rewarded-video countdowns in frames, using the same convention as
     * m_requestCounter: -1 idle, zero fires.
     */
    private static int m_requestCounterInterstitial = -1;
    private static int m_requestCounterReward = -1;
    
    /**
     * The delays below are in seconds and are multiplied by m_framesPerSecond when a counter is
     * armed. At the default 60 fps this one becomes 600 frames. Interstitial scheduling and
     * retries use it too.
     */
    private static int FirstBannerRequestDelay = 10;
    /**
     * Wait after an ad arrives while suspended: 1800 frames at 60 fps.
     */
    private static int SuspendedRequestDelay = 30;
	/**
	 * Reward retry after a not-available result or an error: 3600 frames at 60 fps.
	 */
	private static int RewardRetryInterval = 60;
	private static int RewardInitialInterval = 10;
	/**
	 * Reward failsafe set after each reward fetch: 16200 frames at 60 fps.
	 */
	private static int RewardTimeoutInterval = 270;
    /**
     * SetFPS changes only counters armed afterwards; counters already running keep their frame
     * counts.
     */
    private static int m_framesPerSecond = 60;

	/**
	 * Set true only when a reward onAdAvailable arrives while rewards are enabled and not
	 * suspended. GetRewardReady reads it.
	 */
	private static boolean m_rewardsAvailable = false;
	private static boolean m_rewardRequestInProgress = false;
	/**
	 * Set from the ENGAGEMENT_STATUS result, and cleared only by ResetReward or by a result other
	 * than a finished video.
	 */
	private static boolean m_rewardCompletedSuccessfully = false;
	/**
	 * Blocks a second banner load while one is pending. Either listener outcome, error or loaded,
	 * clears it.
	 */
	private static boolean m_bannerRequestInProgress = false;

	//Is there currently a request in progress
	private static boolean m_interstitialRequestInProgress = false;
    
	//Do we want to prevent loading new adverts
	private static boolean m_suspended = false;

	private static String LogTag = "DRAndroid";

    //Flag to indicate whether an add has been successfully added to the main view
	private static boolean m_BannerAddedToView = false;

	//Enable or disable interstitials
	private static boolean m_interstitialsEnabled = false;
	   
	/**
	 * A new requester and callback pair is created for each fetch. TriggerInterstitial launches
	 * only when both m_interIntent and m_interRequester are non-null.
	 */
	private static RequestCallback m_interRequestCallback = null;
	private static Intent m_interIntent = null;
	private static InterstitialRequester m_interRequester = null;

	/**
	 * Reward versions of the interstitial fields. TriggerReward needs both m_rewardIntent and
	 * m_rewardRequester to be set.
	 */
	private static RequestCallback m_rewardRequestCallback = null;
	private static Intent m_rewardIntent = null;
	private static RewardedVideoRequester m_rewardRequester = null;

	private static boolean m_rewardEnabled = false;

	/**
	 * Request codes passed to startActivityForResult and matched in HandleActivityResult to tell
	 * the two ad results apart.
	 */
	private static int INTERSTITIAL_REQUEST_CODE = 50012;
	private static int REWARD_VIDEO_REQUEST_CODE = 50013;

    //--------------------------------------------------------------------------------
    public static void SetActivityReference(AdSupportedActivity activity)
	{
		// Every other method that posts to the activity or reads from it dereferences this field.
		m_activity = activity;
	}

	//--------------------------------------------------------------------------------
	public static void SetBannersEnabled(final boolean enabled)
    {
        // The change is posted to the UI thread, so it takes effect after this call returns and
        // runs in sequence with Update's runnable.
        m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run () {
	            //Banners
	            m_bannersEnabled = enabled;
	            if (m_bannersEnabled) {
		            // The first banner fetch fires on the 600th Update at the default 60 fps.
		            m_requestCounter = FirstBannerRequestDelay * m_framesPerSecond;
	            }
	            else {
		            // -1 stops the countdown, because Update never decrements negative values. The
		            // displayed banner is then detached and destroyed.
		            m_requestCounter = -1;
		            RemoveBannerNotifiers();
		            RemoveLastBanner();
	            }
            }
        });
    }
    
	//--------------------------------------------------------------------------------
	//Enable interstitials to appear
	public static void SetInterstitialsEnabled(final boolean enabled)
    {
        m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run () {
	            m_interstitialsEnabled = enabled;
	            if (m_interstitialsEnabled) {
		            // Interstitials reuse the banner start delay: 600 frames at 60 fps.
		            m_requestCounterInterstitial = FirstBannerRequestDelay * m_framesPerSecond;
	            } else {
		            m_requestCounterInterstitial = -1;
		            // Clearing the requester also stops TriggerInterstitial from launching an
		            // intent that is still stored.
		            RemoveInterstitialNotifiers();
	            }
            }
        });
	}

	//--------------------------------------------------------------------------------
	//Enable video rewards to appear
	private static void SetRewardsEnabled(final boolean enabled)
	{
		m_activity.runOnUiThread(new Runnable() {
			@Override
			public void run () {
				m_rewardEnabled = enabled;
				if (m_rewardEnabled) {
					// Start delay of 600 frames at 60 fps.
					m_requestCounterReward = RewardInitialInterval * m_framesPerSecond;
				} else {
					m_requestCounterReward = -1;
					RemoveRewardNotifiers();
				}
			}
		});
	}

	// -----------------------------------------------------------------------
    //Callworks functions for interstitials
	//If the game is suspended the all messages are ignored
	private static void AddInterstitialNotifiers()
	{
		if (true == m_interstitialsEnabled) {
		
			// A fresh callback is built for each fetch and handed to InterstitialRequester.create
			// in FetchInterstitialAd.
			m_interRequestCallback = new RequestCallback() {
			
			    @Override
			    public void onAdAvailable(Intent intent)
			    {
			        // Any response ends the pending request, so the next scheduled fetch is not
			        // skipped.
			        m_interstitialRequestInProgress = false;
		
					// An ad that arrives after interstitials were turned off, or while suspended,
					// is dropped. When suspended, the fetch is retried after 1800 frames at 60
					// fps.
					if (false == m_interstitialsEnabled) {
						RemoveInterstitialNotifiers();
						m_interIntent = null;
		
						return;
					} else if (true == m_suspended) {
						RemoveInterstitialNotifiers();
						m_requestCounterInterstitial = SuspendedRequestDelay * m_framesPerSecond;
						m_interIntent = null;
		
						return;
					}
			
			        // On success the counter stays at -1. No further interstitial is requested
			        // until HandleActivityResult re-arms it after the ad is shown.
			        m_interIntent = intent;
			
			        Log.d(LogTag, "onAdAvailable: Offers are available");
			
			    }
			
				@Override
			    public void onAdNotAvailable(AdFormat adFormat) {
					m_interIntent = null;
			
			        Log.d(LogTag, "onAdNotAvailable: No ad available");
			        m_interstitialRequestInProgress = false;
			        // A retry is scheduled after 600 frames only if interstitials are still
			        // enabled; otherwise the counter stays idle.
			        if (true == m_interstitialsEnabled) {
			        	RemoveInterstitialNotifiers();
			            m_requestCounterInterstitial = FirstBannerRequestDelay * m_framesPerSecond;
                        Log.d(LogTag, "onAdNotAvailable Interstitial");
			        }
			    }
			
			    @Override
			    public void onRequestError(RequestError requestError) {
					m_interIntent = null;
			
			        Log.d(LogTag, "onRequestError: Something went wrong with the request: " + requestError.getDescription());
					m_interstitialRequestInProgress = false;
					if (true == m_interstitialsEnabled) {
					    RemoveInterstitialNotifiers();
					    m_requestCounterInterstitial = FirstBannerRequestDelay * m_framesPerSecond;
					}
			    }
			};
		}
	}

	//--------------------------------------------------------------------------------
	private static void RemoveInterstitialNotifiers()
	{
	    m_interRequester = null;
	    m_interRequestCallback = null;
	}

	// -----------------------------------------------------------------------
	//Callworks functions for Rewards
	//If the game is suspended the all messages are ignored
	private static void AddRewardNotifiers()
	{
		if (true == m_rewardEnabled) {

			m_rewardRequestCallback = new RequestCallback() {

				@Override
				public void onAdAvailable(Intent intent)
				{
					m_rewardRequestInProgress = false;
					// Availability is cleared first, so both early returns below leave
					// GetRewardReady returning false.
					m_rewardsAvailable = false;

					if (false == m_rewardEnabled) {
						RemoveRewardNotifiers();
						m_rewardIntent = null;

						return;
					} else if (true == m_suspended) {
						RemoveRewardNotifiers();
						// While suspended the ad is dropped and a retry is scheduled in 3600
						// frames at 60 fps.
						m_requestCounterReward = RewardRetryInterval * m_framesPerSecond;
						m_rewardIntent = null;

						return;
					}

					// The reward counter is left alone here. It still holds the failsafe value set
					// by Update, so another request goes out when that runs down.
					m_rewardsAvailable = true;
					m_rewardIntent = intent;

					Log.d(LogTag, "onAdAvailable: Rewards are available");

				}

				@Override
				public void onAdNotAvailable(AdFormat adFormat) {
					m_rewardIntent = null;

					Log.d(LogTag, "onAdNotAvailable: No reward available");

					m_rewardsAvailable = false;
					m_rewardRequestInProgress = false;
					// While rewards stay enabled, a retry is scheduled in 3600 frames at 60 fps,
					// replacing the failsafe value set by Update.
					if (true == m_rewardEnabled) {
						RemoveRewardNotifiers();
						m_requestCounterReward = RewardRetryInterval * m_framesPerSecond;
						Log.d(LogTag, "onAdNotAvailable Reward");
					}
				}

				@Override
				public void onRequestError(RequestError requestError) {
					m_rewardIntent = null;

					Log.d(LogTag, "onRequestError: Something went wrong with the request: " + requestError.getDescription());
					m_rewardsAvailable = false;
					m_rewardRequestInProgress = false;
					if (true == m_rewardEnabled) {
						RemoveRewardNotifiers();
						m_requestCounterReward = RewardRetryInterval * m_framesPerSecond;
					}
				}
			};
		}
	}

	//--------------------------------------------------------------------------------
	private static void RemoveRewardNotifiers()
	{
		// Clearing the intent makes TriggerReward launch nothing until another ad arrives.
		// m_rewardRequester is left as it is.
		m_rewardIntent = null;
	}

	// -----------------------------------------------------------------------
    //Work through the frames
    public static void Update()
    {

        // All three countdowns advance together in one runnable on the UI thread.
        m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run () {
                //Banners
                if (m_requestCounter > 0) {
                    // Only positive counters move, so -1 stays idle and zero is reached once for
                    // each arming.
                    --m_requestCounter;
                }
                if (m_requestCounterInterstitial > 0) {
                    --m_requestCounterInterstitial;
                }
                if (m_requestCounterReward > 0) {
                    --m_requestCounterReward;
                }

                // A counter that reaches zero fires its fetch once and goes idle. For example, a
                // banner counter armed at 600 fires on the 600th Update.
                if (m_requestCounter == 0) {
                    FetchBannerAd();
                    m_requestCounter = -1;
                }
                if (m_requestCounterInterstitial == 0) {
                    FetchInterstitialAd();
                    m_requestCounterInterstitial = -1;
                }
                if (m_requestCounterReward == 0) {
                    // Unlike the other two, the reward counter is re-armed rather than set idle.
                    // If no callback or result overwrites it, FetchRewardAd runs again after 16200
                    // frames. That call skips the request while m_rewardRequestInProgress is still
                    // set.
                    FetchRewardAd();

					//Set a timer for the failsafe timeout
					m_requestCounterReward = RewardTimeoutInterval * m_framesPerSecond;
                }

            }
        });
    }
        
	//--------------------------------------------------------------------------------
	//Fetch an interstitial ad
	private static void FetchInterstitialAd()
	{
		Log.v(LogTag, "GEGAdvert Java: FetchInterstitialAd");
		// Does nothing when interstitials are disabled or a request is pending, so a counter that
		// hit zero on those paths is simply used up.
		if (true == m_interstitialsEnabled) {
		
			if (!m_interstitialRequestInProgress) {
		
				Log.v(LogTag, "GEGAdvert Java: FetchInterstitialAd when request not in progress");
		
				Log.v(LogTag, "GEGAdvert Java: Requesting Interstitial");
				// Marked pending before the request goes out; each callback clears the flag.
				m_interstitialRequestInProgress = true;
				// The callback must exist before create() receives it.
				AddInterstitialNotifiers();
				m_interRequester = InterstitialRequester.create(m_interRequestCallback);
				m_interRequester.request(m_activity);
			}
		}
	}

	//--------------------------------------------------------------------------------
	//Fetch a banner ad
	private static void FetchBannerAd()
	{
		Log.v(LogTag, "GEGAdvert Java: FetchBannerAd");
		if (true == m_bannersEnabled) {
		
			// Only one banner view exists at a time. A new one is built only after
			// RemoveLastBanner, or a failed or discarded load, has cleared m_bannerAdView.
			if (!m_bannerRequestInProgress) {
		
				Log.v(LogTag, "GEGAdvert Java: FetchBannerAd when request not in progress");
			
				if (m_bannerAdView != null) {
			
					Log.v(LogTag, "GEGAdvert Java: FetchBannerAd when a banner exists");
					
				} else {
			
					Log.v(LogTag, "GEGAdvert Java: Requesting Banner");
					m_bannerRequestInProgress = true;
		
					if (true == IsTablet()) {
						//Tablet sized advert
						float dpHeight = m_activity.getResources().getDisplayMetrics().heightPixels / m_activity.getResources().getDisplayMetrics().density;
						if(dpHeight > 720)  {
							m_bannerAdView = new BannerAdView(m_activity)
								.withNetworkSize(AdMobNetworkBannerSizes.SMART_BANNER)
								.withNetworkSize(FacebookNetworkBannerSizes.BANNER_90);
						} else {
							m_bannerAdView = new BannerAdView(m_activity)
								.withNetworkSize(AdMobNetworkBannerSizes.SMART_BANNER)
								.withNetworkSize(FacebookNetworkBannerSizes.BANNER_50);
						}
					} else {
						//Phone sized adverts
						m_bannerAdView = new BannerAdView(m_activity)
							.withNetworkSize(AdMobNetworkBannerSizes.SMART_BANNER)
							.withNetworkSize(FacebookNetworkBannerSizes.BANNER_50);
					}
		
					// The listener is attached before load() so the load outcome reaches it.
					AddBannerNotifiers();
					m_bannerAdView.load();
				}
			}
		}
	}

	//--------------------------------------------------------------------------------
	//Fetch a reward ad
	private static void FetchRewardAd()
	{
		Log.v(LogTag, "GEGAdvert Java: FetchRewardAd");
		if (true == m_rewardEnabled) {

			if (!m_rewardRequestInProgress) {

				Log.v(LogTag, "GEGAdvert Java: FetchRewardAd when request not in progress");

				Log.v(LogTag, "GEGAdvert Java: Requesting Reward");
				m_rewardRequestInProgress = true;
				AddRewardNotifiers();
				m_rewardRequester = RewardedVideoRequester.create(m_rewardRequestCallback);
				m_rewardRequester.request(m_activity);
			}
		}
	}

	//--------------------------------------------------------------------------------
	//Is the current device a tablet based on its reported screen size
	private static boolean IsTablet()
	{
		// Large and extra-large screen layouts count as tablets. The size class sits in the bits
		// picked out by the mask.
		return (m_activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	//--------------------------------------------------------------------------------
    //Functions to trigger advert display
	public static boolean TriggerInterstitial()
	{
		if (false == m_interstitialsEnabled) {
		
			return false;
	
		} else {
		
			// Returns true whenever interstitials are enabled, even if no ad was ready and nothing
			// was launched.
			if (m_interIntent != null && m_interRequester != null) {
				m_activity.startActivityForResult(m_interIntent, INTERSTITIAL_REQUEST_CODE);
			}
		
			return true;
		}
	}

	//--------------------------------------------------------------------------------
	public static boolean TriggerReward()
	{
		if (false == m_rewardEnabled) {

			return false;

		} else {

			// Same contract as TriggerInterstitial: when rewards are enabled it returns true
			// whether or not a video was started.
			if (m_rewardIntent != null && m_rewardRequester != null) {
				m_activity.startActivityForResult(m_rewardIntent, REWARD_VIDEO_REQUEST_CODE);
			}

			return true;
		}
	}

	//--------------------------------------------------------------------------------
    //Control the mechanism used to prevent advertisement loading
    public static void SetSuspended(final boolean suspend)
    {
        m_activity.runOnUiThread(new Runnable() {
			@Override
            public void run () {
				//If we're not changing state then ignore
				if (m_suspended != suspend) {
					// The banner is hidden while suspended rather than removed, and shown again on
					// resume. It stays attached to the layout.
					m_suspended = suspend;
					if (m_bannerAdView != null) {
						m_bannerAdView.setVisibility(m_suspended ? View.INVISIBLE : View.VISIBLE);
					}
	
					//If we're loading again then set off a request soon
					if (m_suspended == false) {
						// Resuming re-arms the banner countdown to 600 frames at 60 fps. If a
						// banner view still exists, FetchBannerAd only logs and returns. The
						// interstitial and reward counters are unchanged.
						m_requestCounter = FirstBannerRequestDelay * m_framesPerSecond;
					}
				}
            }
        });
    }
    
	//--------------------------------------------------------------------------------
	public static void Initialize(final String securityToken, final String appID)
	{
    	m_activity.runOnUiThread(new Runnable() {
			@Override
            public void run () {
				// Calls are run one at a time on the UI thread, so Fyber is started at most once
				// even if Initialize is called repeatedly.
				if (false == m_Initialized) {
					//Initialise FYBER
					Fyber.with(appID, m_activity)
						.withSecurityToken(securityToken)
						.start();
					m_Initialized = true;
				}
			}
		});
	}
    
	// -----------------------------------------------------------------------
    //Callworks functions
	private static void AddBannerNotifiers()
	{
		// A listener is attached only to the current view, and only while banners are enabled.
		if (m_bannerAdView != null && m_bannersEnabled) {
	
		    RemoveBannerNotifiers();
		
		    m_bannerAdView.withListener(new BannerAdListener() {
		        @Override
		        public void onAdError(BannerAd ad, String error) {
					// A failed load destroys and detaches the view, then retries after 600 frames
					// at 60 fps with a newly built view.
					m_bannerRequestInProgress = false;
					//Advert failed to load
		            RemoveLastBanner();
		            m_requestCounter = FirstBannerRequestDelay * m_framesPerSecond;
		
		            Log.d(LogTag, "onAdError Something went wrong with the request: " + error);
		        }
		
		        @Override
		        public void onAdLoaded(final BannerAd ad) {
					//Advert successfully loaded
		            Log.d(LogTag, "onAdLoaded Banner successfully loaded");
					m_bannerRequestInProgress = false;
					// A banner that loads after banners were disabled, or while suspended, is
					// destroyed rather than shown. The suspended case retries after 1800 frames at
					// 60 fps.
					if (false == m_bannersEnabled) {
						RemoveBannerNotifiers();
						ad.destroy();
						m_bannerAdView = null;
					} else {
						if (true == m_suspended) {
							RemoveBannerNotifiers();
							ad.destroy();
							m_bannerAdView = null;
		                
							m_requestCounter = SuspendedRequestDelay * m_framesPerSecond;
						}
						else {
		            
							// After a successful load the banner counter stays at -1. No further
							// banner is requested until enabling, resuming or an error re-arms it.
							AddNewBanner(m_bannerAdView);
		
							// The view's height is known only after layout, so scaling waits for
							// the first pre-draw pass.
							m_bannerAdView.getViewTreeObserver().addOnPreDrawListener(
								new ViewTreeObserver.OnPreDrawListener() {
									@Override
									public boolean onPreDraw() {
										float height = m_bannerAdView.getHeight();
										Log.v(LogTag, "Ad Height " + height);
		
										float dpi = m_activity.getResources().getDisplayMetrics().density;
										Log.v(LogTag, "DPI " + dpi);
		
										// Scaling applies to phones only, and only once a real
										// height is measured. A zero height skips scaling, but the
										// listener is still removed below. The factor targets 32
										// dp of height; for example, density 2.0 and a 100 px view
										// give 64 / 100 = 0.64.
										if (false == IsTablet() && height > 0) {
											//32 is a magic number, Adverts should be 320 wide, by a minimum of 50 high
											float Scale = 32 * m_activity.getResources().getDisplayMetrics().density / height;
		
											//Specifying the point at which to scale from is cool but would make it possible
											//to easily scale towards the center of the screen
											m_bannerAdView.setPivotY(0);
										
											//scale the adverts height & width *not* the screens
											m_bannerAdView.setScaleX(Scale);
											// Both axes use the same factor, so the aspect ratio
											// is kept. With the Y pivot at 0 the top edge stays at
											// the layout top.
											m_bannerAdView.setScaleY(Scale);
		
											// Logs the height measured above. getHeight reports
											// the unscaled layout height, not the scaled one.
											Log.v(LogTag, "Scaled Ad Height " + height);
										}
		
										//Clean up the listener, only needed once
										ViewTreeObserver vto = m_bannerAdView.getViewTreeObserver();
										// Removing itself stops the scale from being recomputed on
										// later frames.
										vto.removeOnPreDrawListener(this);
										// Returning true lets the current frame draw.
										return true;
									}
								}
							);
						}
		            }
		        }
		
		        @Override
		        public void onAdClicked(BannerAd ad) {
		            //User clicked on banner
		            Log.d(LogTag, "onAdClicked User clicked on banner");
		        }
		
		        @Override
		        public void onAdLeftApplication(BannerAd ad) {
		            // User directed out of app by banner
		            Log.d(LogTag, "onAdLeftApplication User directed out of app by banner");
		        }
		    });
		}
	}

	//--------------------------------------------------------------------------------
	private static void RemoveBannerNotifiers()
	{
	}
	
	//--------------------------------------------------------------------------------
	//Add new banner ad
	private static void AddNewBanner(BannerAdView banner)
	{
		if(true == m_bannersEnabled) {
			if (false == m_suspended) {
				// This flag stops the view from being added to the layout twice; RemoveLastBanner
				// clears it.
				if (false == m_BannerAddedToView) {
					m_BannerAddedToView = true;
		
					Log.v(LogTag, "GEGAdvert Java: AddNewBanner");
		
					// The shared banner view is pinned to the top centre of the activity's layout
					// at wrap-content size.
					RelativeLayout layout = m_activity.GetLayoutView();
		
					RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
					layout.addView(m_bannerAdView, adParams);
		
					layout.invalidate();
				}
			}
		}
	}

	//--------------------------------------------------------------------------------
	/** Removes the banner currently being displayed and clears out any
     * callworks notifications.
     */
	private static void RemoveLastBanner()
	{
		// Does nothing when no banner exists, so it can be called again after the banner is gone.
		if (m_bannerAdView != null) {
		    m_BannerAddedToView = false;
		
			RelativeLayout layout = m_activity.GetLayoutView();
		    // The view is detached from the layout before destroy() so the layout holds no
		    // destroyed view.
		    layout.removeView(m_bannerAdView);
			layout.invalidate();
		
		    RemoveBannerNotifiers();
		
			//Delete & nullyfy the banner
		    m_bannerAdView.destroy();
		    m_bannerAdView = null;
		}
	}
	
	//--------------------------------------------------------------------------------
	//Is there a video ad for us after checking an ad has been requested
	public static boolean GetRewardReady()
	{
		if (false == m_rewardEnabled) {
			return false;
		}

		// True only while a fetched reward intent is held, as set by onAdAvailable.
		return m_rewardsAvailable;
	}

	//--------------------------------------------------------------------------------
	//Returns true if video ad has completed without errors
	public static boolean GetRewardCompletedSuccessfully()
	{
		if (false == m_rewardEnabled) {
			return false;
		}

		// Stays set until ResetReward runs or another reward result overwrites it.
		return m_rewardCompletedSuccessfully;
	}

	//--------------------------------------------------------------------------------
	//Resets flags and delays loading for a startup period
	public static void ResetReward()
	{
		m_rewardCompletedSuccessfully = false;
		// Also schedules the next reward fetch in 600 frames at 60 fps.
		m_requestCounterReward = RewardInitialInterval * m_framesPerSecond;
		m_rewardsAvailable = false;
	}

	//--------------------------------------------------------------------------------
    //Set the frames per second
    public static void SetFPS(int value)
    {
        // Affects only counters armed after this call.
        m_framesPerSecond = value;
    }

	// -----------------------------------------------------------------------
	//Returns true if activityresult was handled by fyber
	public static boolean HandleActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Process intent data.
		if(resultCode == m_activity.RESULT_OK && requestCode == INTERSTITIAL_REQUEST_CODE) {
			// With interstitials disabled, the result is still reported as handled but no state
			// changes.
			if (false == m_interstitialsEnabled) {
				return true;
			}

			// Clears the requester, lifts the pending flag and schedules the next interstitial in
			// 600 frames at 60 fps.
			RemoveInterstitialNotifiers();
			m_interstitialRequestInProgress = false;
			m_requestCounterInterstitial = FirstBannerRequestDelay * m_framesPerSecond;

			// The close reason is only logged; no branch changes any state.
			InterstitialAdCloseReason adStatus = (InterstitialAdCloseReason) data.getSerializableExtra("AD_STATUS");

			if (adStatus.equals(InterstitialAdCloseReason.ReasonUserClickedOnAd)) {
				Log.d(LogTag, "The interstitial ad was dismissed because the user clicked it");

			} else if (adStatus.equals(InterstitialAdCloseReason.ReasonUserClosedAd)) {
				Log.d(LogTag, "The interstitial ad was dismissed because the user closed it");

			} else if (adStatus.equals(InterstitialAdCloseReason.ReasonError)) {
				Log.d( LogTag, "The interstitial ad was dismissed because of an error");

			} else if (adStatus.equals(InterstitialAdCloseReason.ReasonUnknown)) {
				Log.d( LogTag, "The interstitial ad was dismissed for an unknown reason");

			}

			return true;

		} else if (resultCode == m_activity.RESULT_OK && requestCode == REWARD_VIDEO_REQUEST_CODE) {
			if (false == m_rewardEnabled) {
				return true;
			}

			// Clearing the intent stops TriggerReward from replaying the same video. After the
			// status is read, the next reward fetch is scheduled in 600 frames at 60 fps.
			RemoveRewardNotifiers();

			//The video ad was completed or aborted so we try again as soon as we get it back
			m_rewardRequestInProgress = false;

			// A status string not listed below matches no case and leaves
			// m_rewardCompletedSuccessfully unchanged.
			String engagementResult = data.getStringExtra("ENGAGEMENT_STATUS");

			switch(engagementResult)
			{
				case "CLOSE_FINISHED":
					Log.d(LogTag, "The video ad was dismissed because the user completed it");
					m_rewardCompletedSuccessfully = true;
					break;
				case "CLOSE_ABORTED":
					Log.d(LogTag, "The video ad was dismissed because the user explicitly closed it");
					m_rewardCompletedSuccessfully = false;
					break;
				case "ERROR":
					Log.d(LogTag, "The video ad was dismissed error during playing");
					m_rewardCompletedSuccessfully = false;
					break;
			}

			//Set the timer for next request
			m_requestCounterReward = RewardInitialInterval * m_framesPerSecond;

			return true;
		} else {
			// Only RESULT_OK with one of the two ad request codes is handled here. Any other code
			// or result is left for the caller to handle.
			return false;
		}
	}
}
