/*
 * Checks what GEGAnalyticsJava passes to the FlurryAgent log tag after launch: an empty event name
 * is dropped, parameters follow the event name as a map, and an empty parameter map logs the same
 * plain line as LogEvent.
 */
package lanvotec.GLUE;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import lanvotec.LaunchedAppTest;

public class GEGAnalyticsJavaTest extends LaunchedAppTest
{
	@Before
	public void start()
	{
		launch();
	}

	@Test
	public void eventsReachFlurryExceptEmptyOnes()
	{
		GEGAnalyticsJava.LogEvent("level_won");
		// Dropped entirely, so the log holds a single entry.
		GEGAnalyticsJava.LogEvent("");

		assertEquals(Collections.singletonList("logEvent level_won"), logs("FlurryAgent"));
	}

	@Test
	public void parametersReachFlurryAndAnEmptyMapLogsAPlainEvent()
	{
		HashMap<String, String> parameters = new HashMap<>();
		parameters.put("level", "3");
		parameters.put("moves", "42");

		GEGAnalyticsJava.LogEventWithParams("level_won", parameters);
		GEGAnalyticsJava.LogEventWithParams("level_lost", new HashMap<String, String>());

		assertEquals(Arrays.asList("logEvent level_won {level=3, moves=42}", "logEvent level_lost"), logs("FlurryAgent"));
	}
}
