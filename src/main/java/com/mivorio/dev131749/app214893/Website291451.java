/*
 * Shows web content in a WebView inside an action-bar activity. onCreate sets up the WebView's
 * clients and settings, then picks the first content from one of three sources, in this order: a
 * page path in the launch intent, loaded from the Website291451 asset folder once it passes a
 * parent-segment check; WebView state saved in the bundle; or the URL held in a string resource.
 * Links that are not local files open in other apps. Lifecycle callbacks report to
 * LifecycleTracker and pause and resume the WebView and cookie syncing. The options menu provides
 * a refresh item whose action view also serves as a progress spinner.
 */
package com.mivorio.dev131749.app214893;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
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

public class Website291451 extends SherlockActivity {

    /** Switches for rdaactionbar */ 
    int themeId = -1;

    /** Switches for rdabutton_grid */ 
    private static ButtonGridHelper actionBarIcons = new ButtonGridHelper();

    /** Switches for rdashow_hide_progress */ 
    private MenuItem refreshItem;

    private int lastIndex = -1;

    /** Switches for webview_pause_resume */ 
    boolean paused = false;
    
    /** Switches for webview_progress */ 
    boolean showProgress = false;
    
    /** Switches for webview_geolocation */
    boolean geolocationEnabled = false ;
    
    /** Switches for webview_enable_zoom */
    private boolean zoomEnabled = true;
    
    /** Invokes a no-argument WebView method by name, ignoring any failure */
    private void callWebViewMethod(String name) {
        // The method is found by name when called, so if WebView has no public no-argument method
        // of that name, or the method throws, nothing happens. onPause and onResume use this to
        // pass their events to the WebView.
        if (webView != null) {
           try {
               WebView.class.getMethod(name).invoke(webView);
           } catch (NoSuchMethodException e) {
               // ignore
           } catch (IllegalAccessException e) {
               // ignore
           } catch (InvocationTargetException e) {
               // ignore
           }
        }
    }
    
    /** Returns true if the page path has no parent directory segments */
    private static boolean isAssetSubPath(String page) {
        String decoded = page;
        String previous;
        // Decoding repeats until a pass changes nothing, which catches dots encoded more than
        // once: %252e%252e/x becomes %2e%2e/x, then ../x, and the next pass leaves it as it is.
        do {
            previous = decoded;
            decoded = Uri.decode(previous);
        } while (!decoded.equals(previous));
        // Backslashes count as separators and each segment is trimmed, so a\..\b and a/ .. /b are
        // both rejected. /page.html splits into an empty segment and page.html, and passes.
        for (String segment : decoded.replace('\\', '/').split("/")) {
            if (segment.trim().equals("..")) {
                return false;
            }
        }
        return true;
    }
    
