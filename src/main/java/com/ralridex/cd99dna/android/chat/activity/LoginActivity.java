/*
 * Login screen whose shown code only reacts to its two buttons. Pressing login starts a spinning
 * animation, sets loginState from -1 to 0, changes the button text, and disables the button and
 * both input fields. The back button finishes the activity, and onPause stops the animation.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralridex.cd99dna.android.chy.R;

public class LoginActivity extends MyBaseActivity {

    /**
     * -1 before any login attempt, 0 once the login button has been pressed.
     */
    public int loginState = -1;

    private EditText usernameEdit;
    private EditText passwordEdit;
    private TextView loginButton;

    private ImageView loadingView;

    private TextView loginBackButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);


        //生成控件
        initViews();

        // 绑定监听
        bindListeners();
    }

    /**
     * Views are looked up here and must be assigned before bindListeners attaches listeners to
     * them.
     */
    private void initViews() {

        loadingView = this.findViewById(R.id.loadingIV);


        this.usernameEdit = this.findViewById(R.id.usernameET);
        this.passwordEdit = this.findViewById(R.id.passwordET);
        this.loginButton = this.findViewById(R.id.loginTV);
        this.loginBackButton = this.findViewById(R.id.login_backTV);
    }

    private void bindListeners() {
        // this serves as the listener through MyBaseActivity, whose onClick runs first in onClick
        // below.
        this.loginButton.setOnClickListener(this);
        this.loginBackButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.loginTV:
                Animation loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.round_loading);
                loadingView.startAnimation(loadingAnimation);


                this.loginState = 0;
                this.loginButton.setText("正在登录...");

                if (this.loginState == 0) {
                    // With loginState at 0, the button and fields stay disabled, so a second press
                    // cannot start another attempt.
                    loginButton.setClickable(false);
                    usernameEdit.setEnabled(false);
                    passwordEdit.setEnabled(false);


                }
                break;
            case R.id.login_backTV:
                finish();
                break;
            default:
                break;
        }


    }



    @Override
    protected void onPause() {
        super.onPause();
        // 取消登录按钮的动画
        loadingView.clearAnimation();
    }
}
