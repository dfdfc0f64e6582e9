// Part of the stand-in back end (see StubServer): the ChatManage endpoints of chat and friends,
// over State: users (registration), chatProfiles {UserId, NickName, ImgUrl, Phone, District}, chatFriends
// {UserId, FriendId, CreateTime} (one row per direction), chatFriendRequests {UserId (from), ToUserId, Text,
// CreateTime, Status "1" pending / "3" accepted}, chatMessages {Id, UserId, ToUserId, Content, Type, MsgType,
// CreateTime, Read, Revoked}; sent voice, picture and video files are stored and served under /ChatFiles/.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static server.State.str;

/**
 * Endpoints from register() that check the caller take a key and accept the call only when keyOf
 * matches it to the caller's id parameter. The four static synchronized methods (messages,
 * request, confirm, deleteFriend) share the ChatApi class lock, so they exclude each other; the
 * others run unlocked.
 */
final class ChatApi {
	private ChatApi() {}

	static void register(StubServer s) {
		s.route("/ChatManage/GetChatMessages", r -> messages(r, null));
		s.route("/ChatManage/GetChatMessageSingle", r -> messages(r, r.p("ToUserId")));
		s.route("/ChatManage/SendMessageR1", ChatApi::send);
		s.route("/ChatManage/RevokeChatMessage", ChatApi::revoke);
		s.route("/ChatManage/GetAllFriend", ChatApi::friends);
		s.route("/ChatManage/GetUserInfo", r -> userInfo(r.p("UserId")));
		s.route("/ChatManage/AddFriend", r -> request(r.p("userId"), r.p("fUserId"), r.p("Text"), r.p("Key")));
		s.route("/ChatManage/ConfirmAddFriend", ChatApi::confirm);
		s.route("/ChatManage/DeleteFriend", ChatApi::deleteFriend);
		s.route("/ChatManage/SearchUser", ChatApi::search);
		s.route("/ChatManage/GetAddFriendList", ChatApi::requests);
		s.route("/ChatManage/HandleChatQrCode", ChatApi::qrCode);
	}

	/** The key must have been made by the app from the caller's own id. */
	private static boolean keyOf(String key, String userId) {
		// An empty id fails even if Keys.user returns an empty string for the key, and a key that
		// maps to no user never matches.
		return !userId.isEmpty() && userId.equals(Keys.user(key));
	}

	private static JsonObject profile(String id) {
		return State.row("chatProfiles", "UserId", id);
	}

	/**
	 * Only rows owned by a are searched; this works from either side because confirm always writes
	 * one row per direction.
	 */
	static boolean friends(String a, String b) {
		for (JsonObject f : State.rows("chatFriends", "UserId", a)) if (b.equals(str(f, "FriendId"))) return true;
		return false;
	}

	/** The undelivered, unrevoked messages to the user (from one peer when from is set); they are delivered once. */
	static synchronized Response messages(Request r, String from) {
		String me = r.p("UserId");
		// A key that does not match the UserId gets RtnCode 0 and no rows, and no message is
		// marked.
		if (!keyOf(r.p("key"), me)) return Response.rtn("0", "密钥错误");
		JsonArray rows = new JsonArray();
		for (JsonObject m : State.rows("chatMessages", "ToUserId", me)) {
			// && binds tighter than ||, so the sender filter applies only when from is set; with
			// from null, messages from every peer are taken.
			if ("true".equals(str(m, "Read")) || "true".equals(str(m, "Revoked")) || from != null && !from.equals(str(m, "UserId"))) continue;
			// Marking Read before the reply is built means a repeated or concurrent poll does not
			// deliver the same message twice, even if this reply is lost.
			m.addProperty("Read", true);
			JsonObject u = State.user(str(m, "UserId"));
			JsonObject o = new JsonObject();
			for (String f : new String[]{"UserId", "ToUserId", "Content", "CreateTime"}) o.addProperty(f, str(m, f));
			// Type and MsgType are read back as numbers, which is how send stores them.
			o.addProperty("Type", m.get("Type").getAsInt());
			o.addProperty("MsgType", m.get("MsgType").getAsInt());
			o.addProperty("UserName", str(u, "UserName"));
			o.addProperty("ImgUrl", str(profile(str(m, "UserId")), "ImgUrl"));
			o.addProperty("ResponseUrl", "");
			rows.add(o);
		}
		JsonObject o = new JsonObject();
		o.addProperty("RtnCode", "1");
		o.addProperty("RtnMsg", "");
		o.add("Rows", rows);
		return Response.json(o);
	}

