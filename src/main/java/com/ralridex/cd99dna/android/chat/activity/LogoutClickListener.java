/*
 * Logs the user out locally: it passes null to UserSerializer.saveUser under the "UserInfo" name
 * that MainHandler uses when saving a login, shows a logout toast, clears versionChecker and swaps
 * exitLayout back for loginLayout.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;
import android.widget.Toast;

import com.ralridex.cd99dna.android.chy.user.UserSerializer;

class LogoutClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    LogoutClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 注销用户
        UserSerializer.saveUser(null, "UserInfo");
        Toast.makeText(activity, "注销成功", Toast.LENGTH_SHORT).show();
        activity.versionChecker = null;
        activity.exitLayout.setVisibility(View.GONE);
        activity.loginLayout.setVisibility(View.VISIBLE);
    }

}
