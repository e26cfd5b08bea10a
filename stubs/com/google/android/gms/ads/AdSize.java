package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Stand-in for Google Mobile Ads' ad size, in dp.
 */
public class AdSize
{
	private final int m_width;
	private final int m_height;

	public AdSize(int width, int height)
	{
		m_width = width;
		m_height = height;
	}

	/**
	 * The given width, with the 320x50 banner's aspect ratio, kept within 15% of the screen's
	 * current height and never below 50 dp.
	 */
	public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width)
	{
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int screenHeight = (int) (metrics.heightPixels / metrics.density);
		return new AdSize(width, Math.max(50, Math.min(width * 50 / 320, screenHeight * 15 / 100)));
	}

	public int getWidthInPixels(Context context)
	{
		return Math.round(m_width * context.getResources().getDisplayMetrics().density);
	}

	public int getHeightInPixels(Context context)
	{
		return Math.round(m_height * context.getResources().getDisplayMetrics().density);
	}
}
