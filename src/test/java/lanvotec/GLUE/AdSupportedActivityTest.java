/*
 * Launches the app through the manifest's launcher entry and checks that onCreate put the layout
 * at the content root with GameView first, stored the application context, and gave the social,
 * advert and purchase facades working providers.
 */
package lanvotec.GLUE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.junit.Test;

import java.util.HashMap;

import lanvotec.LaunchedAppTest;
import lanvotec.gegadvert.GEGAdvertJava;
import lanvotec.iapsystem.IAPSystemJava;

public class AdSupportedActivityTest extends LaunchedAppTest
{
	@Test
	public void launcherStartsTheGameViewAndJoinsTheParts()
	{
		assertEquals(AdSupportedActivity.class.getName(), launchIntent().getComponent().getClassName());
		AdSupportedActivity activity = launch();

		RelativeLayout layout = activity.GetLayoutView();
		assertSame(layout, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
		assertTrue(layout.getChildAt(0) instanceof GameView);
		assertSame(activity.getApplication(), GameView.GetApplicationContext());

		GEGSocialJava.FollowOnTwitter();
		// A VIEW intent started from the activity shows that GEGSocialJava holds this activity.
		assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
		GEGAdvertJava.CreateBanner();
		// Two children: GameView and the banner CreateBanner added.
		assertEquals(2, layout.getChildCount());
		IAPSystemJava.Init(activity, activity, "", new HashMap<String, Boolean>());
		// An empty app key and an empty product map still allow purchases once the store has
		// started.
		assertTrue(IAPSystemJava.CanMakePurchase());
	}
}
