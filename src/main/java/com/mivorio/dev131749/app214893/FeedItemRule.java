/*
 * A tag rule that brackets each feed item: at the element's start the FeedItemSaver passed as user
 * data opens a fresh value set, and at its end the saver writes the item out.
 */
package com.mivorio.dev131749.app214893;

import com.streamparser.xml.rules.DefaultRule;
import com.streamparser.xml.rules.RuleType;

/**
 * The item element itself: its start begins a new item and its end saves it.
 */
final class FeedItemRule extends DefaultRule {
	FeedItemRule(String xpath) {
		super(RuleType.TAG, xpath);
	}

	@Override
	public final void handleTag(boolean isStartTag, Object user) {
		if (isStartTag) {
			((FeedItemSaver) user).startItem();
		} else {
			((FeedItemSaver) user).endItem();
		}
	}
}
