/*
 * Handles the type, rel and href attributes of an Atom link element and writes fields on the
 * FeedItemSaver passed as user data. Type and rel are only stored. The decision is made when href
 * arrives at index 2, using whatever type and rel were stored before it.
 */
package com.mivorio.dev131749.app214893;

import com.streamparser.xml.rules.DefaultRule;
import com.streamparser.xml.rules.RuleType;

final class AtomLinkRule extends DefaultRule {
	private String linkType;
	private String rel;
	private String href;
	final FeedRules owner;

	AtomLinkRule(FeedRules parent, RuleType cat, String xpath,
			String... attributes) {
		super(cat, xpath, attributes);
		linkType = "";
		rel = "";
		href = "";
		owner = parent;
	}

	public final void handleParsedAttribute(int index, String value, Object user) {
		FeedItemSaver itemSaver = (FeedItemSaver) user;
		switch (index) {
		case 0:
			linkType = value;
			return;

		case 1:
			rel = value;
			return;

		case 2:
			href = value;
			// Example: type "image/png" with rel "enclosure" stores href as both media_link and
			// thumb.
			if (linkType != null && linkType.indexOf("image") != -1 && rel != null
					&& rel.equals("enclosure")) {
				itemSaver.put("media_link", href);
				itemSaver.put("thumb", href);
				return;
			}
			// A null type or "text/html" with rel null, "self" or "alternate" sets link; any other
			// type writes nothing.
			if (linkType == null || linkType.equals("text/html")) {
				if (rel == null || rel.equals("self") ||rel.equals("alternate"))
					itemSaver.put("link", value);
				return;
			}
			break;
		}
	}
}
