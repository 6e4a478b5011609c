/*
 * getLocationPath is read once, when the parser is built, and getType on each matching event.
 * Every handler receives the user object passed to parse.
 */
package com.streamparser.xml.rules;

/**
 * A rule of the streaming parser: called for the element at its location path, a list of
 * "/[namespace]local" segments from the root (a segment without a namespace has no brackets).
 */
public interface ElementRule {
	RuleType getType();

	String getLocationPath();

	/**
	 * The attributes an ATTRIBUTE rule asks for, as "local" or "[namespace]local".
	 */
	String[] getAttributeNames();

	/**
	 * Called with true at the element's start tag and false at its end tag.
	 */
	void handleTag(boolean isStartTag, Object user);

	/**
	 * Called for each name in getAttributeNames(), in order, with null when the element lacks it.
	 */
	void handleParsedAttribute(int index, String value, Object user);

	void handleParsedCharacters(String text, Object user);
}
