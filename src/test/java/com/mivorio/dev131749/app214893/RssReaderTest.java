/*
 * Drives the feed list screen Rss27191 and the article screen RSSClassicContentActivity through
 * Robolectric. Robolectric only records the services a screen starts, so runStartedService() pops
 * the recorded RssService intent, runs onHandleIntent on the test thread, then idles the main
 * looper so the service's broadcasts reach the screen. Each test first starts StandIn and copies
 * the news feed into StandIn.FOLDER. openList() builds the list and runs its first refresh, so
 * rows exist before anything is checked. The list and the article screens share the items this
 * refresh stores and a per-channel refresh date kept in shared preferences.
 */
package com.mivorio.dev131749.app214893;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The news screens as a user meets them, with the stand-in serving the feed of the app's resources.
 */
@RunWith(RobolectricTestRunner.class)
public class RssReaderTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		// StandIn must be running before the copy, because the copy targets its folder.
		StandIn.start();
		app = RuntimeEnvironment.getApplication();
		File feed = new File(StandIn.FOLDER, "feeds/news.xml");
		// REPLACE_EXISTING restores the unchanged feed for every test, since the pull test
		// rewrites this same file.
		Files.copy(new File("stubs/data/feeds/news.xml").toPath(), feed.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/**
	 * Runs the RssService the screen started, as Android would, and shows its broadcasts.
	 */
	private Intent runStartedService() {
		// The oldest recorded start is taken, so each call consumes one refresh and a later call
		// sees only newer starts.
		Intent started = shadowOf(app).getNextStartedService();
		assertNotNull("no refresh started", started);
		// The service runs with exactly the intent the screen built, so its URL, channel and flag
		// extras are what the assertions see.
		Robolectric.buildIntentService(RssService.class, started).create().get().onHandleIntent(started);
		// Broadcasts and toasts the service posted stay queued until the main looper is idled
		// here.
		shadowOf(Looper.getMainLooper()).idle();
		return started;
	}

	private Rss27191 openList() {
		// setup() runs create, start and resume, and the screen starts its refresh during them;
		// openList relies on that.
		Rss27191 list = Robolectric.buildActivity(Rss27191.class).setup().get();
		runStartedService();
		return list;
	}

	private static String title(ListView list, int position) {
		// A null convertView makes the adapter inflate a new row, so no earlier row's text can
		// leak in.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.rss_entry_title)).getText().toString();
	}

	@Test
	public void listShowsTheFeedNewestFirstWithThumbnails() throws Exception {
		Rss27191 screen = Robolectric.buildActivity(Rss27191.class).setup().get();
		Intent started = runStartedService();
		assertEquals(app.getString(R.string.Rss27191_rss_feed_url), started.getStringExtra("URL"));
		assertTrue(started.getBooleanExtra("MEDIA_SUPPORT", false));
		ListView list = screen.getListView();
		// The adapter includes a header row at position 0, so 5 means four feed items; feed items
		// start at position 1.
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("New opening hours", title(list, 1));
		assertEquals("Welcome to Mivorio", title(list, 4));
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("Music all day from the 24th to the 26th.",
				((TextView) row.findViewById(R.id.rss_entry_description)).getText().toString());
		String date = ((TextView) row.findViewById(R.id.rss_entry_date)).getText().toString();
		assertFalse(date, date.isEmpty() || date.startsWith("Mon,"));
		ImageView thumb = (ImageView) row.findViewById(R.id.rss_entry_thumb);
		// The thumbnail arrives from work outside the main looper, so each round sleeps and then
		// idles to apply what was posted. The loop gives up after 100 rounds of 20 ms, about two
		// seconds.
		for (int i = 0; i < 100 && thumb.getDrawable() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull("thumbnail not loaded", thumb.getDrawable());
		// Once a row bound to b has its image, a late result for the entry it showed before is ignored.
		ImageView recycled = new ImageView(app);
		recycled.setTag("b");
		Drawable shown = new ColorDrawable();
		new ImageViewCallback(recycled, "b").onImageLoaded(shown);
		// The view's tag is "b", so this callback for "a" no longer matches and its drawable must
		// not replace the shown one.
		new ImageViewCallback(recycled, "a").onImageLoaded(new ColorDrawable());
		assertSame(shown, recycled.getDrawable());

		// A second opening with fresh items and a recent refresh date does not refresh again.
		Robolectric.buildActivity(Rss27191.class).setup();
		assertNull(shadowOf(app).getNextStartedService());
		// An old refresh date does.
		app.getSharedPreferences("com.mivorio.dev131749.app214893.RssRefreshDates", 0).edit()
				.putString(String.valueOf(screen.channelId), "2000-01-01 00:00:00").commit();
		// The refresh date is a string keyed by the channel id. A value far in the past makes this
		// third opening start a service again.
		Robolectric.buildActivity(Rss27191.class).setup();
		assertNotNull(shadowOf(app).getNextStartedService());
	}

	private static void drag(View view, float fromY, float toY) {
		// Every event shares one down time, so the view treats them as a single gesture.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		// The step is a quarter of the distance, so 10 to 600 moves by 147.5 through five points
		// and ends exactly at 600 before the release.
		for (float y = fromY; y <= toY; y += (toY - fromY) / 4) {
			view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	@Test
	public void pullAndMenuRefreshTheListWithoutDuplicates() throws Exception {
		Rss27191 screen = openList();
		PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list);
		View progress = pull.findViewById(R.id.pull_to_refresh_progress);
		TextView label = (TextView) pull.findViewById(R.id.pull_to_refresh_text);
		// The progress spinner stays hidden until a pull or a refresh broadcast shows it.
		assertEquals(View.GONE, progress.getVisibility());

		// The rewrite renames an existing item and inserts a new first item with its own guid. The
		// refresh must therefore update one row and add one row.
		String feed = new String(Files.readAllBytes(new File(StandIn.FOLDER, "feeds/news.xml").toPath()), StandardCharsets.UTF_8)
				.replace("New opening hours", "Opening hours changed")
				.replaceFirst("<item>", "<item><title>Breaking news</title><guid>breaking</guid>"
						+ "<pubDate>Wed, 16 Dec 2026 08:00:00 +0000</pubDate></item><item>");
		Files.write(new File(StandIn.FOLDER, "feeds/news.xml").toPath(), feed.getBytes(StandardCharsets.UTF_8));
		drag(pull, 10, 600);
		// The spinner shows as soon as the pull is released, before any service has run.
		assertEquals(View.VISIBLE, progress.getVisibility());
		Intent started = runStartedService();
		assertEquals(screen.channelId, started.getLongExtra("CHANNEL_ID", -1));
		// Once the service's broadcasts have been delivered, the header goes back to hidden with
		// the pull label.
		assertEquals(View.GONE, progress.getVisibility());
		assertEquals(app.getString(R.string.pull_to_refresh_pull_label), label.getText().toString());
		ListView list = screen.getListView();
		// Six is the header plus five items: the four earlier ones, with the renamed one updated
		// in place rather than duplicated, plus the new one.
		assertEquals(6, list.getAdapter().getCount());
		assertEquals("Breaking news", title(list, 1));
		assertEquals("Opening hours changed", title(list, 2));

		// The menu's refresh; the header follows the service's broadcasts for this feed only.
		shadowOf(screen).clickMenuItem(R.id.refresh);
		// This started service is never run; the test sends the starting broadcasts itself so it
		// can vary their URL.
		Intent refresh = shadowOf(app).getNextStartedService();
		assertEquals(screen.getString(R.string.Rss27191_rss_feed_url), refresh.getStringExtra("URL"));
		Intent starting = new Intent(RSSActivityBase.FEED_STARTING).addCategory(Intent.CATEGORY_DEFAULT);
		// A copy carries the other URL, so that URL never sticks to the starting intent reused
		// below.
		app.sendBroadcast(new Intent(starting).putExtra("URL", "http://localhost/other.xml"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, progress.getVisibility());
		app.sendBroadcast(starting.putExtra("URL", refresh.getStringExtra("URL")));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, progress.getVisibility());
		assertEquals(app.getString(R.string.pull_to_refresh_refreshing_label), label.getText().toString());
	}

	@Test
	public void tapOpensTheArticleAndLongPressSharesItsLink() throws Exception {
		Rss27191 screen = openList();
		ListView list = screen.getListView();
		// List position 2 is the second feed item because of the header row.
		list.performItemClick(null, 2, 0);
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(RSSClassicContentActivity.class.getName(), open.getComponent().getClassName());
		RSSClassicContentActivity article = Robolectric.buildActivity(RSSClassicContentActivity.class, open).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = (ViewPager) article.findViewById(R.id.rss_content_pager);
		// The pager index drops the header offset, so list position 2 opens page 1 of the 4 stored
		// items.
		assertEquals(1, pager.getCurrentItem());
		assertEquals(4, pager.getAdapter().getCount());
		// instantiateItem returns the fragment for page 1, whose view holds the article fields.
		View page = ((RSSContentFragment) ((RssFragmentAdapter) pager.getAdapter()).instantiateItem(pager, 1)).getView();
		assertEquals("Radio schedule for the holidays", ((TextView) page.findViewById(R.id.rss_content_title)).getText().toString());
		assertFalse(((TextView) page.findViewById(R.id.rss_content_date)).getText().toString().isEmpty());
		ShadowWebView.LoadDataWithBaseURL loaded = shadowOf((WebView) page.findViewById(R.id.rss_content_web)).getLastLoadDataWithBaseURL();
		assertEquals("https://www.example.com/news/radio-holidays", loaded.baseUrl);
		// The web view gets the item's HTML with the item link as base URL, while the list row
		// showed the same text without the tags.
		assertEquals("<p>Music all day from the 24th to the 26th.</p>", loaded.data);

		// The header row shares nothing; an item shares its link.
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0));
		assertNull(shadowOf(screen).getNextStartedActivity());
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("https://www.example.com/news/opening-hours", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void articleLinksGoToTheAppsThatOpenThem() throws Exception {
		openList();
		// The article screen is opened straight for channel 1, after openList has stored the
		// items.
		Intent open = new Intent(app, RSSClassicContentActivity.class).putExtra("CHANNEL_ID", 1L);
		RSSClassicContentActivity article = Robolectric.buildActivity(RSSClassicContentActivity.class, open).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		WebView web = (WebView) article.findViewById(R.id.rss_content_web);
		View progress = article.findViewById(R.id.rss_content_progress);
		ShadowWebView shadow = shadowOf(web);
		shadow.getWebViewClient().onPageStarted(web, "https://www.example.com/", null);
		assertEquals(View.VISIBLE, progress.getVisibility());
		shadow.getWebViewClient().onPageFinished(web, "https://www.example.com/");
		assertEquals(View.GONE, progress.getVisibility());

		// Each address handed to the web client must start an outside activity; tel addresses
		// become a dial intent.
		shadow.getWebViewClient().shouldOverrideUrlLoading(web, "tel:+15550100");
		assertEquals(Intent.ACTION_DIAL, shadowOf(app).getNextStartedActivity().getAction());
		shadow.getWebViewClient().shouldOverrideUrlLoading(web, "mailto:info@example.com");
		assertEquals("mailto:info@example.com", shadowOf(app).getNextStartedActivity().getDataString());
		// The client receives an anchor hit-test result for the same address before the web link
		// is offered, and the link then opens as a view intent.
		shadow.setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://www.example.com/hours"));
		shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.com/hours");
		Intent view = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://www.example.com/hours", view.getDataString());
	}
}
