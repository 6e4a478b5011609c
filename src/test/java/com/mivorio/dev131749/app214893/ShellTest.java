/*
 * Drives the app's navigation shell under Robolectric: the dashboard grid filled from resource
 * arrays, its icon loading, item clicks that start sections with FLAG_ACTIVITY_CLEAR_TOP, a
 * section's home item, and the about and contact rows that hand links to other apps. Each test
 * builds its activity fresh with setup(), acts on views directly and reads the started intent back
 * through the activity's shadow. Icons arrive after getView returns, so awaitIcon polls the main
 * looper until a drawable appears.
 */
package com.mivorio.dev131749.app214893;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    @Test
    public void appStartShowsTheDashboard() throws Exception {
        Dashboard_000 dashboard = Robolectric.buildActivity(Dashboard_000.class).setup().get();
        GridView grid = (GridView) dashboard.findViewById(R.id.gridview);
        String[] titles = dashboard.getResources().getStringArray(R.array.activity_000_titles);
        // The grid shows 21 entries; the first row keeps its subtitle visible and the row at index
        // 2 hides it.
        assertEquals(21, grid.getAdapter().getCount());
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals(titles[0], ((TextView) first.findViewById(R.id.dashboard_title)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.dashboard_subtitle).getVisibility());
        View website = grid.getAdapter().getView(2, null, grid);
        assertEquals(View.GONE, website.findViewById(R.id.dashboard_subtitle).getVisibility());
        // The thumbnail is set after getView returns, so it is polled rather than read at once.
        assertNotNull(awaitIcon((ImageView) first.findViewById(R.id.dashboard_thumbnail)));
    }

    @Test
    public void iconsStillLoadAfterTheAdapterReleasedItsArray() throws Exception {
        Dashboard_000 dashboard = Robolectric.buildActivity(Dashboard_000.class).setup().get();
        GridView grid = (GridView) dashboard.findViewById(R.id.gridview);
        DashboardGridAdapter adapter = (DashboardGridAdapter) grid.getAdapter();
        // Releasing and then updating the resources rebuilds the adapter's backing data; the last
        // row, index 20, must still get its icon after that cycle.
        adapter.releaseResources();
        adapter.updateResources(dashboard);
        View last = adapter.getView(20, null, grid);
        assertNotNull(awaitIcon((ImageView) last.findViewById(R.id.dashboard_thumbnail)));
    }

    /**
     * Tries up to 100 times, sleeping 20 ms and draining the main looper each time, so about two
     * seconds in all; returns null if no drawable was set by then, which the callers'
     * assertNotNull reports as a failure.
     */
    private static Drawable awaitIcon(ImageView icon) throws InterruptedException {
        for (int i = 0; i < 100 && icon.getDrawable() == null; i++) {
            Thread.sleep(20);
            // Idling runs the callbacks posted to set the drawable; sleeping alone would leave
            // them queued.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return icon.getDrawable();
    }

    @Test
    public void aDashboardButtonOpensItsSection() {
        Dashboard_000 dashboard = Robolectric.buildActivity(Dashboard_000.class).setup().get();
        GridView grid = (GridView) dashboard.findViewById(R.id.gridview);
        // The position is looked up in the dashboard's own class names array, so the test follows
        // the grid order; it is passed as both position and id.
        int contact = Arrays.asList(dashboard.getClassNamesArray(dashboard)).indexOf("Contact22050");
        grid.performItemClick(null, contact, contact);
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Contact22050.class.getName(), started.getComponent().getClassName());
        // The flag is required on the started intent, not just the component.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void theHomeIconReturnsToTheDashboard() {
        About16918 about = Robolectric.buildActivity(About16918.class).setup().get();
        // clickMenuItem returns true only when the activity handled the home item.
        assertTrue(shadowOf(about).clickMenuItem(android.R.id.home));
        Intent started = shadowOf(about).getNextStartedActivity();
        assertEquals(Dashboard_000.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void aboutRowsOpenTheirLinks() {
        About16918 about = Robolectric.buildActivity(About16918.class).setup().get();
        about.findViewById(R.id.about_email).performClick();
        assertEquals("mailto:info@example.com", shadowOf(about).getNextStartedActivity().getDataString());
        about.findViewById(R.id.about_website).performClick();
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://www.example.com/", web.getDataString());
    }

    @Test
    public void contactRowsFireTheirIntents() {
        Contact22050 contact = Robolectric.buildActivity(Contact22050.class).setup().get();
        // Each contact row is judged by the data string of the intent its click starts.
        assertEquals("tel:+15550100", clicked(contact, R.id.contact_call).getDataString());
        assertEquals("sms:+15550100", clicked(contact, R.id.contact_sms).getDataString());
        assertEquals("mailto:info@example.com", clicked(contact, R.id.contact_email).getDataString());
        assertTrue(clicked(contact, R.id.contact_browser).hasCategory(Intent.CATEGORY_BROWSABLE));
        // Only the start of the map query is compared, so text after it does not matter.
        assertTrue(clicked(contact, R.id.contact_map).getDataString().startsWith("geo:0,0?q=1%20Example%20Street"));
        // The share row starts a chooser, and the send intent it offers is the one wrapped in
        // EXTRA_INTENT.
        Intent share = clicked(contact, R.id.contact_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(contact.getString(R.string.Contact22050_share_text), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Clicks the view and returns the next activity intent the click recorded, or null when
     * nothing was started.
     */
    private static Intent clicked(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aLinkNoAppCanOpenIsToldInAToast() {
        Contact22050 contact = Robolectric.buildActivity(Contact22050.class).setup().get();
        // With checkActivities on, an intent that no activity resolves makes startActivity throw
        // ActivityNotFoundException, and the screen is expected to turn that into a toast.
        shadowOf(contact.getApplication()).checkActivities(true);
        contact.findViewById(R.id.contact_browser).performClick();
        assertEquals(contact.getString(R.string.no_app_found_to_open_url), ShadowToast.getTextOfLatestToast());
        // Resetting makes the second assertion see the toast from the call row, not the one left
        // by the browser row.
        ShadowToast.reset();
        contact.findViewById(R.id.contact_call).performClick();
        assertEquals(contact.getString(R.string.no_app_found_to_open_url), ShadowToast.getTextOfLatestToast());
    }
}
