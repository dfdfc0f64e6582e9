// Part of the stand-in back end (see StubServer): one reply (status, content type, bytes).
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;

public final class Response {
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	public final int status;
	public final String type;
	public final byte[] body;

	public Response(int status, String type, byte[] body) {
		this.status = status;
		this.type = type;
		this.body = body;
	}

	public static Response text(String s) {
		return new Response(200, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
	}

	/** A JsonElement, Map, List or bean, written by Gson. */
	/** The app's usual reply: {"RtnCode": code, "RtnMsg": msg}. */
	public static Response rtn(String code, String msg) {
		com.google.gson.JsonObject o = new com.google.gson.JsonObject();
		o.addProperty("RtnCode", code);
		o.addProperty("RtnMsg", msg);
		return json(o);
	}

	public static Response json(Object o) {
		return new Response(200, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
	}

	public static Response xml(String s) {
		return new Response(200, "text/xml; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
	}

	public static Response bytes(String type, byte[] b) {
		return new Response(200, type, b);
	}

	public static Response status(int status, String text) {
		return new Response(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}
}
