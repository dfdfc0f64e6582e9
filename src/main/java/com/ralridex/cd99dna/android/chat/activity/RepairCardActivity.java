/*
 * Shows a help page in a WebView with JavaScript and zoom enabled. A time-stamped t query
 * parameter is added on every load. The bottom return button reloads that page with a fresh stamp,
 * the scan button opens the capture screen, and the title-bar back icon closes the activity.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralridex.cd99dna.android.chy.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RepairCardActivity extends MyIdentifyActivity implements View.OnClickListener{
	
	//声明组件
	private WebView webView;
	private TextView titleView;
	private ImageView backView;
	//webViews中地址
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
	private String paperLess = "http://m.repair.example/Phone/PaperlessIndex";
 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repair_card);
		
		//加载视图中组件
		initViews();
		initBottomButtons();
	}

	private void initBottomButtons() {
		//绑定控件
		ImageView returnButton=findViewById(R.id.repair_card_bottom_return);
		ImageView scanButton =findViewById(R.id.repair_card_bottom_scan);
		//为绑定的控件设置监听器
		returnButton.setOnClickListener(this);
		scanButton.setOnClickListener(this);
	}
	private void initViews() {
		//绑定控件
		webView=findViewById(R.id.repair_card_webview);
		titleView=findViewById(R.id.tv_Title);
		backView=findViewById(R.id.imageView_backTV);
		//为绑定的控件设置监听器
		backView.setOnClickListener(this);
		
		titleView.setText("智能保修卡说明书");
		
		WebSettings settings = webView.getSettings();  
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		settings.setDisplayZoomControls(false);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		//加入时间戳参数
		String t = dateFormat.format(new Date());
		// t changes every second, so repeated loads use different URLs. The pattern uses hh, the
		// 12-hour field, so 14:05:09 and 02:05:09 on the same day both yield 020509 at the end.
		webView.loadUrl(paperLess+"?"+"t="+t); 
	}

	@Override
	public void onClick(View v) {
		// The superclass handler runs for every click before this switch.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.repair_card_bottom_return:
			// Loads the start page again with a fresh t instead of keeping the page currently
			// shown.
			String t = dateFormat.format(new Date());
			webView.loadUrl(paperLess+"?"+"t="+t); 
			break;
		case R.id.repair_card_bottom_scan:
			this.startActivity(new Intent(this,CaptureforRepairCardActivity.class));
			break;
		case R.id.imageView_backTV:
			this.finish();
			break;
		default:
			break;
		}
	}
	

}
