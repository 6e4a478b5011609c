/*
 * Hosts a single WebView screen. onCreate sets up the action bar and the WebView, then loads one
 * of three things: a bundled asset page named by an intent extra, the saved WebView state, or a
 * default URL from resources. Two inner clients report back to the activity: ChromeClientImpl and
 * WebClientImpl switch a progress view on the refresh menu item, and they hand tel:, non-http and
 * .mp4 links to other apps. The refresh item exists only after onCreateOptionsMenu, so every
 * progress update checks it for null, and showProgress holds the loading state until the menu
 * appears. Lifecycle callbacks forward to LifecycleTracker and pause or resume the WebView and
 * cookie syncing.
 */
package com.mivorio.dev131749.app214893;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

public class Facebook20665 extends SherlockActivity {

	/**
	 * Shared by all instances and used only in onCreate, to resolve the "button_grid" value passed
	 * to the action bar setup.
	 */
	private static ButtonGridHelper resourceLookup = new ButtonGridHelper();

	WebView webView;

	/**
	 * -1 means not yet resolved. onCreate fills it once from ActionBarHelper, and onStart
	 * reapplies it each time the activity starts.
	 */
	int navigationMode = -1;
	private MenuItem refreshItem;
	private int savedValue = -1;
	boolean spinnerSuppressed = false;
	/**
	 * Set while a page is loading and the spinner is shown, so onCreateOptionsMenu can put the
	 * spinner back if the menu is built mid-load.
	 */
	boolean showProgress = false;
	boolean geolocationEnabled = false;
	/**
	 * One flag drives all four zoom and viewport settings in onCreate together.
	 */
	private boolean zoomSupported = true;

