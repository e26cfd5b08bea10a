package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' response information: which adapter served the ad.
 */
public class ResponseInfo
{
	private final String m_adapterClassName;

	public ResponseInfo(String adapterClassName)
	{
		m_adapterClassName = adapterClassName;
	}

	public String getMediationAdapterClassName()
	{
		return m_adapterClassName;
	}
}
