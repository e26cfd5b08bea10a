package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.google.ads.mediation.admob.AdMobAdapter;

/**
 * Stand-in for Google Mobile Ads' banner view: a plain solid placeholder of its ad size. A load
 * succeeds for an ad unit id and fails without one, and is reported to the listener set by then.
 */
public class AdView extends View
{
	private AdSize m_adSize = null;
	private String m_adUnitId = null;
	private AdListener m_adListener = null;
	private ResponseInfo m_responseInfo = null;

	public AdView(Context context)
	{
		super(context);
		setBackgroundColor(Color.rgb(0x20, 0x60, 0xC0));
	}

	public void setAdSize(AdSize adSize)
	{
		m_adSize = adSize;
		requestLayout();
	}

	public void setAdUnitId(String adUnitId)
	{
		m_adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener)
	{
		m_adListener = adListener;
	}

	public ResponseInfo getResponseInfo()
	{
		return m_responseInfo;
	}

	public void loadAd(AdRequest adRequest)
	{
		LoadAdError error = AdRequest.serve(m_adUnitId);
		m_responseInfo = (error == null) ? new ResponseInfo(AdMobAdapter.class.getName()) : null;
		if (m_adListener == null)
			return;
		if (error == null)
			m_adListener.onAdLoaded();
		else
			m_adListener.onAdFailedToLoad(error);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		if (m_adSize == null)
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		else
			setMeasuredDimension(m_adSize.getWidthInPixels(getContext()), m_adSize.getHeightInPixels(getContext()));
	}
}
