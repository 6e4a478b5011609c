/*
 * Shows the About screen: it sets the layout, fills in the version from the package manager, and
 * gives the e-mail, website and help rows their click listeners. The action bar is set up through
 * ActionBarHelper in onCreate, and its title is shown again in every onStart. The menu and the
 * home item also go through ActionBarHelper, so a home tap returns to the dashboard.
 */
package com.mivorio.dev131749.app214893;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

/**
 * The About page: the app's name and version, and rows that open its e-mail address and links.
 */
public class About16918 extends SherlockActivity {
	/**
	 * Shared by every instance. It is asked only for the icon id of "button_grid", which
	 * setHomeIcon passes on; a zero id keeps the app icon.
	 */
	private static ButtonGridHelper iconResolver = new ButtonGridHelper();
	/**
	 * Stays -1 until onCreate stores resolveTheme's result, which is always 0.
	 */
	int themeId = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.about16918);

		themeId = ActionBarHelper.resolveTheme(this);
		ActionBar ab = getSupportActionBar();
		if (ab != null) {
			// With false no up arrow is drawn, but the home button is still enabled, so home taps
			// still reach onOptionsItemSelected.
			ActionBarHelper.setHomeIcon(ab, false, iconResolver.getResourceId(this, "button_grid"));
			ActionBarHelper.setupActionBar(this, ab, themeId);
		}

		// If the package's own info cannot be found, the exception is swallowed and the version
		// view keeps its layout text.
		try {
			String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			((TextView) findViewById(R.id.about_version)).setText(getString(R.string.About16918_version, version));
		} catch (PackageManager.NameNotFoundException e) {
		}

		// Each row opens its own value; the e-mail address as a mailto: link.
		findViewById(R.id.about_email).setOnClickListener(
				new AboutEmailClickListener(this, "mailto:" + getString(R.string.About16918_email)));
		findViewById(R.id.about_website).setOnClickListener(
				new AboutLinkClickListener(this, getString(R.string.About16918_website)));
		findViewById(R.id.about_help).setOnClickListener(
				new LinkClickListener(this, getString(R.string.About16918_help)));

		AppStartup.init(this);
	}

	/**
	 * Opens the value in the app that handles it, or says that none can.
	 */
	void openLink(String value) {
		LinkOpener.openUri(this, value);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.default_options_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home item is handled first; any other item falls through to the default handling.
		return ActionBarHelper.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStart() {
		super.onStart();
		LifecycleTracker.onStart(this);
		// Runs on every return to the screen, so the title is shown again each time.
		ActionBarHelper.updateActionBar(getSupportActionBar(), themeId);
	}

	@Override
	protected void onStop() {
		super.onStop();
		LifecycleTracker.onStop(this);
	}
}