	// Invokes a no-argument WebView method by name, if it exists on this platform version.
	private void callWebViewMethod(String methodName) {
		// A null webView, or a method the running platform lacks, makes this a no-op. The
		// reflection exceptions are swallowed so callers need no version check.
		if (webView != null) {
			try {
				Method m = WebView.class.getMethod(methodName);
				m.invoke(webView);
			} catch (NoSuchMethodException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}
	}

	/**
	 * Both indicator helpers do nothing until onCreateOptionsMenu has set refreshItem.
	 */
	protected final void showProgressIndicator() {
		if (refreshItem != null) {
			refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
		}
	}

	protected final void hideProgressIndicator() {
		if (refreshItem != null) {
			refreshItem.setActionView(null);
		}
	}

	@Override
    public void onBackPressed() {
		LifecycleTracker.onBackPressed(this);
		super.onBackPressed();
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.facebook20665);

		if (navigationMode == -1) {
			navigationMode = ActionBarHelper.getNavigationMode(this);
		}
		
		ActionBar actionBar = getSupportActionBar();
		
		if (actionBar != null) {

			ActionBarHelper.setupActionBar(actionBar, false, resourceLookup.lookup(this, "button_grid"));
			ActionBarHelper.applyNavigationMode(this, actionBar, navigationMode);
		}
		
		// Must run before onPause and onResume call CookieSyncManager.getInstance(), which fails
		// if no instance was ever created.
		CookieSyncManager.createInstance(this);
		
		webView = (WebView) findViewById(R.id.webView1);
		
		webView.setWebChromeClient(new ChromeClientImpl());
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
		webView.setWebViewClient(new WebClientImpl());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		// setPluginState does not exist on API 7 and below, so it is called only on later
		// versions.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
	    // Show zoom controls.
        webView.getSettings().setBuiltInZoomControls(zoomSupported);
        // Allow the user to zoom.
        webView.getSettings().setSupportZoom(zoomSupported);
        // Tell the Browser to support zooming out beyond the minimal supported scale.
        webView.getSettings().setLoadWithOverviewMode(zoomSupported);
        // Force the viewport to span the whole screen.
        webView.getSettings().setUseWideViewPort(zoomSupported);
		webView.setDownloadListener(new DownloadHandler(this));
		String url = "";
		Intent intent = getIntent();
		if (intent != null) {
			url = intent.getStringExtra("com.mivorio.dev131749.app214893.NAVIGATION_PAGE");
		}
		if (url == null || url.equals("")) {
			if (savedInstanceState != null) {
				// Restores the back/forward history written by onSaveInstanceState. This is
				// skipped whenever the intent names a page.
				webView.restoreState(savedInstanceState);
			} else {
				webView.loadUrl(getString(R.string.Facebook20665_webview_content));
			}
		} else {
			url = "file:///android_asset/Facebook20665" + url;
			webView.loadUrl(url);
		}
		
		findViewById(R.id.contentLayout);
		
		LifecycleTracker.setTrackingEnabled(false);
		
		AppStartup.initialize(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		// Id 0 is the only dialog this activity builds itself; every other id goes to the
		// superclass.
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
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);
		inflater.inflate(R.menu.default_options_menu, menu);
		// From here on, the progress helpers and both web clients can update this item.
		refreshItem = menu.findItem(R.id.refresh);
		if (showProgress) {
			showProgressIndicator();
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
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
        	webView.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		// Refresh is handled here. Any other item goes first to ActionBarHelper and only then to
		// the superclass, and the return value reports whether either one handled it.
		switch (item.getItemId()) {
			case R.id.refresh:
				if (webView != null) {
					webView.reload();
				}
				break;
		default:
			handled = ActionBarHelper.handleMenuItem(this, item);
			if (!handled) {
				handled = super.onOptionsItemSelected(item);
			}
			break;
		}
		return handled;
	}

	@Override
	protected void onPause() {
		// Pause order is tracker, superclass, the WebView's own onPause, then cookie syncing.
		// onResume runs the mirror order and calls the tracker last.
		LifecycleTracker.onPause(this);
		super.onPause();
		callWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		callWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		LifecycleTracker.onResume(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		webView.saveState(outState);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		LifecycleTracker.onStart(this);
		ActionBarHelper.restoreNavigationMode(getSupportActionBar(), navigationMode);
	}

	@Override
	protected void onStop() {
		super.onStop();
		LifecycleTracker.onStop(this);
	}
	
	private class ChromeClientImpl extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int progress) {

            // Any progress below 100 shows the spinner unless spinnerSuppressed is set, and
            // exactly 100 hides it. showProgress only changes while the menu item exists.
            if (progress < 100 && spinnerSuppressed == false) {
	            if (refreshItem != null) {
	            	refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
	            	showProgress = true;
	            }
            } else if (progress == 100) {
	            if (refreshItem != null) {
	            	refreshItem.setActionView(null);
	            	showProgress = false;
	            }
            }
        }

        @Override
    	public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
    		super.onGeolocationPermissionsShowPrompt(origin, callback);
    		Builder dialog = new AlertDialog.Builder(Facebook20665.this);
    		dialog.setCancelable(true);
    		dialog.setMessage(origin + " would like to use your current location.");
    		// The origin is shown in the message and passed back unchanged. The final false tells
    		// WebView not to keep the answer, so the prompt can appear again for that origin.
    		dialog.setPositiveButton("Allow", new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog, int which) {
    				callback.invoke(origin, true, false);
    			}
    		});
    		dialog.setNegativeButton("Don't Allow", new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog, int which) {
    				callback.invoke(origin, false, false);
    			}
    		});
    		// Cancelling the dialog counts as a denial, so WebView always gets an answer to its
    		// prompt.
    		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
    			public void onCancel(DialogInterface dialog) {
    				callback.invoke(origin, false, false);
    			}
    		});
    		dialog.create().show();
    	}
    }
	
	private class WebClientImpl extends WebViewClient {

		@Override
	    public void onPageFinished(WebView view, String url) {
			// A tel: page is handed to the dialer.
			if (url != null && url.startsWith("tel:")) {
				view.stopLoading();
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse(url));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException exc) {
					// No dialer on this device
				}
			}
	        // The spinner is cleared on every finished page, the tel: case included.
	        if (refreshItem != null) {
	        	refreshItem.setActionView(null);
	        }
	    }
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if (refreshItem != null) {
				refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
			}
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Stops the failed load and shows a dismissable error dialog; OK simply cancels it.
			webView.stopLoading();
			Builder dialog = new AlertDialog.Builder(Facebook20665.this);
    		dialog.setCancelable(true);
    		dialog.setTitle(R.string.error);
    		dialog.setMessage(R.string.error_twitterwebview);
    		dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		         public void onClick(DialogInterface dialog, int which) {
			         dialog.cancel();
		         }
	        });
    		AlertDialog alert = dialog.create();
    		alert.setCanceledOnTouchOutside(true);
    		alert.show();
		}
		
		@Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
			// A prefix test, so URLs shorter than the prefix are simply not matched.
			if (url.startsWith("tel:tel")) {
				// Drops the first four characters, so "tel:tel:555/x" becomes "tel:555/x", and the
				// slash cut below turns it into "tel:555".
				String tel = url.substring(4);
				// The number ends at a slash, if there is one.
				if (tel.indexOf("/") >= 0) {
					tel = tel.substring(0, tel.indexOf("/"));
				}
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse(tel));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException exc) {
					// No dialer on this device
				}
				return true;
			}
			
			String lowerUrl = url.toLowerCase(Locale.getDefault());
			
	        Intent intent = null;
	        // Anything not starting with http (https included), such as mailto:, and every .mp4
	        // link is offered to another app. If no app takes it, control falls through to return
	        // false and the WebView loads it itself.
	        if (!lowerUrl.startsWith("http") || lowerUrl.endsWith(".mp4")) {
				intent = new Intent(Intent.ACTION_VIEW);
	        	intent.setData(Uri.parse(url));
	        	try {
	        		startActivity(intent);
	        		if (refreshItem != null) {
	    	        	refreshItem.setActionView(null);
	    	        	showProgress = false;
	    	        }
	        		return true;
	        	} catch (ActivityNotFoundException exc) {
	        		// No activity found
	        	}
	        }
	    	// false lets the WebView load ordinary http and https pages in place.
	    	return false;
	    }
	}
}
