/*
 * Unchecked; its cause is the pull-parser or I/O exception, or null.
 */
package com.streamparser.xml;

/**
 * The document could not be read or is not well-formed XML.
 */
public class XmlParseException extends RuntimeException {
	public XmlParseException(String message, Throwable cause) {
		super(message, cause);
	}
}
