/*
 * Shows a card's repair history. The ICSN and engineerID extras are read first, then a worker
 * thread posts them to the product-info endpoint. parseRecords turns the CardRecordList array into
 * CardRecord objects and a CardRecordAdapter on that same thread. handler then receives
 * MSG_SUCCESS or MSG_ERROR. The activity finishes itself in onStop, so leaving the screen always
 * closes it.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.chat.CardRecordAdapter;
import com.ralridex.cd99dna.android.chy.entity.CardRecord;
import com.ralridex.cd99dna.android.chy.net.HttpClient2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RepairRecordActivity extends MyBaseActivity implements View.OnClickListener{
	
	//声明组件
	private Button returnButton;
	private TextView titleView;
	private ImageView backView;
	ListView recordListView;
	CardRecordAdapter recordAdapter;
	//接收信息变量
	private String icsn,engineerId;
	
	/** 维修记录 */
	private List<CardRecord> records;
	
	private final int MSG_ERROR=1;
	private final int MSG_SUCCESS=2;
	/**
	 * Receives the thread's result. The records and the adapter are already built before the
	 * message is sent.
	 */
	private Handler handler=new RepairRecordHandler(this);
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repairrecord_new);
		
		// readExtras must come before the thread starts, because the thread reads icsn and
		// engineerId.
		readExtras();
		//初始化控件id
		initViews();
		//所有的监听方法
		bindListeners();
		//启动线程加载数据
		new ProductInfoThread().start();
	}
	
	//解析json数据
	public void parseRecords(JSONObject jsonObject){
	
		// Exceptions are caught here and not rethrown, so a bad reply still lets the caller send
		// MSG_SUCCESS.
		try {
			
			JSONArray jsonArray=jsonObject.getJSONArray("CardRecordList");
			if (jsonArray!=null) {
			     records = new ArrayList<CardRecord>();				
				// If any record lacks one of the six keys, getString throws and the loop stops.
				// The records read so far stay in the list, but no new adapter is built.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject obj = jsonArray.getJSONObject(i);
					CardRecord record = new CardRecord();
					record.setFixDate(obj.getString("FixDate"));
					record.setFixMethod(obj.getString("FixMethod"));
					record.setFixAddress(obj.getString("FixAddress"));
					record.setCustomer(obj.getString("Customer"));
					record.setFaultDesc(obj.getString("FaultDesc"));
					record.setFixStatus(obj.getString("FixStatus"));
					
					records.add(record);
					
				}
				// The adapter is created on the worker thread and left for the handler. This
				// method never attaches it to recordListView.
				recordAdapter= new CardRecordAdapter(this, records);				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	
	private void readExtras(){
		//接收ICSN和engineerId
		Bundle bundle=this.getIntent().getExtras();
		icsn=bundle.getString("ICSN");
		engineerId=bundle.getString("engineerID");
	}
	
	//加载监听器
	private void bindListeners() { 
		//为控件设置监听器
		backView.setOnClickListener(this);
		returnButton.setOnClickListener(this);
		
	}
	//初始化控件
	private void initViews() {
		//绑定控件
		returnButton=findViewById(R.id.repairRecord_btn_return);
		titleView=findViewById(R.id.tv_Title); 
		titleView.setText("查看维修记录");	
		recordListView=findViewById(R.id.repairRecord_listView);
		backView=findViewById(R.id.imageView_backTV);	
	}
	
	
	
	
	@Override
	protected void onStop() {
		super.onStop();
		// Finishing on stop means returning to this screen relaunches it and reloads the records.
		finish();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.repairRecord_btn_return:
			finish();
			break;
		case R.id.imageView_backTV:
			finish();
			break;
		default:
			break;
		}
		
	}

	//在新的线程中发送http请求获取产品信息
	class ProductInfoThread extends Thread {
		@Override
		public void run(){
			super.run();
			// Values are put as read. A missing extra becomes a null value in the map. On SDK 30,
			// osv is sent as "android 30".
			Map<String, String> params=new HashMap<String,String>();
			params.put("ICSN", icsn);
			params.put("EngineerID", engineerId);
			//系统版本
			params.put("osv", "android "+Build.VERSION.SDK_INT); 
			
			//用于发送消息
			Message msg=new Message();
			
			try {
				String httpUrl="http://m.repair.example/FormRequest/GetProductInfo";
				//发送请求，返回结果
				String rtnMsg=HttpClient2.post(httpUrl, params, null);
				//解析返回值
			System.out.println("返回结果："+rtnMsg);
				
			     // Only failures from the post or from parsing the top-level JSON reach the catch
			     // and send MSG_ERROR.
			     JSONObject jObject=new JSONObject(rtnMsg);
			     parseRecords(jObject);
				//发送数据
				msg.what=MSG_SUCCESS;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				msg.what=MSG_ERROR;
				handler.sendMessage(msg);
				System.out.println("网络问题");
			}	
		}
	}

	
}
