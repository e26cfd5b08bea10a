/*
 * Drives GEGSocialJava against a launched activity: availability follows whether the
 * com.facebook.katana package is installed, share outcomes return through the activity to the
 * engine callback, and Twitter follow and tweet open VIEW intents.
 */
package lanvotec.GLUE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import lanvotec.LaunchedAppTest;

public class GEGSocialJavaTest extends LaunchedAppTest
{
	private AdSupportedActivity m_activity;

	@Before
	public void start()
	{
		m_activity = launch();
	}

	@Test
	public void facebookIsAvailableOnlyOnceItsAppIsInstalled()
	{
		assertFalse(GEGSocialJava.IsAvailable());

		PackageInfo facebook = new PackageInfo();
		facebook.packageName = "com.facebook.katana";
		shadowOf(m_activity.getPackageManager()).installPackage(facebook);

		assertTrue(GEGSocialJava.IsAvailable());
	}

	@Test
	public void shareOutcomesComeBackThroughTheActivity()
	{
		ShadowActivity activity = shadowOf(m_activity);
		GEGSocialJava.InstantiateDialogForNetwork();
		GEGSocialJava.AddUrl("https://example.com/pyramid");
		GEGSocialJava.ShowDialog();
		Intent share = activity.getNextStartedActivityForResult().intent;
		assertEquals("https://example.com/pyramid", share.getStringExtra(Intent.EXTRA_TEXT));
		// receiveResult goes through AdSupportedActivity.onActivityResult, which offers the result
		// to GEGSocialJava first.
		activity.receiveResult(share, Activity.RESULT_OK, null);

		GEGSocialJava.ShowDialog();
		activity.receiveResult(activity.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);

		// No result is fed back after this ShowDialog, yet a third callback is expected, so an
		// empty URL is reported at once.
		GEGSocialJava.AddUrl("");
		GEGSocialJava.ShowDialog();

		// The first number is 1 after RESULT_OK, 0 after RESULT_CANCELED and 2 for the empty URL,
		// in call order.
		assertEquals(Arrays.asList(
				"GEGSocialCompletionCallback 1 0",
				"GEGSocialCompletionCallback 0 0",
				"GEGSocialCompletionCallback 2 0"), logs("JNILib"));
	}

	@Test
	public void twitterFollowAndShareOpenTheirPages()
	{
		GEGSocialJava.FollowOnTwitter();
		GEGSocialJava.ShareOnTwitter("a b&c");

		ShadowActivity activity = shadowOf(m_activity);
		// getNextStartedActivity returns the latest intent first, so the tweet, started second, is
		// read before the follow.
		Intent tweet = activity.getNextStartedActivity();
		Intent follow = activity.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, tweet.getAction());
		assertEquals("https://twitter.com/intent/follow?user_id=1000000001", follow.getDataString());
		// The text is form-encoded: the space becomes + and & becomes %26.
		assertEquals("https://twitter.com/intent/tweet?text=a+b%26c", tweet.getDataString());
	}
}
