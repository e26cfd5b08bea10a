package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' load error, with the response it came with, if any.
 */
public class LoadAdError extends AdError
{
	/**
	 * The code for an ad request that can't be served, such as one without an ad unit id.
	 */
	public static final int ERROR_CODE_INVALID_REQUEST = 1;

	private final ResponseInfo m_responseInfo;

	public LoadAdError(int code, String message, ResponseInfo responseInfo)
	{
		super(code, message);
		m_responseInfo = responseInfo;
	}

	public ResponseInfo getResponseInfo()
	{
		return m_responseInfo;
	}
}
