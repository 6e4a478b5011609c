package com.mivorio.dev131749.app214893;

import com.a.a.a.a;
import com.a.a.a.c;

final class GroupThumbnailRule extends a {
	final FeedRules owner;

	GroupThumbnailRule(FeedRules parent, c cat, String xpath,
			String... attributes) {
		super(cat, xpath, attributes);
		owner = parent;
	}

	/**
	 * Stores every value as thumb, whatever the index, with no type check.
	 */
	public final void a(int i, String s, Object obj) {
		((FeedItemSaver) obj).put("thumb", s);
	}
}
