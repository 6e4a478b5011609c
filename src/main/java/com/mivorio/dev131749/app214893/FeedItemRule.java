package com.mivorio.dev131749.app214893;

import com.a.a.a.a;
import com.a.a.a.c;

/**
 * The item element itself: its start begins a new item and its end saves it.
 */
final class FeedItemRule extends a {
	FeedItemRule(String xpath) {
		super(c.TAG, xpath);
	}

	@Override
	public final void handleTag(boolean isStartTag, Object obj) {
		if (isStartTag) {
			((FeedItemSaver) obj).startItem();
		} else {
			((FeedItemSaver) obj).endItem();
		}
	}
}
