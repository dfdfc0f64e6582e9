// Part of the stand-in back end (see StubServer): accounts and the screens around them:
// phone login with the user's profile, menu tree and menu links, engineer login, registration, the common menu, the
// play page (PlayAction, the page itself, its picture and GPS uploads) and the actions of the second-level menu grid.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

import static server.State.str;

final class AccountApi {
	private AccountApi() {}

	static final String[] PROFILE = {"Address", "BoundEmail", "BoundPhone", "Name", "Remark", "UserInfo"};

	static void register(StubServer s) {
		s.route("/PhoneWebAPI/PhoneLogin", AccountApi::phoneLogin);
		s.route("/FormRequest/Login", AccountApi::engineerLogin);
		s.route("/PhoneWebAPI/Register", AccountApi::register);
		s.route("/Phone/GetCommonMenu", r -> menu(State.table("commonMenu")));
		s.route("/Phone/PlayAction", AccountApi::playAction);
		s.route("/Phone/PhonePlay", AccountApi::playPage);
		s.route("/Phone/PlayChangePic", AccountApi::changePic);
		s.route("/Phone/PlayChangePicFor", AccountApi::changePic);
		s.route("/Phone/PlayGps", AccountApi::gps);
		s.route("/Phone/MenuAction", AccountApi::menuAction);
	}

	/** The user whose PhoneName (or UserId) and password match, or null. */
	private static JsonObject login(String name, String pwd) {
		JsonObject u = State.user(name);
		return u != null && !pwd.isEmpty() && pwd.equals(str(u, "PhonePassWord")) ? u : null;
	}

	private static JsonObject result(String code, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("RtnCode", code);
		o.addProperty("RtnMsg", msg);
		return o;
	}

	/** PhoneName/PhonePassWord/PhoneCode: the user's id, profile (user row, else profiles row), NFC settings and the menu tree. */
	static Response phoneLogin(Request r) {
		JsonObject u = login(r.p("PhoneName"), r.p("PhonePassWord"));
		if (u == null) return Response.json(result("0", "用户名或密码错误"));
		String id = str(u, "UserId");
		u.addProperty("PhoneCode", r.p("PhoneCode"));
		u.addProperty("LastLogin", State.time(r.time));
		JsonObject prof = State.row("profiles", "UserId", id), out = result("1", "登录成功");
		out.addProperty("UserId", id);
		for (String f : PROFILE) out.addProperty(f, str(u, f).isEmpty() ? str(prof, f) : str(u, f));
		if (str(out, "Name").isEmpty()) out.addProperty("Name", str(u, "UserName"));
		for (String f : new String[] {"NFC", "Method", "URL"}) out.addProperty(f, str(prof, f));
		JsonObject menu = new JsonObject();
		menu.add("DNAMenuItem", State.table("loginMenu").deepCopy()); // as seeded: a leaf has no Child array
		out.add("Menu", menu);
		out.add("MenuList", links(State.table("loginMenu"), new JsonArray()));
		return Response.json(out);
	}

	/** Every entry of the menu tree, at any level, as {MenuID, URL}: the home page's log=1 links are checked against it. */
	private static JsonArray links(JsonArray items, JsonArray out) {
		for (JsonElement e : items) {
			JsonObject o = e.getAsJsonObject(), link = new JsonObject();
			link.addProperty("MenuID", str(o, "ID"));
			link.addProperty("URL", str(o, "URL"));
			out.add(link);
			if (o.has("Child")) links(o.getAsJsonArray("Child"), out);
		}
		return out;
	}

	/** FormRequest/Login {UserID, Password}: RtnCode and the engineer's Address. */
	static Response engineerLogin(Request r) {
		JsonObject u = login(r.p("UserID"), r.p("Password"));
		if (u == null) return Response.json(result("0", "用户名或密码错误"));
		JsonObject out = result("1", "登录成功"), prof = State.row("profiles", "UserId", str(u, "UserId"));
		out.addProperty("Address", str(u, "Address").isEmpty() ? str(prof, "Address") : str(u, "Address"));
		return Response.json(out);
	}

	/** A new users row with a fresh UserId, unless the PhoneName is taken. */
	static Response register(Request r) {
		String name = r.p("PhoneName"), pwd = r.p("PhonePassWord");
		if (name.isEmpty() || pwd.isEmpty()) return Response.json(result("0", "用户名或密码不能为空"));
		if (State.user(name) != null) return Response.json(result("0", "用户名已存在"));
		JsonObject u = new JsonObject();
		u.addProperty("UserId", UUID.randomUUID().toString());
		u.addProperty("PhoneName", name);
		u.addProperty("PhonePassWord", pwd);
		u.addProperty("UserName", name);
		for (String f : PROFILE) if (!"Name".equals(f)) u.addProperty(f, r.p(f));
		u.addProperty("osv", r.p("osv"));
		u.addProperty("Registered", State.time(r.time));
		State.add("users", u);
		return Response.json(result("1", "注册成功"));
	}

