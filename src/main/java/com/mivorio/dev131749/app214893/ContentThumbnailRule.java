/*
 * Puts the url attribute of an MRSS thumbnail nested in a content element into the thumb field,
 * whatever the attribute index.
 */
package com.mivorio.dev131749.app214893;

import com.streamparser.xml.rules.DefaultRule;
import com.streamparser.xml.rules.RuleType;

final class ContentThumbnailRule extends DefaultRule {
	final FeedRules owner;

	ContentThumbnailRule(FeedRules parent, RuleType cat, String xpath,
			String... attributes) {
		super(cat, xpath, attributes);
		owner = parent;
	}

	public final void handleParsedAttribute(int index, String value, Object user) {
		((FeedItemSaver) user).put("thumb", value);
	}
}