    @SuppressLint({ "ServiceCast", "SetJavaScriptEnabled" })
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);                
        setContentView(R.layout.website291451);
        
        /** Create action bar helper */ 
        if (themeId == -1) {
            // The value -1 marks a theme not yet looked up, so it is fetched once here and reused
            // by onStart every time the activity becomes visible.
            themeId = ActionBarHelper.getThemeId(this);
        }
        	
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            // The action bar is set up only when the activity has one; its icon is the value the
            // shared static ButtonGridHelper looks up under button_grid.
            ActionBarHelper.setupActionBar(ab, false, actionBarIcons.lookup(this, "button_grid"));
            ActionBarHelper.applyTheme(this, ab, themeId);
        }
                
        /** Enable cookie management */
        CookieSyncManager.createInstance(this);
		
        // The createInstance call above must come before the getInstance calls in onPause and
        // onResume, which throw otherwise. webView is assigned here and every later callback
        // relies on it.
        webView = (WebView) findViewById(R.id.webView1);        
      		
        webView.setWebChromeClient(new WebChromeClient() {     
        	    	
            @Override
            public void onProgressChanged(WebView view, int progress) {                
                // Acts only when showProgress is true, and it starts false. Below 100 percent the
                // spinner is shown if the refresh item's action view is gone; at exactly 100 it is
                // removed if visible, so repeated progress events do not swap the view again.
                if(showProgress) {
                    if(progress < 100 && View.GONE == refreshItem.getActionView().getVisibility()) { 
                        showActionProgress();
                    }
                    else if (View.VISIBLE == refreshItem.getActionView().getVisibility() && progress == 100){
                        hideActionProgress();                    
                    }
                }
            }
            
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {                
                final boolean remember = true;
                // Grants location access to whichever origin asks; the third argument asks the
                // WebView to keep that grant for later requests from the same origin.
                callback.invoke(origin, true, remember);
            }
            
        });
              
        // Location support in pages stays off unless geolocationEnabled is true, so the prompt
        // handler above has an effect only in that case.
        if(geolocationEnabled) { 
           webView.getSettings().setGeolocationEnabled(true);       
        }

        webView.setWebViewClient(new WebViewClient() {        	
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (!url.startsWith("file://") && !url.equals("")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        // No app takes the link, so it is not followed.
                    }
                    return true;
                }
                else {
                    // A local page loads in the WebView.
                    return false;
                }
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Web databases are kept under the app's own data directory, whose path is built from the
        // package name at run time.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true) ;
        
        // Enable support for Adobe Flash (needs to be installed too)
        // deprecated as of API level 18
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
        {
        	// SDK_INT above ECLAIR_MR1 means API level 8 or later; older platforms skip this call.
        	webView.getSettings().setPluginState(WebSettings.PluginState.ON); 
        }
        
        // All four zoom and viewport settings follow zoomEnabled, which starts true, so pages can
        // zoom and open zoomed out to fit their wide viewport.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setSupportZoom(zoomEnabled);
        
        // Add wide viewport support
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);
        
        webView.setDownloadListener(new DownloadListener() {        	
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        	  // The WebView does not save downloads itself: the file's URL goes to whichever app
        	  // handles ACTION_VIEW for it, and the other parameters are ignored.
        	  startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));        	  
            }
        });
    
        // If it is an intermediate page determine the url and open it
        String page = "";
        Intent pageIntent = getIntent();
        
        if(pageIntent != null) {
           // getStringExtra returns null when the extra is absent, and the check below treats that
           // the same as an empty page.
           page = pageIntent.getStringExtra("com.mivorio.dev131749.app214893.NAVIGATION_PAGE");        
        }
        
        if(page != null && !page.equals("") && isAssetSubPath(page)) {
           String pageUrl = "file:///android_asset/Website291451" + page;
           webView.loadUrl(pageUrl);
        }
        else if(savedInstanceState != null) {
           // restoreState reads what onSaveInstanceState wrote through webView.saveState into the
           // same bundle.
           webView.restoreState(savedInstanceState);
        }
        else {
           // Load the webview with content
           webView.loadUrl(getString(R.string.Website291451_webview_content));
        }

        findViewById(R.id.contentLayout);
        
        // The tracker and startup calls come last, after the WebView has its clients, settings and
        // first content.
        LifecycleTracker.setLoaded(false);

        AppStartup.init(this);
        
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        LifecycleTracker.activityStarted(this);
        // Restyles the action bar with the themeId cached in onCreate on every start, not only the
        // first.
        ActionBarHelper.styleActionBar(getSupportActionBar(), themeId);
    }

    @Override
    protected void onStop() {
       super.onStop();
       LifecycleTracker.activityStopped(this);
    }
    
    @Override
    protected void onPause() {
        // The tracker hears of the pause before the framework's onPause runs.
        LifecycleTracker.activityPaused(this);
        super.onPause();
        // Pauses the WebView through reflection, then stops cookie syncing until onResume starts
        // it again.
        callWebViewMethod("onPause");
        
        // cookie support        
        CookieSyncManager.getInstance().stopSync();
    }
    
    @Override
    protected void onResume() {
       super.onResume();
       // The WebView and cookie syncing resume before the tracker is told, the reverse of the
       // order in onPause.
       callWebViewMethod("onResume");
       
       // cookie support
       CookieSyncManager.getInstance().startSync();
       
       LifecycleTracker.activityResumed(this);       
    }    
    
    @Override
    protected void onDestroy() {
      // The tracker is told before the framework tears the activity down.
      LifecycleTracker.activityDestroyed(this);
      super.onDestroy();
    }
    
    @Override
    public void onBackPressed()
    {
      LifecycleTracker.backPressed(this);
      super.onBackPressed();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the WebView's history in the same bundle; onCreate restores it only when the
        // intent carries no page.
        webView.saveState(outState);
    }
    
    WebView webView;
    private final static int DIALOG_BUSY = 0;
    
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        switch (id) {                
            // Id 0 builds the busy dialog, and any other id goes to the framework's default.
            case DIALOG_BUSY:
            {
                dialog = DialogFactory.createBusyDialog(this);         
            }
            break;
            default:
            {
                dialog = super.onCreateDialog(id);
            }
        }
        
        return dialog;
    }  
    
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
       super.onPrepareDialog(id, dialog);
    }
    
    protected final void showActionProgress() {
    	// refreshItem stays null until onCreateOptionsMenu has run, so this does nothing before
    	// the menu exists. The indeterminate progress layout turns the refresh item into a
    	// spinner.
    	if (refreshItem != null) {
    	   refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
    	}   
    }

    protected final void hideActionProgress() {
    	if (refreshItem != null) {
    	    // A null action view brings back the plain refresh item; this is likewise a no-op
    	    // before the menu exists.
    	    refreshItem.setActionView(null);
    	}    
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getSupportMenuInflater();        
        // Both menu files inflate into the same menu, the webview one first. If neither defines
        // the refresh item, refreshItem stays null.
        inflater.inflate(R.menu.webview_options_menu, menu);
        inflater.inflate(R.menu.default_options_menu, menu);      
         
        refreshItem = menu.findItem(R.id.refresh);
        // When progress display is on, the spinner starts as soon as the menu exists, before any
        // progress event arrives.
        if(showProgress){
        	showActionProgress();              
        }  
        
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	boolean handled = true;
        // Refresh reloads the current page in place and always reports handled. Other items go to
        // ActionBarHelper first, and to the framework only if it returns false.
        switch (item.getItemId()) { 
            case R.id.refresh: 
            {         
               if (webView != null) {
                   webView.reload();
               }
            }
            break;
            default : 
            {
            	handled = ActionBarHelper.handleMenuItem(this, item);            
            	if (!handled) {
            		handled = super.onOptionsItemSelected(item); 
            	}            	
            }
            break;
        }  
            
        return handled; 
    }    
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Back steps through the WebView's own history while there is any; on the first page the
        // key falls to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {            
        	webView.goBack();
            ret = true;
        }
        else {
            ret = super.onKeyDown(keyCode, event);
        }
        
        return ret;
    }
    

}
