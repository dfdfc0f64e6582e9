// Part of the stand-in back end (see StubServer): the field-work endpoints: inspection
// remark/photo, patrol log and its photo change, task list and patrol index pages, engineer card, repair request and
// the repair steps, maintenance stations, the engineer's fix records and the repair-card index page.
// Computed from the seed tables patrolPoints, engineers, maintenanceLocations and products (ScanApi's), and the
// check-ins ScanApi stores in inspections; repair records are kept in repairRecords.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

import static server.State.str;

final class FieldApi {
	private FieldApi() {}

	static void register(StubServer s) {
		s.route("/PhoneWebAPI/NfcInspection2", FieldApi::remark);
		s.route("/PhoneWebAPI/ChangePicForWP", FieldApi::changePic);
		s.route("/PhoneWebAPI/GetWPatrolLogByUserId", FieldApi::patrolLog);
		s.route("/PhoneWebAPI/GetTaskInfoByUserId", FieldApi::tasks);
		s.route("/Phone/WPatrolIndex", FieldApi::patrolIndex);
		s.route("/FormRequest/GetCardEngineerInfo", FieldApi::engineer);
		s.route("/FormRequest/CardRecordInsert", FieldApi::repairInsert);
		s.route("/FormRequest/CardRecordFixing", r -> repairStep(r, "1", "3", "维修中", "FaultDesc", "已开始维修"));
		s.route("/FormRequest/CardRecordFixed", r -> repairStep(r, "3", "2", "已完成", "FixMethod", "维修完成"));
		s.route("/FormRequest/GetMaintenanceLocation", FieldApi::stations);
		s.route("/FormRequest/GetMyFixRecord", FieldApi::myFixes);
		s.route("/Phone/PaperlessIndex", FieldApi::paperless);
	}

