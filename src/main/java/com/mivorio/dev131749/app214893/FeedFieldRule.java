package com.mivorio.dev131749.app214893;

import com.a.a.a.a;
import com.a.a.a.c;

/**
 * Stores the text of its element in the item being parsed, under one field name.
 */
final class FeedFieldRule extends a {
	private final String field;

	FeedFieldRule(String field, String xpath) {
		super(c.CHARACTER, xpath);
		this.field = field;
	}

	@Override
	public final void handleParsedCharacters(String text, Object obj) {
		((FeedItemSaver) obj).put(field, text);
	}
}
