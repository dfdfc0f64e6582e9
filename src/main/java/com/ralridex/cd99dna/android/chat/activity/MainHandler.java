/*
 * Handler for SettingsActivity that turns the numeric codes posted by background login tasks into
 * UI changes: it toggles loginLayout and exitLayout, re-enables applyRepairLayout, stores the
 * logged-in account or opens EngineerActivity. The tasks only write activity fields and send a
 * code, so this class is where those fields are read on the handler's own thread. After any
 * message, whatever its code, it rebuilds the menu list from activity.menuItems when that list
 * exists.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.ralridex.cd99dna.android.chy.chat.MenuAdapter;
import com.ralridex.cd99dna.android.chy.user.SessionState;
import com.ralridex.cd99dna.android.chy.user.UserSerializer;
import com.ralridex.cd99dna.android.chy.user.LoginUser;

class MainHandler extends Handler {
    final SettingsActivity activity;

    MainHandler(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Codes 3 and 6 both show exitLayout and save the account, but only 3 shows a toast. Codes
        // 4 and 8 both open EngineerActivity, and 8 also hides loginLayout and re-enables
        // applyRepairLayout. An unlisted code skips the switch and only reaches the menu refresh
        // below.
        switch (msg.what) {
            case 1:
                //网络不稳定
                activity.applyRepairLayout.setClickable(true);
                Toast.makeText(activity, "无网络状态", Toast.LENGTH_SHORT)
                        .show();
                break;
            case 2:
                activity.loginLayout.setVisibility(View.VISIBLE);
                activity.exitLayout.setVisibility(View.GONE);
                break;
            case 3:
                activity.loginLayout.setVisibility(View.GONE);
                activity.exitLayout.setVisibility(View.VISIBLE);
                // The saved account comes from eName and ePwd, which LoginClickListener set from
                // the text fields before starting the login thread.
                SessionState.currentAccount = activity.eName;
                SessionState.currentPassword = activity.ePwd;
                LoginUser testLoginUser = new LoginUser(
                        SessionState.currentAccount,
                        SessionState.currentPassword, true);
                UserSerializer.saveUser(testLoginUser, "UserInfo");// 序列化存储


                Toast.makeText(activity, "登陆成功", Toast.LENGTH_SHORT)
                        .show();
                break;
            case 4: /* 跳转到工程师之家 */
                Intent intent = new Intent(activity,
                        EngineerActivity.class);
                Bundle bundle = new Bundle();
                // The bundle carries engineer and savedText as "engineerUid"; UserLoginTask and
                // UserLoginCheckTask set savedText to the user id before sending their success
                // code.
                bundle.putSerializable("Engineer", activity.engineer);
                bundle.putString("engineerUid", activity.savedText);
                intent.putExtras(bundle);
                activity.startActivity(intent);

                break;
            case 5:
                Toast.makeText(activity, "账号或密码已过期,请重新登陆", Toast.LENGTH_SHORT)
                        .show();
                activity.loginLayout.setVisibility(View.VISIBLE);
                activity.exitLayout.setVisibility(View.GONE);
                break;
            case 6:
                activity.loginLayout.setVisibility(View.GONE);
                activity.exitLayout.setVisibility(View.VISIBLE);
                SessionState.currentAccount = activity.eName;
                SessionState.currentPassword = activity.ePwd;
                LoginUser testLoginUser2 = new LoginUser(
                        SessionState.currentAccount,
                        SessionState.currentPassword, true);
                UserSerializer.saveUser(testLoginUser2, "UserInfo");// 序列化存储
                break;
            case 7:
                activity.loginLayout.setVisibility(View.VISIBLE);
                activity.applyRepairLayout.setClickable(true);
                break;
            case 8:
                activity.loginLayout.setVisibility(View.GONE);
                activity.applyRepairLayout.setClickable(true);
                Intent i = new Intent(activity,
                        EngineerActivity.class);
                Bundle b = new Bundle();
                b.putSerializable("Engineer", activity.engineer);
                b.putString("engineerUid", activity.savedText);
                i.putExtras(b);
                activity.startActivity(i);
                break;
            case 9:
                activity.loginLayout.setVisibility(View.GONE);
                // Code 9 only hides the login form and sets applyInProgress, and unlike code 8 it
                // opens no screen.
                activity.applyInProgress = true;
                break;

        }
        // This runs after every message, so the adapter, the list height and the item listener
        // always follow whatever menuItems holds at that moment.
        if (activity.menuItems != null) {
            activity.menuAdapter = new MenuAdapter(activity,
                    activity.menuItems);
            activity.menuListView.setAdapter(activity.menuAdapter);
            activity.setListHeightToContent(activity.menuListView);
            activity.menuListView.setOnItemClickListener(activity.new NoOpItemClickListener());
        }
    }
}
