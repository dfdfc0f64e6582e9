// Part of the stand-in back end (see StubServer): /PhoneAPI/UHFPost, where IntelligentControlActivity posts the EPCs
// read by the handheld's UHF reader while the scan key was held. Each post is kept in the table uhfPosts
// {EPCS (the "-"-joined EPCs, split), Guid, UserId, BodyNum, GPS}; the app reads nothing of the reply but its success.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class UhfApi {
	private UhfApi() {}

	static void register(StubServer s) {
		s.route("/PhoneAPI/UHFPost", UhfApi::post);
	}

	private static Response post(Request r) {
		JsonObject row = new JsonObject();
		JsonArray epcs = new JsonArray();
		for (String e : r.p("EPCS").split("-")) if (!e.isEmpty()) epcs.add(e);
		row.add("EPCS", epcs);
		for (String k : new String[]{"Guid", "UserId", "BodyNum", "GPS"}) row.addProperty(k, r.p(k));
		State.add("uhfPosts", row);
		JsonObject o = new JsonObject();
		o.addProperty("RtnCode", "1");
		o.addProperty("Count", epcs.size());
		return Response.json(o);
	}
}
