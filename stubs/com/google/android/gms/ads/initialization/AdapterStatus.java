package com.google.android.gms.ads.initialization;

/**
 * Stand-in for Google Mobile Ads' state of one mediation adapter.
 */
public interface AdapterStatus
{
	String getDescription();

	int getLatency();
}
