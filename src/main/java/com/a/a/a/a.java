package com.a.a.a;

import com.streamparser.xml.rules.ElementRule;

/**
 * The base of the parser's rules: it holds the rule's type, its location path and the attribute
 * names, and hands each parsed attribute to a(index, value, user). The other events do nothing
 * unless a rule overrides them.
 */
public class a implements ElementRule {
	private final c type;
	private final String locationPath;
	private final String[] attributeNames;

	public a(c type, String locationPath, String... attributeNames) {
		this.type = type;
		this.locationPath = locationPath;
		this.attributeNames = attributeNames;
	}

	public c getType() {
		return type;
	}

	public String getLocationPath() {
		return locationPath;
	}

	public String[] getAttributeNames() {
		return attributeNames;
	}

	public void handleTag(boolean isStartTag, Object user) {
	}

	public void handleParsedAttribute(int index, String value, Object user) {
		a(index, value, user);
	}

	public void handleParsedCharacters(String text, Object user) {
	}

	/**
	 * The attribute at this index of the rule's names, or null where the element lacks it.
	 */
	public void a(int index, String value, Object user) {
	}
}
