/*
 * Item-level RDF feed rules. Each field maps to its path under the item element, and the ITEM key
 * gives the item path itself.
 */
package com.mivorio.dev131749.app214893;

import java.util.HashMap;
import java.util.Map;

/**
 * Rules for the items of RDF (RSS 1.0) feeds, which stand beside the channel element.
 */
final class RdfItemHandler extends FeedRules {
	/**
	 * Path segments take the form [namespace]name and are joined with "/"; RDF starts at the
	 * document root.
	 */
	static final String RDF = "/[http://www.w3.org/1999/02/22-rdf-syntax-ns#]RDF";
	static final String RSS1 = "[http://purl.org/rss/1.0/]";

	@Override
	public Map getFieldPaths() {
		Map fieldPaths = new HashMap();
		fieldPaths.put("title", getItemPath() + "/" + RSS1 + "title");
		fieldPaths.put("link", getItemPath() + "/" + RSS1 + "link");
		fieldPaths.put("description", getItemPath() + "/" + RSS1 + "description");
		// The date comes from the Dublin Core date element, and the full content from the content
		// module's encoded element.
		fieldPaths.put("pubdate", getItemPath() + "/[http://purl.org/dc/elements/1.1/]date");
		fieldPaths.put("encoded", getItemPath() + "/[http://purl.org/rss/1.0/modules/content/]encoded");
		// The ITEM entry marks the element that starts each item.
		fieldPaths.put("ITEM", getItemPath());
		return fieldPaths;
	}

	@Override
	public String getItemPath() {
		return RdfItemHandler.RDF + "/" + RSS1 + "item";
	}
}
