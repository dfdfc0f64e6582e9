// Part of the stand-in back end (see StubServer): the state it keeps while it runs. Loaded at start from
// stubs/server/seed.json (or -Dstub.seed): each top-level key is a table (JSON array of rows) or an object.
// A string "now+N" / "now-N" anywhere in the seed becomes the time N seconds from loading, "yyyy-MM-dd HH:mm:ss".
// Tests read here what the server received (received) and stored (table/rows/row).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class State {
	/** A stored file (an upload, a generated picture). */
	public static final class File {
		public final String type;
		public final byte[] bytes;
		public File(String type, byte[] bytes) { this.type = type; this.bytes = bytes; }
	}

	/** Every request in arrival order. */
	public static final List<Request> received = Collections.synchronizedList(new ArrayList<>());
	/** Paths (lower case) whose replies break off halfway through their body while listed: a network failure midway. */
	public static final Set<String> cutShort = ConcurrentHashMap.newKeySet();
	/** Paths (lower case) whose replies wait, at most 3 s, until the test counts the latch down: a slow server. */
	public static final Map<String, CountDownLatch> held = new ConcurrentHashMap<>();
	private static final Map<String, File> files = new ConcurrentHashMap<>();
	private static JsonObject db = new JsonObject();
	private static int lastId;

	private State() {}

	/** (Re)loads the seed and forgets everything received and stored since. */
	public static synchronized void load() {
		String seed = System.getProperty("stub.seed", "stubs/server/seed.json");
		try (Reader r = Files.newBufferedReader(Paths.get(seed), StandardCharsets.UTF_8)) {
			db = times(JsonParser.parseReader(r)).getAsJsonObject();
		} catch (Exception e) {
			throw new IllegalStateException("stub server: cannot read seed " + seed, e);
		}
		received.clear();
		files.clear();
		cutShort.clear();
		held.clear();
		lastId = 1000;
	}

	private static JsonElement times(JsonElement e) {
		if (e.isJsonObject()) for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) m.setValue(times(m.getValue()));
		else if (e.isJsonArray()) for (int i = 0; i < e.getAsJsonArray().size(); i++) e.getAsJsonArray().set(i, times(e.getAsJsonArray().get(i)));
		else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
			Matcher m = Pattern.compile("now([+-]\\d+)").matcher(e.getAsString());
			if (m.matches()) return new JsonPrimitive(time(System.currentTimeMillis() + Long.parseLong(m.group(1)) * 1000));
		}
		return e;
	}

	/** "yyyy-MM-dd HH:mm:ss" in the default time zone, as the app parses it. */
	public static String time(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
	}

	/** The table (created empty when absent); changes to it are the server's state. */
	public static synchronized JsonArray table(String name) {
		if (!db.has(name)) db.add(name, new JsonArray());
		return db.getAsJsonArray(name);
	}

	/** A top-level object of the seed (created empty when absent). */
	public static synchronized JsonObject obj(String name) {
		if (!db.has(name)) db.add(name, new JsonObject());
		return db.getAsJsonObject(name);
	}

	/** Rows whose field equals value (as text); value null = all rows. */
	public static synchronized List<JsonObject> rows(String table, String field, String value) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : table(table)) if (value == null || value.equals(str(e.getAsJsonObject(), field))) out.add(e.getAsJsonObject());
		return out;
	}

	public static synchronized JsonObject row(String table, String field, String value) {
		List<JsonObject> l = rows(table, field, value);
		return l.isEmpty() ? null : l.get(0);
	}

	public static synchronized JsonObject add(String table, JsonObject row) {
		table(table).add(row);
		return row;
	}

	/** Removes the rows whose field equals value; returns how many. */
	public static synchronized int remove(String table, String field, String value) {
		int n = 0;
		for (JsonObject o : rows(table, field, value)) { table(table).remove(o); n++; }
		return n;
	}

	/** The field as text, "" when absent or null. */
	public static String str(JsonObject o, String field) {
		JsonElement e = o == null ? null : o.get(field);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	/** A fresh id for new rows. */
	public static synchronized String nextId() {
		return String.valueOf(++lastId);
	}

	/** The user whose UserId or PhoneName is idOrName, or null. */
	public static synchronized JsonObject user(String idOrName) {
		JsonObject u = row("users", "UserId", idOrName);
		return u != null ? u : row("users", "PhoneName", idOrName);
	}

	/** Requests received on a path (case-insensitive, any host). */
	public static List<Request> received(String path) {
		List<Request> out = new ArrayList<>();
		synchronized (received) { for (Request r : received) if (StubServer.norm(r.path).equals(StubServer.norm(path))) out.add(r); }
		return out;
	}

	/** Stores a file the server then serves at that path (any host). */
	public static void putFile(String path, String type, byte[] bytes) {
		files.put(StubServer.norm(path), new File(type, bytes));
	}

	/** The file at a path: a stored one, or a picture of the "pictures" table ({path, color, w, h}) drawn as a PNG. */
	public static synchronized File file(String path) {
		File f = files.get(StubServer.norm(path));
		if (f != null) return f;
		for (JsonObject p : rows("pictures", "path", null)) {
			if (!StubServer.norm(str(p, "path")).equals(StubServer.norm(path))) continue;
			int w = p.has("w") ? p.get("w").getAsInt() : 64, h = p.has("h") ? p.get("h").getAsInt() : 64;
			BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			java.awt.Graphics2D g = img.createGraphics();
			g.setColor(Color.decode(str(p, "color")));
			g.fillRect(0, 0, w, h);
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try { ImageIO.write(img, "png", out); } catch (java.io.IOException e) { throw new IllegalStateException(e); }
			// Sent as octet-stream: the JDK's URL.getContent() turns image/* into an ImageProducer, Android's gives the stream the app casts to.
			return new File("application/octet-stream", out.toByteArray());
		}
		return null;
	}
}
