/*
 * Click handler for the login button: it reads the trimmed username and password into eName and
 * ePwd and starts SettingsLoginTask on a new thread only when both are non-empty. Otherwise it
 * shows a toast asking for them, so a field holding only spaces counts as empty.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;
import android.widget.Toast;

class LoginClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    LoginClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.eName = activity.usernameEdit.getText().toString().trim();
        activity.ePwd = activity.passwordEdit.getText().toString().trim();
        if (activity.eName.length() > 0 && activity.ePwd.length() > 0) {
            new Thread(new SettingsLoginTask(this))
                    .start();// 启动登陆线程
        } else {
            Toast.makeText(activity, "请输入用户名或密码", Toast.LENGTH_SHORT).show();
        }
    }
}
