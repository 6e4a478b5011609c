package com.mivorio.dev131749.app214893;

/**
 * The owner that FeedItem names; RssService parses with StreamingXmlParser and uses neither.
 */
final class FeedParser {
}
