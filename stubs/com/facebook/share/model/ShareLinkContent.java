package com.facebook.share.model;

import android.net.Uri;

/**
 * Stand-in for the Facebook SDK's link share content.
 */
public class ShareLinkContent
{
	private final Uri m_contentUrl;

	private ShareLinkContent(Uri contentUrl)
	{
		m_contentUrl = contentUrl;
	}

	public Uri getContentUrl()
	{
		return m_contentUrl;
	}

	/**
	 * Only the link can be set here, unlike the SDK's builder.
	 */
	public static class Builder
	{
		private Uri m_contentUrl;

		public Builder setContentUrl(Uri contentUrl)
		{
			m_contentUrl = contentUrl;
			return this;
		}

		public ShareLinkContent build()
		{
			return new ShareLinkContent(m_contentUrl);
		}
	}
}
