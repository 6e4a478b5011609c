/*
 * Base for feed formats: subclasses give the item path and a field-path map, and this class builds
 * the parser rules that pull thumbnails, media links and links from items. addRules registers
 * item-level rules, with two flags adding media:content and group thumbnail rules. addGroupRules
 * registers rules under the MRSS group element. addExtraRules is an empty hook that subclasses
 * override. Many rules write the same thumb key.
 */
package com.mivorio.dev131749.app214893;

import com.streamparser.xml.rules.RuleType;

import java.util.ArrayList;
import java.util.Map;

abstract class FeedRules {

	public abstract Map getFieldPaths();

	public abstract String getItemPath();

	public String getGroupPath() {
		// Appends the MRSS group element to the item path, so group rules follow whichever item
		// path a subclass returns.
		return getItemPath() + "/[http://search.yahoo.com/mrss/]group";
	}

	public void addRules(ArrayList aList, boolean addGroupThumbnail, boolean addMediaContent) {
		aList.add(new MrssThumbnailRule(this, RuleType.ATTRIBUTE, getItemPath()
				+ "/[http://search.yahoo.com/mrss/]thumbnail", "url"));
		// Same thumbnail element with the namespace written without a trailing slash, so feeds
		// using that form also match.
		aList.add(new MrssThumbnailAltRule(this, RuleType.ATTRIBUTE, getItemPath()
				+ "/[http://search.yahoo.com/mrss]thumbnail", "url"));
		aList
				.add(new ContentThumbnailRule(this, RuleType.ATTRIBUTE, getItemPath()
						+ "/[http://search.yahoo.com/mrss/]content/[http://search.yahoo.com/mrss/]thumbnail",
						"url"));
		// The attribute order here fixes the indexes EnclosureRule switches on: 0 is type, 1 is
		// url.
		aList.add(new EnclosureRule(this, RuleType.ATTRIBUTE, getItemPath()
				+ "/enclosure", "type", "url", "length"));
		if (addMediaContent)
			aList
					.add(new MediaContentThumbRule(
							this,
							RuleType.ATTRIBUTE,
							getItemPath()
									+ "/[http://search.yahoo.com/mrss/]content",
							"url", "type"));
		// Order type, rel, href matters because AtomLinkRule decides at index 2 using the values
		// stored at 0 and 1.
		aList.add(new AtomLinkRule(this, RuleType.ATTRIBUTE, getItemPath()
				+ "/[http://www.w3.org/2005/Atom]link", "type", "rel", "href"));
		// Both an image url child and a bare image element's text feed thumb.
		FeedRuleUtils.addSimpleRule(aList, "thumb", getItemPath()
				+ "/image/url");
		FeedRuleUtils.addSimpleRule(aList, "thumb", getItemPath()
				+ "/image");
		if (addGroupThumbnail)
			aList
					.add(new OptionalGroupThumbnailRule(
							this,
							RuleType.ATTRIBUTE,
							getGroupPath()
									+ "/[http://search.yahoo.com/mrss/]thumbnail",
							"url"));
	}

	public void addExtraRules(ArrayList aList) {
	}

	public void addGroupRules(ArrayList aList) {
		aList.add(new GroupThumbnailRule(this, RuleType.ATTRIBUTE, getGroupPath()
				+ "/[http://search.yahoo.com/mrss/]thumbnail", "url"));
		aList.add(new GroupContentRule(this, RuleType.ATTRIBUTE, getGroupPath()
				+ "/[http://search.yahoo.com/mrss/]content", "url",
				"[http://gdata.youtube.com/schemas/2007]format"));
		// The upload timestamp inside the group is stored under the updated key.
		FeedRuleUtils.addSimpleRule(aList, "updated", getGroupPath()
				+ "/[http://gdata.youtube.com/schemas/2007]uploaded");
		FeedRuleUtils.addSimpleRule(aList, "description", getGroupPath()
				+ "/[http://search.yahoo.com/mrss/]description");
	}
}
