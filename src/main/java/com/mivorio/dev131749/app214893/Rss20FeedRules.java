/*
 * RSS 2.0 rule set with items under /rss/channel/item. It maps saver keys to element paths and
 * adds a channel image rule. It adds a media:content link rule only when enabled in the
 * constructor.
 */
package com.mivorio.dev131749.app214893;

import com.streamparser.xml.rules.RuleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class Rss20FeedRules extends FeedRules {

	private boolean mediaContentEnabled = false;

	public Rss20FeedRules(boolean mediaContentEnabled) {
		this.mediaContentEnabled = mediaContentEnabled;
	}

	@Override
	public void addExtraRules(ArrayList aList) {
		// Absolute channel path, so this matches once per feed rather than once per item.
		FeedRuleUtils.addSimpleRule(aList, "channel_image",
				"/rss/channel/image/url");

		// The flag set in the constructor decides whether media:content types with "image" fill
		// media_link.
		if (mediaContentEnabled)
			aList
					.add(new MediaContentLinkRule(
							this,
							RuleType.ATTRIBUTE,
							"/rss/channel/item/[http://search.yahoo.com/mrss/]content",
							"url", "type"));
	}

	@Override
	public Map getFieldPaths() {
		// A fresh map is built on every call, so callers may change it without affecting later
		// calls.
		Map fieldPaths = new HashMap();
		fieldPaths.put("title", "/rss/channel/item/title");
		fieldPaths.put("link", "/rss/channel/item/link");
        fieldPaths.put("guid", "/rss/channel/item/guid");
		fieldPaths.put("description", "/rss/channel/item/description");
		fieldPaths.put("pubdate", "/rss/channel/item/pubDate");
		fieldPaths.put("encoded",
				"/rss/channel/item/[http://purl.org/rss/1.0/modules/content/]encoded");
		// ITEM maps to the item element itself rather than to a field inside it.
		fieldPaths.put("ITEM", "/rss/channel/item");
		return fieldPaths;
	}

	@Override
	public String getItemPath() {
		return "/rss/channel/item";
	}

}
