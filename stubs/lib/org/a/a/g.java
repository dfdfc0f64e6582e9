package org.a.a;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the obfuscated HTTP server library {@code org.a.a} (CyberGarage's HTTPResponse):
 * status, content type, length and a body stream, written out by {@link e#a(g)}.
 */
public class g {
	private int status = 200;
	private String contentType;
	private long length = -1;
	private InputStream body;

	/** setContentType */
	public void g(String contentType) {
		this.contentType = contentType;
	}

	/** setStatusCode */
	public void c(int status) {
		this.status = status;
	}

	/** setContentLength */
	public void a(long length) {
		this.length = length;
	}

	/** setContentInputStream */
	public void b(InputStream body) {
		this.body = body;
	}

	void writeTo(OutputStream out) throws IOException {
		// Only 200 and 400 get a reason phrase here; CyberGarage's HTTPStatus also names other
		// codes, such as 404 and 500.
		StringBuilder head = new StringBuilder("HTTP/1.1 ").append(status)
				.append(status == 200 ? " OK" : status == 400 ? " Bad Request" : "").append("\r\n");
		if (contentType != null)
			head.append("Content-Type: ").append(contentType).append("\r\n");
		head.append("Content-Length: ").append(body == null ? 0 : Math.max(length, 0)).append("\r\n");
		head.append("Connection: close\r\n\r\n");
		out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
		byte[] buf = new byte[8192];
		for (long left = body == null ? 0 : length; left > 0;) {
			int n = body.read(buf, 0, (int) Math.min(buf.length, left));
			if (n < 0)
				break;
			out.write(buf, 0, n);
			left -= n;
		}
	}
}
