package lanvotec.GLUE;

import android.content.Context;
import android.view.View;

/**
 * The view the game draws in. The native renderer is not part of this source, so it is a plain
 * View that draws nothing and needs no GL thread; it keeps the application context for the glue's
 * static callers.
 */
public class GameView extends View
{
	private static Context m_applicationContext = null;

	public GameView(Context context)
	{
		super(context);
		m_applicationContext = context.getApplicationContext();
	}

	public static Context GetApplicationContext()
	{
		return m_applicationContext;
	}
}
