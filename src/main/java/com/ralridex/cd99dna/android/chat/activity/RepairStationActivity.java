/*
 * Lists repair stations for a card. The ICSN extra is read first, the views are bound and wired,
 * and then a MaintenanceLocationLoader thread is started with this activity. Its results reach
 * handler as MSG_SUCCESS or MSG_ERROR. Both the bottom return button and the back icon simply
 * finish the activity. NFC foreground dispatch is set up in onCreate and runs only between
 * onResume and onPause, and only when setup succeeded.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.nfc.NfcActivityHelper;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.chat.MaintenanceLocationAdapter;
import com.ralridex.cd99dna.android.chy.entity.MaintenanceLocation;

import java.util.List;

public class RepairStationActivity extends BaseActivity implements View.OnClickListener {

	//声明组件
	private Button returnButton;
	private TextView titleView;
	private ImageView backView;
	
	ListView stationListView;
	MaintenanceLocationAdapter stationAdapter;
	List<MaintenanceLocation> locations;
	
	MaintenanceLocation selectedLocation;
	//维修卡ICSN
	String icsn;
	
	private final int MSG_ERROR=1;
	private final int MSG_SUCCESS=2;
	/**
	 * Messages from the loader thread arrive here, which keeps the result handling on the thread
	 * that created the activity.
	 */
	Handler handler=new RepairStationHandler(this);
	
	/** NFC Helper */
	public NfcActivityHelper nfcHelper = null;
	public boolean nfcAvailable = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// readExtras must run before the loader thread starts so that icsn is set. bindViews must
		// run before bindListeners, which attaches listeners to the views it found.
		setContentView(R.layout.activity_repairstation);
		
		//初始化nfc
		initNfc();
		
		//获取ICSN
		readExtras();
		//绑定控件
		bindViews();
		//所有的监听方法
		bindListeners();
		//启动线程加载数据
		new Thread(new MaintenanceLocationLoader(this)).start();
	}
	
	//获取传入的ICSN
	private void readExtras() {
		// Requires the launching intent to carry extras, because getExtras is used directly. A
		// missing ICSN key leaves icsn null.
		icsn=this.getIntent().getExtras().getString("ICSN");
	}
	
	//所有监听方法
	private void bindListeners() {
		//为所有控件添加监听器
		returnButton.setOnClickListener(this);
		backView.setOnClickListener(this);
	}
	
	//绑定控件
	private void bindViews() {
		titleView=findViewById(R.id.tv_Title);
		titleView.setText("查看维修点");
		backView=findViewById(R.id.imageView_backTV);
		stationListView=findViewById(R.id.repairStation_listView);
		returnButton=findViewById(R.id.repairStationBottom_btn_return);	
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.repairStationBottom_btn_return:
			finish();
			break;
		case R.id.imageView_backTV:
			finish();
			break;
		default:
			break;
		}
	}
	
	/** 
	 * 初始化手机的nfc
	 */
	private void initNfc() {
		nfcHelper = new NfcActivityHelper(this);
		// When setup fails, the user is asked to turn NFC on, and nfcAvailable stays false.
		nfcAvailable = nfcHelper.setupForegroundDispatch();
		if (!nfcAvailable) {
			Toast.makeText(this, "您的NFC模块未打开，请打开", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        
        // Starting on resume and stopping on pause keeps dispatch active only while this screen is
        // in the foreground.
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
