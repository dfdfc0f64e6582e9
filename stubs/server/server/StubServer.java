// Stands in for the app's back end (the servers behind the .example hosts and the fixed IP addresses):
// one JDK HTTP server on 127.0.0.1 ports 80, 443 (TLS), 2222, 8080 and 9081 (and SocketClient's raw socket on 9091); replies are computed by the
// area classes (HomeApi, ...) from the request and the in-memory State loaded from stubs/server/seed.json.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
	/** One endpoint: computes the reply from the request and State. */
	public interface Handler { Response handle(Request r) throws Exception; }

	public static final int[] HTTP_PORTS = {80, 2222, 8080, 9081};
	public static final int HTTPS_PORT = 443;
	private static StubServer running;
	/** JVM-wide, on the system class loader's copy: the instance that answers, and whether the ports are bound. */
	private static volatile Consumer<HttpExchange> current;
	private static volatile boolean bound;

	private final Map<String, Handler> exact = new ConcurrentHashMap<>();
	private final Map<String, Handler> prefixes = new ConcurrentHashMap<>();

	private StubServer() {
		// Each area registers its endpoints here, one line each.
		HomeApi.register(this);
		AccountApi.register(this);
		ChatApi.register(this);
		ScanApi.register(this);
		NfcApi.register(this);
		FieldApi.register(this);
		UhfApi.register(this);
	}

	/** Adds an endpoint. Paths match case-insensitively on any host and port; a path ending in "/*" matches everything below it. */
	public void route(String path, Handler h) {
		String p = norm(path);
		if (p.endsWith("/*")) prefixes.put(p.substring(0, p.length() - 1), h); else exact.put(p, h);
	}

	/**
	 * Starts the server (once per JVM; later calls only make this class loader's instance the one that answers):
	 * loads the seed, binds all ports. Robolectric loads this class once per sandbox, so the ports and the
	 * answering instance are kept on the copy of this class in the system class loader.
	 */
	public static synchronized void start() {
		if (running == null) { State.load(); running = new StubServer(); }
		try {
			Class<?> g;
			try { g = Class.forName(StubServer.class.getName(), true, ClassLoader.getSystemClassLoader()); } catch (ClassNotFoundException e) { g = StubServer.class; }
			Field current = g.getDeclaredField("current"), bound = g.getDeclaredField("bound");
			current.setAccessible(true);
			bound.setAccessible(true);
			synchronized (g) {
				current.set(null, (Consumer<HttpExchange>) running::serve);
				if (bound.getBoolean(null)) return;
				Exception[] err = new Exception[1];
				// Bound from a daemon thread, so the servers' dispatcher threads are daemons too and never keep a JVM alive.
				Thread t = new Thread(() -> { try { bind(current); } catch (Exception e) { err[0] = e; } }, "stub-server-start");
				t.setDaemon(true);
				t.start();
				t.join();
				if (err[0] != null) throw new IllegalStateException("stub server: cannot bind 127.0.0.1 (" + err[0] + ")", err[0]);
				bound.setBoolean(null, true);
			}
		} catch (ReflectiveOperationException | InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private static void bind(Field current) throws Exception {
		HttpHandler handler = ex -> { try { ((Consumer<HttpExchange>) current.get(null)).accept(ex); } catch (IllegalAccessException e) { ex.close(); } };
		ExecutorService pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; });
		for (int port : HTTP_PORTS) {
			HttpServer hs = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
			hs.createContext("/", handler);
			hs.setExecutor(pool);
			hs.start();
		}
		char[] pw = "changeit".toCharArray();
		KeyStore ks = KeyStore.getInstance("JKS");
		try (InputStream in = new FileInputStream(keystore())) { ks.load(in, pw); }
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pw);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer hs = HttpsServer.create(new InetSocketAddress("127.0.0.1", HTTPS_PORT), 50);
		hs.setHttpsConfigurator(new HttpsConfigurator(ssl));
		hs.createContext("/", handler);
		hs.setExecutor(pool);
		hs.start();
		NfcApi.listenSocket();
	}

	/** The key made by build/prepare.sh: -Dstub.keystore, else the trust store the JVM was given, else target/stub-keystore.jks. */
	private static String keystore() {
		String ts = System.getProperty("javax.net.ssl.trustStore", "");
		return System.getProperty("stub.keystore", ts.endsWith("stub-keystore.jks") ? ts : "target/stub-keystore.jks");
	}

	private void serve(HttpExchange ex) {
		Response res;
		boolean cut = false;
		try {
			Request req = new Request(ex);
			CountDownLatch hold = State.held.get(norm(req.path));
			if (hold != null) hold.await(3, TimeUnit.SECONDS);
			cut = State.cutShort.contains(norm(req.path));
			synchronized (State.class) {
				State.received.add(req);
				res = dispatch(req);
			}
			if (res.status == 404) System.err.println("[stub server] no reply for " + req);
		} catch (Exception e) {
			e.printStackTrace();
			res = Response.status(500, String.valueOf(e));
		}
		if (cut) { // half the body, then the connection drops (the server closes it when a handler throws)
			try {
				ex.sendResponseHeaders(res.status, res.body.length);
				ex.getResponseBody().write(res.body, 0, res.body.length / 2);
				ex.getResponseBody().flush();
			} catch (Exception e) {
				// client went away
			}
			throw new IllegalStateException("reply cut short");
		}
		try (OutputStream out = ex.getResponseBody()) {
			ex.getResponseHeaders().set("Content-Type", res.type);
			ex.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
			out.write(res.body);
		} catch (Exception e) {
			// client went away
		} finally {
			ex.close();
		}
	}

	private Response dispatch(Request req) throws Exception {
		String p = norm(req.path);
		Handler h = exact.get(p);
		if (h == null) {
			String best = null;
			for (String pre : prefixes.keySet()) if (p.startsWith(pre) && (best == null || pre.length() > best.length())) best = pre;
			if (best != null) h = prefixes.get(best);
		}
		if (h != null) return h.handle(req);
		State.File f = State.file(req.path);
		return f != null ? Response.bytes(f.type, f.bytes) : Response.status(404, "no such endpoint: " + req.path);
	}

	static String norm(String path) {
		return path.replaceAll("/{2,}", "/").toLowerCase();
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("stub server listening on 127.0.0.1 ports 80, 443, 2222, 8080, 9081");
		Thread.currentThread().join();
	}
}
