package com.mivorio.dev131749.app214893;

import com.streamparser.xml.rules.DefaultRule;
import com.streamparser.xml.rules.RuleType;

final class GroupContentRule extends DefaultRule {
	final FeedRules owner;

	GroupContentRule(FeedRules parent, RuleType cat, String xpath,
			String... attributes) {
		super(cat, xpath, attributes);
		mediaLink = "";
		type = "";

		owner = parent;

	}

	/**
	 * Case 1 saves the url from case 0 as media_link only when the format is exactly "5". A null
	 * format never matches.
	 */
	public final void handleParsedAttribute(int i, String s, Object obj) {
		FeedItemSaver itemSaver = (FeedItemSaver) obj;
		switch (i) {
		case 0:
			mediaLink = s;
			return;

		case 1:
			type = s;
			if (type != null && type.equals("5"))
				itemSaver.put("media_link", mediaLink);
			return;
		}
	}

	private String mediaLink;
	private String type;
}
