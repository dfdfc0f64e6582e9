/*
 * Handles the registration server's JSON reply, keyed by RtnCode. Code "1" shows a centred success
 * toast and schedules FinishRegisterTask to close the screen three seconds later. Code "0" shows
 * the server's RtnMsg, and other codes do nothing.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.os.Handler;
import android.view.Gravity;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONObject;

class RegisterResponseListener implements Response.Listener<String>{

	final RegisterActivity activity ;
	
	RegisterResponseListener(RegisterActivity activity) {
		this.activity = activity ;
	}
	
	@Override
	public void onResponse(String response) {
		System.out.println("response = " + response);
		try {
			// Malformed JSON or a missing RtnCode or RtnMsg throws into the catch below, which
			// only prints it.
			JSONObject jsonObject = new JSONObject(response);
			String rtnCode = jsonObject.getString("RtnCode");
			if("1".equals(rtnCode)){
				Toast toast=Toast.makeText(activity, "注册成功,3秒后返回上一级", Toast.LENGTH_SHORT); 
				toast.setGravity(Gravity.CENTER, 0,0);
				toast.show();
				
				// A Handler created with no arguments uses the calling thread's looper; Volley
				// delivers responses on the main thread, so the finish runs there after 3000 ms.
				new Handler().postDelayed(new FinishRegisterTask(this), 3000);
				
			}else if("0".equals(rtnCode)){
				String rtnMsg = jsonObject.getString("RtnMsg");
				Toast.makeText(activity, rtnMsg, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
