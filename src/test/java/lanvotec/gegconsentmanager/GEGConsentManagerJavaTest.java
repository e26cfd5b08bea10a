/*
 * Checks GEGConsentManagerJava against answers scripted through OguryChoiceManager: an answer
 * through Ask or EditConsent makes the advert provider log that consent is ready, and an answer
 * marked paid grants the product ID given to Init through IAPSystemJava. Without an asset key the
 * error path runs, logging readiness once over two Ask calls but still granting a paid answer.
 */
package lanvotec.gegconsentmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ogury.cm.OguryChoiceManager;
import com.ogury.cm.OguryChoiceManager.Answer;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

import lanvotec.GLUE.AdSupportedActivity;
import lanvotec.LaunchedAppTest;
import lanvotec.iapsystem.IAPSystemJava;

public class GEGConsentManagerJavaTest extends LaunchedAppTest
{
	private static final String ADVERT_TAG = "GEGAdvertJava AdMobProvider:";
	private static final String READY = "Consent Ready to Update";

	private AdSupportedActivity m_activity;

	@Before
	public void start()
	{
		m_activity = launch();
		// The store is started before each test so a paid answer's grant can be read back.
		IAPSystemJava.Init(m_activity, m_activity, "", new HashMap<String, Boolean>());
		// Both flags are false at the start, so the first two queries in
		// queriesReportTheUsersChoices answer false.
		OguryChoiceManager.setApplies(false, false);
	}

	private static void answer(Answer answer, boolean paid)
	{
		// The arguments after paid are the IAB string, the CCPA string and the accepted purpose
		// numbers, left blank here.
		OguryChoiceManager.answerWith(answer, paid, "", "", Collections.<Integer>emptySet());
	}

	@Test
	public void answersMakeAdvertsReadyAndAPaidOneGrantsTheProduct()
	{
		GEGConsentManagerJava.Init("test", m_activity, "ogury-asset-key", "remove_ads");
		assertTrue(GEGConsentManagerJava.HasInitialised());

		answer(Answer.REFUSAL, false);
		GEGConsentManagerJava.Ask();
		assertEquals(Collections.singletonList(READY), logs(ADVERT_TAG));
		assertEquals("", IAPSystemJava.GetProductGrantedId());

		answer(Answer.FULL_APPROVAL, true);
		GEGConsentManagerJava.EditConsent();
		assertEquals(Arrays.asList(READY, READY), logs(ADVERT_TAG));
		// Only the paid answer granted remove_ads, the product ID given to Init.
		assertEquals("remove_ads", IAPSystemJava.GetProductGrantedId());
	}

	@Test
	public void withoutAnAssetKeyAnswersTakeTheErrorPath()
	{
		GEGConsentManagerJava.Init("test", m_activity, "", "remove_ads");

		answer(Answer.FULL_APPROVAL, false);
		GEGConsentManagerJava.Ask();
		assertEquals(Collections.singletonList(READY), logs(ADVERT_TAG));
		assertEquals("", IAPSystemJava.GetProductGrantedId());

		answer(Answer.FULL_APPROVAL, true);
		GEGConsentManagerJava.Ask();
		// Still one entry, yet the paid answer is granted.
		assertEquals(Collections.singletonList(READY), logs(ADVERT_TAG));
		assertEquals("remove_ads", IAPSystemJava.GetProductGrantedId());
		assertTrue(logs("Ogury").contains("OguryConsentManager onError: Ogury is not started with an asset key"));
	}

	@Test
	public void queriesReportTheUsersChoices()
	{
		assertFalse(GEGConsentManagerJava.IsConsentApplying());
		assertFalse(GEGConsentManagerJava.IsEditAvailable());

		// Only the second flag is set, yet consent now applies, so either flag is enough; edit
		// availability turns true with it.
		OguryChoiceManager.setApplies(false, true);
		OguryChoiceManager.answerWith(Answer.PARTIAL_APPROVAL, true, "CPiab", "1YNN", new HashSet<>(Arrays.asList(1, 5)));

		assertTrue(GEGConsentManagerJava.IsConsentApplying());
		assertTrue(GEGConsentManagerJava.IsEditAvailable());
		assertTrue(GEGConsentManagerJava.HasPaid());
		// Purposes 1 and 5 were accepted, so 5 gives true and 3 false.
		assertTrue(GEGConsentManagerJava.GetOguryTCFv2Accepted(5));
		assertFalse(GEGConsentManagerJava.GetOguryTCFv2Accepted(3));
		assertEquals("CPiab", GEGConsentManagerJava.GetOguryTCFV2IabString());
		assertEquals("1YNN", GEGConsentManagerJava.GetOguryCCPAFV1UspString());
	}
}
