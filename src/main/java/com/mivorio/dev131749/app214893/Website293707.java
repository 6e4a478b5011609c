/*
 * Displays a single page in a WebView inside an ActionBarSherlock activity. onCreate themes the
 * action bar, configures the WebView, and chooses its content: the asset page named by the
 * NAVIGATION_PAGE extra, restored WebView state, or the default URL from a string resource. The
 * refresh menu item can show a progress spinner. Lifecycle callbacks report to LifecycleTracker,
 * and onPause and onResume also pause and resume the WebView and the CookieSyncManager created in
 * onCreate.
 */
package com.mivorio.dev131749.app214893;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Website293707 extends SherlockActivity {
	private static ButtonGridHelper iconProvider = new ButtonGridHelper();
	/**
	 * -1 stands for an unresolved style; onCreate replaces it from ActionBarHelper only while it
	 * is still -1.
	 */
	int actionBarStyle = -1;
	private int savedIndex = -1;
	WebView webView;
	boolean spinnerSuppressed = false;
	boolean showProgress = false;
	boolean geolocationEnabled = false;
	private MenuItem refreshItem;

	private boolean zoomEnabled = true;

	/**
	 * Calls a public no-argument WebView method, chosen by name, through reflection. If the
	 * platform lacks the method or the call fails, the exception is dropped and the WebView is
	 * left as it was.
	 */
	private void invokeWebViewMethod(String method) {
		if (webView != null) {
			try {
				Method m;
				m = WebView.class.getMethod(method);
				m.invoke(webView);
			} catch (NoSuchMethodException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}
	}

	/**
	 * Swaps the refresh icon for an indeterminate progress view, and the hide method restores it.
	 * Until onCreateOptionsMenu assigns refreshItem, both methods do nothing, which is why that
	 * method reapplies showProgress.
	 */
	protected final void showProgressIndicator() {
		if (refreshItem != null)
			refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
	}

	protected final void hideProgressIndicator() {
		if (refreshItem != null)
			refreshItem.setActionView(null);
	}

	/** Called when the back button is pressed */
	@Override
	public void onBackPressed() {
		LifecycleTracker.onBackPressed(this);

		super.onBackPressed();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.website293707);

		if (actionBarStyle == -1) {
			actionBarStyle = ActionBarHelper.getActionBarStyle(this);
		}
		final ActionBar ab = getSupportActionBar();

		if (ab != null) {
			int iconResId = iconProvider.getDrawableId(this, "button_grid");
			ActionBarHelper.setupHomeIcon(ab, false, iconResId);
			ActionBarHelper.applyTheme(this, ab, actionBarStyle);
		}
		// onPause and onResume call CookieSyncManager.getInstance(), so this creation must come
		// first.
		CookieSyncManager.createInstance(this);

		webView = (WebView) findViewById(R.id.webView1);

		webView.setWebChromeClient(new SiteChromeClient293707(this));

		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
		webView.setWebViewClient(new SiteWebViewClient293707(this));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);

		webView.getSettings().setDatabasePath(
				"/data/data/" + this.getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);

		// setPluginState can only be called from API 8, just above ECLAIR_MR1.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}

		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		webView.setDownloadListener(new SiteDownloadListener293707(this));

		String page = "";
		Intent intent = getIntent();
		if (intent != null)
			page = intent
					.getStringExtra("com.mivorio.dev131749.app214893.NAVIGATION_PAGE");
		// A non-empty extra overrides saved state, so recreating with the extra still set reloads
		// that page rather than restoring history. If the intent is null, page stays empty and the
		// saved bundle or the default URL decides.
		if (page == null || page.equals("")) {
			if (savedInstanceState != null) {
				webView.restoreState(savedInstanceState);
			} else {
				webView.loadUrl(this.getString(R.string.Website293707_webview_content));
			}
		} else {
			webView.loadUrl("file:///android_asset/Website293707" + page);
		}

		findViewById(R.id.contentLayout);

		LifecycleTracker.setEnabled(false);

		AppStartup.init(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case 0:
			dialog = DialogFactory.create(this);
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);
		inflater.inflate(R.menu.default_options_menu, menu);

		refreshItem = menu.findItem(R.id.refresh);
		if (showProgress)
			showProgressIndicator();

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		LifecycleTracker.onDestroy(this);

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// The back key first steps back through the WebView's history. Once none is left, super
		// gets the key, which ends in onBackPressed and the tracker call.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.refresh:
			if (webView != null)
				webView.reload();
			return true;
			default:
			// ActionBarHelper may handle other items first, and super receives only the ones it
			// passes on.
			if (ActionBarHelper.handleOptionsItem(this, item)) {
				return true;
			} else {
				return super.onOptionsItemSelected(item);
			}
		}
	}

	@Override
	protected void onPause() {
		LifecycleTracker.onPause(this);

		super.onPause();

		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
	}

	@Override
	protected void onResume() {
		super.onResume();

		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();

		LifecycleTracker.onResume(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Writes the WebView history into the bundle that onCreate restores from.
		webView.saveState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();

		LifecycleTracker.onStart(this);

		ActionBar ab = getSupportActionBar();
		// This is called on every start, so the held style is applied again each time the activity
		// becomes visible.
		ActionBarHelper.updateStyle(ab, actionBarStyle);
	}

	@Override
	protected void onStop() {
		super.onStop();

		LifecycleTracker.onStop(this);
	}
}
