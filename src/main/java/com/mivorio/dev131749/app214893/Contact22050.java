/*
 * Builds the contact screen. It sets the layout, styles the action bar from the resolved theme,
 * and binds each contact row to a listener that carries its text from string resources. Taps are
 * then handled by those listener classes. The options menu goes to ActionBarHelper, and start and
 * stop are reported to LifecycleTracker.
 */
package com.mivorio.dev131749.app214893;

import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

/**
 * The Contact page: rows to call, text, write, visit the website, see the address on a map and
 * share the contact.
 */
public class Contact22050 extends SherlockActivity {
	private static ButtonGridHelper iconResolver = new ButtonGridHelper();
	/**
	 * This stays -1 until onCreate resolves the theme. onStart passes it on, so onCreate must run
	 * first.
	 */
	int themeId = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before the findViewById calls below, or every lookup returns
		// null.
		setContentView(R.layout.contact22050);

		themeId = ActionBarHelper.resolveTheme(this);
		ActionBar ab = getSupportActionBar();
		// A theme without an action bar leaves this null, and then the bar setup is skipped.
		if (ab != null) {
			// The home icon id is 0 when the app has no button_grid drawable.
			ActionBarHelper.setHomeIcon(ab, false, iconResolver.getResourceId(this, "button_grid"));
			ActionBarHelper.setupActionBar(this, ab, themeId);
		}

		// The website string is read once and shared by the website and browser rows.
		String website = getString(R.string.Contact22050_website);
		findViewById(R.id.contact_call).setOnClickListener(
				new ContactCallListener(this, getString(R.string.Contact22050_phone)));
		findViewById(R.id.contact_sms).setOnClickListener(
				new ContactSmsListener(this, getString(R.string.Contact22050_sms)));
		findViewById(R.id.contact_email).setOnClickListener(
				new ContactMailListener(this, getString(R.string.Contact22050_email)));
		findViewById(R.id.contact_website).setOnClickListener(new ContactWebListener(this, website));
		findViewById(R.id.contact_browser).setOnClickListener(new ContactBrowserListener(this, website));
		findViewById(R.id.contact_map).setOnClickListener(new ContactHtmlShareListener(this,
				getString(R.string.Contact22050_map_title), getString(R.string.Contact22050_address_html),
				getString(R.string.Contact22050_address)));
		findViewById(R.id.contact_share).setOnClickListener(
				new ContactShareListener(this, getString(R.string.Contact22050_share_text)));

		AppStartup.init(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.default_options_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// ActionBarHelper gets the first claim on an item; the default handling runs only when it
		// returns false.
		return ActionBarHelper.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStart() {
		super.onStart();
		LifecycleTracker.onStart(this);
		// This runs on every start, so the bar is styled again with themeId each time the screen
		// becomes visible.
		ActionBarHelper.updateActionBar(getSupportActionBar(), themeId);
	}

	@Override
	protected void onStop() {
		super.onStop();
		LifecycleTracker.onStop(this);
	}
}
