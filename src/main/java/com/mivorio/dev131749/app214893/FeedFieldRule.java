/*
 * A character rule bound to one XPath: the streaming parser passes the element's text and the
 * FeedItemSaver it was given as user data, and the rule stores the text under its field name.
 */
package com.mivorio.dev131749.app214893;

import com.streamparser.xml.rules.DefaultRule;
import com.streamparser.xml.rules.RuleType;

/**
 * Stores the text of its element in the item being parsed, under one field name.
 */
final class FeedFieldRule extends DefaultRule {
	private final String field;

	FeedFieldRule(String field, String xpath) {
		super(RuleType.CHARACTER, xpath);
		this.field = field;
	}

	@Override
	public final void handleParsedCharacters(String text, Object user) {
		((FeedItemSaver) user).put(field, text);
	}
}
