package com.ogury.cm;

import android.app.Activity;

import com.ogury.core.OguryError;
import com.ogury.sdk.Ogury;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Ogury's consent service, which can't be reached from here. Its state starts as
 * nothing given and unpaid; only answerWith and setApplies, a test's own calls standing for the
 * user's choices in the consent form and the user's region, change it. ask and edit report that
 * held answer, or an error unless Ogury was started with an asset key.
 */
public class OguryChoiceManager
{
	public enum Answer
	{
		FULL_APPROVAL, PARTIAL_APPROVAL, REFUSAL, NO_ANSWER
	}

	private static Answer s_answer = Answer.NO_ANSWER;
	private static boolean s_gdprApplies = false;
	private static boolean s_ccpaApplies = false;
	private static boolean s_paid = false;
	private static Set<Integer> s_acceptedPurposes = new HashSet<>();
	private static String s_iabString = "";
	private static String s_uspString = "";

	public static void answerWith(Answer answer, boolean paid, String iabString, String uspString, Set<Integer> acceptedPurposes)
	{
		s_answer = answer;
		s_paid = paid;
		s_iabString = iabString;
		s_uspString = uspString;
		s_acceptedPurposes = acceptedPurposes;
	}

	public static void setApplies(boolean gdprApplies, boolean ccpaApplies)
	{
		s_gdprApplies = gdprApplies;
		s_ccpaApplies = ccpaApplies;
	}

	public static void ask(Activity activity, OguryConsentListener listener)
	{
		if (!Ogury.isStarted())
			listener.onError(new OguryError("Ogury is not started with an asset key"));
		else
			listener.onComplete(s_answer);
	}

	public static void edit(Activity activity, OguryConsentListener listener)
	{
		ask(activity, listener);
	}

	public static boolean gdprApplies()
	{
		return s_gdprApplies;
	}

	public static boolean ccpaApplies()
	{
		return s_ccpaApplies;
	}

	/**
	 * The form can be reopened where a regulation applies.
	 */
	public static boolean isEditAvailable()
	{
		return s_gdprApplies || s_ccpaApplies;
	}

	public static boolean hasPaid()
	{
		return s_paid;
	}

	public static class TcfV2
	{
		public static boolean isAccepted(int purpose)
		{
			return s_acceptedPurposes.contains(purpose);
		}

		public static String getIabString()
		{
			return s_iabString;
		}
	}

	public static class CcpafV1
	{
		public static String getUspString()
		{
			return s_uspString;
		}
	}
}
