/*
 * Downloads one news feed per request intent on the IntentService worker thread and stores its
 * items for a channel. For each intent it first broadcasts FEED_STARTING and saves the current
 * time as the channel's refresh date. It then fetches the URL over HTTP, unzipping the body when
 * the response says gzip. For ordinary feeds it sniffs the first bytes to pick RDF, RSS and/or
 * Atom rule sets; Flickr activity feeds always use RSS 2.0 rules. The chosen rules feed a
 * StreamingXmlParser that writes into a FeedItemSaver. Failures become toasts posted through a
 * Handler, and after a full parse older items can be deleted.
 */
package com.mivorio.dev131749.app214893;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.streamparser.xml.StreamingXmlParser;
import com.streamparser.xml.XmlParseException;
import com.streamparser.xml.rules.ElementRule;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.lang.ref.WeakReference;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

public class RssService extends IntentService {

	/**
	 * Static count of refreshes in progress, raised before the fetch and lowered after it;
	 * FEED_PROCESSED is broadcast only when it is back at 0.
	 */
	private static int activeRefreshCount = 0;
	private long channelId = -1;
	private String feedUrl = "";
	/**
	 * Read by showToast; the strong handler field below keeps its referent alive.
	 */
	private WeakReference handlerRef = null;
	/**
	 * Holds the Handler of handlerRef for the service's life, so a collection doesn't drop it.
	 */
	private Handler handler = null;
	/**
	 * Static so onDestroy can reach the parser that is running; it is replaced for each fetch and
	 * cleared once the intent is handled.
	 */
	private static StreamingXmlParser currentFeedParser = null;
	private FeedItemSaver feedSaver = null;
	private final FeedParserSet parserSet = new FeedParserSet();

	public RssService() {
		super("RssService");
	}

