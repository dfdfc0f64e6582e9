/*
 * Base activity that, on creation, hides the title bar, reads three server URL strings from
 * resources, splits a stored comma-separated settings string into version fields, and picks a
 * voice mode from a boolean preference. Subclasses share these public fields, a pair of dialog
 * show/dismiss helpers, and a five-thread pool that is shut down in onDestroy.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.ralridex.cd99dna.android.chy.MyApplication;
import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.data.prefs.SettingsStore;
import com.ralridex.cd99dna.android.chy.util.DefaultPrefsUtil;
import com.ralridex.cd99dna.android.chy.widget.dialog.LoadingPromptDialog;
import com.ralridex.cd99dna.android.chy.widget.dialog.LoadingProgressDialog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 *
 * FragmentActivity 封装
 */
public class MyBaseActivity extends FragmentActivity implements View.OnClickListener{


    /** 线程池   */
    ExecutorService executor = Executors.newFixedThreadPool(5);

    /**
     * Null until onCreate assigns it; initUrls reads through it.
     */
    public Resources resources;
    public String headUrl;
    public String mtHeadUrl;
	public String startVersionUrl;

    public LoadingProgressDialog progressDialog = null;
    public LoadingPromptDialog loadingDialog = null;

    public SettingsStore settingsStore;

    public String storedTotalVersion, totalVersionCopy;
    public String storedMediVersion;

    /**
     * Holds 0 (main) or 1 (sub), chosen in onCreate by loadVoiceSetting.
     */
    public int voiceMode = VOICE_TYPE_MAIN;

    private static final int VOICE_TYPE_MAIN = 0;
    private static final int VOICE_TYPE_SUB  = 1;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.hideTitleBar(this);
        // Must come before initUrls, which reads its strings through this field.
        resources = getResources();
        // 加载服务端连接配置
        initUrls();
        // 加载应用参数配置
        loadSettings();

        //加载声音设置
        loadVoiceSetting();

	}

    public void showLoadingDialog() {
        if (null == loadingDialog)
            loadingDialog = LoadingPromptDialog.create(MyBaseActivity.this);
    }

    /**
     * Clearing the field after dismiss lets a later call create a new dialog.
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * An existing dialog is reused, so the text is only used on creation; calling with "A" then
     * "B" without dismissing shows the "A" dialog again.
     */
    public void showProgressDialog(String text) {
        if (progressDialog == null) {
            progressDialog = LoadingProgressDialog.create(this, text);
        }
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

	@Override
	public void onClick(View v) {

	}

    private void initUrls(){
        headUrl = resources.getString(R.string.headurl);
        mtHeadUrl = resources.getString(R.string.mtheadurl);
        startVersionUrl = resources.getString(R.string.startversionurl);
    }

    @Override
    protected void onDestroy() {
        // Stops the pool from taking new tasks; tasks already submitted are not interrupted by
        // shutdown.
        executor.shutdown();
        super.onDestroy();
    }

    /** 加载应用的参数 信息*/
    private void loadSettings(){
        settingsStore = new SettingsStore(MyBaseActivity.this);
        String settings = settingsStore.getSettings();
        // With null or empty settings, all three version fields stay null.
        if ( settings != null && settings.length() != 0){
            String[] settingsArr = settings.split(",");
            // storedTotalVersion and totalVersionCopy start out equal.
            storedTotalVersion = totalVersionCopy = settingsArr[0];
            // Non-empty settings need at least one comma, or this index throws. For example, "a,b"
            // gives storedTotalVersion and totalVersionCopy "a" and storedMediVersion "b".
            storedMediVersion = settingsArr[1];
        }
    }

    private void loadVoiceSetting() {
        //看下sharepreference中的声音设置
        boolean hasCancelWarnningDlg = DefaultPrefsUtil.getBoolean2(this,
                "sys_voice", false);
        // The stored "sys_voice" flag, read with false as its default, selects sub mode (1) when
        // true and main mode (0) otherwise.
        if (hasCancelWarnningDlg) {
            voiceMode = VOICE_TYPE_SUB;
        } else
            voiceMode = VOICE_TYPE_MAIN;
    }

}
