/*
 * Stores type, path and attribute names as given, without copying or checking them. The parser
 * calls handleTag only for TAG rules, handleParsedAttribute only for ATTRIBUTE rules and
 * handleParsedCharacters only for CHARACTER rules, so a subclass overrides the one handler its
 * type uses.
 */
package com.streamparser.xml.rules;

/**
 * The base of the parser's rules: it holds the rule's type, its location path and the attribute
 * names. Its handlers do nothing unless a rule overrides them.
 */
public class DefaultRule implements ElementRule {
	private final RuleType type;
	private final String locationPath;
	private final String[] attributeNames;

	public DefaultRule(RuleType type, String locationPath, String... attributeNames) {
		this.type = type;
		this.locationPath = locationPath;
		this.attributeNames = attributeNames;
	}

	public RuleType getType() {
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
	}

	public void handleParsedCharacters(String text, Object user) {
	}
}
