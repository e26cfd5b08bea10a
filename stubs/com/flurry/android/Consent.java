package com.flurry.android;

import java.util.Map;

/**
 * Stand-in for Flurry's consent: whether GDPR applies, and the consent strings by framework.
 */
public abstract class Consent
{
	protected boolean isGdprScope;
	protected Map<String, String> consentStrings;
}
