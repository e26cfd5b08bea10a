package com.ogury.sdk;

/**
 * Stand-in for Ogury's SDK entry point: start keeps the asset key, which the consent form needs.
 */
public class Ogury
{
	private static String s_assetKey = null;

	public static void start(OguryConfiguration configuration)
	{
		s_assetKey = configuration.m_assetKey;
	}

	/**
	 * True once started with a non-empty asset key.
	 */
	public static boolean isStarted()
	{
		return s_assetKey != null && !s_assetKey.isEmpty();
	}
}
