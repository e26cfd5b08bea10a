package lanvotec.GLUE;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;

/**
 * Thin static wrapper that forwards events to FlurryAgent.
 */
public class GEGAnalyticsJava {
	public static void StartSession()
	{
	}
	//--------------------------------------------------------------------------------
	//--------------------------------------------------------------------------------
	//--------------------------------------------------------------------------------
	//--------------------------------------------------------------------------------
	//--------------------------------------------------------------------------------

	public static void LogEvent(String eventtitle) {
		//Don't log empty events
		if (!eventtitle.isEmpty()) {
			//log it
			FlurryAgent.logEvent(eventtitle);
		}
	}
	//--------------------------------------------------------------------------------
	//--------------------------------------------------------------------------------
	//--------------------------------------------------------------------------------
	//--------------------------------------------------------------------------------
	//--------------------------------------------------------------------------------

	public static void LogEventWithParams(String eventtitle, Object parameters) {
		//Don't log empty events
		if (!eventtitle.isEmpty()) {
			//cast the parameters to a map
			@SuppressWarnings("unchecked")
			HashMap<String, String> paramMap = (HashMap<String, String>)parameters;
	
			//If there are no parameters then just log the event and return
			if (paramMap.isEmpty()) {
				// An empty map goes through LogEvent, which logs the event without a parameter
				// map.
				LogEvent(eventtitle);
				return;
			}
	
			//construct the event
			FlurryAgent.logEvent(eventtitle, paramMap);
		}
	}
}
