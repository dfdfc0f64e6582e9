package org.a.a;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Stand-in for the obfuscated HTTP server library {@code org.a.a} (CyberGarage's HTTPRequest):
 * one request read off a client connection, answered on that same connection.
 */
public class e {
	private final Socket socket;
	private final String uri;

	e(Socket socket, String uri) {
		this.socket = socket;
		this.uri = uri;
	}

	/** getURI: the request line's target, query included. */
	public String B() {
		return uri;
	}

	/** returnBadRequest: answers 400. */
	public boolean I() {
		g response = new g();
		response.c(400);
		return a(response);
	}

	/** post: writes the status line, headers and body of the response. */
	public boolean a(g response) {
		try {
			OutputStream out = new BufferedOutputStream(socket.getOutputStream());
			response.writeTo(out);
			out.flush();
			return true;
		} catch (IOException x) {
			return false;
		}
	}
}
