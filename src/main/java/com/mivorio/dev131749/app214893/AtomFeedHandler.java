/*
 * Supplies the element paths for reading Atom feeds: each entry is an item, and its fields come
 * from Atom elements. Every element name is written with the namespace in brackets in front of it.
 */
package com.mivorio.dev131749.app214893;

import com.streamparser.xml.rules.RuleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Rules for Atom feeds. An entry's link is an attribute, so its rule is added here as well as
 * among the media rules.
 */
final class AtomFeedHandler extends FeedRules {
	/**
	 * The Atom namespace URI in brackets, which goes before each element name in a path.
	 */
	private static final String ATOM = "[http://www.w3.org/2005/Atom]";

	@Override
	public void addExtraRules(ArrayList aList) {
		// Reads the type, rel and href attributes of each entry's link element.
		aList.add(new AtomLinkRule(this, RuleType.ATTRIBUTE, getItemPath() + "/" + ATOM + "link", "type", "rel", "href"));
	}

	@Override
	public Map getFieldPaths() {
		Map fieldPaths = new HashMap();
		// Each field path extends the item path; for example, the title is at "/" + ATOM + "feed/"
		// + ATOM + "entry/" + ATOM + "title".
		fieldPaths.put("title", getItemPath() + "/" + ATOM + "title");
		fieldPaths.put("guid", getItemPath() + "/" + ATOM + "id");
		fieldPaths.put("description", getItemPath() + "/" + ATOM + "summary");
		fieldPaths.put("encoded", getItemPath() + "/" + ATOM + "content");
		fieldPaths.put("pubdate", getItemPath() + "/" + ATOM + "updated");
		fieldPaths.put("ITEM", getItemPath());
		return fieldPaths;
	}

	@Override
	public String getItemPath() {
		return "/" + ATOM + "feed/" + ATOM + "entry";
	}
}
