/*
 * Sends form requests and returns the reply text. post writes either a URL-encoded body or a
 * multipart body, and get appends the encoded query to the URL. Both go through open for the
 * shared timeouts and through read for status checking, body reading and disconnection.
 */
package com.ralridex.cd99dna.android.chy.net;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;

/**
 * HTTP form client on HttpURLConnection. Values are sent as UTF-8; a null value is sent as "null".
 * The reply body is returned as text; a failed connection or an HTTP error status throws IOException.
 */
public class HttpClient2 {
	/**
	 * Twenty seconds, used for both connecting and reading.
	 */
	private static final int TIMEOUT = 20 * 1000;

	/**
	 * POSTs params to url: as an x-www-form-urlencoded form, or as multipart/form-data with each
	 * file under its key when files is not empty.
	 */
	public static String post(String url, Map<String, String> params, Map<String, File> files) throws IOException {
		HttpURLConnection conn = open(url);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		// A null or empty file map falls back to the plain form body.
		if (files == null || files.isEmpty()) {
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(encode(params).getBytes("UTF-8"));
			out.close();
			return read(conn);
		}
		// A random UUID boundary makes a clash with the body content unlikely.
		String boundary = "----" + UUID.randomUUID();
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = conn.getOutputStream();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				// Field values are written raw as UTF-8, not URL-encoded.
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
						+ "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
			}
		}
		for (Map.Entry<String, File> e : files.entrySet()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\""
					+ e.getValue().getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			try (InputStream in = new FileInputStream(e.getValue())) {
				copy(in, out);
			}
			// Ends the file part with CRLF before the next boundary.
			out.write("\r\n".getBytes("UTF-8"));
		}
		// The closing boundary carries a trailing "--" to end the body.
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.close();
		return read(conn);
	}

	/** GETs url with params appended as its query. */
	public static String get(String url, Map<String, String> params) throws IOException {
		String query = encode(params);
		// The query is joined with "&" if url already has a query, else with "?"; with no params,
		// url is used unchanged.
		return read(open(query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query));
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	private static String encode(Map<String, String> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				// Pairs are joined with '&' in the map's iteration order, e.g. a=1&b=x%26y.
				if (sb.length() > 0) sb.append('&');
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
			}
		}
		return sb.toString();
	}

	private static String read(HttpURLConnection conn) throws IOException {
		try {
			int code = conn.getResponseCode();
			// Any status of 400 or above throws before the body is read; anything lower is treated
			// as success.
			if (code >= 400) {
				throw new IOException("HTTP " + code + " " + conn.getURL());
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = conn.getInputStream()) {
				copy(in, body);
			}
			// Bytes are decoded as UTF-8 whatever charset the reply declares.
			return body.toString("UTF-8");
		} finally {
			// Runs even when reading fails, so the connection is always released.
			conn.disconnect();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		// Copies in 8 KB chunks until read returns -1; neither stream is closed here.
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) != -1; ) {
			out.write(buf, 0, n);
		}
	}
}