	private static Response page(String title, StringBuilder body) {
		String html = "<html><head><meta charset='utf-8'><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
		return new Response(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	private static JsonObject product(String icsn) {
		for (JsonElement e : State.table("products")) if (str(e.getAsJsonObject(), "ICSN").equalsIgnoreCase(icsn)) return e.getAsJsonObject();
		return null;
	}

	/** Stores an uploaded picture under /Pictures/<dir>/<name><ext> and gives that path. */
	private static String keepPicture(Request r, String part, String dir, String name) {
		if (!r.files.containsKey(part)) return "";
		String path = "/Pictures/" + dir + "/" + name + r.p("PicExt");
		State.putFile(path, "image/" + r.p("PicExt").replace(".", ""), r.files.get(part));
		return path;
	}

	/** The remark, template and photo of a check-in (GuidKey = the Guid NfcInspection gave). */
	private static Response remark(Request r) {
		JsonObject row = State.row("inspections", "Guid", r.p("GuidKey"));
		if (row == null) return Response.rtn("0", "巡检记录不存在");
		row.addProperty("Remark", r.p("Remark"));
		row.addProperty("RemarkId", r.p("RemarkId"));
		row.addProperty("Pic", keepPicture(r, "Filedata1", "patrol", r.p("GuidKey")));
		return Response.rtn("1", "提交成功");
	}

	/** A new photo for one patrol log entry; answers with the log page to show again. */
	private static Response changePic(Request r) {
		JsonObject row = State.row("inspections", "Guid", r.p("Guid"));
		if (row == null || !("L" + str(row, "Guid")).equals(r.p("LogId"))) return Response.rtn("0", "巡更记录不存在");
		if (!r.files.containsKey("Filedata")) return Response.rtn("0", "没有收到照片");
		row.addProperty("Pic", keepPicture(r, "Filedata", "patrol", r.p("Guid")));
		JsonObject o = new JsonObject();
		o.addProperty("RtnCode", "1");
		o.addProperty("RtnMsg", "照片修改成功");
		o.addProperty("RtnUrl", "http://m.portal.example/PhoneWebAPI/GetWPatrolLogByUserId?UserId=" + str(row, "UserId") + "&Pic=" + str(row, "Guid"));
		return Response.json(o);
	}

	/** The user's check-ins, newest first, each with its photo and a change-photo link. */
	private static Response patrolLog(Request r) {
		StringBuilder b = new StringBuilder("<ul>");
		java.util.List<JsonObject> rows = State.rows("inspections", "UserId", r.p("UserId"));
		for (int i = rows.size() - 1; i >= 0; i--) {
			JsonObject row = rows.get(i), point = State.row("patrolPoints", "Icsn", str(row, "Icsn"));
			b.append("<li>").append(point == null ? str(row, "Icsn") : str(point, "PatrolPointName")).append(' ').append(str(row, "ActualTime"))
					.append(str(row, "Pic").isEmpty() ? "" : " <img src='" + str(row, "Pic") + "'>")
					.append(" <a href='http://m.portal.example/PhoneWebAPI/GetWPatrolLogByUserId?UserId=").append(str(row, "UserId"))
					.append("&Action=ChangePicForWP&Guid=").append(str(row, "Guid")).append("&LogId=L").append(str(row, "Guid")).append("'>更换照片</a></li>");
		}
		return page("巡更记录（" + rows.size() + "）", b.append("</ul>"));
	}

	/** Every patrol point with its planned time and whether this user has checked in there. */
	private static Response tasks(Request r) {
		StringBuilder b = new StringBuilder("<ul>");
		for (JsonElement e : State.table("patrolPoints")) {
			JsonObject p = e.getAsJsonObject();
			boolean done = false;
			for (JsonObject row : State.rows("inspections", "UserId", r.p("UserId"))) done |= str(row, "Icsn").equalsIgnoreCase(str(p, "Icsn"));
			b.append("<li>").append(str(p, "PatrolPointName")).append(" 计划：").append(str(p, "PlanTime")).append(done ? " 已巡检" : " 未巡检").append("</li>");
		}
		return page("巡检任务", b.append("</ul>"));
	}

	private static Response patrolIndex(Request r) {
		JsonObject user = State.user(r.p("UserId"));
		int n = State.rows("inspections", "UserId", r.p("UserId")).size();
		return page("巡更管理", new StringBuilder("<p>").append(user == null ? "未登录" : str(user, "UserName")).append(" 已签到 ").append(n).append(" 次</p>"));
	}

	private static Response engineer(Request r) {
		JsonObject e = State.row("engineers", "UserID", r.p("EngineerID"));
		return e == null ? Response.rtn("0", "工程师不存在") : Response.json(e);
	}

	/** A repair request for a registered product with no open repair: the product becomes "repair requested" (State 1). */
	private static Response repairInsert(Request r) {
		JsonObject p = product(r.p("ICSN"));
		if (p == null) return Response.rtn("0", "该产品不属于本公司保修范围");
		if (!"2".equals(str(p, "State"))) return Response.rtn("0", "该产品已有未完成的维修申请");
		JsonObject rec = new JsonObject();
		rec.addProperty("Customer", r.p("Customer"));
		rec.addProperty("FixDate", State.time(r.time));
		rec.addProperty("FixMethod", "");
		rec.addProperty("FixAddress", r.p("FixAddress"));
		rec.addProperty("FaultDesc", r.p("FaultDesc"));
		rec.addProperty("FixStatus", "待维修");
		if (!p.has("CardRecordList")) p.add("CardRecordList", new JsonArray());
		p.getAsJsonArray("CardRecordList").add(rec);
		p.addProperty("State", "1");
		JsonObject log = rec.deepCopy();
		log.addProperty("ICSN", str(p, "ICSN"));
		log.addProperty("Operator", r.p("Operator"));
		log.addProperty("Type", r.p("Type"));
		State.add("repairRecords", log);
		return Response.rtn("1", "提交成功");
	}

	/** One repair step on the product's last record: only from the state it expects. */
	private static Response repairStep(Request r, String from, String to, String status, String field, String msg) {
		JsonObject p = product(r.p("ICSN"));
		if (p == null || !from.equals(str(p, "State"))) return Response.rtn("0", "该产品当前不能进行此操作");
		JsonArray recs = p.getAsJsonArray("CardRecordList");
		JsonObject rec = recs.get(recs.size() - 1).getAsJsonObject();
		rec.addProperty("FixStatus", status);
		rec.addProperty(field, r.p(field));
		p.addProperty("State", to);
		JsonObject log = rec.deepCopy();
		log.addProperty("ICSN", str(p, "ICSN"));
		log.addProperty("Operator", r.p("Operator"));
		State.add("repairRecords", log);
		return Response.rtn("1", msg);
	}

	/** The stations that serve the product's agency (all stations for a known product without one). */
	private static Response stations(Request r) {
		JsonObject p = product(r.p("ICSN")), out = new JsonObject();
		JsonArray list = new JsonArray();
		String agency = p == null ? null : str(p.getAsJsonObject("CardInfo"), "Agency");
		if (p != null) for (JsonElement e : State.table("maintenanceLocations"))
			if (agency.isEmpty() || str(e.getAsJsonObject(), "Agency").equals(agency)) list.add(e);
		out.addProperty("RtnCode", p == null ? "0" : "1");
		out.add("MaintenanceLocationList", list);
		return Response.json(out);
	}

	private static Response myFixes(Request r) {
		StringBuilder b = new StringBuilder("<ul>");
		int n = 0;
		for (JsonObject rec : State.rows("repairRecords", "Operator", r.p("EngineerID"))) {
			n++;
			b.append("<li>").append(str(rec, "ICSN")).append(' ').append(str(rec, "FixStatus")).append(' ').append(str(rec, "FaultDesc")).append("</li>");
		}
		return page("我的维修记录（" + n + "）", b.append("</ul>"));
	}

	private static Response paperless(Request r) {
		StringBuilder b = new StringBuilder("<ul>");
		for (JsonElement e : State.table("products")) {
			JsonObject p = e.getAsJsonObject();
			b.append("<li><a href='http://m.acme.example/Card?twobarcodeid=").append(str(p, "ICSN")).append("&type=card'>")
					.append(str(p.getAsJsonObject("ProductRegist"), "ProductName")).append("</a></li>");
		}
		return page("无纸化保修卡", b.append("</ul>"));
	}
}
