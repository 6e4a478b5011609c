/*
 * Runs the app as a scripted walk. It starts the launcher activity, then for each comma-separated
 * name in the tap property finds a visible view by text or content description, scrolling lists
 * when needed, taps it and follows any activity of this package that the tap starts. Each screen
 * is shown by advancing the main looper for about two seconds while running the services that were
 * started. Its visible texts are then printed and a numbered PNG of its decor view is written
 * under target/screens. Intents addressed to other packages are printed instead of opened.
 */
package com.mivorio.dev131749.app214893;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;

/**
 * The start command (see README): opens the app from its launcher intent as Android does, then
 * taps what -Dtap names (texts, or image buttons by their description; comma-separated), prints
 * the visible texts of each screen shown and writes target/screens/NN-Name.png of it. Runs the
 * stand-in server for the app's addresses. The services the app binds run as on Android, and
 * Robolectric's MediaPlayer, which plays nothing, prepares any source at once.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Counts screenshots for the file names; it is incremented before use, so the first file is
     * numbered 01.
     */
    private int shots;

    @Test
    public void start() throws Exception {
        StandIn.start();
        // Set before any activity binds, so bound services run as real instances that bound() can
        // later find.
        System.setProperty("robolectric.bindRealServices", "true");
        // Every source reports a duration of 3600000 ms and a preparation delay of 0, so it is
        // prepared at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = open(launch);
        // An empty property gives no taps, so only the launch screen is shown; splitting the empty
        // string would otherwise yield one empty name.
        String taps = System.getProperty("tap", "");
        for (String tap : taps.isEmpty() ? new String[0] : taps.split(",")) {
            View view = find(screen.getWindow().getDecorView(), tap.trim());
            // A list row outside the visible area has no view yet; scrolling lays it out so the
            // second search can find it.
            if (view == null && scrollTo(screen.getWindow().getDecorView(), tap.trim())) {
                shadowOf(Looper.getMainLooper()).idle();
                view = find(screen.getWindow().getDecorView(), tap.trim());
            }
            if (view == null) {
                System.out.println("-- nothing shows \"" + tap.trim() + "\"");
                continue;
            }
            System.out.println("-- tap \"" + tap.trim() + "\"");
            tap(view);
            // The tap may start nothing, an activity of another app, or a screen of this package.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(screen.getPackageName())) {
                // Only intents whose explicit component is in this package are opened; implicit
                // intents have no component and fall to the else branch.
                screen = open(next);
            } else {
                if (next != null) {
                    System.out.println("-> another app is asked to " + next.toUri(0));
                }
                // The same screen is shown again, so the effect of the tap appears in the output
                // and in a new PNG.
                show(screen);
            }
        }
    }

    private Activity open(Intent intent) throws Exception {
        // The intent must name an activity class on the classpath; setup() takes it through
        // create, start, resume and layout.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        show(activity);
        return activity;
    }

    private void show(Activity activity) throws Exception {
        // Twenty rounds of 100 ms real sleep plus 100 ms of looper time give background threads
        // and delayed posts about two seconds to settle; services started in between run every
        // round.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            runServices();
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        print(root);
        File dir = new File("target/screens");
        dir.mkdirs();
        // The decor view must already be laid out, since a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // For example, the third screen shown, a Contact22050, is written as 03-Contact22050.png.
        File png = new File(dir, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   (" + png + ")");
    }

    /**
     * Runs the app's services that were started (Robolectric only records a start), as Android would:
     * a service the app has bound gets the start itself.
     */
    private static void runServices() throws Exception {
        // Drains every recorded start, including starts made by services run earlier in this same
        // loop.
        for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
            Service bound = bound(service.getComponent());
            if (bound != null) {
                // The running bound instance receives the start, with flags 0 and start id 1, so
                // no second instance is created.
                bound.onStartCommand(service, 0, 1);
                continue;
            }
            Class<? extends Service> type = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
            // Without a bound instance, a new service is created and started with the same flags
            // and id.
            Robolectric.buildService(type, service).create().startCommand(0, 1);
        }
    }

    /**
     * The instance that Robolectric runs for a bound service (robolectric.bindRealServices), or null.
     */
    private static Service bound(ComponentName component) {
        // Reads Robolectric's internal fields by name: the instrumentation's bound-service
        // registry maps each component to a record that holds the running service.
        Object services = ReflectionHelpers.getField(Shadow.extract(ShadowInstrumentation.getInstrumentation()), "realBoundServices");
        Object record = ((Map<?, ?>) ReflectionHelpers.getField(services, "records")).get(component);
        // Null when the component has no bound record.
        return record == null ? null : ReflectionHelpers.getField(record, "service");
    }

    private static void print(View view) {
        // isShown also checks the ancestors, so a hidden branch is skipped as a whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        } else if (view instanceof WebView) {
            // A WebView draws nothing here, so its current URL is printed in place of the page.
            System.out.println("   [page " + ((WebView) view).getUrl() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Text views match on their exact text and other views match on content description, so a
        // text view's description is never consulted.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)
                || !(view instanceof TextView) && text.equals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        // The search is depth-first, and the first match in child order wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Scrolls the list whose row shows the text, when that row is out of sight.
     */
    private static boolean scrollTo(View view, String text) {
        if (view instanceof AbsListView && ((AbsListView) view).getAdapter() != null) {
            AbsListView list = (AbsListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Each row is built fresh from the adapter and searched on its own, without being
                // attached to the list.
                if (find(list.getAdapter().getView(i, null, list), text) != null) {
                    list.setSelection(i);
                    // Measuring and laying out again at the list's current size makes setSelection
                    // take effect now, so the chosen row gets a view inside the list.
                    list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                    list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
                    return true;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (scrollTo(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A list or grid row is tapped as its list does it; any other view is clicked, or the
     * nearest clickable parent.
     */
    private static void tap(View view) {
        // Walks up from the matched view: the first ancestor that is a direct child of a list
        // decides the item; otherwise the first clickable ancestor is clicked; if neither exists,
        // nothing happens.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AbsListView) {
                AbsListView list = (AbsListView) v.getParent();
                // The list gives the adapter position of the row view, which takes its scrolling
                // into account.
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (v.isClickable()) {
                v.performClick();
                return;
            }
        }
    }
}
