/*
 * A rule has one type, so tags plus text at one path need two rules.
 */
package com.streamparser.xml.rules;

/**
 * What a rule is called for: the start and end of its element, the attributes it names, or the
 * text inside it.
 */
public enum RuleType {
	TAG,
	ATTRIBUTE,
	CHARACTER
}
