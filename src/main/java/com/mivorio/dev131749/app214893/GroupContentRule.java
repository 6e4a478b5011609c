/*
 * For an MRSS group content element, stores the url at index 0. When the format attribute at index
 * 1 equals the string "5", that url goes into media_link.
 */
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

	public final void handleParsedAttribute(int index, String value, Object user) {
		FeedItemSaver itemSaver = (FeedItemSaver) user;
		switch (index) {
		case 0:
			mediaLink = value;
			return;

		case 1:
			type = value;
			if (type != null && type.equals("5"))
				itemSaver.put("media_link", mediaLink);
			return;
		}
	}

	private String mediaLink;
	private String type;
}
