package com.ogury.sdk;

import android.content.Context;

/**
 * Stand-in for Ogury's start configuration: the app's asset key.
 */
public class OguryConfiguration
{
	final String m_assetKey;

	private OguryConfiguration(String assetKey)
	{
		m_assetKey = assetKey;
	}

	public static class Builder
	{
		private final String m_assetKey;

		public Builder(Context context, String assetKey)
		{
			// The context is dropped in this stub, unlike Ogury, which starts with it.
			m_assetKey = assetKey;
		}

		public OguryConfiguration build()
		{
			return new OguryConfiguration(m_assetKey);
		}
	}
}
