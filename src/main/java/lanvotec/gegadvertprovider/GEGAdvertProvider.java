/*
 * Lists what an advert network does for the GEGAdvertJava facade: start with app and unit IDs and
 * a test-ads switch, attach to the activity, create, load and show interstitial, reward and banner
 * ads, report banner pixel size and display density, and apply consent.
 */
package lanvotec.gegadvertprovider;

import lanvotec.GLUE.AdSupportedActivity;

/**
 * An advert network behind the static GEGAdvertJava facade.
 */
public interface GEGAdvertProvider
{
	void Initialize(String admobId, String admobBannerId, String admobInterstitialId, String admobRewardId, boolean useTestAds);
	void SetActivityReference(AdSupportedActivity activity);
	void ClearInterstitial();
	void CreateInterstitial();
	void RequestInterstitial();
	boolean IsInterstitialReady();
	boolean TriggerInterstitial();
	void ClearReward();
	void CreateReward();
	void RequestReward();
	void TriggerReward();
	void CreateBanner();
	void PositionBanner(int x, int y);
	void RequestBanner();
	void SuspendBanner(boolean suspendBanner);
	float GetBannerHeightPx();
	float GetBannerWidthPx();
	float GetDisplayDensity();
	void ReadyToUpdateConsent();
	void UpdateConsent();
	void ShowDebug(boolean showDebug);
}
