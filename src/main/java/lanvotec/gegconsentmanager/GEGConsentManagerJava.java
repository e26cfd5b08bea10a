/*
 * Wraps the Ogury consent SDK in static calls. Init starts the SDK and stores the activity and
 * product ID. Ask and EditConsent then open the consent flow with one shared listener, so Init
 * must come first. When the flow ends, the listener grants the stored product through
 * IAPSystemJava if the SDK reports the user paid, and may notify GEGAdvertJava. The remaining
 * methods pass SDK consent queries straight through.
 */
package lanvotec.gegconsentmanager;

import android.util.Log;

import com.ogury.cm.OguryChoiceManager;
import com.ogury.cm.OguryConsentListener;
import com.ogury.core.OguryError;
import com.ogury.sdk.Ogury;
import com.ogury.sdk.OguryConfiguration;

import lanvotec.GLUE.AdSupportedActivity;
import lanvotec.gegadvert.GEGAdvertJava;
import lanvotec.iapsystem.IAPSystemJava;

public class GEGConsentManagerJava
{
    private static AdSupportedActivity m_Activity;
    /**
     * Last answer from the listener; set to NO_ANSWER when the flow reports an error.
     */
    private static OguryChoiceManager.Answer m_Answer;
    /**
     * Placeholder until Init replaces it with the real asset key.
     */
    private static String m_OguryAssetKey = "NOT DEFINED";
    /**
     * Product granted when the SDK reports a paid user; empty until Init sets it.
     */
    private static String m_ProductID = "";
    private static boolean m_hasInitialised = false;

    public static void Init(String source, AdSupportedActivity theActivity, String theOguryAssetKey, String theProductID)
    {
        Log.d("Ogury", "OguryConsentManager Init: "+source + " / " + theOguryAssetKey);
        m_Activity = theActivity;
        m_OguryAssetKey = theOguryAssetKey;
        m_ProductID = theProductID;
        OguryConfiguration configuration = new OguryConfiguration.Builder(m_Activity, m_OguryAssetKey)
                .build();
        Ogury.start(configuration);
        // Set only after Ogury.start returns, so an exception from start leaves HasInitialised
        // false.
        m_hasInitialised = true;
    }

    public static void Ask()
    {
        Log.d("Ogury", "OguryConsentManager Ask Consent");
        // Uses the activity stored by Init, which is null if Init has not run.
        OguryChoiceManager.ask(m_Activity, oguryConsentListener);
    }

    public static void EditConsent()
    {
        Log.d("Ogury", "OguryConsentManager Edit Consent");
        OguryChoiceManager.edit(m_Activity, oguryConsentListener);
    }

    public static boolean IsConsentApplying()
    {
        Log.d("Ogury", "OguryConsentManager IsConsentApplying");
        // True if either GDPR or CCPA applies, so a user covered by only one still counts.
        return OguryChoiceManager.gdprApplies() || OguryChoiceManager.ccpaApplies();
    }

    public static boolean IsEditAvailable()
    {
        Log.d("Ogury", "OguryConsentManager IsEditAvailable");
        return OguryChoiceManager.isEditAvailable();
    }

    public static boolean HasInitialised()
    {
        return m_hasInitialised;
    }

    public static boolean HasPaid()
    {
        return OguryChoiceManager.hasPaid();
    }

    /**
     * The index i is passed unchanged to the TCF v2 acceptance check.
     */
    public static boolean GetOguryTCFv2Accepted(int i)
    {
        return OguryChoiceManager.TcfV2.isAccepted(i);
    }

    public static boolean GetOguryGdprApplies()
    {
        return OguryChoiceManager.gdprApplies();
    }

    public static boolean GetOguryCcpaApplies()
    {
        return OguryChoiceManager.ccpaApplies();
    }

    public static String GetOguryTCFV2IabString()
    {
        return OguryChoiceManager.TcfV2.getIabString();
    }

    public static String GetOguryCCPAFV1UspString()
    {
        return OguryChoiceManager.CcpafV1.getUspString();
    }

    private static final OguryConsentListener oguryConsentListener = new OguryConsentListener()
    {
        @Override
        public void onComplete(OguryChoiceManager.Answer answer)
        {
            Log.d("Ogury", "OguryConsentManager onComplete");
            m_Answer = answer;
            boolean paid = OguryChoiceManager.hasPaid();
            // The paid state is read from the SDK instead of from the answer, and the grant is
            // made before the advert provider is notified.
            if (paid) { IAPSystemJava.SetProductGranted(m_ProductID, 3); }
            GEGAdvertJava.ReadyToUpdateConsent();
        }

        @Override
        public void onError(OguryError error)
        {
            Log.d("Ogury", "OguryConsentManager onError: " + error.getMessage());
            m_Answer = OguryChoiceManager.Answer.NO_ANSWER;
            boolean paid = OguryChoiceManager.hasPaid();
            if (paid) { IAPSystemJava.SetProductGranted(m_ProductID, 3); }
            else {
                GEGAdvertJava.ReadyToUpdateConsent();
            }
        }
    };
}
