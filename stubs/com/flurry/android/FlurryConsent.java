package com.flurry.android;

import java.util.Map;

/**
 * Stand-in for Flurry's consent, built from the GDPR flag and the consent strings.
 */
public class FlurryConsent extends Consent
{
	public FlurryConsent(boolean isGdprScope, Map<String, String> consentStrings)
	{
		this.isGdprScope = isGdprScope;
		this.consentStrings = consentStrings;
	}
}
