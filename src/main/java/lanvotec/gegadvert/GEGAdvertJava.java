/*
 * Provides one static entry point for banner, interstitial, reward, display-size and consent
 * calls, and forwards each to a single provider set through SetProvider. The provider is the only
 * shared state. Until it is set, void calls do nothing and queries return false or 0, so
 * SetProvider must run before any call that is meant to take effect. Interstitial and reward
 * requests and triggers also check for an attached debugger on Android API 27 and below, and skip
 * the provider there.
 */
package lanvotec.gegadvert;

import android.os.Build;
import android.os.Debug;
import android.util.Log;

import lanvotec.GLUE.AdSupportedActivity;
import lanvotec.gegadvertprovider.GEGAdvertProvider;

public class GEGAdvertJava
{
	/**
	 * Shared by every static method and null until SetProvider runs; each method checks it, so
	 * calls made earlier are dropped without throwing.
	 */
	private static GEGAdvertProvider m_Provider;

	public static void SetProvider( GEGAdvertProvider theProvider )
	{
		// Replaces any earlier provider, so all later calls go to the new one; passing null makes
		// every method a no-op again.
		m_Provider = theProvider;
	}

	public static void Initialize( String theAppID, String theBannerID, String theInterstitialID, String theRewardID, boolean theTestFlag )
	{
		if ( m_Provider != null ) m_Provider.Initialize( theAppID, theBannerID, theInterstitialID, theRewardID, theTestFlag );
	}

	public static void SetActivityReference( AdSupportedActivity newActivity )
	{
		if ( m_Provider != null ) m_Provider.SetActivityReference( newActivity );
	}

	public static void CreateBanner()
	{
		if ( m_Provider != null ) m_Provider.CreateBanner();
	}

	public static void PositionBanner( int width, int height )
	{
		if ( m_Provider != null ) m_Provider.PositionBanner( width, height );
	}

	public static void RequestBanner()
	{
		if ( m_Provider != null ) m_Provider.RequestBanner();
	}

	public static void SuspendBanner( boolean shouldSuspend )
	{
		if ( m_Provider != null ) m_Provider.SuspendBanner( shouldSuspend );
	}

	public static void ClearInterstitial()
	{
		if ( m_Provider != null ) m_Provider.ClearInterstitial();
	}

	public static void CreateInterstitial()
	{
		if ( m_Provider != null ) m_Provider.CreateInterstitial();
	}

	public static void RequestInterstitial()
	{
		if ( m_Provider != null )
		{
			final boolean IsAndroidDebug = Debug.isDebuggerConnected();

			// Skip while a debugger is attached on older Android versions
			if ( IsAndroidDebug && (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) )
			{
				Log.d("GEGAdvertJava", "Not requesting Interstitial Ad, janky Android bug");
			}
			else m_Provider.RequestInterstitial();
		}
	}

	public static boolean TriggerInterstitial()
	{
		if( m_Provider != null )
		{
			final boolean IsAndroidDebug = Debug.isDebuggerConnected();

			// Skip while a debugger is attached on older Android versions
			if ( IsAndroidDebug && (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) )
			{
				Log.d("GEGAdvertJava", "Not triggering Interstitial Ad, janky Android bug");
				// Returns false, the same value as when no provider is set, so the caller cannot
				// tell a skipped ad from a missing provider.
				return false;
			}
			else return m_Provider.TriggerInterstitial();
		}
		else return false;
	}

	public static boolean IsInterstitialReady()
	{
		// Has no debugger check, so this can report true in the case where TriggerInterstitial
		// would refuse and return false.
		if ( m_Provider != null ) return m_Provider.IsInterstitialReady();
		else return false;
	}

	public static void ClearReward()
	{
		if ( m_Provider != null ) m_Provider.ClearReward();
	}

	public static void CreateReward()
	{
		if ( m_Provider != null ) m_Provider.CreateReward();
	}

	public static void RequestReward()
	{
		if ( m_Provider != null )
		{
			final boolean IsAndroidDebug = Debug.isDebuggerConnected();

			// Skip while a debugger is attached on older Android versions
			if ( IsAndroidDebug && (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) )
			{
				Log.d("GEGAdvertJava", "Not requesting Reward Ad, janky Android bug");
			}
			else m_Provider.RequestReward();
		}
	}

	/**
	 * Returns nothing, so callers get no signal whether the reward ad was skipped or passed on.
	 */
	public static void TriggerReward()
	{
		if ( m_Provider != null )
		{
			final boolean IsAndroidDebug = Debug.isDebuggerConnected();

			// Skip while a debugger is attached on older Android versions
			if ( IsAndroidDebug && (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) )
			{
				Log.d("GEGAdvertJava", "Not triggering Reward Ad, janky Android bug");
			}
			else m_Provider.TriggerReward();
		}
	}

	public static float GetDisplayDensity()
	{
		// Returns 0 without a provider, so callers that divide by the density or scale by it must
		// handle zero.
		if ( m_Provider != null ) return m_Provider.GetDisplayDensity();
		else return 0;
	}

	public static float GetBannerHeightPx()
	{
		if ( m_Provider != null ) return m_Provider.GetBannerHeightPx();
		else return 0;
	}

	public static float GetBannerWidthPx()
	{
		if ( m_Provider != null ) return m_Provider.GetBannerWidthPx();
		else return 0;
	}

	public static void ReadyToUpdateConsent()
	{
		// Called from the consent listener in GEGConsentManagerJava after a consent answer or
		// error, to pass the consent change on to the provider.
		if ( m_Provider != null ) m_Provider.ReadyToUpdateConsent();
	}

	public static void UpdateConsent()
	{
		if ( m_Provider != null ) m_Provider.UpdateConsent();
	}

	public static void ShowDebug( boolean shouldShow )
	{
		if ( m_Provider != null ) m_Provider.ShowDebug( shouldShow );
	}
}
