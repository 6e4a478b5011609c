/*
 * Reads an RSS enclosure's attributes in the order type, url, length. It stores the type and puts
 * the url into thumb only for image types; length is never used.
 */
package com.mivorio.dev131749.app214893;

import com.streamparser.xml.rules.DefaultRule;
import com.streamparser.xml.rules.RuleType;

final class EnclosureRule extends DefaultRule {
	private String linkType;
	private String enclosureUrl;
	final FeedRules owner;

	EnclosureRule(FeedRules parent, RuleType cat, String xpath,
			String... attributes) {
		super(cat, xpath, attributes);
		linkType = "";
		enclosureUrl = "";

		owner = parent;

	}

	public final void handleParsedAttribute(int index, String value, Object user) {
		FeedItemSaver itemSaver = (FeedItemSaver) user;
		switch (index) {
		case 0:
			linkType = value;
			return;

		case 1:
			enclosureUrl = value;
			// Example: type "image/jpeg" makes the url the thumb, while "audio/mpeg" writes
			// nothing.
			if (linkType != null && linkType.indexOf("image") != -1)
				itemSaver.put("thumb", enclosureUrl);
			return;
		}
	}
}
