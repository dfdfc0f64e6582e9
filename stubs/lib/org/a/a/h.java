package org.a.a;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the obfuscated HTTP server library {@code org.a.a} (CyberGarage's HTTPServer):
 * a ServerSocket on the loopback address; each connection carries one request, handed to the
 * listeners on its own thread, then closed.
 */
public class h implements Runnable {
	final List<f> listeners = new CopyOnWriteArrayList<f>();
	private ServerSocket serverSocket;
	private volatile Thread thread;

	/**
	 * Binds the loopback address only, whereas CyberGarage's HTTPServer binds whatever address it
	 * is given.
	 */
	boolean open(int port) {
		try {
			serverSocket = new ServerSocket(port, 0, InetAddress.getLoopbackAddress());
			return true;
		} catch (IOException x) {
			return false;
		}
	}

	/** getBindAddress */
	public String b() {
		return serverSocket.getInetAddress().getHostAddress();
	}

	/** getBindPort */
	public int c() {
		return serverSocket.getLocalPort();
	}

	void start() {
		thread = new Thread(this, "org.a.a.h:" + c());
		thread.start();
	}

	void stop() {
		thread = null;
	}

	void close() {
		try {
			if (serverSocket != null)
				serverSocket.close();
		} catch (IOException ignored) {
		}
	}

	@Override
	public void run() {
		while (thread == Thread.currentThread()) {
			final Socket client;
			try {
				client = serverSocket.accept();
			} catch (IOException x) {
				return;
			}
			new Thread(new Runnable() {
				@Override
				public void run() {
					serve(client);
				}
			}).start();
		}
	}

	private void serve(Socket client) {
		try {
			InputStream in = client.getInputStream();
			String[] requestLine = readLine(in).split(" ");
			while (readLine(in).length() > 0) {
				// headers are not used
			}
			e request = new e(client, requestLine.length > 1 ? requestLine[1] : "");
			for (f listener : listeners)
				listener.a(request);
		} catch (IOException ignored) {
		} finally {
			// The connection is always closed after one request, whereas CyberGarage's server
			// thread keeps reading requests while the connection is keep-alive.
			try {
				client.close();
			} catch (IOException ignored) {
			}
		}
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int c; (c = in.read()) != '\n';) {
			if (c < 0)
				break;
			if (c != '\r')
				line.write(c);
		}
		return new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
	}
}
