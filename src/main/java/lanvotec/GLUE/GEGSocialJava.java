/*
 * Connects native code to Facebook and Twitter sharing on Android through static state. Init
 * stores the activity and creates a Facebook callback manager. InstantiateDialogForNetwork and
 * AddUrl then prepare the share dialog and the link content that ShowDialog displays. The dialog's
 * callback reports each outcome to JNILib.GEGSocialCompletionCallback as two integer codes:
 * result, then network. Activity results reach the callback manager through HandleActivityResult,
 * and the Twitter methods open web intent links with ACTION_VIEW.
 */
package lanvotec.GLUE;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class GEGSocialJava
{
	/**
	 * Integer codes sent as the first argument of the native completion callback: CANCELED is 0,
	 * DONE is 1 and NOT_VALID is 2.
	 */
	public enum CompletionResult
	{
		CANCELED (0),
		DONE(1),
		NOT_VALID(2);

		private final int value;
		
		private CompletionResult(int val)
		{
			value = val;
		}
		
		public int GetValue()
		{
			return value;
		}
	}

	/**
	 * Code sent as the second callback argument; only FACEBOOK is sent here.
	 */
	public enum Network
	{
		FACEBOOK (0),
		TWITTER (1);

		private final int value;
		
		private Network(int val)
		{
			value = val;
		}
		
		public int GetValue()
		{
			return value;
		}
	}

	private static AdSupportedActivity m_activity = null;
	private static CallbackManager m_FBCallbackManager = null;
	private static String m_url = null;
	private static ShareLinkContent m_content = null;
	private static ShareDialog m_dialog = null;

	public static void Init(AdSupportedActivity activity)
	{
		m_activity = activity;
		m_FBCallbackManager = CallbackManager.Factory.create();
	}

	public static boolean IsAvailable()
	{
		boolean result = false;

		// Gives false before Init has run. After Init it gives true only if the Facebook app
		// package is installed, because getPackageInfo throws NameNotFoundException when it is
		// absent.
		if (m_activity != null && m_FBCallbackManager != null)
		{
			PackageManager pm = m_activity.getPackageManager();
			
			try
			{
				pm.getPackageInfo("com.facebook.katana", PackageManager.GET_META_DATA);
				result = true;
			}
			catch ( PackageManager.NameNotFoundException e )
			{
				Log.v ( "DRAndroid", "FB app not installed" );
			}
		}
		
		return result;
	}

	public static void InstantiateDialogForNetwork()
	{
		m_dialog = new ShareDialog(m_activity);
	}

	public static void AddUrl(String url)
	{
		// A null url keeps the previous url and content.
		if (null != url)
		{
			m_url = url;
			m_content = new ShareLinkContent.Builder().setContentUrl(Uri.parse(m_url)).build();
		}
	}

	public static void ShowDialog()
	{
		// Does nothing before Init. The callback is registered before each show, so a cancel sends
		// (0, 0) to the native side.
		if (m_activity != null && m_FBCallbackManager != null)
		{
			m_dialog.registerCallback(m_FBCallbackManager, new FacebookCallback<Sharer.Result>()
			{
				@Override
				public void onSuccess(Sharer.Result result)
				{
					Log.v ( "DRAndroid", "FB Share success " + result.toString() );
					JNILib.GEGSocialCompletionCallback(CompletionResult.DONE.GetValue(), Network.FACEBOOK.GetValue());
				}

				@Override
				public void onError(FacebookException error)
				{
					Log.v ( "DRAndroid", "FB Share error" );
					JNILib.GEGSocialCompletionCallback(CompletionResult.NOT_VALID.GetValue(), Network.FACEBOOK.GetValue());
				}

				@Override
				public void onCancel()
				{
					Log.v ( "DRAndroid", "FB Share canceled" );
					JNILib.GEGSocialCompletionCallback(CompletionResult.CANCELED.GetValue(), Network.FACEBOOK.GetValue());
				}
			});
			
			m_dialog.show(m_content);
		}
	}

	public static boolean HandleActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Returns whether the callback manager consumed this activity result.
		return m_FBCallbackManager.onActivityResult(requestCode, resultCode, data);
	}

	public static void FollowOnTwitter()
	{
		if ( null != m_activity )
		{
			String followUrl = "https://twitter.com/intent/follow?user_id=1000000001";

			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(followUrl));
			m_activity.startActivity(intent);
		}
	}

	public static void ShareOnTwitter ( String text )
	{
		if ( null != m_activity )
		{
			String encodedText = "";
			try
			{
				// Encodes spaces as '+' and reserved characters as percent escapes, so "hi there!"
				// becomes "hi+there%21".
				encodedText = URLEncoder.encode(text, "UTF-8");
			} catch (UnsupportedEncodingException e)
			{
				// Every Java platform must support UTF-8, so this branch is not reached in
				// practice.
				throw new AssertionError("UTF-8 is unknown");
			}
			String link = "https://twitter.com/intent/tweet?text=" + encodedText;
			Uri tweetUri = Uri.parse(link);
			Intent sharingIntent = new Intent(Intent.ACTION_VIEW, tweetUri);
			m_activity.startActivity(sharingIntent);
		}
	}
}
