package com.google.android.gms.ads;

import android.os.Bundle;

/**
 * Stand-in for Google Mobile Ads' ad request, and for the ad server that answers it: an ad unit id
 * is served, and a request without one fails.
 */
public class AdRequest
{
	/**
	 * Returns the error for an ad unit id that can't be served, or null when the ad is served.
	 */
	public static LoadAdError serve(String adUnitId)
	{
		if (adUnitId == null || adUnitId.isEmpty())
			return new LoadAdError(LoadAdError.ERROR_CODE_INVALID_REQUEST, "Invalid request: no ad unit id", null);
		return null;
	}

	public static class Builder
	{
		public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras)
		{
			return this;
		}

		public AdRequest build()
		{
			return new AdRequest();
		}
	}
}
