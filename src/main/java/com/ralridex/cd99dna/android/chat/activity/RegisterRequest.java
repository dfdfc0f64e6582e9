/*
 * Volley string request for registration whose form body comes from RegisterActivity's userName
 * and password; the other profile fields are sent empty.
 */
package com.ralridex.cd99dna.android.chat.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class RegisterRequest extends StringRequest{
	final RegisterActivity activity ;
	
	RegisterRequest(RegisterActivity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.activity = activity ;
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("PhoneName", activity.userName);
		map.put("PhonePassWord", activity.password);
		map.put("BoundPhone", "");
		map.put("BoundEmail", "");
		map.put("UserInfo", "");
		map.put("Address", "");
		map.put("Remark", "");
		map.put("osv", "android " + android.os.Build.VERSION.SDK_INT);
		return map;
	}
}
