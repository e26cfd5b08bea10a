package com.facebook.share;

/**
 * Stand-in for the Facebook SDK's sharer; a finished share reports a Result.
 */
public interface Sharer
{
	class Result
	{
	}
}
