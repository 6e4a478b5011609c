/*
 * A FilterInputStream that adds no behaviour: every read goes straight to the wrapped stream.
 */
package com.mivorio.dev131749.app214893;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * Passes the feed's bytes on unchanged.
 */
final class InputStreamWrapper extends FilterInputStream {
	InputStreamWrapper(InputStream in) {
		super(in);
	}
}
