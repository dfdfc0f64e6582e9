// Part of the stand-in back end (see StubServer): the endpoints of the QR scan screens:
// the pass/fail sound check and verification page of a scanned product code, the QR lookup of other codes, the
// second-level menu of a scanned or tapped code (sales, campus; also the NFC screens of the field work), the product
// lookup (engineer scan; also the engineer/repair screens) and the inspection check-in (scan and NFC).
// Replies are computed from the seed tables scanCodes, qrCodes, secondMenus, products, patrolPoints and users;
// check-ins are stored in the table inspections. scanService.down = true makes these endpoints answer 503.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralridex.cd99dna.android.chy.crypto.DesUtil;

import static server.State.str;

final class ScanApi {
	private ScanApi() {}

	static void register(StubServer s) {
		s.route("/Phone/CheckTwobarForSound", up(r -> Response.text(genuine(r.p("DNA")) ? "1" : "0")));
		s.route("/B", up(ScanApi::verifyPage));
		s.route("/PhoneWebAPI/PhoneQrCode", up(ScanApi::qrCode));
		s.route("/PhoneRequest/GetSecondMenu", up(ScanApi::secondMenu));
		s.route("/FormRequest/GetProductInfo", up(ScanApi::productInfo));
		s.route("/PhoneWebAPI/NfcInspection", up(ScanApi::inspection));
	}

	/** The endpoint, or 503 while the seed object scanService has down = true (the phone is offline / the service unreachable). */
	private static StubServer.Handler up(StubServer.Handler h) {
		return r -> State.obj("scanService").has("down") && State.obj("scanService").get("down").getAsBoolean()
				? Response.status(503, "service unavailable") : h.handle(r);
	}

	/** The first row of table whose field equals value, ignoring case (the app lower-cases some codes). */
	private static JsonObject find(String table, String field, String value) {
		for (JsonElement e : State.table(table)) if (str(e.getAsJsonObject(), field).equalsIgnoreCase(value)) return e.getAsJsonObject();
		return null;
	}

	private static boolean genuine(String code) {
		JsonObject c = find("scanCodes", "Code", code);
		return c != null && "1".equals(str(c, "Genuine"));
	}

	/** The page a scanned product link opens: genuine when the code is known and c is the app's encryption of it. */
	private static Response verifyPage(Request r) throws Exception {
		String code = r.p("s"), c = DesUtil.encryptDes(code, Keys.DES_KEY).replace('+', '-').replace('/', '-').replace('=', '-');
		JsonObject row = find("scanCodes", "Code", code);
		boolean ok = genuine(code) && c.equals(r.p("c"));
		String text = ok ? "正品：" + str(row, "Product") : "未通过验证：" + code;
		return new Response(200, "text/html; charset=utf-8", ("<html><body><h1>" + text + "</h1></body></html>").getBytes("UTF-8"));
	}

	/** ActionCode 1 = message, 2 = open ActionContent as a page, else message: a known code's own reply, a link opens, other text is told. */
	private static Response qrCode(Request r) {
		JsonObject row = find("qrCodes", "INFO", r.p("INFO")), out = new JsonObject();
		String info = r.p("INFO");
		if (row != null) {
			out.addProperty("ActionCode", str(row, "ActionCode"));
			out.addProperty("ActionContent", str(row, "ActionContent"));
		} else if (info.startsWith("http://") || info.startsWith("https://")) {
			out.addProperty("ActionCode", "2");
			out.addProperty("ActionContent", info);
		} else {
			out.addProperty("ActionCode", "3");
			out.addProperty("ActionContent", "无法识别的二维码：" + info);
		}
		return Response.json(out);
	}

	/** The menu or action that the seed gives this MenuId and code (DNA "*" = any code of that menu); else an unknown-code message. */
	private static Response secondMenu(Request r) {
		JsonObject hit = null;
		for (JsonElement e : State.table("secondMenus")) {
			JsonObject m = e.getAsJsonObject();
			if (str(m, "MenuId").equals(r.p("MenuId")) && (str(m, "DNA").equalsIgnoreCase(r.p("DNA")) || (hit == null && "*".equals(str(m, "DNA"))))) hit = m;
		}
		JsonObject out = new JsonObject();
		if (hit != null && "1".equals(str(hit, "ShowType"))) {
			out.addProperty("ShowType", "1");
			out.add("ShowList", hit.get("ShowList"));
		} else {
			out.addProperty("ShowType", "0");
			JsonObject a = hit != null ? hit.getAsJsonObject("ActionResult") : new JsonObject();
			if (hit == null) {
				a.addProperty("ResultNumber", "0");
				a.addProperty("ResultMessage", "该标签没有对应的内容");
				a.addProperty("ActionMessage", r.p("DNA"));
				a.addProperty("ActionType", "1");
				a.addProperty("MusicType", "0");
			}
			out.add("ActionResult", a);
		}
		return Response.json(out);
	}

	/**
	 * RtnCode is the product's repair state: 2 = registered, no open repair; 1 = repair requested; 3 = under repair;
	 * 0 = not a product of this maker. The product's registration, card and repair records come with it.
	 */
	private static Response productInfo(Request r) {
		JsonObject p = find("products", "ICSN", r.p("ICSN")), out = new JsonObject();
		if (p == null) {
			out.addProperty("RtnCode", "0");
			out.addProperty("RtnMsg", "该产品不属于本公司保修范围");
			return Response.json(out);
		}
		out.addProperty("RtnCode", str(p, "State"));
		out.addProperty("RtnMsg", "查询成功");
		for (String k : new String[] {"ProductRegist", "CardInfo", "CardInfoAddList", "CardRecordList"}) out.add(k, p.has(k) ? p.get(k) : new JsonArray());
		return Response.json(out);
	}

	/** A check-in at a known patrol point by a known user is stored and answered with the point, times and remark templates. */
	private static Response inspection(Request r) {
		JsonObject point = find("patrolPoints", "Icsn", r.p("Icsn")), user = State.user(r.p("UserId")), out = new JsonObject();
		if (point == null || user == null) {
			out.addProperty("RtnCode", "0");
			out.addProperty("RtnMsg", point == null ? "该巡检点不存在" : "非本人签到，非既有排班任务");
			return Response.json(out);
		}
		JsonObject row = new JsonObject();
		row.addProperty("Guid", State.nextId());
		row.addProperty("Icsn", str(point, "Icsn"));
		row.addProperty("UserId", str(user, "UserId"));
		row.addProperty("Type", r.p("Type"));
		row.addProperty("PhoneCode", r.p("PhoneCode"));
		row.addProperty("GPS", r.p("GPS"));
		row.addProperty("ActualTime", State.time(r.time));
		State.add("inspections", row);
		out.addProperty("RtnCode", "1");
		out.addProperty("RtnMsg", "签到成功");
		out.addProperty("PatrolUserName", str(user, "UserName"));
		out.addProperty("PatrolPointName", str(point, "PatrolPointName"));
		out.addProperty("ActualTime", str(row, "ActualTime"));
		out.addProperty("PlanTime", str(point, "PlanTime"));
		out.addProperty("Guid", str(row, "Guid"));
		out.add("InspectionR1", point.has("InspectionR1") ? point.get("InspectionR1") : new JsonArray());
		return Response.json(out);
	}
}
