/*
 * Checks the web section screens, opened with the same intents the dashboard starts. It covers the
 * start page, refresh, back through history, recreation, the sub-page extra, the progress spinner,
 * URL routing by the page client, the error and geolocation dialogs, and downloads. Robolectric's
 * WebView loads nothing, so the tests push history entries and call the installed WebViewClient
 * and WebChromeClient directly, then read the started intents and dialogs. Most tests loop over
 * VARIANTS and pass the screen name as the assertion message, so a failure names its variant.
 */
package com.mivorio.dev131749.app214893;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The web sections, one screen of each variant and Facebook20665, opened as the dashboard opens
 * them; the clients are driven by calling them, since Robolectric's WebView loads nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class WebSectionsTest {
    private static final String[] VARIANTS = {
            "Website289340", "Website291450", "Website293704", "Website293708", "Facebook20665"};
    /**
     * The extra's value is a page path inside the screen's asset folder.
     */
    private static final String PAGE_EXTRA = "com.mivorio.dev131749.app214893.NAVIGATION_PAGE";

    /** The intent the dashboard starts for the section. */
    private static Intent dashboardIntent(String screen) {
        // A fresh dashboard per call means each intent carries exactly the flags and extras the
        // dashboard adds.
        Dashboard_000 dashboard = Robolectric.buildActivity(Dashboard_000.class).setup().get();
        GridView grid = (GridView) dashboard.findViewById(R.id.gridview);
        int position = Arrays.asList(dashboard.getClassNamesArray(dashboard)).indexOf(screen);
        grid.performItemClick(null, position, position);
        return shadowOf(dashboard).getNextStartedActivity();
    }

    private static ActivityController<? extends Activity> controller(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        // Idling lets work posted during setup, such as the first page load, run before the tests
        // inspect the WebView.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static Activity open(String screen) throws Exception {
        return controller(dashboardIntent(screen)).get();
    }

    private static WebView webView(Activity screen) {
        return (WebView) screen.findViewById(R.id.webView1);
    }

    /**
     * Builds the asset URL of index.html inside the folder named after the screen.
     */
    private static String startPage(String screen) {
        return "file:///android_asset/" + screen + "/index.html";
    }

    @Test
    public void eachVariantOpensItsStartPage() throws Exception {
        for (String screen : VARIANTS) {
            Activity activity = open(screen);
            // The URL must equal both the built start page and the screen's _webview_content
            // string, so the resource and the loaded page agree.
            assertEquals(screen, startPage(screen), webView(activity).getUrl());
            assertEquals(screen, activity.getString(activity.getResources().getIdentifier(
                    screen + "_webview_content", "string", activity.getPackageName())), startPage(screen));
        }
    }

    @Test
    public void theRefreshItemReloads() throws Exception {
        for (String screen : VARIANTS) {
            Activity activity = open(screen);
            assertTrue(screen, shadowOf(activity).clickMenuItem(R.id.refresh));
            // Exactly one counted reload means setup triggered none and the refresh item triggered
            // one.
            assertEquals(screen, 1, shadowOf(webView(activity)).getReloadInvocations());
        }
    }

    @Test
    public void backWalksThePageHistoryBeforeLeaving() throws Exception {
        for (String screen : VARIANTS) {
            Activity activity = open(screen);
            followLink(activity, screen);
            // The first back goes from the followed page to the start page and keeps the activity;
            // the second finds no history left and finishes it.
            pressBack(activity);
            assertEquals(screen, startPage(screen), webView(activity).getUrl());
            assertFalse(screen, activity.isFinishing());
            pressBack(activity);
            assertTrue(screen, activity.isFinishing());
        }
    }

    /** The history a WebView keeps when a link on the start page is followed. */
    private static void followLink(Activity activity, String screen) {
        // The start page is pushed first so there is an entry to go back to once the second page
        // is on top.
        shadowOf(webView(activity)).pushEntryToHistory(startPage(screen));
        shadowOf(webView(activity)).pushEntryToHistory("https://example.com/next");
    }

    private static void pressBack(Activity activity) {
        // Both the down and up events are sent, as a real key press produces them, whichever one
        // the screen handles.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void pageAndHistorySurviveRecreation() throws Exception {
        for (String screen : VARIANTS) {
            ActivityController<? extends Activity> controller = controller(dashboardIntent(screen));
            followLink(controller.get(), screen);
            // recreate destroys the activity and builds a new one from its saved state, so the
            // page and history must survive through the instance state.
            Activity recreated = controller.recreate().get();
            assertEquals(screen, "https://example.com/next", webView(recreated).getUrl());
            webView(recreated).goBack();
            assertEquals(screen, startPage(screen), webView(recreated).getUrl());
        }
    }

    @Test
    public void theNavigationPageExtraOpensThatAssetSubPage() throws Exception {
        for (String screen : VARIANTS) {
            Activity activity = controller(dashboardIntent(screen).putExtra(PAGE_EXTRA, "/page2.html")).get();
            String page = "file:///android_asset/" + screen + "/page2.html";
            assertEquals(screen, page, webView(activity).getUrl());
            // Opening the asset proves page2.html exists, since open throws for a missing file.
            activity.getAssets().open(screen + "/page2.html").close();
        }
    }

    /** A shown ProgressBar in the action bar is the refresh item's spinner. */
    private static boolean spinnerShown(View view) {
        // Idles on every call, so pending visibility changes apply before each view is checked.
        shadowOf(Looper.getMainLooper()).idle();
        if (view instanceof ProgressBar && view.isShown()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (spinnerShown(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theSpinnerShowsWhileAPageLoads() throws Exception {
        for (String screen : new String[] {"Website289340", "Website293704", "Website293708", "Facebook20665"}) {
            Activity activity = open(screen);
            View decor = activity.getWindow().getDecorView();
            WebView view = webView(activity);
            WebChromeClient chrome = shadowOf(view).getWebChromeClient();
            WebViewClient client = shadowOf(view).getWebViewClient();
            // The spinner must be off after setup; progress 30 turns it on and 100 turns it off,
            // and onPageStarted and onPageFinished switch it the same way.
            assertFalse(screen, spinnerShown(decor));
            chrome.onProgressChanged(view, 30);
            assertTrue(screen, spinnerShown(decor));
            chrome.onProgressChanged(view, 100);
            assertFalse(screen, spinnerShown(decor));
            client.onPageStarted(view, startPage(screen), null);
            assertTrue(screen, spinnerShown(decor));
            client.onPageFinished(view, startPage(screen));
            assertFalse(screen, spinnerShown(decor));
        }
    }

    /** The screen's page client decides on the URL; returns the app it asked, if any. */
    private static Intent follow(Activity activity, String url, boolean handedOn) {
        WebView view = webView(activity);
        // The return of shouldOverrideUrlLoading is checked against handedOn, with the URL as
        // message; true means the client dealt with the URL itself.
        assertEquals(url, handedOn, shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url));
        // Null when the client started no activity for the URL.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void telLinksGoToTheDialer() throws Exception {
        Activity website = open("Website289340");
        Intent dial = follow(website, "tel:+15550100", true);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+15550100", dial.getDataString());
        // Facebook20665 dials a doubled tel:tel: link up to its slash and a tel: page, and takes
        // a URL shorter than that prefix like any other scheme.
        Activity facebook = open("Facebook20665");
        assertEquals("tel:+15550100", follow(facebook, "tel:tel:+15550100/x", true).getDataString());
        assertEquals("tel:+15550100", follow(facebook, "tel:tel:+15550100", true).getDataString());
        assertEquals(Intent.ACTION_VIEW, follow(facebook, "tel:12", true).getAction());
        shadowOf(webView(facebook)).getWebViewClient().onPageFinished(webView(facebook), "tel:+15550100");
        assertEquals(Intent.ACTION_DIAL, shadowOf(facebook).getNextStartedActivity().getAction());
        // A device without a dialer passes both by.
        shadowOf(facebook.getApplication()).checkActivities(true);
        assertNull(follow(facebook, "tel:tel:+15550100/x", true));
        shadowOf(webView(facebook)).getWebViewClient().onPageFinished(webView(facebook), "tel:+15550100");
    }

    @Test
    public void otherSchemesAndVideosGoToAnotherApp() throws Exception {
        Activity activity = open("Website293704");
        assertEquals("mailto:info@example.com", follow(activity, "mailto:info@example.com", true).getDataString());
        // An upper-case .MP4 extension still counts as a video and goes to a viewer.
        Intent video = follow(activity, "https://example.com/clip.MP4", true);
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        // With no app for it, the link is left to the WebView instead of failing.
        shadowOf(activity.getApplication()).checkActivities(true);
        // With no app to take it, the client returns false, so the WebView loads the URL itself.
        assertNull(follow(activity, "market://details?id=x", false));
    }

    @Test
    public void webAndFilePagesStayInTheWebView() throws Exception {
        Activity activity = open("Website293708");
        // Web and asset pages return false and start nothing, so they load in place.
        assertNull(follow(activity, "https://example.com/", false));
        assertNull(follow(activity, "http://example.com/a.html", false));
        assertNull(follow(activity, "file:///android_asset/Website293708/page2.html", false));
    }

    @Test
    public void theInlineClientsLoadLocalPagesAndSkipALinkNoAppOpens() throws Exception {
        // These screens keep asset pages and hand other URLs to another app, returning true even
        // when no app opens them; checkActivities is switched off again so the next screen starts
        // without it.
        for (String screen : new String[] {"Website291450", "Website291451", "Website291452", "Website293703"}) {
            Activity activity = open(screen);
            assertNull(screen, follow(activity, "file:///android_asset/" + screen + "/page2.html", false));
            assertEquals(screen, "https://example.com/", follow(activity, "https://example.com/", true).getDataString());
            shadowOf(activity.getApplication()).checkActivities(true);
            assertNull(screen, follow(activity, "market://details?id=x", true));
            shadowOf(activity.getApplication()).checkActivities(false);
        }
    }

    @Test
    public void aLoadErrorStopsAndShowsTheErrorDialog() throws Exception {
        Activity activity = open("Website289340");
        WebView view = webView(activity);
        shadowOf(view).getWebViewClient().onReceivedError(view, -2, "host lookup", "https://example.com/");
        // The error callback is expected to open a dialog whose title and message come from
        // R.string.error and R.string.error_twitterwebview.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.error), shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.error_twitterwebview), shadowOf(dialog).getMessage().toString());
        // The positive button dismisses the dialog, and idling lets the dismissal take effect.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aGeolocationRequestIsAnsweredByTheUser() throws Exception {
        Activity activity = open("Website293708");
        WebView view = webView(activity);
        List<String> answers = new ArrayList<>();
        WebChromeClient chrome = shadowOf(view).getWebChromeClient();
        // The positive button grants and the negative denies, and neither asks to keep the answer.
        int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE};
        for (int button : buttons) {
            chrome.onGeolocationPermissionsShowPrompt("https://example.com",
                    (origin, allow, retain) -> answers.add(origin + " " + allow + " " + retain));
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertEquals("https://example.com would like to use your current location.",
                    shadowOf(dialog).getMessage().toString());
            dialog.getButton(button).performClick();
        }
        chrome.onGeolocationPermissionsShowPrompt("https://example.com",
                (origin, allow, retain) -> answers.add(origin + " " + allow + " " + retain));
        // Cancelling the third prompt also counts as a denial, giving the third entry.
        ShadowAlertDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("https://example.com true false", "https://example.com false false",
                "https://example.com false false"), answers);
    }

    @Test
    public void aDownloadIsHandedToTheAppThatViewsIt() throws Exception {
        for (String screen : VARIANTS) {
            Activity activity = open(screen);
            shadowOf(webView(activity)).getDownloadListener()
                    .onDownloadStart("https://example.com/file.pdf", "agent", "attachment", "application/pdf", 10);
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(screen, Intent.ACTION_VIEW, view.getAction());
            assertEquals(screen, "https://example.com/file.pdf", view.getDataString());
        }
    }
}
