// Part of the stand-in back end (see StubServer): the endpoints of the start and home paths:
// home picture, unread count, push messages, remind tasks, network records, XML sync files, version texts,
// the home-page ad JSON and the APK download.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.ralridex.cd99dna.android.chy.crypto.VersionParser;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static server.State.str;

final class HomeApi {
	private HomeApi() {}

	static void register(StubServer s) {
		s.route("/PhoneWebAPI/GetMainPicture", HomeApi::mainPicture);
		s.route("/PhoneAPI/Message", HomeApi::unreadCount);
		s.route("/MessagePush/GetVersion", HomeApi::pushVersion);
		s.route("/MessagePush/GetMessage", HomeApi::pushMessages);
		s.route("/MessagePush/DelMessage", HomeApi::deleteMessage);
		s.route("/PhoneWebAPI/GetRemindTask", HomeApi::remindTasks);
		s.route("/PhoneWebAPI/NetworkRecord", HomeApi::networkRecord);
		s.route("/Xml/version_server.xml", r -> xml("versions", "version", State.table("versions"), 0));
		s.route("/Xml/ad_server.xml", r -> xml("ads", "ad", State.table("xmlAds"), 0));
		s.route("/Xml/block_server.xml", r -> xml("blocks", "block", State.table("blocks"), 3));
		s.route("/Xml/dialog_server.xml", r -> xml("dialogs", "proprity", State.table("dialogs"), 0));
		s.route("/AndroidUpgradeDirs/Version.aspx", r -> Response.text(VersionParser.encrypt(str(home(), "serverVersion"), "android")));
		s.route("/AndroidUpgradeDirs/*", HomeApi::apk);
		s.route("/a/version.txt", r -> Response.text(str(soft(), "flag") + "," + str(soft(), "name")));
		s.route("/autoupdt/mobile/version.txt", r -> Response.text(str(soft(), "code") + ":" + str(soft(), "name")));
		s.route("/AppData/homepageAdJson.json", HomeApi::homepageAds);
	}

	private static JsonObject home() { return State.obj("home"); }
	private static JsonObject soft() { return home().getAsJsonObject("softVersion"); }

	/** The user's home picture URL (users[].MainPicture), else the default home.MainPicture. */
	static Response mainPicture(Request r) {
		JsonObject u = State.user(r.p("userid"));
		String pic = str(u, "MainPicture");
		return Response.text(pic.isEmpty() ? str(home(), "MainPicture") : pic);
	}

	/** The number of chat messages to the user not yet read nor counted by an earlier poll; they count once. */
	static Response unreadCount(Request r) {
		JsonObject u = State.user(r.p("UserId"));
		String id = u == null ? r.p("UserId") : str(u, "UserId");
		device(r.p("BodyNum"), id, r);
		int n = 0;
		for (JsonObject m : State.rows("chatMessages", "ToUserId", id)) {
			if (!"true".equals(str(m, "Read")) && !"true".equals(str(m, "Notified"))) { m.addProperty("Notified", true); n++; }
		}
		return Response.text(String.valueOf(n));
	}

	/** The device's message version: the highest Version among the push messages still waiting for it. */
	static Response pushVersion(Request r) {
		JsonObject d = device(r.p("imei"), r.p("userId"), r);
		int v = 0;
		for (JsonObject m : waiting(r.p("imei"))) v = Math.max(v, m.get("Version").getAsInt());
		d.addProperty("MsgVersion", v);
		return Response.text(String.valueOf(v));
	}

	/** The push messages waiting for the device (Imei = it or "*", not deleted by it), as PushMessageService reads them. */
	static Response pushMessages(Request r) {
		device(r.p("imei"), null, r);
		JsonArray list = new JsonArray();
		for (JsonObject m : waiting(r.p("imei"))) {
			JsonObject o = new JsonObject();
			for (String f : new String[] {"Content", "MessageId", "Time", "Title", "Action"}) o.addProperty(f, str(m, f));
			list.add(o);
		}
		JsonObject main = new JsonObject();
		main.addProperty("Number", String.valueOf(list.size()));
		main.add("MessageList", list);
		JsonObject out = new JsonObject();
		out.addProperty("Interval", str(home(), "pushInterval"));
		out.addProperty("StateNumber", r.p("imei").isEmpty() ? "0" : "1");
		out.addProperty("StateValue", r.p("imei").isEmpty() ? "缺少imei" : "成功");
		out.addProperty("MessageMainJson", Response.GSON.toJson(main));
		return Response.json(out);
	}

	/** Deletes a message for the device: a message to it alone is removed, one to all devices is marked deleted by it. */
	static Response deleteMessage(Request r) {
		JsonObject m = State.row("pushMessages", "MessageId", r.p("messageId"));
		boolean ok = m != null && waiting(r.p("imei")).contains(m);
		if (ok && "*".equals(str(m, "Imei"))) {
			if (!m.has("DeletedBy")) m.add("DeletedBy", new JsonArray());
			m.getAsJsonArray("DeletedBy").add(r.p("imei"));
		} else if (ok) {
			State.table("pushMessages").remove(m);
		}
		JsonObject out = new JsonObject();
		out.addProperty("StateNumber", ok ? "1" : "0");
		out.addProperty("StateValue", ok ? "已删除" : "消息不存在");
		return Response.json(out);
	}