	/** Stores a text, or one message per uploaded file (voice 2, pictures 3, video 5); "-1" when not friends. */
	static Response send(Request r) {
		String me = r.p("UserId"), to = r.p("ToUserId"), now = State.time(r.time);
		JsonObject reply = new JsonObject(), obj = new JsonObject();
		reply.add("Obj", obj);
		if (!keyOf(r.p("Key"), me)) {
			reply.addProperty("RtnCode", "0");
			obj.addProperty("Msg", "密钥错误");
		} else if (!friends(me, to)) {
			reply.addProperty("RtnCode", "-1");
			obj.addProperty("Msg", "你们还不是朋友");
		} else {
			List<String> contents = new ArrayList<>(), ids = new ArrayList<>();
			// Text is used only when nothing was uploaded; with files, each file becomes its own
			// message and Text is dropped.
			if (r.files.isEmpty()) contents.add(r.p("Text"));
			for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
				// The extension comes from the part's file name after its last dot ("v.amr" gives
				// ".amr"); when the name has no dot, the PicExt1 parameter is used.
				String name = r.fileNames.get(f.getKey()), ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : r.p("PicExt1");
				String path = "/ChatFiles/" + State.nextId() + ext;
				State.putFile(path, "application/octet-stream", f.getValue());
				// The stored content is a URL on the fixed host m.chat.example, not on the
				// request's host.
				contents.add("http://m.chat.example" + path);
			}
			for (String c : contents) {
				JsonObject m = new JsonObject();
				m.addProperty("Id", State.nextId());
				m.addProperty("UserId", me);
				m.addProperty("ToUserId", to);
				m.addProperty("Content", c);
				// Every message of one call gets the same Type, MsgType and CreateTime.
				m.addProperty("Type", Integer.parseInt(r.p("Type")));
				m.addProperty("MsgType", Integer.parseInt(r.p("MsgType")));
				m.addProperty("CreateTime", now);
				m.addProperty("Read", false);
				State.add("chatMessages", m);
				ids.add(str(m, "Id"));
			}
			reply.addProperty("RtnCode", "1");
			// Several uploads give their ids joined by commas, such as "a,b" for two files.
			obj.addProperty("Id", String.join(",", ids));
			obj.addProperty("Datetime", now);
			obj.addProperty("Msg", "发送成功");
		}
		return Response.json(reply);
	}

	/** The sender may revoke a message within 120 s of sending it. */
	static Response revoke(Request r) throws Exception {
		String me = r.p("userId");
		JsonObject m = State.row("chatMessages", "Id", r.p("Id"));
		// A bad key, an unknown Id and someone else's message all get the same reply, so the
		// caller cannot tell them apart.
		if (!keyOf(r.p("Key"), me) || m == null || !me.equals(str(m, "UserId"))) return Response.rtn("0", "消息不存在");
		// CreateTime has second resolution and is parsed in the default time zone. A malformed
		// value throws ParseException out of revoke.
		long age = r.time - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str(m, "CreateTime")).getTime();
		// The limit is inclusive: a message sent at 10:00:00 can be revoked at 10:02:00 but not at
		// 10:02:01.
		if (age > 120_000) return Response.rtn("0", "发送时间超过2分钟的消息不能撤回");
		// Revoked only hides the message from later polls; a copy already delivered stays with the
		// receiver.
		m.addProperty("Revoked", true);
		return Response.rtn("1", "撤回成功");
	}

	/**
	 * Takes no key. Each friend row of the user becomes one entry, with the name and image looked
	 * up per friend.
	 */
	static Response friends(Request r) {
		JsonArray rows = new JsonArray();
		for (JsonObject f : State.rows("chatFriends", "UserId", r.p("UserId"))) {
			String id = str(f, "FriendId");
			JsonObject o = new JsonObject();
			o.addProperty("UserId", id);
			o.addProperty("UserName", str(State.user(id), "UserName"));
			o.addProperty("ImgUrl", str(profile(id), "ImgUrl"));
			o.addProperty("Logo", "");
			o.addProperty("CreateTime", str(f, "CreateTime"));
			rows.add(o);
		}
		JsonObject o = new JsonObject();
		o.addProperty("RtnCode", "1");
		o.add("Rows", rows);
		return Response.json(o);
	}

	private static JsonObject userObj(JsonObject u) {
		// Profile fields come from chatProfiles and the name from the users row.
		JsonObject p = profile(str(u, "UserId")), o = new JsonObject();
		o.addProperty("UserId", str(u, "UserId"));
		o.addProperty("UserName", str(u, "UserName"));
		for (String f : new String[]{"NickName", "ImgUrl", "Phone", "District"}) o.addProperty(f, str(p, f));
		return o;
	}

	static Response userInfo(String id) {
		// Only the users table's UserId is matched here, not a phone name.
		JsonObject u = State.row("users", "UserId", id);
		if (u == null) return Response.rtn("0", "用户不存在");
		JsonObject o = new JsonObject();
		o.addProperty("RtnCode", "1");
		o.add("Obj", userObj(u));
		return Response.json(o);
	}

	/** A friend request from one user to another (replacing an earlier one between them). */
	static synchronized Response request(String from, String to, String text, String key) {
		// A bad key and an unknown target give the same "user does not exist" reply.
		if (!keyOf(key, from) || State.row("users", "UserId", to) == null) return Response.rtn("0", "用户不存在");
		if (friends(from, to)) return Response.rtn("0", "你们已经是好友");
		// Earlier requests from this sender to this target are removed whatever their status, so
		// at most one row per pair remains after the add.
		for (JsonObject q : State.rows("chatFriendRequests", "UserId", from)) if (to.equals(str(q, "ToUserId"))) State.table("chatFriendRequests").remove(q);
		JsonObject q = new JsonObject();
		q.addProperty("UserId", from);
		q.addProperty("ToUserId", to);
		q.addProperty("Text", text);
		// Wall-clock time is used because this method is reached without a Request.
		q.addProperty("CreateTime", State.time(System.currentTimeMillis()));
		q.addProperty("Status", "1");
		State.add("chatFriendRequests", q);
		return Response.rtn("1", "好友请求已发送");
	}

	/** The pending requests to the user. */
	static Response requests(Request r) {
		String me = r.p("UserId");
		if (!keyOf(r.p("Key"), me)) return Response.rtn("0", "密钥错误");
		JsonArray rows = new JsonArray();
		for (JsonObject q : State.rows("chatFriendRequests", "ToUserId", me)) {
			// Only Status "1" (pending) is listed; accepted requests stay in the table with Status
			// "3".
			if (!"1".equals(str(q, "Status"))) continue;
			JsonObject o = new JsonObject();
			o.addProperty("UserId", str(q, "UserId"));
			o.addProperty("UserName", str(State.user(str(q, "UserId")), "UserName"));
			o.addProperty("ImgUrl", str(profile(str(q, "UserId")), "ImgUrl"));
			o.addProperty("Content", str(q, "Text"));
			// Type and MsgType are sent here as the string "1", while messages sends numbers.
			o.addProperty("Type", "1");
			o.addProperty("CreateTime", str(q, "CreateTime"));
			o.addProperty("MsgType", "1");
			rows.add(o);
		}
		JsonObject o = new JsonObject();
		o.addProperty("RtnCode", "1");
		o.add("Rows", rows);
		return Response.json(o);
	}

	/** Accepts fUserId's pending request to userId: both become friends. */
	static synchronized Response confirm(Request r) {
		String me = r.p("userId"), from = r.p("fUserId");
		if (!keyOf(r.p("Key"), me)) return Response.rtn("0", "密钥错误");
		// Only the first pending request from fUserId to this user is accepted; the method returns
		// inside the loop.
		for (JsonObject q : State.rows("chatFriendRequests", "UserId", from)) {
			if (!me.equals(str(q, "ToUserId")) || !"1".equals(str(q, "Status"))) continue;
			q.addProperty("Status", "3");
			String now = State.time(System.currentTimeMillis());
			// A row is written for each direction so that friends() and the friend list hold from
			// either side.
			for (String[] p : new String[][]{{me, from}, {from, me}}) {
				JsonObject f = new JsonObject();
				f.addProperty("UserId", p[0]);
				f.addProperty("FriendId", p[1]);
				f.addProperty("CreateTime", now);
				State.add("chatFriends", f);
			}
			return Response.rtn("1", "已添加");
		}
		return Response.rtn("0", "没有该好友请求");
	}

	static synchronized Response deleteFriend(Request r) {
		String me = r.p("userId"), other = r.p("fUserId");
		// A bad key also gets the "not friends" reply.
		if (!keyOf(r.p("Key"), me) || !friends(me, other)) return Response.rtn("0", "你们还不是朋友");
		// Both directional rows are removed, so each side's friend list drops the other.
		for (String[] p : new String[][]{{me, other}, {other, me}})
			for (JsonObject f : State.rows("chatFriends", "UserId", p[0])) if (p[1].equals(str(f, "FriendId"))) State.table("chatFriends").remove(f);
		return Response.rtn("1", "删除成功");
	}

	/** Finds a user by id or phone name. */
	static Response search(Request r) {
		String me = r.p("UserId");
		// A bad key here gives RtnCode -1, unlike the 0 the other endpoints use.
		if (!keyOf(r.p("Key"), me)) return Response.rtn("-1", "密钥错误");
		// State.user is given the trimmed Input, so leading or trailing spaces in the search box
		// do not stop a match.
		JsonObject u = State.user(r.p("Input").trim());
		if (u == null) return Response.rtn("0", "该用户不存在");
		JsonObject o = new JsonObject();
		o.addProperty("RtnCode", "1");
		o.addProperty("RtnMsg", "");
		// IsFriend is checked from the caller's side.
		o.addProperty("IsFriend", friends(me, str(u, "UserId")) ? "1" : "0");
		o.add("Obj", userObj(u));
		return Response.json(o);
	}

	/** A scanned chat QR code holds the user's id (optionally after a "UserId=" or "/"): send that user a request. */
	static Response qrCode(Request r) {
		// The id starts after whichever of '=' and '/' comes last: "x/y?UserId=abc" gives "abc".
		// With neither present, max(-1,-1)+1 is 0, so the whole code is used.
		String code = r.p("qrcode"), id = code.substring(Math.max(code.lastIndexOf('='), code.lastIndexOf('/')) + 1);
		JsonObject me = State.user(r.p("u"));
		// The key check and the request are done by request(), using this endpoint's lowercase
		// "key" and the caller's u as sender.
		return request(r.p("u"), id, "我是 " + str(me, "UserName"), r.p("key"));
	}
}
