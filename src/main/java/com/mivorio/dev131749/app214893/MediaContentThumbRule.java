/*
 * Reads a media:content element's url and type. For image types, the url becomes media_link and
 * becomes thumb only if no thumb has been set.
 */
package com.mivorio.dev131749.app214893;

import com.streamparser.xml.rules.DefaultRule;
import com.streamparser.xml.rules.RuleType;

final class MediaContentThumbRule extends DefaultRule {
	private String link;
	private String type;
	final FeedRules owner;

	MediaContentThumbRule(FeedRules parent, RuleType cat, String xpath,
			String... attributes) {
		super(cat, xpath, attributes);
		link = "";
		type = "";

		owner = parent;

	}

	public final void handleParsedAttribute(int index, String value, Object user) {
		FeedItemSaver itemSaver = (FeedItemSaver) user;
		switch (index) {
		case 0:
			link = value;
			return;

		case 1:
			type = value;
			if (type != null && type.indexOf("image") != -1) {
				// Example: if the saver's thumb is still "", the url becomes thumb; a thumb
				// already set by another rule is kept.
				if ("".equals(itemSaver.thumb))
					itemSaver.put("thumb", link);
				itemSaver.put("media_link", link);
			}
			return;
		}
	}
}