	/** {DNAMenuItem: [...]} as CommonMenuLoader reads it. */
	static Response menu(JsonArray items) {
		JsonObject out = new JsonObject();
		out.add("DNAMenuItem", items);
		return Response.json(out);
	}

	/** PlayAction {userid, GPS, V, osv}: the play page for this user, MenuMode from play.MenuMode (the bottom bar shown or not). */
	static Response playAction(Request r) {
		JsonObject out = new JsonObject(), play = State.obj("play");
		String uid = r.p("userid");
		out.addProperty("MenuMode", str(play, "MenuMode"));
		out.addProperty("URL", str(play, "page") + "?UserId=" + (State.user(uid) == null ? "@userid" : uid) + "&GPS=" + r.p("GPS"));
		return Response.json(out);
	}

	/** The play page: a greeting and the phone:// hooks it offers (login when no user is known, else picture and GPS uploads). */
	static Response playPage(Request r) {
		JsonObject u = State.user(r.p("UserId")), play = State.obj("play");
		String base = str(play, "base"), guid = u == null ? "" : str(u, "UserId");
		StringBuilder h = new StringBuilder("<html><body><h3>").append(u == null ? "乐玩" : str(u, "UserName") + "的乐玩").append("</h3>");
		if (u == null) h.append(link("phone://phoneLogin?URL=" + str(play, "page") + "?UserId=@userid", "登录"));
		else h.append(link("phone://changePic?URL=" + base + "/Phone/PlayChangePic?Guid=" + guid, "更换图片"))
				.append(link("phone://changePicFor?URL=" + base + "/Phone/PlayChangePicFor?Guid=" + guid, "更换头像"))
				.append(link("phone://phoneGetGPS?URL=" + base + "/Phone/PlayGps", "上传位置"));
		return Response.bytes("text/html; charset=utf-8", h.append(link("phone://phoneHome", "首页")).append("</body></html>").toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}

	private static String link(String href, String text) {
		return "<p><a href=\"" + href + "\">" + text + "</a></p>";
	}

	/** Multipart {Guid, PicExt, osv, key} + Filedata: stores the picture for the Guid's user; the reply's ActionMessage is its URL. */
	static Response changePic(Request r) {
		JsonObject out = new JsonObject();
		String keyUser = Keys.user(r.p("key"));
		byte[] pic = r.files.get("Filedata");
		JsonObject u = State.user(r.p("Guid"));
		boolean ok = u != null && keyUser != null && keyUser.equals(str(u, "UserId")) && pic != null && pic.length > 0;
		String path = "/Pictures/play/" + r.p("Guid") + (r.path.toLowerCase().endsWith("for") ? "_head" : "") + r.p("PicExt");
		if (ok) {
			State.putFile(path, "application/octet-stream", pic);
			u.addProperty(r.path.toLowerCase().endsWith("for") ? "HeadPicture" : "PlayPicture", "http://" + r.host + path);
		}
		out.addProperty("ResultNumber", ok ? "1" : "0");
		out.addProperty("ResultMessage", ok ? "上传成功" : u == null ? "用户不存在" : keyUser == null ? "key验证失败" : "没有收到图片");
		out.addProperty("ActionMessage", ok ? "http://" + r.host + path : "");
		out.addProperty("ActionType", ok ? str(State.obj("play"), "uploadActionType") : "1");
		out.addProperty("MusicType", ok ? "1" : "0");
		return Response.json(out);
	}

	/** {GPS "lon,lat", PhoneSN}: kept in gpsReports. */
	static Response gps(Request r) {
		JsonObject g = new JsonObject();
		g.addProperty("GPS", r.p("GPS"));
		g.addProperty("PhoneSN", r.p("PhoneSN"));
		g.addProperty("Time", State.time(r.time));
		State.add("gpsReports", g);
		JsonObject out = result("1", "位置已上传");
		return Response.json(out);
	}

	/** A grid item's post (?id= a menuActions row): the row's ActionType/ActionMessage/MusicType; each call is counted. */
	static Response menuAction(Request r) {
		JsonObject a = State.row("menuActions", "id", r.p("id")), out = new JsonObject();
		int n = a == null ? 0 : (a.has("count") ? a.get("count").getAsInt() : 0) + 1;
		if (a != null) a.addProperty("count", n);
		out.addProperty("ResultNumber", a == null ? "0" : "1");
		out.addProperty("ResultMessage", a == null ? "没有此操作" : str(a, "title") + "成功，第" + n + "次");
		out.addProperty("ActionMessage", str(a, "ActionMessage"));
		out.addProperty("ActionType", a == null ? "1" : str(a, "ActionType"));
		out.addProperty("MusicType", str(a, "MusicType"));
		return Response.json(out);
	}
}
