/*
 * Registered by Rss20FeedRules only when media content is enabled. Stores the content url at index
 * 0. When the type at index 1 contains "image", that url goes into media_link; thumb is never
 * touched.
 */
package com.mivorio.dev131749.app214893;

import com.streamparser.xml.rules.DefaultRule;
import com.streamparser.xml.rules.RuleType;

final class MediaContentLinkRule extends DefaultRule {
	private String link = "";
	private String type = "";
	final Rss20FeedRules owner;

	MediaContentLinkRule(Rss20FeedRules parent, RuleType cat, String xpath,
			String... attributes) {
		super(cat, xpath, attributes);
		owner = parent;
	}

	public final void handleParsedAttribute(int index, String value, Object user) {
		FeedItemSaver itemSaver = (FeedItemSaver) user;
		switch (index) {
		case 0:
			link = value;
			break;
		case 1:
			type = value;
			if (type != null && type.indexOf("image") != -1) {
				itemSaver.put("media_link", link);
				break;
			}
			break;
		default:
			break;
		}
	}
}
