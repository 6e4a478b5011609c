/*
 * Builds the parser rule list for one feed format from its FeedRules. Field paths become
 * FeedItemRule or FeedFieldRule entries, then the media, group and extra rules are appended in
 * that order. All of these rules later hand their matches to a FeedItemSaver.
 */
package com.mivorio.dev131749.app214893;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Turns a feed format's rules into parser rules.
 */
final class FeedParserSet {
	/**
	 * Adds a rule for each field path (the "ITEM" path starts and ends an item), the media and
	 * thumbnail rules where media is supported, the media:group rules of YouTube feeds and the
	 * format's own extra rules. addMediaContent adds the media:content thumbnail rule.
	 */
	void addParser(ArrayList parsers, FeedRules rules, boolean mediaSupport, boolean youTubeFeed,
			boolean addMediaContent) {
		// The map is raw: keys are field names and values are XPath strings, visited in the map's
		// own iteration order.
		Iterator fields = rules.getFieldPaths().entrySet().iterator();
		while (fields.hasNext()) {
			Map.Entry field = (Map.Entry) fields.next();
			if ("ITEM".equals(field.getKey())) {
				parsers.add(new FeedItemRule((String) field.getValue()));
			} else {
				FeedRuleUtils.addSimpleRule(parsers, (String) field.getKey(), (String) field.getValue());
			}
		}
		if (mediaSupport) {
			rules.addRules(parsers, true, addMediaContent);
		}
		if (youTubeFeed) {
			rules.addGroupRules(parsers);
		}
		// Extra rules are always appended last, whatever the flags.
		rules.addExtraRules(parsers);
	}
}
