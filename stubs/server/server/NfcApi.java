// Part of the stand-in back end (see StubServer): NFC chip verification: DNAIdentifyMt and
// its result page, the mobile.verify pages, MobilAppraisal/Default.aspx (also over the raw socket, see
// listenSocket) and its result page, AddIdentifyChipLog, GetDNAKey, GetDateTimeR1, CheckICSN, ChangeDNAcode and
// the menu API PhoneWebAPI/A. Replies are computed from the chips in the seed's "nfcChips" table:
// NfcV chips {Type "nfcv", Tid, Data (DNAIdentifyMt blocks) or Dna (blocks 26+27), ProductName};
// MIFARE chips {Type "mifare", Icsn (block 5), Seed (block 56), Uid (tag id), Code (block 54), Keys (new key set,
// keyA+access+keyB), Rewrite (true: CheckICSN hands out a new code), ProductName}. "nfcVerify" {expired[]} lists
// app versions that Default.aspx answers with -8036. Logs go to "chipLogs", menu scans to "menuScans".
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralridex.cd99dna.android.chy.crypto.VersionParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Random;

import static server.State.str;

final class NfcApi {
	/** The raw socket of SocketClient (R.string.socketport). */
	static final int SOCKET_PORT = 9091;
	private static final String RESULT = "http://m.service.example/MobilAppraisal/Result.aspx";

	private NfcApi() {}

	static void register(StubServer s) {
		s.route("/Identify/DNAIdentifyMt", NfcApi::identifyMt);
		s.route("/Identify/Result", r -> page(chip("Tid", r.p("Tid")), ""));
		s.route("/verifyweb/mobile.verify.mobile", NfcApi::verifyPage);
		s.route("/earweb/mobile.verify.mobile", NfcApi::verifyPage);
		s.route("/MobilAppraisal/Default.aspx", NfcApi::appraisal);
		s.route("/MobilAppraisal/Result.aspx", r -> page("0".equals(r.p("c")) ? chip("Icsn", r.p("icsn")) : null, r.p("c")));
		s.route("/TwoBarcode/AddIdentifyChipLog", NfcApi::chipLog);
		s.route("/Phone/GetDNAKey", NfcApi::dnaKey);
		s.route("/Phone/GetDateTimeR1", r -> Response.text(State.time(System.currentTimeMillis())));
		s.route("/Phone/CheckICSN", NfcApi::checkIcsn);
		s.route("/Phone/ChangeDNAcode", NfcApi::changeCode);
		s.route("/PhoneWebAPI/A", NfcApi::menuScan);
	}

	/** The chip whose field equals value, ignoring case; null when none. */
	static JsonObject chip(String field, String value) {
		for (JsonElement e : State.table("nfcChips")) {
			JsonObject c = e.getAsJsonObject();
			if (!value.isEmpty() && value.equalsIgnoreCase(str(c, field))) return c;
		}
		return null;
	}

	private static String dec(String s) {
		try {
			return VersionParser.decrypt(s, "android");
		} catch (Exception e) {
			return "";
		}
	}

