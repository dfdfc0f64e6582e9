package org.a.a;

import java.util.Vector;

/**
 * Stand-in for the obfuscated HTTP server library {@code org.a.a} (CyberGarage's HTTPServerList):
 * the servers opened on one port, started, stopped and closed together.
 */
public class i extends Vector<h> {

	/** open: binds a server to the port; false if the port is taken. */
	public boolean b(int port) {
		// Opens a single loopback server, whereas CyberGarage's HTTPServerList opens one per host
		// interface address.
		h server = new h();
		if (!server.open(port))
			return false;
		add(server);
		return true;
	}

	/** addRequestListener */
	public void a(f listener) {
		for (h server : this)
			server.listeners.add(listener);
	}

	/** getHTTPServer */
	public h a(int index) {
		return get(index);
	}

	/** start */
	public void c() {
		for (h server : this)
			server.start();
	}

	/** stop */
	public void d() {
		for (h server : this)
			server.stop();
	}

	/** close */
	public void a() {
		for (h server : this)
			server.close();
	}
}
