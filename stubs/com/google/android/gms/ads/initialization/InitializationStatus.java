package com.google.android.gms.ads.initialization;

import java.util.Map;

/**
 * Stand-in for Google Mobile Ads' initialisation outcome: each mediation adapter's state by class.
 */
public interface InitializationStatus
{
	Map<String, AdapterStatus> getAdapterStatusMap();
}
