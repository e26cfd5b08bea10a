package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Facebook SDK's callback manager: hands an activity result to the callback
 * registered under its request code.
 */
public class CallbackManager
{
	public interface Callback
	{
		void onActivityResult(int resultCode, Intent data);
	}

	private final Map<Integer, Callback> m_callbacks = new HashMap<>();

	public void registerCallback(int requestCode, Callback callback)
	{
		m_callbacks.put(requestCode, callback);
	}

	/**
	 * Returns false for a request code that no callback is registered under.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Callback callback = m_callbacks.get(requestCode);
		if (callback == null)
			return false;
		callback.onActivityResult(resultCode, data);
		return true;
	}

	public static class Factory
	{
		public static CallbackManager create()
		{
			return new CallbackManager();
		}
	}
}
