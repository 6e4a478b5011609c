/*
 * Holds one static list, empty at start, that the whole process shares, so an entry added anywhere
 * applies from then on.
 */
package com.mivorio.dev131749.app214893;

import java.util.ArrayList;
import java.util.List;

/**
 * Server names (the Server header) whose streams are not scanned for metadata (see
 * HttpDownloader.isBlocked). None is listed yet.
 */
final class BlockedAgents {
	static final List<String> entries = new ArrayList<String>();
}
