package com.ogury.cm;

import com.ogury.core.OguryError;

/**
 * Stand-in for Ogury's consent form listener.
 */
public interface OguryConsentListener
{
	void onComplete(OguryChoiceManager.Answer answer);

	void onError(OguryError error);
}
