/*
 * Static HTTP helpers. openConnection returns a connected connection with a 2xx answer, which
 * callers then pass to download, readText, hasUnacceptableContentType or isBlocked. download and
 * readText close their streams and disconnect when they finish, so a connection serves one of them
 * only.
 */
package com.mivorio.dev131749.app214893;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collection;
import java.util.List;

/**
 * HTTP helpers for the downloader and the metadata tasks.
 */
final class HttpDownloader {

	/**
	 * Opens an HTTP(S) address, following redirects, and waits for the answer. An answer outside
	 * 2xx is an IOException, so callers never read an error page as content.
	 *
	 * @param accept
	 *            the Accept header, or null
	 * @param userAgent
	 *            the User-Agent header, or null for the default
	 */
	static HttpURLConnection openConnection(String url, String accept, String userAgent,
			int connectTimeoutMs, int readTimeoutMs) throws IOException {
		URLConnection opened = new URL(url).openConnection();
		// URL.openConnection returns other URLConnection types for schemes such as file: or jar:,
		// and these are refused here.
		if (!(opened instanceof HttpURLConnection)) {
			throw new IOException("Not an HTTP address: " + url);
		}
		HttpURLConnection connection = (HttpURLConnection) opened;
		if (accept != null) {
			connection.setRequestProperty("Accept", accept);
		}
		if (userAgent != null) {
			connection.setRequestProperty("User-Agent", userAgent);
		}
		connection.setConnectTimeout(connectTimeoutMs);
		connection.setReadTimeout(readTimeoutMs);
		connection.setInstanceFollowRedirects(true);
		// getResponseCode sends the request and follows redirects, so the code belongs to the
		// final answer.
		int code = connection.getResponseCode();
		// A 304 and a 404 are refused alike. The connection is closed before throwing, so the
		// caller has nothing to clean up.
		if (code < 200 || code > 299) {
			String message = "HTTP " + code + " " + connection.getResponseMessage() + ": " + url;
			connection.disconnect();
			throw new IOException(message);
		}
		return connection;
	}

	/**
	 * True when the answer's content type, without its parameters, is one of the given types (in
	 * any letter case). An answer without a content type passes.
	 */
	static boolean hasUnacceptableContentType(HttpURLConnection connection, Collection<String> types) {
		String type = connection.getContentType();
		if (type == null) {
			return false;
		}
		// Parameters are cut off, so "text/html; charset=UTF-8" is compared as "text/html".
		type = type.split(";")[0].trim();
		for (String unacceptable : types) {
			if (unacceptable.equalsIgnoreCase(type)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Writes the answer's body to the file and reports the progress to the task. It stops when the
	 * task is cancelled; a cancelled or failed download leaves no file behind.
	 */
	static void download(HttpURLConnection connection, File file, DownloadTask task) throws IOException {
		// getContentLength gives -1 when the length is unknown, and that -1 reaches DownloadTask
		// as an unknown total.
		long total = connection.getContentLength();
		InputStream in = null;
		OutputStream out = null;
		// This stays false unless the loop reached the end of the stream without a cancel. The
		// finally block relies on it to decide whether to delete the file.
		boolean complete = false;
		try {
			in = connection.getInputStream();
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			long done = 0;
			int count;
			// Cancel is checked before each read, so after a cancel at most one more 8192-byte
			// chunk is written.
			while (!task.cancelled && (count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
				done += count;
				task.onProgress(done, total);
			}
			complete = !task.cancelled;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// A failed close marks the file incomplete, so it is deleted below.
					complete = false;
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// This runs even when an exception is propagating, so the file is deleted before the
			// caller sees the exception.
			connection.disconnect();
			if (!complete) {
				file.delete();
			}
		}
	}

	/**
	 * True when an entry of the blocklist occurs in the connection's address or in the name its
	 * server gives (the Server header).
	 */
	static boolean isBlocked(URLConnection connection, List entries) {
		// Matching is a plain substring search with no case folding: an entry matches any URL or
		// Server value that contains its exact text.
		String url = connection.getURL().toString();
		String server = connection.getHeaderField("Server");
		for (Object entry : entries) {
			// String.valueOf lets entries of any type be compared by their text, and a null entry
			// becomes "null".
			String text = String.valueOf(entry);
			if (url.contains(text) || (server != null && server.contains(text))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Reads the whole body as UTF-8 text and closes the connection.
	 */
	static String readText(HttpURLConnection connection) throws IOException {
		InputStream in = connection.getInputStream();
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, count);
			}
			// The whole body is held in memory before it is decoded, so a multi-byte character
			// split across two reads still decodes correctly.
			return bytes.toString("UTF-8");
		} finally {
			in.close();
			connection.disconnect();
		}
	}
}
