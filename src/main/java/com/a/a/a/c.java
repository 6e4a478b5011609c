package com.a.a.a;

/**
 * What a rule is called for: the start and end of its element, the attributes it names, or the
 * text inside it.
 */
public enum c {
	TAG,
	ATTRIBUTE,
	CHARACTER
}
