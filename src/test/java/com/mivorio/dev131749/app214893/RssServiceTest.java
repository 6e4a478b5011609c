/*
 * Runs RssService directly against feed files written under StandIn.FOLDER and checks what lands
 * in the item store and on screen. serve() writes a feed body, optionally gzipped, and returns its
 * localhost address, and rss() wraps item markup in an RSS 2.0 channel with media and yt
 * namespaces. fetch() runs the service synchronously with media support and one optional flag
 * extra, then idles the main looper so its toasts appear. items() reads a channel's rows back
 * through ItemsContract. Channels are independent numbers, so a test uses 1, 2 and 3 to keep feeds
 * apart in the same store.
 */
package com.mivorio.dev131749.app214893;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Looper;

import com.streamparser.xml.StreamingXmlParser;
import com.streamparser.xml.rules.DefaultRule;
import com.streamparser.xml.rules.RuleType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPOutputStream;

/**
 * RssService against the stand-in feed host: format sniffing, the parser's rules, the store, and
 * the error and removal paths.
 */
@RunWith(RobolectricTestRunner.class)
public class RssServiceTest {
	/**
	 * Declares the media and yt prefixes so item markup passed to rss() can use those elements.
	 */
	static final String MRSS = " xmlns:media=\"http://search.yahoo.com/mrss/\" xmlns:yt=\"http://gdata.youtube.com/schemas/2007\"";
	private Application app;

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Writes a feed file that the stand-in serves and returns its address.
	 */
	static String serve(String name, String xml, boolean gzip) throws Exception {
		// A gzipped feed is stored under the name with ".gz" added, but the returned address never
		// carries that suffix.
		File file = new File(StandIn.FOLDER, "test/" + name + (gzip ? ".gz" : ""));
		file.getParentFile().mkdirs();
		// Closing the stream in try-with-resources writes the gzip trailer, so the file is
		// complete before any fetch reads it.
		try (OutputStream out = gzip ? new GZIPOutputStream(new FileOutputStream(file)) : new FileOutputStream(file)) {
			out.write(xml.getBytes(StandardCharsets.UTF_8));
		}
		return "http://localhost:" + StandIn.PORT + "/test/" + name;
	}

	static String rss(String items) {
		return "<?xml version=\"1.0\"?>\n<rss version=\"2.0\"" + MRSS + "><channel><title>T</title>" + items + "</channel></rss>";
	}

	static Intent fetch(long channel, String url, String flag) {
		// MEDIA_SUPPORT is always on here; tests that need it off build their intent by hand.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RssService.class).putExtra("CHANNEL_ID", channel)
				.putExtra("URL", url).putExtra("MEDIA_SUPPORT", true);
		if (flag != null) {
			intent.putExtra(flag, true);
		}
		// onHandleIntent runs on the test thread, so the store is updated by the time fetch
		// returns.
		Robolectric.buildIntentService(RssService.class, intent).create().get().onHandleIntent(intent);
		// Toasts the service posted are shown only after the main looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		return intent;
	}

	/**
	 * The channel's rows in the list's order.
	 */
	static List<ContentValues> items(long channel) {
		List<ContentValues> rows = new ArrayList<ContentValues>();
		try (Cursor cursor = ItemsContract.queryChannel(RuntimeEnvironment.getApplication().getContentResolver(), channel)) {
			while (cursor.moveToNext()) {
				ContentValues row = new ContentValues();
				// Each cursor row is copied into its own ContentValues, so the list outlives the
				// cursor that try-with-resources closes.
				DatabaseUtils.cursorRowToContentValues(cursor, row);
				rows.add(row);
			}
		}
		return rows;
	}

