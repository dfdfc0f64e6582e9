/*
 * Shows an inspection failure page, filling message views from the extras rtnMsg, rtnErrorMsg and
 * rtnSaveMsg. onCreate sets up NFC foreground dispatch, then binds the views, then fills them, so
 * the views exist before any text is set. Dispatch starts in onResume and stops in onPause only if
 * setup succeeded. The submit button just closes the page.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralridex.cd99dna.android.chy.R;
import app.nfc.NfcActivityHelper;

/**
 * 巡检错误结果页
 */
public class InspectionResultErrorActivity extends MyBaseActivity implements View.OnClickListener {

    private TextView titleText;
    private ImageView backImage;

    private NfcActivityHelper nfcHelper;
    private boolean nfcEnabled;

    private Button submitButton;
    private TextView saveTitleText;
    private TextView msgText1;
    private TextView msgText2;
    private TextView msgText3;

    private String rtnMsg;
    private String errorMsg;
    private String saveMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_insp_error);

        //初始化NFC
        initNfc();

        //初始化控件
        initViews();

        showResultMessages();
    }

    /**
     * 取值
     */
    private void showResultMessages() {

        //获取数据
        try
        {
            // Any exception while reading extras is only printed, and the views keep their layout
            // text.
            Intent intent = getIntent();

            rtnMsg = intent.getStringExtra("rtnMsg");
            errorMsg = intent.getStringExtra("rtnErrorMsg");
            saveMsg = intent.getStringExtra("rtnSaveMsg");

            // Order matters here. A non-null saveMsg makes msgText1 visible, but a non-null rtnMsg
            // then hides it again. With both present, saveTitleText shows saveMsg, msgText2 shows
            // rtnMsg, and msgText1 is gone.
            if (saveMsg != null) {
                msgText1.setVisibility(View.VISIBLE);
                saveTitleText.setText(saveMsg);
            }

            if (rtnMsg != null) {
                msgText1.setVisibility(View.GONE);
                msgText2.setText(rtnMsg);
            }

            if (errorMsg != null) {
                msgText3.setText(errorMsg);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }


    private void initViews() {

        submitButton = findViewById(R.id.insp_error_btn_submit);
        submitButton.setOnClickListener(this);

        saveTitleText = findViewById(R.id.insp_error_tv_title);

        msgText1 = findViewById(R.id.insp_error_tv1);
        msgText2 = findViewById(R.id.insp_error_tv2);
        msgText3 = findViewById(R.id.insp_error_tv3);

        titleText = findViewById(R.id.tv_Title);
        backImage = findViewById(R.id.imageView_backTV);
        backImage.setOnClickListener(new ResultErrorCloseListener(this));

        titleText.setText("巡检结果");
    }

    @Override
    public void onClick(View v) {

        // The base class sees every click before this switch handles the submit button.
        super.onClick(v);

        switch(v.getId()) {
            case R.id.insp_error_btn_submit:
                finish();
                break;
            default:
                break;
        }
    }

    //初始化NFC
    private void initNfc() {

        nfcHelper = new NfcActivityHelper(this);
        // Records whether setup succeeded; onResume and onPause skip dispatch entirely when it is
        // false.
        nfcEnabled = nfcHelper.setupForegroundDispatch();

        if (!nfcEnabled) {
            Toast.makeText(InspectionResultErrorActivity.this, "您的NFC模块未打开，请打开", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {

        super.onResume();

        //处理可能挂起的意图
        if (nfcEnabled) {
            // Paired with stopForegroundDispatch in onPause, so dispatch is active only while this
            // page is in the foreground.
            nfcHelper.startForegroundDispatch();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        //处理可能挂起的意图
        if (nfcEnabled) {
            nfcHelper.stopForegroundDispatch();
        }
    }
}
