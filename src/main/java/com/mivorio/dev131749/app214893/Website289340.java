/*
 * Hosts one WebView screen inside an action-bar activity. onCreate applies the theme and action
 * bar, sets up the WebView with chrome, page and download clients, then chooses the first page
 * from an intent extra, from saved state or from a string resource. The lifecycle callbacks report
 * each transition to LifecycleTracker. onPause and onResume also pause and resume both the WebView
 * and cookie syncing, which relies on CookieSyncManager.createInstance having run in onCreate. The
 * back key walks the WebView history before leaving the activity. The options menu offers a
 * refresh item whose progress indicator can be requested through progressRequested before the menu
 * exists.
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

public class Website289340 extends SherlockActivity {
	/**
	 * Static, so every instance of this activity shares one resolver; onCreate uses it to look up
	 * the button_grid icon for the home button.
	 */
	private static ButtonGridHelper iconResolver = new ButtonGridHelper();
	/**
	 * -1 means no theme has been resolved yet; onCreate resolves it once, and onStart passes the
	 * result to updateActionBar.
	 */
	int themeId = -1;
	private int lastPosition = -1;
    WebView webView;
    boolean spinnerSuppressed = false;
    /**
     * Read only while onCreate sets up the WebView, so changing it afterwards leaves the existing
     * settings as they are.
     */
    boolean geolocationEnabled = false;
    /**
     * Drives four WebView settings in onCreate at once: built-in zoom controls, zoom support,
     * overview mode and wide viewport.
     */
    private boolean zoomEnabled = true;

    /**
     * Calls a no-argument WebView method by reflection; failures are ignored
     */
    private void callWebViewMethod(String methodName) {

        if (webView != null) {
            try {
                // getMethod finds only public methods taking no parameters, inherited ones
                // included; when the platform's WebView lacks the method, the call becomes a
                // no-op.
                Method method = WebView.class.getMethod(methodName);
                method.invoke(webView);
            } catch (NoSuchMethodException nsme) {
                    // no such method, ignore
            } catch (IllegalAccessException iae) {
                    // ignore
            } catch (InvocationTargetException ite) {
                    // ignore
            }
        }
    }
    
	/**
	 *  When set, the refresh item shows the progress indicator once the menu is created
	 */
    boolean progressRequested = false;
    /**
     * Null until onCreateOptionsMenu runs, so showProgress and hideProgress do nothing before the
     * menu is built.
     */
    private MenuItem refreshItem;
	protected final void showProgress() {

		if (refreshItem != null) {
            // The progress layout takes the place of the refresh button until hideProgress clears
            // the action view again.
            refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
		}
	}

	protected final void hideProgress() {

		if (refreshItem != null) {
			refreshItem.setActionView(null);
		}
	}
	
	@Override
	public void onBackPressed() {
		
		// While the WebView can go back, onKeyDown consumes the back key without calling super, so
		// this runs once page history is used up.
		LifecycleTracker.backPressed(this);
		
		super.onBackPressed();
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.website289340);
        
		// The guard keeps a theme already stored in this field from being overwritten.
		if (themeId == -1)
			themeId = ActionBarHelper.resolveTheme(this);
		    
		ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ActionBarHelper.setHomeIcon(ab, false, iconResolver.getResourceId(this, "button_grid"));
			ActionBarHelper.setupActionBar(this, ab, themeId);
		}

        // Set up the cookie manager
        CookieSyncManager.createInstance(this);

        // The webview has been set in the layout xml file
        webView = (WebView)findViewById(R.id.webView1);

        webView.setWebChromeClient(new Website289340ChromeClient(this));
        
        if (geolocationEnabled) 
        	webView.getSettings().setGeolocationEnabled(true);
        
        // set a custom web view client
        webView.setWebViewClient(new Website289340PageClient(this));

        // enable Javascript
        webView.getSettings().setJavaScriptEnabled(true);

        // allow the javascript to automatically open new windows
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.getSettings().setLightTouchEnabled(true);

        // enable database and DOM storage for the site
        webView.getSettings().setDatabaseEnabled(true);
        // For a package name p this yields /data/data/p/databases/, the app's own database folder.
        webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);

        // turn on plugins above API level 7
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ECLAIR_MR1) {
	        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);
        
        // hook up file downloads
        webView.setDownloadListener(new Website289340DownloadListener(this));

        // getStringExtra yields null when the extra is absent, so both null and the empty string
        // fall through to the else branch below.
        String targetPage = "";

        Intent intent = getIntent();
        if (intent != null) {
            targetPage = intent.getStringExtra("com.mivorio.dev131749.app214893.NAVIGATION_PAGE");
        }

        // The extra wins over saved state, so an activity recreated from an intent that carries
        // the extra reloads that page instead of restoring its history.
        if (targetPage != null && !targetPage.equals("")) {
            targetPage = "file:///android_asset/Website289340" + targetPage;
            
            webView.loadUrl(targetPage);
        }
        else {
        	// Restores the history saved by onSaveInstanceState; on a first launch the bundle is
        	// null and the URL from the string resource is loaded instead.
        	if (savedInstanceState != null) {
        		webView.restoreState(savedInstanceState);
			}     
            else {
    			webView.loadUrl(getString(R.string.Website289340_webview_content));
            }
        }
        
        findViewById(R.id.contentLayout);
		
		LifecycleTracker.setEnabled(false);
		
		AppStartup.init(this);

    }
    
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Writes the WebView history into the same bundle that onCreate later hands to
		// restoreState when no navigation extra is present.
		webView.saveState(outState);
	}

    
    @Override
    // prepare the dialogs, which will be created in code
    protected void onPrepareDialog(int id, Dialog dialog)
    {
            super.onPrepareDialog(id, dialog);
    }


    @Override
    // create the dialogs, which will be shown in response to UI events
    protected Dialog onCreateDialog(int id) {

        Dialog dialog;
        // Only id 0 is built here, through DialogFactory; every other id goes to the superclass,
        // which returns null for ids it does not know.
        switch (id) {
        case 0:
            dialog = DialogFactory.createDialog(this);
            break;
        default:
            dialog = super.onCreateDialog(id);
            break;
        }
        
		return dialog;
    }


    @Override
    protected void onPause()
    {
        // Reported before the superclass and the WebView pause, the reverse of onResume, which
        // reports last.
        LifecycleTracker.paused(this);

        super.onPause();

        // Skipped quietly where WebView has no public onPause; the stopSync below needs the
        // createInstance call from onCreate, or getInstance throws IllegalStateException.
        callWebViewMethod("onPause");

        // stop the cookie manager
        CookieSyncManager.getInstance().stopSync();
    }


    @Override
    protected void onResume()
    {
            super.onResume();

            // Resumes the WebView before cookie syncing restarts, undoing the steps of onPause.
            callWebViewMethod("onResume");

            // start the cookie manager
            CookieSyncManager.getInstance().startSync();

            LifecycleTracker.resumed(this);
    }


    @Override
    protected void onDestroy()
    {

            LifecycleTracker.destroyed(this);

            super.onDestroy();
    }


    @Override
    // this method will catch the back button pressed event
    // either perform the go back in web view if possible or fall through
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {

            // Example: with two pages visited, the first back press returns to the earlier page
            // and returns true; with no history, super handles the key and the activity closes
            // through onBackPressed.
            if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack())
            {
                    webView.goBack();

                    return(true);
            }
            else
            {
                    return(super.onKeyDown(keyCode, event));
            }
    }
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getSupportMenuInflater();
		// Both menu files are inflated into the same Menu before the lookup, so the refresh item
		// is found whichever file defines it.
		menuInflater.inflate(R.menu.webview_options_menu, menu);
		menuInflater.inflate(R.menu.default_options_menu, menu);
		refreshItem = menu.findItem(R.id.refresh);

		// check the progress requested flag, show the proper button
		if(progressRequested) {
			// Applies a progress request made before refreshItem existed, when showProgress alone
			// would have done nothing.
			showProgress();
		}
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
	
		// Refresh reloads the current page and returns true; any other item returns false only
		// when neither ActionBarHelper nor the superclass handles it.
		switch (item.getItemId()) {
		case R.id.refresh:
			if (webView != null)
			    webView.reload();
			break;
		default:
			if (!ActionBarHelper.handleOptionsItem(this, item) && !super.onOptionsItemSelected(item))
				handled = false;
		}
		
		return handled;
	}

    @Override
	protected void onStart() {
		super.onStart();
		LifecycleTracker.started(this);
		// Reapplies the action bar with the theme resolved in onCreate each time the activity
		// becomes visible.
		ActionBarHelper.updateActionBar(getSupportActionBar(), themeId);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stop is reported after the superclass, matching onStart, which also reports after super.
		LifecycleTracker.stopped(this);
	}
	
}
