/*
 * Hosts one WebView screen that shows an asset page named by the launching intent, a restored
 * browsing history or a default URL from string resources. onCreate sets up the action bar, cookie
 * syncing and the WebView's clients and settings. The lifecycle callbacks report to
 * LifecycleTracker and pause or resume the WebView and cookie sync. The refresh menu item, cached
 * when the options menu is built, is what showRefreshProgress and hideRefreshProgress act on.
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

public class Website294309 extends SherlockActivity {	
	/**
	 * Static, so every instance shares it; here it only looks up the home button icon by name.
	 */
	private static ButtonGridHelper resourceHelper = new ButtonGridHelper();

	/**
	 * Null until onCreateOptionsMenu runs, so both progress methods do nothing before the menu
	 * exists.
	 */
	private MenuItem refreshItem;
	
	WebView webView;

	/**
	 * -1 means the style has not been looked up yet; onCreate fills it in and onStart reapplies
	 * the stored value.
	 */
	int actionBarStyle = -1;
	
	private int pendingIndex = -1;
	
	boolean spinnerSuppressed = false;

	// Display an indeterminate progress bar instead of refresh icon
	boolean showProgressOnCreate = false;

	// Indicates whether the geolocation feature is enabled
	boolean geolocationEnabled = false;

	// Controls zooming and wide viewport of the web view
	private boolean zoomControlsEnabled = true;

	protected final void showRefreshProgress() {
	    if (refreshItem != null)
	    {
	    	refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
	    }
	}
	
	protected final void hideRefreshProgress() {
	    if (refreshItem != null)
	    {
	    	refreshItem.setActionView(null);
	    }
	}
	
	/** Call a WebView method by its string name using reflection. */
	private void invokeWebViewMethod(String methodName) {
		if (webView != null) {
			try {
				// The method is found by name at run time, so if WebView has no public no-argument
				// method of that name the call quietly becomes a no-op, as do the other two
				// reflection exceptions.
				Method m = WebView.class.getMethod(methodName);
				m.invoke(webView);
			} catch (NoSuchMethodException ex) {
			} catch (IllegalAccessException ex) {
			} catch (InvocationTargetException ex) {
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		LifecycleTracker.onBackPressed(this);
		super.onBackPressed();
	}

	/** Called when the activity is first created. */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.website294309);

		// Initialize the actionbar style if it hasn't been set yet
		if (actionBarStyle == -1) {
			actionBarStyle = ActionBarHelper.getActionBarStyle(this);
		}
			
		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			ActionBarHelper.setupHomeButton(actionBar, false, resourceHelper.getIcon(this, "button_grid"));
			ActionBarHelper.applyActionBarStyle(this, actionBar, actionBarStyle);
		}

        // Must run before onPause and onResume, whose CookieSyncManager.getInstance calls throw
        // IllegalStateException if no instance was created.
        CookieSyncManager.createInstance(this);

        // Setup the web view
        webView = (WebView) findViewById(R.id.webView1);
        webView.setWebChromeClient(new Website294309ChromeClient(this));
 
        // If enabled then configure geolocation support
        if (geolocationEnabled) {
        	webView.getSettings().setGeolocationEnabled(true);
		}
        
        webView.setWebViewClient(new Website294309ViewClient(this));
        webView.getSettings().setJavaScriptEnabled(true); 
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);

        webView.getSettings().setDatabaseEnabled(true);
        // Database files go under the app's own data folder; for a package named a.b this is
        // /data/data/a.b/databases/.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");        
        webView.getSettings().setDomStorageEnabled(true);
        
        // ECLAIR_MR1 is API 7, so plugin state is set only on API 8 and later, where
        // setPluginState exists.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        // One flag drives all four settings, so turning zoom off also turns off overview mode and
        // the wide viewport.
        webView.getSettings().setBuiltInZoomControls(zoomControlsEnabled);
        webView.getSettings().setSupportZoom(zoomControlsEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomControlsEnabled);        
        webView.getSettings().setUseWideViewPort(zoomControlsEnabled);

        webView.setDownloadListener(new Website294309DownloadListener(this));
        
        String url = "";
        Intent intent = getIntent();
        if (intent != null) {
        	url = intent.getStringExtra("com.mivorio.dev131749.app214893.NAVIGATION_PAGE");
        }
        
        // A non-empty extra wins over saved state; a null or empty extra falls through to
        // restoring history or loading the default page.
        if (url != null && !url.equals(""))
        {
        	url = "file:///android_asset/Website294309" + url;
    		webView.loadUrl(url);
        }
        else
        {
	        if (savedInstanceState != null) {
	        	webView.restoreState(savedInstanceState);
	        }
	        else
	        {
	        	webView.loadUrl(getString(R.string.Website294309_webview_content));
	        }
    	}

        findViewById(R.id.contentLayout);

		LifecycleTracker.setMainActivity(false);

		AppStartup.onCreate(this);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
	    Dialog dialog = null;
	    switch (id) {
	        case 0:
	        	dialog = DialogFactory.createAboutDialog(this);
	            break; 
 	        default:
	        	dialog = super.onCreateDialog(id);
	    }
	    return dialog;	    
    }
  
    /** Initialize the options menu */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

    	final MenuInflater menuInflater = this.getSupportMenuInflater();

		menuInflater.inflate(R.menu.webview_options_menu, menu);
		menuInflater.inflate(R.menu.default_options_menu, menu);			
		
		// Get our refresh item from the menu
		refreshItem = menu.findItem(R.id.refresh);

		// This check comes after refreshItem is assigned; before that showRefreshProgress would do
		// nothing.
		if (showProgressOnCreate) {
			showRefreshProgress();
		}		
	
    	return super.onCreateOptionsMenu(menu);    	
    }

    @Override
	protected void onDestroy() {
		LifecycleTracker.onDestroy(this);   	
		super.onDestroy();
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView history and consumes the key; the default handling runs
        // only when there is no earlier page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

	/** Handler for the options menu selection. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.refresh:
        	if (webView != null) { webView.reload(); }
            break;
        default:      
    		// Returns true if ActionBarHelper or the superclass handles the item, and false only
    		// when both decline.
    		if (ActionBarHelper.handleMenuItem(this, item)) { }
    		else if (!super.onOptionsItemSelected(item)){
                return false;        		
        	}
        }
        return true;
    }

    @Override
    protected void onPause() {
    	LifecycleTracker.onPause(this);
    	super.onPause();

		// Pauses the WebView after the framework pause; cookie syncing stops last and restarts in
		// onResume.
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
    	// Saves the back/forward list that onCreate restores when no navigation extra is present.
    	webView.saveState(outState);
    }

    @Override
    protected void onStart() {
    	super.onStart();
    	
		LifecycleTracker.onStart(this);

		// Re-apply the action bar style
    	ActionBarHelper.refreshActionBarStyle(this.getSupportActionBar(), actionBarStyle);    	
    }
    
    @Override
	protected void onStop() {
		super.onStop();

		LifecycleTracker.onStop(this);
	}
}
