// Part of the stand-in back end (see StubServer): one request as the endpoints and tests see it.
package server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsExchange;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Request {
	public final String method, host, path, query;
	/** Whether it came over TLS (port 443). */
	public final boolean secure;
	public final Headers headers;
	/** Query, form and multipart text fields merged (names case-insensitive, later ones win). */
	public final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	/** Multipart file parts: field name → bytes, and field name → file name. */
	public final Map<String, byte[]> files = new LinkedHashMap<>();
	public final Map<String, String> fileNames = new LinkedHashMap<>();
	public final byte[] body;
	public final long time = System.currentTimeMillis();

	Request(HttpExchange ex) throws Exception {
		method = ex.getRequestMethod();
		secure = ex instanceof HttpsExchange;
		headers = ex.getRequestHeaders();
		host = String.valueOf(headers.getFirst("Host"));
		path = ex.getRequestURI().getPath() == null ? "/" : ex.getRequestURI().getPath();
		query = ex.getRequestURI().getRawQuery();
		body = readAll(ex.getRequestBody());
		form(query);
		String type = String.valueOf(headers.getFirst("Content-Type"));
		if (type.startsWith("application/x-www-form-urlencoded")) form(new String(body, StandardCharsets.UTF_8));
		else if (type.startsWith("multipart/")) multipart(type);
	}

	/** The parameter's value, "" when absent. */
	public String p(String name) {
		String v = params.get(name);
		return v == null ? "" : v;
	}

	public String bodyText() {
		return new String(body, StandardCharsets.UTF_8);
	}

	private void form(String s) throws Exception {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
			params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
	}

	private void multipart(String type) {
		Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
		if (!b.find()) return;
		String all = new String(body, StandardCharsets.ISO_8859_1); // 1:1 with the bytes
		for (String part : all.split("--" + Pattern.quote(b.group(1)))) {
			int h = part.indexOf("\r\n\r\n");
			if (h < 0) continue;
			String head = part.substring(0, h), data = part.substring(h + 4);
			if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
			Matcher n = Pattern.compile("name=\"([^\"]*)\"").matcher(head), f = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
			if (!n.find()) continue;
			byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
			if (f.find()) { files.put(n.group(1), bytes); fileNames.put(n.group(1), f.group(1)); }
			else params.put(n.group(1), new String(bytes, StandardCharsets.UTF_8));
		}
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
		return out.toByteArray();
	}

	@Override
	public String toString() {
		return method + " " + host + path + " " + params + (files.isEmpty() ? "" : " files=" + fileNames);
	}
}
