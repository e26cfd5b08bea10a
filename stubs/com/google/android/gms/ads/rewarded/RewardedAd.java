package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;

/**
 * Stand-in for Google Mobile Ads' rewarded ad: a load succeeds for an ad unit id and fails
 * without one; show reports the ad shown, the reward earned, then the ad dismissed. Each ad unit
 * rewards REWARD_AMOUNT.
 */
public class RewardedAd
{
	public static final int REWARD_AMOUNT = 1;

	private final ResponseInfo m_responseInfo = new ResponseInfo(AdMobAdapter.class.getName());
	private FullScreenContentCallback m_callback = null;

	public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback callback)
	{
		LoadAdError error = AdRequest.serve(adUnitId);
		if (error == null)
			callback.onAdLoaded(new RewardedAd());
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

	public void show(Activity activity, OnUserEarnedRewardListener rewardListener)
	{
		if (m_callback != null)
			m_callback.onAdShowedFullScreenContent();
		rewardListener.onUserEarnedReward(new RewardItem(REWARD_AMOUNT));
		if (m_callback != null)
			m_callback.onAdDismissedFullScreenContent();
	}
}
