package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for Google Mobile Ads' entry point. No mediation adapter is present, so initialisation
 * completes at once with none; the request configuration is logged under the tag MobileAds.
 */
public class MobileAds
{
	public static void initialize(Context context, OnInitializationCompleteListener listener)
	{
		listener.onInitializationComplete(new InitializationStatus()
		{
			@Override
			public Map<String, AdapterStatus> getAdapterStatusMap()
			{
				return Collections.emptyMap();
			}
		});
	}

	public static void setRequestConfiguration(RequestConfiguration configuration)
	{
		Log.i("MobileAds", "setRequestConfiguration testDeviceIds=" + configuration.m_testDeviceIds);
	}
}
