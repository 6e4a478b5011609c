/*
 * Channel-level RDF feed rules. The one channel element is matched as the item path, and only the
 * channel image's URL is mapped.
 */
package com.mivorio.dev131749.app214893;

import java.util.HashMap;
import java.util.Map;

/**
 * Rules for the channel of RDF (RSS 1.0) feeds: its image, and no items.
 */
final class RdfFeedHandler extends FeedRules {
	@Override
	public Map getFieldPaths() {
		Map fieldPaths = new HashMap();
		// The path runs from the RDF root through image to url, each segment in its namespace.
		fieldPaths.put("channel_image", RdfItemHandler.RDF + "/" + RdfItemHandler.RSS1 + "image/" + RdfItemHandler.RSS1 + "url");
		return fieldPaths;
	}

	@Override
	public String getItemPath() {
		return RdfItemHandler.RDF + "/" + RdfItemHandler.RSS1 + "channel";
	}
}
