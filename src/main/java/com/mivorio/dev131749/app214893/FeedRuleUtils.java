/*
 * One helper that wraps a field name and an XPath in a FeedFieldRule and appends it to a rule
 * list.
 */
package com.mivorio.dev131749.app214893;

import java.util.ArrayList;

final class FeedRuleUtils {
	/**
	 * Adds a rule that stores the text of the element at the path under the field's name.
	 */
	static void addSimpleRule(ArrayList aList, String field, String path) {
		aList.add(new FeedFieldRule(field, path));
	}
}
