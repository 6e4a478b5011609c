/*
 * Robolectric tests for three widgets, each in its own activity with no shared state. The first
 * fills an ActionBarSherlock submenu item with a ShareActionProvider, seeds its history file and
 * checks which share target is shown, listed and started. The second feeds hand-built MotionEvents
 * through the touch helper to ImageViewTouch and reads back its scale and image matrix. The third
 * reads SlidingPanel's duration from attributes and carries its saved state through a Parcel into
 * a new panel.
 */
package com.mivorio.dev131749.app214893;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    @Test
    public void theShareProviderOffersTheTargetsAndRemembersTheChoice() throws Exception {
        Dashboard_000 activity = Robolectric.buildActivity(Dashboard_000.class).setup().get();
        // Registers five targets, A to E, that all accept ACTION_SEND with text/plain, so the
        // provider's query finds exactly five.
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("text/plain");
        for (String name : new String[] {"A", "B", "C", "D", "E"}) {
            ComponentName target = new ComponentName("com.example.share", "com.example.share." + name);
            packages.addActivityIfNotPresent(target);
            packages.addIntentFilterForActivity(target, filter);
        }
        // Mode 0 is MODE_PRIVATE, so the file is replaced. The seeded history holds one
        // "package/class" line per past choice: here a single choice of E, which must rank E first
        // before anything is picked.
        try (OutputStream history = activity.openFileOutput("widgets_history.xml", 0)) {
            history.write("com.example.share/com.example.share.E\n".getBytes("UTF-8"));
        }
        // As ABS's MenuInflater builds an item whose android:actionProviderClass has a submenu.
        MenuBuilder menu = new MenuBuilder(activity);
        MenuItem item = menu.addSubMenu(0, 1, 0, "Share").getItem().setActionProvider(new ShareActionProvider(activity));
        ShareActionProvider provider = (ShareActionProvider) item.getActionProvider();
        // Points the provider at the seeded file; the assertions below rely on E's history record
        // being read from it.
        provider.setHistoryFileName("widgets_history.xml");
        // The action view is made before the intent arrives and follows it.
        View view = item.getActionView();
        // The intent is set only after the action view exists, so the checks below show that the
        // view updates to follow it.
        provider.setIntent(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Hi"));

        // The expand button must get the targets' image, and the default button must name the most
        // chosen target, E.
        assertNotNull(((ImageView) view.findViewById(R.id.abs__expand_activities_button)
                .findViewById(R.id.abs__image)).getDrawable());
        assertTrue(view.findViewById(R.id.abs__default_activity_button).getContentDescription().toString()
                .endsWith("share.E"));

        // Opening the item fills its submenu. The asserts show the layout: four targets with E
        // first, then a "see all" entry at index 4 that holds all five, for 5 items.
        menu.performItemAction(item, 0);
        SubMenu targets = item.getSubMenu();
        assertEquals(5, targets.size());
        assertTrue(targets.getItem(0).getTitle().toString().endsWith("share.E"));
        assertEquals(activity.getString(R.string.activity_chooser_view_see_all), targets.getItem(4).getTitle());
        assertEquals(5, targets.getItem(4).getSubMenu().size());

        // Going by the asserts, identifier 2 is the third entry, B, after E and A. The started
        // intent must carry the extra that was set on the shared intent.
        targets.performIdentifierAction(2, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.share.B", started.getComponent().getClassName());
        assertEquals("Hi", started.getStringExtra(Intent.EXTRA_TEXT));
        // The choice is appended to the history file as a second line after the seeded E.
        assertEquals("com.example.share/com.example.share.E\ncom.example.share/com.example.share.B\n",
                new String(Files.readAllBytes(new File(activity.getFilesDir(), "widgets_history.xml").toPath()), "UTF-8"));

        // B, chosen again from the submenu, becomes the shown button's target.
        menu.performItemAction(item, 0);
        // E and B now have one record each and identifier 1 is B. Picking it again gives B 2
        // records against E's 1, so B becomes the default button's target.
        item.getSubMenu().performIdentifierAction(1, 0);
        // Drains this start, so the next getNextStartedActivity sees only the start made by the
        // button click.
        shadowOf(activity).getNextStartedActivity();
        View button = view.findViewById(R.id.abs__default_activity_button);
        assertTrue(button.getContentDescription().toString().endsWith("share.B"));
        button.performClick();
        assertEquals("com.example.share.B", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theImageViewZoomsAndPansByTouch() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Null attributes give default settings. The 200x100 bitmap is shown in a 400x400 view
        // laid out by hand, since the view is never attached to a window.
        ImageViewTouch view = new ImageViewTouch(activity, null);
        view.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);

        // A swipe whose down event the view never saw is a fling without a first event.
        long start = SystemClock.uptimeMillis();
        // Five moves and an up with no down before them. The test passes only if onTouchEvent
        // throws nothing and the scale stays 1.
        for (int step = 1; step <= 5; step++) {
            touch(view, start, step * 10, MotionEvent.ACTION_MOVE, 100 + step * 200, 200);
        }
        touch(view, start, 60, MotionEvent.ACTION_UP, 1100, 200);
        assertEquals(1f, view.getScale(), 0.01f);

        // Two taps at the same point 150 ms apart make a double tap. Idling the main looper runs
        // the posted zoom steps, which end at scale 2.
        start = SystemClock.uptimeMillis();
        touch(view, start, 0, MotionEvent.ACTION_DOWN, 200, 200);
        touch(view, start, 50, MotionEvent.ACTION_UP, 200, 200);
        touch(view, start + 150, 0, MotionEvent.ACTION_DOWN, 200, 200);
        touch(view, start + 150, 50, MotionEvent.ACTION_UP, 200, 200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2f, view.getScale(), 0.01f);

        start = SystemClock.uptimeMillis();
        touch(view, start, 0, MotionEvent.ACTION_DOWN, 150, 200);
        // Pointer index 1 is shifted into the action's index bits, making this the second finger's
        // POINTER_DOWN.
        touch(view, start, 10, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 150, 200, 250, 200);
        // The fingers move 40 px apart per step, so their spread grows from 100 to 900, nine times
        // the start. This would pass the cap, so the scale must stop at getMaxZoom.
        for (int step = 1; step <= 10; step++) {
            touch(view, start, 10 + step * 10, MotionEvent.ACTION_MOVE, 150 - step * 40, 200, 250 + step * 40, 200);
        }
        touch(view, start, 130, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, -250, 200, 650, 200);
        touch(view, start, 140, MotionEvent.ACTION_UP, -250, 200);
        assertEquals(view.getMaxZoom(), view.getScale(), 0.01f);

        start = SystemClock.uptimeMillis();
        // A 2000 px drag to the right in 110 ms, ending in a fling that the looper idle then runs.
        touch(view, start, 0, MotionEvent.ACTION_DOWN, 100, 200);
        for (int step = 1; step <= 10; step++) {
            touch(view, start, step * 10, MotionEvent.ACTION_MOVE, 100 + step * 200, 200);
        }
        touch(view, start, 110, MotionEvent.ACTION_UP, 2100, 200);
        shadowOf(Looper.getMainLooper()).idle(); // the fling
        RectF image = new RectF(0, 0, 200, 100);
        view.getImageMatrix().mapRect(image);
        // The image's left edge must stay pinned at the view's left, and its mapped width of 1600
        // means the matrix scales x by 8.
        assertEquals(0f, image.left, 0.5f);
        assertEquals(1600f, image.width(), 0.5f);
    }

    /**
     * Sends a synthetic event straight to onTouchEvent, skipping dispatch. xy holds x,y pairs, one
     * pair per pointer, and pointer ids are the pair indexes; a trailing odd value is dropped.
     * down is the gesture's down time, and the event time is down plus after.
     */
    private static void touch(View view, long down, long after, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // After the coordinates: metaState 0, buttonState 0, x and y precision 1, then deviceId,
        // edgeFlags, source and flags all 0.
        view.onTouchEvent(MotionEvent.obtain(down, down + after, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void theSlidingPanelReadsItsSpeedAndKeepsItsStateOverRecreation() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet fast = Robolectric.buildAttributeSet().addAttribute(R.attr.speed, "120").build();
        SlidingPanel panel = new SlidingPanel(activity, fast);
        // duration is private, so it is read by reflection. A speed attribute of 120 must set it
        // to 120, and an empty attribute set must give 300.
        Field duration = SlidingPanel.class.getDeclaredField("duration");
        duration.setAccessible(true);
        assertEquals(120, duration.getInt(panel));
        assertEquals(300, duration.getInt(new SlidingPanel(activity, Robolectric.buildAttributeSet().build())));

        // View saves hierarchy state only for views with an id, and stores it under that id.
        // Without setId, states.get(7) would be null.
        panel.setId(7);
        SparseArray<Parcelable> states = new SparseArray<Parcelable>();
        panel.saveHierarchyState(states);
        SlidingPanel.SavedState saved = (SlidingPanel.SavedState) states.get(7);
        saved.openState = 1; // as an open panel saves it
        // A round trip through writeToParcel and CREATOR checks that openState is written and read
        // back. setDataPosition(0) rewinds the parcel before reading.
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        states.put(7, (Parcelable) SlidingPanel.SavedState.CREATOR.createFromParcel(parcel));

        // A new panel with the same id restores the state and saves it again. The test passes only
        // if openState 1 survives both steps.
        SlidingPanel recreated = new SlidingPanel(activity, fast);
        recreated.setId(7);
        recreated.restoreHierarchyState(states);
        recreated.saveHierarchyState(states);
        assertEquals(1, ((SlidingPanel.SavedState) states.get(7)).openState);
    }
}