	@Test
	public void rssMediaRulesFillThumbAndMediaLink() throws Exception {
		String url = serve("media.xml", rss(
				"<item><title>Enclosure</title><guid>1</guid><pubDate>Sat, 05 Dec 2026 10:00:00 GMT</pubDate>"
				+ "<enclosure type=\"image/png\" url=\"http://h/e.png\" length=\"1\"/></item>"
				+ "<item><title>No type</title><guid>2</guid><pubDate>Fri, 04 Dec 2026 10:00:00 GMT</pubDate>"
				+ "<enclosure url=\"http://h/n.png\"/></item>"
				+ "<item><title>Content</title><guid>3</guid><pubDate>Thu, 03 Dec 2026 10:00:00 GMT</pubDate>"
				+ "<media:content url=\"http://h/c.jpg\" type=\"image/jpeg\"/></item>"
				+ "<item><title>Both</title><guid>4</guid><pubDate>Wed, 02 Dec 2026 10:00:00 GMT</pubDate>"
				+ "<media:thumbnail url=\"http://h/t.png\"/><media:content url=\"http://h/big.jpg\" type=\"image/jpeg\"/></item>"
				+ "<item><title>Image</title><guid>5</guid><pubDate>Tue, 01 Dec 2026 10:00:00 GMT</pubDate>\n"
				+ "  <image>\n    <url>http://h/i.png</url>\n  </image>\n</item>"), false);
		// The items carry falling pubDates, so the stored order matches the expected table index
		// by index.
		fetch(1, url, null);
		List<ContentValues> rows = items(1);
		assertEquals(5, rows.size());
		// Columns are title, thumb and media_link. An image enclosure gives only a thumb, and an
		// enclosure without a type gives neither. An image media:content fills both with the same
		// address, a media:thumbnail wins the thumb while media:content keeps the media link, and
		// a nested image url gives a thumb.
		String[][] expected = { { "Enclosure", "http://h/e.png", "" }, { "No type", "", "" },
				{ "Content", "http://h/c.jpg", "http://h/c.jpg" }, { "Both", "http://h/t.png", "http://h/big.jpg" },
				{ "Image", "http://h/i.png", "" } };
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i][0], rows.get(i).getAsString("title"));
			assertEquals(expected[i][0], expected[i][1], rows.get(i).getAsString("thumb"));
			assertEquals(expected[i][0], expected[i][2], rows.get(i).getAsString("media_link"));
		}

		// Without media support no thumbnails are kept.
		Intent intent = new Intent(app, RssService.class).putExtra("CHANNEL_ID", 2L).putExtra("URL", url);
		// This intent has no MEDIA_SUPPORT extra and goes to channel 2, so it does not overwrite
		// channel 1's rows.
		Robolectric.buildIntentService(RssService.class, intent).create().get().onHandleIntent(intent);
		assertEquals("", items(2).get(0).getAsString("thumb"));
	}

	@Test
	public void atomAndRdfFeedsAreRecognisedAndStored() throws Exception {
		fetch(1, serve("atom.xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<feed xmlns=\"http://www.w3.org/2005/Atom\"><title>A</title>"
				+ "<entry><title>Atom one</title><id>urn:1</id><updated>2026-12-10T10:00:00Z</updated>"
				+ "<link href=\"http://h/one\"/><link rel=\"enclosure\" type=\"image/png\" href=\"http://h/one.png\"/>"
				+ "<summary>First</summary></entry>"
				+ "<entry><title>Atom two</title><id>urn:2</id><updated>2026-12-12T10:00:00.000+01:00</updated>"
				+ "<link rel=\"alternate\" type=\"text/html\" href=\"http://h/two\"/>"
				+ "<link rel=\"replies\" type=\"application/atom+xml\" href=\"http://h/two/comments\"/>"
				+ "<content type=\"html\">&lt;p&gt;Second&lt;/p&gt;</content></entry></feed>", false), null);
		List<ContentValues> atom = items(1);
		assertEquals(2, atom.size());
		// The second entry has the later updated time, so it comes first even though it appears
		// last in the feed.
		assertEquals("Atom two", atom.get(0).getAsString("title"));
		// The alternate link is kept as the item link, and the replies link is ignored.
		assertEquals("http://h/two", atom.get(0).getAsString("link"));
		// The escaped HTML content is stored decoded in the encoded column.
		assertEquals("<p>Second</p>", atom.get(0).getAsString("encoded"));
		assertEquals("http://h/one", atom.get(1).getAsString("link"));
		// An Atom enclosure link of image type becomes the thumb, just as an RSS enclosure does.
		assertEquals("http://h/one.png", atom.get(1).getAsString("thumb"));
		assertEquals("First", atom.get(1).getAsString("description"));

		fetch(2, serve("rdf.xml", "<?xml version=\"1.0\"?>\n<rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\""
				+ " xmlns=\"http://purl.org/rss/1.0/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\">"
				+ "<channel rdf:about=\"http://h/\"><title>R</title><link>http://h/</link></channel>"
				+ "<item rdf:about=\"http://h/r1\"><title>RDF one</title><link>http://h/r1</link>"
				+ "<description>Text &amp; more</description><dc:date>2026-12-01T08:00:00+00:00</dc:date></item></rdf:RDF>", false), null);
		List<ContentValues> rdf = items(2);
		assertEquals(1, rdf.size());
		assertEquals("http://h/r1", rdf.get(0).getAsString("link"));
		// The entity in the description is decoded before storing.
		assertEquals("Text & more", rdf.get(0).getAsString("description"));
		// The dc:date with its offset is turned into the sort_date form of date, a space, then
		// time.
		assertEquals("2026-12-01 08:00:00", rdf.get(0).getAsString("sort_date"));
	}

	@Test
	public void youTubeFlickrAndPinterestFeeds() throws Exception {
		fetch(1, serve("video.xml", rss("<item><title>Video</title><guid>v</guid><media:group>"
				+ "<media:thumbnail url=\"http://h/v.jpg\"/><media:content url=\"http://h/v.3gp\" yt:format=\"5\"/>"
				+ "<media:content url=\"http://h/v.swf\" yt:format=\"1\"/>"
				+ "<yt:uploaded>2026-12-01T00:00:00Z</yt:uploaded><media:description>About it</media:description>"
				+ "</media:group></item>"), false), "YOU_TUBE_FEED");
		ContentValues video = items(1).get(0);
		assertEquals("http://h/v.jpg", video.getAsString("thumb"));
		// With that flag, the content with yt:format 5 becomes the media link, not the one with
		// format 1.
		assertEquals("http://h/v.3gp", video.getAsString("media_link"));
		// The yt:uploaded text is stored unchanged in the updated column.
		assertEquals("2026-12-01T00:00:00Z", video.getAsString("updated"));
		assertEquals("About it", video.getAsString("description"));

		fetch(2, serve("flickr.xml", rss("<item><title>Photo</title><guid>p</guid><media:thumbnail url=\"http://h/s.jpg\"/>"
				+ "<media:content url=\"http://h/l.jpg\" type=\"image/jpeg\"/></item>"), false), "FLICKR_ACTIVITY");
		ContentValues photo = items(2).get(0);
		assertEquals("http://h/s.jpg", photo.getAsString("thumb"));
		assertEquals("http://h/l.jpg", photo.getAsString("media_link"));

		// A Pinterest pin shows its picture only in the description.
		File board = new File(StandIn.FOLDER, "www.pinterest.com/board.xml");
		board.getParentFile().mkdirs();
		Files.write(board.toPath(), rss("<item><title>Pin</title><link>http://h/pin</link><description>"
				+ "&lt;a href=\"/pin/1/\"&gt;&lt;img src=\"http://h/pin.jpg\"&gt;&lt;/a&gt;Nice</description></item>")
				.getBytes(StandardCharsets.UTF_8));
		fetch(3, "http://localhost:" + StandIn.PORT + "/www.pinterest.com/board.xml", null);
		// The thumb is the img src taken from the entity-encoded description markup.
		assertEquals("http://h/pin.jpg", items(3).get(0).getAsString("thumb"));
	}

	@Test
	public void brokenFeedShowsToastAndKeepsStoredItems() throws Exception {
		String url = serve("broken.xml", rss("<item><title>Kept</title><guid>k</guid></item>"), false);
		// The first fetch stores one good item that the broken refreshes must leave alone.
		fetch(1, url, null);
		// Not well-formed, and well-formed but cut off before its elements close.
		for (String broken : new String[] { "<?xml version=\"1.0\"?>\n<rss version=\"2.0\"><channel><item><title>Lost</title></chan",
				"<html><body>not a feed" }) {
			serve("broken.xml", broken, false);
			// Counting toasts before each fetch proves that each broken body adds exactly one
			// toast, not merely that some toast exists.
			int shown = ShadowToast.shownToastCount();
			fetch(1, url, null);
			assertEquals(broken, shown + 1, ShadowToast.shownToastCount());
			assertEquals(app.getString(R.string.error_parsing_xml), ShadowToast.getTextOfLatestToast());
		}
		// After both failures the channel still holds only the one "Kept" row.
		assertEquals(1, items(1).size());
		assertEquals("Kept", items(1).get(0).getAsString("title"));
	}

	@Test
	public void cdataTextIsStoredAndWhitespaceOnlyTextIsSkipped() throws Exception {
		fetch(1, serve("cdata.xml", "<?xml version=\"1.0\"?>\n<rss version=\"2.0\" xmlns:content=\"http://purl.org/rss/1.0/modules/content/\">"
				+ "<channel><item><title>Full</title><guid>f</guid><description><![CDATA[Short <b>text</b>]]></description>"
				+ "<content:encoded><![CDATA[<p>Full text</p>]]></content:encoded></item></channel></rss>", false), null);
		// CDATA content is stored as its raw text, markup included.
		assertEquals("Short <b>text</b>", items(1).get(0).getAsString("description"));
		assertEquals("<p>Full text</p>", items(1).get(0).getAsString("encoded"));

		final List<String> texts = new ArrayList<String>();
		// The parser is driven directly with a CHARACTER rule on the /r/d path, collecting every
		// text callback.
		new StreamingXmlParser(new DefaultRule(RuleType.CHARACTER, "/r/d") {
			@Override
			public void handleParsedCharacters(String text, Object user) {
				texts.add(text);
			}
		}).parse(new ByteArrayInputStream("<r><d>\n  </d><d><![CDATA[x]]></d></r>".getBytes(StandardCharsets.UTF_8)), null);
		// The first d holds only a newline and spaces and gives no callback, so the single "x"
		// comes from the CDATA.
		assertEquals(List.of("x"), texts);
	}

	@Test
	public void failedRefreshToastShowsAfterAGarbageCollection() throws Exception {
		Intent intent = new Intent(app, RssService.class).putExtra("CHANNEL_ID", 1L).putExtra("URL", "http://localhost:1/feed.xml");
		RssService service = Robolectric.buildIntentService(RssService.class, intent).create().get();
		// The collection runs after create() and before onHandleIntent(), so the toast from the
		// failed fetch is checked after a garbage collection.
		System.gc();
		service.onHandleIntent(intent);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void removeItemsNotInFeedDeletesOnlyTheChannelsOldItems() throws Exception {
		// Both channels get a row with an old last_update, so deletion can be checked as confined
		// to one channel.
		for (long channel : new long[] { 1, 2 }) {
			ContentValues old = new ContentValues();
			old.put("channel_id", channel);
			old.put("title", "Gone from the feed");
			old.put("last_update", "2000-01-01 00:00:00");
			app.getContentResolver().insert(ItemsContract.contentUri, old);
		}
		// A failed fetch removes nothing.
		fetch(1, "http://localhost:1/feed.xml", "REMOVE_ITEMS_NOT_IN_FEED");
		String url = serve("current.xml", rss("<item><title>Current</title><guid>c</guid></item>"), false);
		// A fetch without the flag adds "Current" beside the old row, giving the 2 asserted next.
		fetch(1, url, null);
		assertEquals(2, items(1).size());

		Intent intent = new Intent(app, RssService.class).putExtra("CHANNEL_ID", 1L).putExtra("URL", url)
				.putExtra("REMOVE_ITEMS_NOT_IN_FEED", true);
		// The same feed fetched with the flag deletes channel 1's row that is absent from the
		// feed, leaving one row. Channel 2's old row survives.
		Robolectric.buildIntentService(RssService.class, intent).create().get().onHandleIntent(intent);
		assertEquals(1, items(1).size());
		assertEquals("Current", items(1).get(0).getAsString("title"));
		assertEquals(1, items(2).size());
	}

	@Test
	public void eachLocaleFlagHasItsOwnDateFormat() {
		Locale before = Locale.getDefault();
		Locale.setDefault(Locale.FRANCE);
		try {
			// A format for the same pattern with the true flag is created first, under the French
			// default locale.
			DateFormatCache.getFormat("EEE", true);
			// The false-flag format must still render epoch day zero as "Thu", not in French, so
			// the two flags cannot share one cached format.
			assertEquals("Thu", DateFormatCache.getFormat("EEE", false).format(new Date(0)));
		} finally {
			// The default locale is restored even if the assertion fails, so later tests are
			// unaffected.
			Locale.setDefault(before);
		}
	}

	@Test
	public void gzipFeedIsUnzipped() throws Exception {
		String url = serve("zipped.xml", rss("<item><title>Zipped</title><guid>z</guid></item>"), true);
		// The file on disk has the ".gz" suffix, while the fetched address has none, yet the
		// stored title must match the unzipped body.
		assertTrue(new File(StandIn.FOLDER, "test/zipped.xml.gz").isFile());
		fetch(1, url, null);
		assertEquals("Zipped", items(1).get(0).getAsString("title"));
	}
}
