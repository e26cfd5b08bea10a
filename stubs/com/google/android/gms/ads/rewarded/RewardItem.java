package com.google.android.gms.ads.rewarded;

/**
 * Stand-in for Google Mobile Ads' reward: how much of it the user earned.
 */
public class RewardItem
{
	private final int m_amount;

	public RewardItem(int amount)
	{
		m_amount = amount;
	}

	public int getAmount()
	{
		return m_amount;
	}
}
