package com.ogury.core;

/**
 * Stand-in for Ogury's error.
 */
public class OguryError extends Exception
{
	public OguryError(String message)
	{
		super(message);
	}
}
