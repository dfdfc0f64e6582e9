/*
 * Collects a user name, password and confirmation, checks them on the device, and only then posts
 * a registration request through the application's shared Volley queue. Toasts report empty
 * fields, mismatched passwords or input shorter than six characters; RegisterResponseListener and
 * RegisterErrorListener receive this activity to handle the server's reply.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.ralridex.cd99dna.android.chy.MyApplication;
import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.view.ClearEditText;

public class RegisterActivity extends MyBaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initViews();
		// Listeners are bound after initViews, since the view fields are null until then.
		bindListeners();
	}
	
	private void bindListeners(){
		titleView.setOnClickListener(this);
		backView.setOnClickListener(this);
		submitView.setOnClickListener(this);
	}

	private ClearEditText userNameInput;
	private ClearEditText pwdInput;
	private ClearEditText rePwdInput;
	private TextView submitView;

	private TextView titleView;
	private ImageView backView;
	private void initViews() {
		userNameInput = findViewById(R.id.register_uName);
		pwdInput = findViewById(R.id.register_pwd);
		rePwdInput = findViewById(R.id.register_repwd);
		submitView = findViewById(R.id.register_submit);

		titleView = findViewById(R.id.tv_Title);
		backView = findViewById(R.id.imageView_backTV);
		titleView.setText("注册");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_submit:
			submit();
			break;
		case R.id.imageView_backTV:
			finish();
			break;
		}
	}

	String userName,rePassword;
	String password;
	private void submit() {
		// Input is trimmed first, so spaces alone count as empty and surrounding spaces do not
		// count toward length or matching.
		userName = userNameInput.getText().toString().trim();
		password = pwdInput.getText().toString().trim();
		rePassword = rePwdInput.getText().toString().trim();
		if (userName.length() > 0 && password.length() > 0 && rePassword.length() > 0) {
			// Checks run in order: all fields filled, passwords equal, then each at least six
			// characters; e.g. "abc12" with matching passwords of length 8 reaches the length
			// message.
			if (!password.equals(rePassword)) {
				Toast.makeText(this, "确认密码不一致,请重新输入", Toast.LENGTH_SHORT).show();
			} else if (userName.length() < 6 || password.length() < 6 || rePassword.length() < 6) {
				Toast.makeText(this, "用户名或密码长度不能少于6位", Toast.LENGTH_SHORT).show();
			} else {
				RequestQueue queue = MyApplication.getRequestQueue((Context) this);
				String registerUrl = getResources().getString(R.string.settingRegister);
				// RegisterRequest receives this activity, the POST method and the URL from the
				// settingRegister string resource.
				queue.add(new RegisterRequest(this, Request.Method.POST, registerUrl,
						new RegisterResponseListener(this), new RegisterErrorListener(this)));
			}
		} else {
			Toast.makeText(this, "用户名或密码不能为空", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Finishing in onStop means leaving this screen ends it, so returning needs a new launch
		// with empty fields.
		finish();
	}
}
