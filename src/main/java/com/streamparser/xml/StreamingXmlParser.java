/*
 * Indexes rules by location path once. During parse it keeps the open element path as one string
 * plus a stack of earlier lengths, so each event needs a single map lookup. Start tags call TAG
 * and ATTRIBUTE rules, end tags call TAG rules before the path is popped, and text calls CHARACTER
 * rules. Pull-parser and I/O errors become XmlParseException.
 */
package com.streamparser.xml;

import android.util.Xml;

import com.streamparser.xml.rules.ElementRule;
import com.streamparser.xml.rules.RuleType;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Streams a document through an XmlPullParser and calls the rules whose location path matches the
 * current element. Whitespace-only text is skipped; other text, CDATA included, is passed on. A
 * document that ends inside an element throws XmlParseException. stop() may be called from another
 * thread; the parse then ends at the next event.
 */
public class StreamingXmlParser {
	/**
	 * Rules with the same path share one list and are called in the order given to the
	 * constructor.
	 */
	private final Map<String, List<ElementRule>> rulesByPath = new HashMap<String, List<ElementRule>>();
	private volatile boolean stopped;

	public StreamingXmlParser(ElementRule... rules) {
		for (ElementRule rule : rules) {
			List<ElementRule> list = rulesByPath.get(rule.getLocationPath());
			if (list == null) {
				list = new ArrayList<ElementRule>();
				rulesByPath.put(rule.getLocationPath(), list);
			}
			list.add(rule);
		}
	}

	public void stop() {
		stopped = true;
	}

	/**
	 * Parses the stream to its end (or until stop()), handing user to every rule called.
	 */
	public void parse(InputStream in, Object user) {
		// The flag is reset here, so a stop() made before parse starts has no effect.
		stopped = false;
		StringBuilder path = new StringBuilder();
		List<Integer> lengths = new ArrayList<Integer>();
		try {
			XmlPullParser parser = Xml.newPullParser();
			// With namespaces on, an element named feed in namespace N becomes the segment
			// "[N]feed".
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
			parser.setInput(in, null);
			for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT && !stopped; event = parser.next()) {
				if (event == XmlPullParser.START_TAG) {
					// The length before the append is pushed so the end tag restores the path
					// exactly: inside "/a", <b> pushes 2 and gives "/a/b", and </b> cuts the path
					// back to "/a".
					lengths.add(path.length());
					path.append('/').append(segment(parser.getNamespace(), parser.getName()));
					List<ElementRule> rules = rulesByPath.get(path.toString());
					if (rules != null) {
						for (ElementRule rule : rules) {
							if (rule.getType() == RuleType.TAG) {
								rule.handleTag(true, user);
							} else if (rule.getType() == RuleType.ATTRIBUTE) {
								String[] names = rule.getAttributeNames();
								for (int i = 0; i < names.length; i++) {
									rule.handleParsedAttribute(i, attribute(parser, names[i]), user);
								}
							}
						}
					}
				} else if (event == XmlPullParser.END_TAG) {
					// The rules are looked up before the pop, so end-tag rules match the same path
					// as their start.
					List<ElementRule> rules = rulesByPath.get(path.toString());
					if (rules != null) {
						for (ElementRule rule : rules) {
							if (rule.getType() == RuleType.TAG) {
								rule.handleTag(false, user);
							}
						}
					}
					path.setLength(lengths.remove(lengths.size() - 1));
				} else if (event == XmlPullParser.TEXT && parser.getText().trim().length() > 0) {
					// Text is matched at the innermost open element, so text after a child's end
					// tag reaches the parent's rules. It is passed untrimmed.
					List<ElementRule> rules = rulesByPath.get(path.toString());
					if (rules != null) {
						for (ElementRule rule : rules) {
							if (rule.getType() == RuleType.CHARACTER) {
								rule.handleParsedCharacters(parser.getText(), user);
							}
						}
					}
				}
			}
			// A stopped parse may leave elements open, so only an unstopped one throws here.
			if (!stopped && !lengths.isEmpty()) {
				throw new XmlParseException("The document ends inside an element", null);
			}
		} catch (XmlPullParserException e) {
			throw new XmlParseException(e.getMessage(), e);
		} catch (IOException e) {
			throw new XmlParseException(e.getMessage(), e);
		}
	}

	private static String segment(String namespace, String name) {
		return (namespace == null || namespace.length() == 0) ? name : "[" + namespace + "]" + name;
	}

	/**
	 * Reads "local" or "[namespace]local"; null when the element has no such attribute.
	 */
	private static String attribute(XmlPullParser parser, String name) {
		if (name.startsWith("[")) {
			int end = name.indexOf(']');
			// For "[N]href", the namespace is the text between the brackets and the local name is
			// the rest.
			return parser.getAttributeValue(name.substring(1, end), name.substring(end + 1));
		}
		return parser.getAttributeValue("", name);
	}
}
