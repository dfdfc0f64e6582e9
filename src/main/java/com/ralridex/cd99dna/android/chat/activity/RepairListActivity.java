/*
 * Shows an engineer's repair records as a web page loaded into a WebView, keyed by the engineerUid
 * intent extra. Page navigation goes through RepairListWebViewClient, and the back icon goes
 * through RepairListFinishClickListener. NFC foreground dispatch follows the same pattern as the
 * other repair screens: it is set up once and runs only while the activity is resumed.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import app.nfc.NfcActivityHelper;

import com.ralridex.cd99dna.android.chy.R;

public class RepairListActivity extends MyBaseActivity {

	//声明组件
	private WebView webView;
	private ImageView backView;
	
	private String engineerUid;
	
	/** NFC Helper */
	public boolean nfcAvailable = false;
	public NfcActivityHelper nfcHelper = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repairlist);
		
		//初始化nfc
		initNfc();
		//绑定控件
		engineerUid=this.getIntent().getStringExtra("engineerUid");
		System.out.println("engineerUid = "+engineerUid);
		webView=findViewById(R.id.webView_repairWebView);
		backView=findViewById(R.id.imageView_backTV);
		//为绑定控件设置监听器
		backView.setOnClickListener(new RepairListFinishClickListener(this));
		//启用javaScript动态脚本
        webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		//此行代码将WebView交给RepairListWebViewClient进行处理，而非调用系统处理
		webView.setWebViewClient(new RepairListWebViewClient(this));
		// engineerUid is appended without encoding. If the extra is missing, string concatenation
		// sends the text null as the id.
		webView.loadUrl("http://m.repair.example/FormRequest/GetMyFixRecord?EngineerID="+engineerUid);
		
	}

	/**获取手机nfc模块*/
	private void  initNfc() {
		nfcHelper = new NfcActivityHelper(this);
		// The result decides whether onResume and onPause touch the helper at all.
		nfcAvailable = nfcHelper.setupForegroundDispatch();
		if (!nfcAvailable) {
			Toast.makeText(this, "您的NFC模块未打开，请打开", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        
        if (nfcAvailable) {
	    	nfcHelper.startForegroundDispatch();
	    }
    }
	
	@Override
    protected void onPause() {
        super.onPause();
        
        if (nfcAvailable) {
        	nfcHelper.stopForegroundDispatch();
        }
    }
}