	/** The result page of a chip: its product when known, else the not-registered page. */
	static Response page(JsonObject c, String code) {
		String body = c == null ? "<h1>未登记的芯片</h1>" + (code.isEmpty() ? "" : "<p>鉴定结果 " + code + "</p>")
				: "<h1>正品</h1><p>" + str(c, "ProductName") + "</p><p>已鉴定 " + str(c, "Checks") + " 次</p>";
		return new Response(200, "text/html; charset=utf-8", ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
	}

	/** An NfcV chip known by its Tid whose blocks (Data "i.hex-…") match: its result page URL; else "0". */
	static Response identifyMt(Request r) {
		JsonObject c = chip("Tid", r.p("Tid"));
		if (c == null || str(c, "Data").isEmpty() || !str(c, "Data").equalsIgnoreCase(r.p("Data"))) return Response.text("0");
		count(c);
		return Response.text("https://m.tagcheck.example/Identify/Result?Tid=" + str(c, "Tid"));
	}

	/** The page for an NfcV chip's DNA (blocks 26+27). */
	static Response verifyPage(Request r) {
		JsonObject c = chip("Dna", r.p("dna"));
		if (c != null) count(c);
		return page(c, "");
	}

	private static void count(JsonObject c) {
		c.addProperty("Checks", (c.has("Checks") ? c.get("Checks").getAsInt() : 0) + 1);
	}

	/** A raw query value, not URL-decoded (the app sends Base64 with '+' unescaped). */
	static String raw(String query, String name) {
		if (query != null) for (String kv : query.split("&")) if (kv.startsWith(name + "=")) return kv.substring(name.length() + 1);
		return "";
	}

	/** "code,path": -8036 for an expired app version, 0 for a known chip, 1 for an unknown one, -1 for a blank card ("false"). */
	static Response appraisal(Request r) {
		String is = raw(r.query, "is"), icsn = "false".equals(is) ? "" : dec(is);
		String code;
		if (State.obj("nfcVerify").has("expired") && State.obj("nfcVerify").getAsJsonArray("expired").contains(new com.google.gson.JsonPrimitive(dec(raw(r.query, "vs"))))) code = "-8036";
		else if (icsn.isEmpty()) code = "-1";
		else {
			JsonObject c = chip("Icsn", icsn);
			code = c == null ? "1" : "0";
			if (c != null) count(c);
		}
		return Response.text(code + ",MobilAppraisal/Result.aspx?c=" + code + "&icsn=" + icsn);
	}

	static Response chipLog(Request r) {
		JsonObject row = new JsonObject();
		for (String k : new String[] {"ICSN", "PhoneNo", "GPS", "t"}) row.addProperty(k, r.p(k));
		State.add("chipLogs", row);
		return Response.text("1");
	}

	/** The encrypted key set of the card whose block 56 is A, quoted; "new^old" when it still has old keys. */
	static Response dnaKey(Request r) {
		JsonObject c = chip("Seed", dec(r.p("A")));
		if (c == null) return Response.text("\"\"");
		String k = VersionParser.encrypt(str(c, "Keys"), "android");
		if (c.has("OldKeys")) k += "^" + VersionParser.encrypt(str(c, "OldKeys"), "android");
		return Response.text("\"" + k + "\"");
	}

	/**
	 * Checks a card by block 56 (A), its code (B, block 54) and tag id (C): unknown → "0" + fail page; code matches
	 * and the server wants a rewrite → "2^newcode^page^keys" (code encrypted with "diordna", kept until ChangeDNAcode);
	 * code matches → "1" + page; code differs (a copy) → "3" + page. Quoted as the app reads it.
	 */
	static Response checkIcsn(Request r) {
		JsonObject c = chip("Seed", dec(r.p("A")));
		if (c != null && !str(c, "Uid").isEmpty() && !str(c, "Uid").equalsIgnoreCase(dec(r.p("C")))) c = null;
		if (c == null) return Response.text("\"0" + RESULT + "?c=0" + "\"");
		String page = RESULT + "?c=0&icsn=" + str(c, "Icsn");
		if (!str(c, "Code").equalsIgnoreCase(dec(r.p("B")))) return Response.text("\"3" + RESULT + "?c=3\"");
		count(c);
		if (!"true".equals(str(c, "Rewrite"))) return Response.text("\"1" + page + "\"");
		StringBuilder code = new StringBuilder();
		Random rnd = new Random();
		for (int i = 0; i < 32; i++) code.append("0123456789ABCDEF".charAt(rnd.nextInt(16)));
		c.addProperty("PendingCode", code.toString());
		return Response.text("\"2^" + VersionParser.encrypt(code.toString(), "diordna") + "^" + page + "^0\"");
	}

	/** Stores the card's new code when the app reports it written (i starts with "1"). */
	static Response changeCode(Request r) {
		JsonObject c = chip("Seed", dec(r.p("A")));
		String code = dec(r.p("B"));
		if (c == null || !dec(r.p("i")).startsWith("1") || !code.equalsIgnoreCase(str(c, "PendingCode"))) return Response.text("0");
		c.addProperty("Code", code.toUpperCase(Locale.ROOT));
		c.addProperty("Rewrite", false);
		c.remove("PendingCode");
		return Response.text("1");
	}

	/** The menu API: a known card → ActionResult that opens its result page with the pass sound; else ResultNumber 1. */
	static Response menuScan(Request r) {
		JsonObject row = new JsonObject();
		for (String k : new String[] {"DNA", "UserId", "MenuID", "UUID", "osv"}) row.addProperty(k, r.p(k));
		State.add("menuScans", row);
		JsonObject c = chip("Icsn", r.p("DNA")), o = new JsonObject();
		if (c == null) {
			o.addProperty("ResultNumber", "1");
			o.addProperty("ResultMessage", "未登记的芯片");
			return Response.json(o);
		}
		count(c);
		o.addProperty("ResultNumber", "0");
		o.addProperty("ResultMessage", "正品：" + str(c, "ProductName"));
		o.addProperty("ActionMessage", RESULT + "?c=0&icsn=" + str(c, "Icsn"));
		o.addProperty("ActionType", "0");
		o.addProperty("MusicType", "1");
		return Response.json(o);
	}

	/**
	 * The raw socket of SocketClient: each packet "<IMEI|length|URL|check>" is answered with the reply of the
	 * URL it carries (the Default.aspx request), fetched from this server's HTTP side. Bound once per JVM.
	 */
	static void listenSocket() throws Exception {
		ServerSocket ss = new ServerSocket(SOCKET_PORT, 50, InetAddress.getByName("127.0.0.1"));
		Thread t = new Thread(() -> {
			while (true) {
				try {
					Socket s = ss.accept();
					Thread c = new Thread(() -> serve(s), "stub-socket");
					c.setDaemon(true);
					c.start();
				} catch (Exception e) {
					return;
				}
			}
		}, "stub-socket-accept");
		t.setDaemon(true);
		t.start();
	}

	private static void serve(Socket s) {
		try (Socket sock = s; InputStream in = sock.getInputStream(); OutputStream out = sock.getOutputStream()) {
			ByteArrayOutputStream packet = new ByteArrayOutputStream();
			for (int b; (b = in.read()) != -1; ) {
				packet.write(b);
				if (b != '>') continue;
				String[] f = packet.toString("UTF-8").replaceAll("^<|>$", "").split("\\|");
				packet.reset();
				if (f.length != 4 || State.cutShort.contains(StubServer.norm(new URL(f[2]).getPath()))) return; // a network failure drops the socket too
				String reply;
				try (InputStream page = new URL(f[2]).openStream()) {
					reply = new String(page.readAllBytes(), StandardCharsets.UTF_8);
				}
				if (reply.isEmpty()) return;
				out.write(reply.getBytes(StandardCharsets.UTF_8));
				out.flush();
			}
		} catch (Exception e) {
			// client went away
		}
	}
}
