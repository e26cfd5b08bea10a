package lanvotec;

import android.content.Context;
import android.content.Intent;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import lanvotec.GLUE.AdSupportedActivity;

/**
 * Starts the app as Android does, through the manifest's launcher entry, and reads what reached a
 * log tag (JNILib for the native engine).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LaunchedAppTest
{
	protected static Intent launchIntent()
	{
		Context context = RuntimeEnvironment.getApplication();
		return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
	}

	protected static AdSupportedActivity launch()
	{
		return Robolectric.buildActivity(AdSupportedActivity.class, launchIntent()).setup().get();
	}

	protected static List<String> logs(String tag)
	{
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			messages.add(item.msg);
		return messages;
	}
}
