/*
 * Hosts a menu fragment and a content fragment; onCreate applies the stored locale before
 * inflating the layout, scrolls the optional horizontal container to its right end, selects the
 * menu entry for UniRequest.branch and starts a ParamsLoader. The back key first unwinds views
 * stacked in the content fragment and leaves the activity only when that stack is empty.
 */
package com.talrilix.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;

import com.talrilix.R;
import com.talrilix.fragments.MainContentFragment;
import com.talrilix.fragments.MainMenuFragment;
import com.talrilix.panels.BasePanel;
import com.talrilix.tasks.ParamsLoader;
import com.talrilix.prefs.UniRequest;

import java.util.Locale;

/**
 * Main activity. It contains two fragments - a menu, and an area for showing main content.
 *
 */
public class MainActivity extends FragmentActivity
{
	private MainMenuFragment menuFragment = null;
	private MainContentFragment contentFragment = null;
	/**
	 * Package-private so ScrollToEndRunnable can read it; null when the inflated layout has no
	 * scrollView.
	 */
	HorizontalScrollView scrollView = null;
	
	/**
	 * Selects menu index 2 whatever the current branch is.
	 */
	public final void selectMenuItem()
	{
		menuFragment.selectMenuItem(2);
	}
	
	@Override
	public void onBackPressed()
	{
		//If last component is a BasePanel, use proper Close(); otherwise use normal.
		Object object = contentFragment.peekView();
		if (object != null)
		{
			if (object instanceof BasePanel)
			{
				((BasePanel)object).close();
			}
			else
			{
				contentFragment.popView();
			}
		}
		else
		{
			super.onBackPressed();
			overridePendingTransition(R.anim.panel_slide_in, R.anim.floating_slide_out);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		Resources resources = getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		Configuration configuration = resources.getConfiguration();
		// The locale is set before setContentView so the inflated layout uses the stored language,
		// default "en".
		configuration.locale = new Locale( preferences.getString("locale", "en"));
		resources.updateConfiguration(configuration, metrics);
		
		setContentView(R.layout.activity_main);
		
		//Prevent keyboard from popping up at startup
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		//Scrollview adjustments:
		scrollView = (HorizontalScrollView) findViewById(R.id.scrollView);
		// Posting defers the scroll until layout has measured the child, whose width is 0 before
		// then; scrolling to that width shows the right end.
		if (scrollView != null)
		{
			findViewById(R.id.contentContainer);
			Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			Point size = new Point();
			display.getSize( size );
			int screenWidth = size.x;
			scrollView.post(new ScrollToEndRunnable(this));
		}
		
		//Get resources
		menuFragment = (MainMenuFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentMenu);
		contentFragment = (MainContentFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentContent);
		
		//Set selected branch
		menuFragment.selectMenuItem(  UniRequest.branch.getMenuIndex()  );
		// The menu highlights the current branch before ParamsLoader runs; both fragments must
		// exist in the layout, since findFragmentById returns null otherwise and the calls above
		// would throw.
		new ParamsLoader(this).execute();
	}
}
