package com.google.android.gms.ads;

import java.util.List;

/**
 * Stand-in for Google Mobile Ads' request configuration: the devices that get test ads.
 */
public class RequestConfiguration
{
	final List<String> m_testDeviceIds;

	private RequestConfiguration(List<String> testDeviceIds)
	{
		m_testDeviceIds = testDeviceIds;
	}

	public static class Builder
	{
		private List<String> m_testDeviceIds;

		public Builder setTestDeviceIds(List<String> testDeviceIds)
		{
			m_testDeviceIds = testDeviceIds;
			return this;
		}

		public RequestConfiguration build()
		{
			return new RequestConfiguration(m_testDeviceIds);
		}
	}
}