	/**
	 * Posts the toast to the main thread through the Handler made in onCreate.
	 */
	private void showToast(String message) {
		// onHandleIntent runs on a worker thread, so the toast is posted to the Handler rather
		// than shown directly; without a Handler the message is dropped.
		if (handlerRef != null) {
			Handler handler = (Handler) handlerRef.get();
			if (handler != null) {
				handler.post(new ToastRunnable(this, message));
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// A Service's onCreate runs on the main thread, so this Handler runs posted toasts there.
		handlerRef = new WeakReference(handler = new Handler());
	}

	@Override
	public void onDestroy() {
		// Stops whatever parse is still set and clears the static reference so a later intent
		// starts clean.
		if (currentFeedParser != null) {
			currentFeedParser.stop();
			currentFeedParser = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String strDateBeforeRefresh = "";
		// Set once a feed has been read to its end; only then are stale items removed.
		boolean bFeedParsed = false;

		Bundle bundle = intent.getExtras();
		// With no extras, feedUrl stays empty and nothing else in the method runs, so no broadcast
		// is sent.
		feedUrl = "";
		if (bundle != null) {
			// A missing CHANNEL_ID reads as 0 and a missing URL as null; both are used as they
			// are.
			channelId = bundle.getLong("CHANNEL_ID");
			feedUrl = bundle.getString("URL");
			boolean mediaSupport = bundle.getBoolean("MEDIA_SUPPORT");
			String strFeedUrl = feedUrl;
			boolean bFlickrActivity = bundle.getBoolean("FLICKR_ACTIVITY", false);
			boolean youTubeFeed = bundle.getBoolean("YOU_TUBE_FEED", false);
			// YouTube feeds turn media parsing off for the rule sets, but the saver below still
			// gets true through mediaSupport || youTubeFeed.
			if (youTubeFeed) {
			    mediaSupport = false;
			}
			// Sent before any network work, so listeners hear of the refresh even if the fetch
			// then fails.
			Intent feedRefreshReq = new Intent();
			feedRefreshReq.setAction("com.mivorio.dev131749.app214893.intent.action.FEED_STARTING");
			feedRefreshReq.addCategory(Intent.CATEGORY_DEFAULT);
			feedRefreshReq.putExtra("URL", strFeedUrl);
			feedRefreshReq.putExtra("STARTING", true);
			sendBroadcast(feedRefreshReq);

			activeRefreshCount++;
			// This timestamp is saved under the channel id and is later the cutoff for deleting
			// items whose last_update is older.
			strDateBeforeRefresh = DateFormatter.getCurrentDate();

			String strChannelId = String.valueOf(channelId);
			SharedPreferences refreshDates = getSharedPreferences("com.mivorio.dev131749.app214893.RssRefreshDates", MODE_PRIVATE);
			if (refreshDates != null) {
				SharedPreferences.Editor ed = refreshDates.edit();
				if (ed != null) {
					ed.putString(strChannelId, strDateBeforeRefresh);
					// commit writes synchronously, so the date is stored before the fetch starts.
					ed.commit();
				}
			}

			if (!bFlickrActivity) {
				ContentResolver contentResolver = getContentResolver();
				boolean bPinterestFeed = false;
				String url = strFeedUrl;
				if (url != null && !url.equals("")) {
					// Pinterest is detected by a plain substring of the URL; a null or empty URL
					// leaves the flag false.
					if (url.contains("www.pinterest.com")) {
						bPinterestFeed = true;
					}
				}
				feedSaver = new FeedItemSaver(contentResolver,
						channelId,
						mediaSupport || youTubeFeed,
						bPinterestFeed);

				System.setProperty("httpclient.useragent", "Mozilla/5.0 (com.mivorio.dev131749.app214893)");
				HttpClient client = new DefaultHttpClient();
				final HttpParams params = client.getParams();

				HttpGet get = null;
				try {
					get = new HttpGet(url);
					// The socket timeout is 10000 ms; the user agent is set both as a system
					// property and as a client parameter.
					params.setParameter("http.socket.timeout", new Integer(10000));
					params.setParameter("http.useragent", "Mozilla/5.0 (com.mivorio.dev131749.app214893)");
					// Redirects are not followed, and no status is checked, so the first
					// response's body is what gets parsed.
					HttpClientParams.setRedirecting(params, false);
					HttpResponse resp = client.execute(get);
					InputStream content = resp.getEntity().getContent();
					Header contentEncoding = resp.getFirstHeader("Content-Encoding");
					// The header is compared case-insensitively; any other encoding is read
					// unchanged.
					if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
						content = new GZIPInputStream(content);
					}
					PushbackInputStream pushbackStream = null;
					StreamingXmlParser oldParser = null;
					try {
						InputStreamWrapper streamWrapper = new InputStreamWrapper(content);
						// The pushback buffer is as large as the sniff buffer, so every byte read
						// can be pushed back and the parser sees the stream from its start.
						pushbackStream = new PushbackInputStream(streamWrapper, 1024);
						byte b[] = new byte[1024];
						int amountRead = pushbackStream.read(b);
						// Decodes the whole 1024-byte array with the default charset, including
						// unfilled zero bytes. For example, a body starting "<?xml
						// version="1.0"?><rss version="2.0">" sets only bRSS. A root tag beyond
						// the first read is not seen.
						String firstBit = new String(b);

						boolean bRDF = firstBit.contains("<rdf:RDF");
						boolean bAtom = firstBit.contains("<feed");
						boolean bRSS = firstBit.contains("<rss");
						// read returns -1 at end of stream, so bytes are pushed back only when
						// some were read.
						if(amountRead > 0) {
							pushbackStream.unread(b, 0, amountRead);
						}
						// We've read the stream. Decide how to parse items based on the stream.
						if (!bRSS && !bAtom && !bRDF) {
							// No known root element found: try both RSS and Atom.
							bRSS = true;
							bAtom = true;
						}
						// RDF gets two rule sets, one for the feed and one for items; the order
						// added is the order in the array handed to the parser.
						final ArrayList parsers = new ArrayList();
						if (bRDF) {
							parserSet.addParser(parsers, new RdfFeedHandler(), mediaSupport, youTubeFeed, true);
							parserSet.addParser(parsers, new RdfItemHandler(), mediaSupport, youTubeFeed, true);
						}
						if (bRSS) {
							parserSet.addParser(parsers, new Rss20FeedRules(mediaSupport), mediaSupport, youTubeFeed, true);
						}
						if (bAtom) {
							parserSet.addParser(parsers, new AtomFeedHandler(), mediaSupport, youTubeFeed, true);
						}
						final ElementRule parserArray[] = (ElementRule[]) parsers.toArray(new ElementRule[parsers.size()]);
						StreamingXmlParser newParser = new StreamingXmlParser(parserArray);
						// The static reference is switched before parsing so onDestroy can stop
						// this parse while it runs.
						oldParser = currentFeedParser;
						currentFeedParser = newParser;
						newParser.parse(pushbackStream, feedSaver);
						// Reached only if parse returns normally; this flag alone allows the
						// stale-item deletion below.
						bFeedParsed = true;
					} catch (XmlParseException xpe) {
						String strXmlInvalidErr = getString(R.string.error_parsing_xml);
						showToast(strXmlInvalidErr);
					} catch (Exception e) {
						// Other parse failures are ignored
					} finally {
						if (pushbackStream != null) {
							pushbackStream.close();
						}
						// Both streams are closed whichever way parsing ended.
						content.close();
					}
				} catch (UnknownHostException uhe) {
					String strUnknownHost = getString(R.string.unable_to_resolve_host);
					showToast(strUnknownHost);
				} catch (IOException ioe) {
					showToast(ioe.getMessage());
				} catch (IllegalArgumentException iae) {
					showToast(iae.getMessage());
				} catch (IllegalStateException ise) {
					// HttpClient reports an unusable request URL this way, so it is shown as an
					// invalid-URL message.
					String strInvalidUrl = getString(R.string.invalid_url_unable_to_process_data);
					showToast(strInvalidUrl);
				}
			} else {
				// It's a Flickr activity feed
				ContentResolver contentResolver = getContentResolver();
				feedSaver = new FeedItemSaver(contentResolver,
												  channelId,
												  true,
												  false);
				System.setProperty("httpclient.useragent", "com.mivorio.dev131749.app214893");
				HttpClient client = new DefaultHttpClient();
				final HttpParams params = client.getParams();

				HttpGet get = null;
				try {
					get = new HttpGet(feedUrl);
					params.setParameter("http.socket.timeout", new Integer(10000));
					HttpClientParams.setRedirecting(params, false);
					HttpResponse resp = client.execute(get);
					InputStream content = resp.getEntity().getContent();
					Header contentEncoding = resp.getFirstHeader("Content-Encoding");
					if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
						content = new GZIPInputStream(content);
					}
					PushbackInputStream pushbackStream = null;
					try {
						pushbackStream = new PushbackInputStream(content, 1024);
						final ArrayList parsers = new ArrayList();
						parserSet.addParser(parsers, new Rss20FeedRules(true), true, false, false);
						final ElementRule parserArray[] = (ElementRule[]) parsers.toArray(new ElementRule[parsers.size()]);
						currentFeedParser = new StreamingXmlParser(parserArray);
						currentFeedParser.parse(pushbackStream, feedSaver);
						bFeedParsed = true;
					} catch (XmlParseException xpe) {
						String strXmlInvalidErr = getString(R.string.error_parsing_xml);
						showToast(strXmlInvalidErr);
					} catch (Exception e) {
						// Other parse failures are ignored
					} finally {
						if (pushbackStream != null) {
							pushbackStream.close();
						}
						content.close();
					}
				} catch (UnknownHostException uhe) {
					String strUnknownHost = getString(R.string.unable_to_resolve_host);
					showToast(strUnknownHost);
				} catch (IOException ioe) {
					showToast(ioe.getMessage());
				} catch (IllegalArgumentException iae) {
					showToast(iae.getMessage());
				} catch (IllegalStateException ise) {
					String strInvalidUrl = getString(R.string.invalid_url_unable_to_process_data);
					showToast(strInvalidUrl);
				}
			}

			// Lowered on every path that reaches here, successful or not.
			activeRefreshCount--;

			boolean bRemoveItemsNotInFeed = bundle.getBoolean("REMOVE_ITEMS_NOT_IN_FEED", false);
			// Deletion needs both the caller's flag and a parse that ran to its end.
			if (bRemoveItemsNotInFeed && bFeedParsed) {
				ContentResolver contentResolver = getContentResolver();
				// Deletes this channel's items whose last_update is older than the timestamp taken
				// before the fetch. A failed fetch or parse deletes nothing.
				String whereClause = "channel_id= ? AND last_update < ?";
				String whereVals[] = new String[] {strChannelId, strDateBeforeRefresh};
				contentResolver.delete(ItemsContract.contentUri, whereClause, whereVals);
			}

			// Carries this intent's URL even though the count covers all refreshes in progress.
			if (activeRefreshCount == 0) {
				Intent feedRefreshed = new Intent();
				feedRefreshed.setAction("com.mivorio.dev131749.app214893.intent.action.FEED_PROCESSED");
				feedRefreshed.addCategory(Intent.CATEGORY_DEFAULT);
				feedRefreshed.putExtra("URL", strFeedUrl);
				feedRefreshed.putExtra("STARTING", false);
				sendBroadcast(feedRefreshed);
			}

			// Drops the static reference so onDestroy has nothing to stop once the intent is done.
			if (currentFeedParser != null) {
				currentFeedParser = null;
			}
		}
	}
}