	private static List<JsonObject> waiting(String imei) {
		List<JsonObject> l = State.rows("pushMessages", null, null);
		l.removeIf(m -> !(imei.equals(str(m, "Imei")) || "*".equals(str(m, "Imei")))
				|| imei.isEmpty() || m.has("DeletedBy") && m.getAsJsonArray("DeletedBy").contains(new JsonPrimitive(imei)));
		return l;
	}

	/** The devices row for an IMEI (created on first contact), updated with what the request tells. */
	private static JsonObject device(String imei, String userId, Request r) {
		JsonObject d = State.row("devices", "imei", imei);
		if (d == null) { d = new JsonObject(); d.addProperty("imei", imei); State.add("devices", d); }
		if (userId != null && !userId.isEmpty()) d.addProperty("UserId", userId);
		if (!r.p("osv").isEmpty()) d.addProperty("osv", r.p("osv"));
		d.addProperty("LastSeen", State.time(r.time));
		return d;
	}

	/** The user's remind tasks, when the key decodes to that user ("0" for none) as DesUtil made it. */
	static Response remindTasks(Request r) {
		String uid = r.p("UserId");
		JsonObject out = new JsonObject();
		String keyUser = Keys.user(r.p("key"));
		if (keyUser == null || !keyUser.equals(uid.isEmpty() ? "0" : uid)) {
			out.addProperty("RtnCode", "0");
			out.addProperty("RtnMsg", "key验证失败");
			return Response.json(out);
		}
		JsonArray tasks = new JsonArray();
		for (JsonObject t : State.rows("remindTasks", "UserId", uid)) {
			JsonObject o = new JsonObject();
			o.addProperty("RemindTime", str(t, "RemindTime"));
			o.add("PlanTimes", t.has("PlanTimes") ? t.get("PlanTimes") : new JsonArray());
			o.add("PointNames", t.has("PointNames") ? t.get("PointNames") : new JsonArray());
			tasks.add(o);
		}
		out.addProperty("RtnCode", "1");
		out.addProperty("RtnMsg", "成功");
		out.add("TaskList", tasks);
		return Response.json(out);
	}

	/** Stores each record of JsonStr {"NetworkRecord":[{Icsn,UserId,Type,Date,GPS}]} with the PhoneCode. */
	static Response networkRecord(Request r) {
		JsonObject out = new JsonObject();
		JsonArray recs;
		try {
			recs = JsonParser.parseString(r.p("JsonStr")).getAsJsonObject().getAsJsonArray("NetworkRecord");
		} catch (RuntimeException e) {
			recs = null;
		}
		if (recs == null) {
			out.addProperty("RtnCode", "0");
			out.addProperty("RtnMsg", "JsonStr格式错误");
			return Response.json(out);
		}
		for (JsonElement e : recs) {
			JsonObject rec = e.getAsJsonObject().deepCopy();
			rec.addProperty("PhoneCode", r.p("PhoneCode"));
			rec.addProperty("Received", State.time(r.time));
			State.add("networkRecords", rec);
		}
		out.addProperty("RtnCode", "1");
		out.addProperty("RtnMsg", "上传成功" + recs.size() + "条");
		return Response.json(out);
	}

	/** The XML the app's SAX handlers read: one item element per row, the first attrs fields as attributes, the rest as child elements. */
	static Response xml(String root, String item, JsonArray rows, int attrs) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<" + root + ">\n");
		for (JsonElement e : rows) {
			sb.append("  <").append(item);
			int i = 0;
			StringBuilder kids = new StringBuilder();
			for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
				String v = esc(f.getValue().getAsString());
				if (i++ < attrs) sb.append(' ').append(f.getKey()).append("=\"").append(v).append('"');
				else kids.append("<").append(f.getKey()).append('>').append(v).append("</").append(f.getKey()).append('>');
			}
			sb.append('>').append(kids).append("</").append(item).append(">\n");
		}
		return Response.xml(sb.append("</").append(root).append(">\n").toString());
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** The home-page banner JSON from home.ads: {version, adJsonData:[{name: picture URL, urlAddarss: link}]}. */
	static Response homepageAds(Request r) {
		JsonObject ads = home().getAsJsonObject("ads");
		JsonArray data = new JsonArray();
		for (JsonElement e : ads.getAsJsonArray("list")) {
			JsonObject o = new JsonObject();
			o.addProperty("name", str(e.getAsJsonObject(), "pic"));
			o.addProperty("urlAddarss", str(e.getAsJsonObject(), "link"));
			data.add(o);
		}
		JsonObject out = new JsonObject();
		out.addProperty("version", ads.get("version").getAsInt());
		out.add("adJsonData", data);
		return Response.json(out);
	}

	/** The package named by the last versions row with this apkUrl: a zip holding that version's number. */
	static Response apk(Request r) throws Exception {
		String ver = null;
		for (JsonObject v : State.rows("versions", null, null))
			if (StubServer.norm(new java.net.URL(str(v, "apkUrl").trim()).getPath()).equals(StubServer.norm(r.path))) ver = str(v, "apkVer");
		if (ver == null) return Response.status(404, "no package at " + r.path);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(b)) {
			z.putNextEntry(new ZipEntry("apkVer"));
			z.write(ver.getBytes(StandardCharsets.UTF_8));
		}
		return Response.bytes("application/vnd.android.package-archive", b.toByteArray());
	}
}
