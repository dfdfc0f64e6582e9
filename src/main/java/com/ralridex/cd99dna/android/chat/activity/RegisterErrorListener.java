/*
 * Volley error listener for the registration request: whatever the cause of the VolleyError, it
 * only shows a short network-error toast on RegisterActivity.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class RegisterErrorListener implements Response.ErrorListener{
	
	final RegisterActivity activity ;
	
	RegisterErrorListener(RegisterActivity activity) {
		this.activity = activity ;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		// 错误后的处理
		Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
	}
}
