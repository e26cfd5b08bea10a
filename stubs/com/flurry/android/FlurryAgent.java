package com.flurry.android;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for Flurry analytics' agent, whose service can't be reached from here: it logs what it
 * receives under the tag FlurryAgent.
 */
public class FlurryAgent
{
	private static final String TAG = "FlurryAgent";

	public static void logEvent(String eventId)
	{
		Log.i(TAG, "logEvent " + eventId);
	}

	public static void logEvent(String eventId, Map<String, String> parameters)
	{
		Log.i(TAG, "logEvent " + eventId + " " + parameters);
	}

	public static boolean updateFlurryConsent(Consent consent)
	{
		Log.i(TAG, "updateFlurryConsent gdpr=" + consent.isGdprScope + " " + consent.consentStrings);
		return true;
	}
}
