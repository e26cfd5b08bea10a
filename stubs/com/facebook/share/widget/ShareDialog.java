package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

/**
 * Stand-in for the Facebook SDK's share dialog: the share starts for a result as a send intent
 * carrying the link, and the activity's result comes back through the CallbackManager under
 * REQUEST_CODE. Content without a link is reported as an error at once.
 */
public class ShareDialog
{
	public static final int REQUEST_CODE = 0xFB01;

	private final Activity m_activity;
	private FacebookCallback<Sharer.Result> m_callback;

	public ShareDialog(Activity activity)
	{
		m_activity = activity;
	}

	public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback)
	{
		m_callback = callback;
		callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback()
		{
			@Override
			public void onActivityResult(int resultCode, Intent data)
			{
				if (resultCode == Activity.RESULT_OK)
					callback.onSuccess(new Sharer.Result());
				else
					callback.onCancel();
			}
		});
	}

	public void show(ShareLinkContent content)
	{
		if (content == null || content.getContentUrl() == null || content.getContentUrl().toString().isEmpty())
		{
			if (m_callback != null)
				m_callback.onError(new FacebookException("Nothing to share"));
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.setPackage("com.facebook.katana");
		intent.putExtra(Intent.EXTRA_TEXT, content.getContentUrl().toString());
		m_activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
