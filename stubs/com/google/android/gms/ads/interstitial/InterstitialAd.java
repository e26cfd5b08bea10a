package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;

/**
 * Stand-in for Google Mobile Ads' interstitial: a load succeeds for an ad unit id and fails
 * without one; show reports the ad shown, then dismissed.
 */
public class InterstitialAd
{
	private final ResponseInfo m_responseInfo = new ResponseInfo(AdMobAdapter.class.getName());
	private FullScreenContentCallback m_callback = null;

	public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback callback)
	{
		LoadAdError error = AdRequest.serve(adUnitId);
		if (error == null)
			callback.onAdLoaded(new InterstitialAd());
		else
			callback.onAdFailedToLoad(error);
	}

	public ResponseInfo getResponseInfo()
	{
		return m_responseInfo;
	}

	public void setFullScreenContentCallback(FullScreenContentCallback callback)
	{
		m_callback = callback;
	}

	public void show(Activity activity)
	{
		if (m_callback == null)
			return;
		m_callback.onAdShowedFullScreenContent();
		m_callback.onAdDismissedFullScreenContent();
	}
}
