/*
 * Builds the launcher screen as a full-size GameView inside a RelativeLayout, which GetLayoutView
 * hands out so banners can be added over the game, and then wires the social, advert and purchase
 * facades to this activity. Activity results go to the social code first and reach the purchase
 * system only when the social code reports them unhandled.
 */
package lanvotec.GLUE;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;

import lanvotec.gegadvert.GEGAdvertJava;
import lanvotec.gegadvertprovider.AdMobProvider;
import lanvotec.iapsystem.IAPSystemJava;
import lanvotec.iapsystem.google.GoogleIAPSystemJava;

/**
 * The launcher activity: shows the GameView in a RelativeLayout, which banners are added to, and
 * joins the glue's parts.
 */
public class AdSupportedActivity extends Activity
{
	private RelativeLayout m_layout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.v("DRAndroid", "AdSupportedActivity onCreate");

		// Until this line runs, GetLayoutView returns null.
		m_layout = new RelativeLayout(this);
		m_layout.addView(new GameView(this), new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		setContentView(m_layout);

		GEGSocialJava.Init(this);
		GEGAdvertJava.SetProvider(new AdMobProvider());
		GEGAdvertJava.SetActivityReference(this);
		IAPSystemJava.SetProvider(new GoogleIAPSystemJava());
	}

	public RelativeLayout GetLayoutView()
	{
		return m_layout;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (!GEGSocialJava.HandleActivityResult(requestCode, resultCode, data))
			IAPSystemJava.HandleActivityResult(requestCode, resultCode, data);
	}
}
