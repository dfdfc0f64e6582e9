/*
 * Collects a repair request. Card and user identifiers come from the intent extras, the location
 * comes from three linked province, city and district wheels, and the name, address and fault text
 * come from edit fields. A submit starts a worker thread that runs either the engineer or the user
 * submit task. submitRecord posts the form and reports the outcome to handler as a message code.
 * NFC foreground dispatch is set up once in onCreate, then started and stopped around each resume
 * and pause, but only if that setup succeeded.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.nfc.NfcActivityHelper;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.chat.ArrayWheelAdapter;
import com.ralridex.cd99dna.android.chy.net.HttpClient2;
import com.ralridex.cd99dna.android.chy.view.ClearEditText;
import com.ralridex.cd99dna.android.chy.wheel.OnWheelChangedListener;
import com.ralridex.cd99dna.android.chy.wheel.WheelView;

import java.util.Map;

import org.json.JSONObject;

public class RepairActivity extends BaseActivity implements View.OnClickListener,OnWheelChangedListener{

	private String requestValue;
	
	//声明控件
	private TextView titleView;
	private ImageView backView;
	private TextView repairStationView;
	
	TextView shareNameView;	
	ClearEditText userNameEdit;
	ClearEditText addressEdit;
	ClearEditText faultEdit;
	TextView submitView;

	WheelView provinceWheel,cityWheel,districtWheel;
	
	//二维码编号
	String twoBarcodeId;
	//卡类型
	private String cardType;
	//手机唯一标识
	String deviceId;
	private TelephonyManager telephonyManager;
	//维修卡ICSN
	String icsn;
	//是否是工程师
	boolean isEngineer=false;
	//登录用户名
	String engineerUid;
	//提交失败的提示
	String errorMessage;
	String secondaryInfo;
	String tertiaryInfo;
	String extraInfo;
	
	String lastValue;
	
	String userName,address,fault;
	
	private SharedPreferences prefs;
	
	private final int MSG_ERROR=1;
	private final int MSG_FAILURE=2;
	private final int MSG_SUCCESS=3;
	private final int MSG_CODE_A=5;
	private final int MSG_CODE_B=6;
	/**
	 * Worker threads report back through this handler. submitRecord sets msg.what to one of the
	 * constants above before sending.
	 */
	Handler handler=new RepairMessageHandler(this);
	
	/** NFC Helper */
	public NfcActivityHelper nfcHelper = null;
	public boolean nfcAvailable = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repair);
		
		// Views must be found before listeners are bound to them, and loadRequestData must run
		// before initViews so that requestValue is set when it is shown.
		initNfc();
		findViews();
		loadRequestData();	
		bindListeners();
		initViews();	
	}
	
	/**
	 * The activity must be launched with extras, because the Bundle is used directly. Returns the
	 * raw strRequestValue extra. When that extra is absent it returns null and starts a loader
	 * thread instead of setting requestValue.
	 */
	public String loadRequestData(){
		telephonyManager=(TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		deviceId=telephonyManager.getDeviceId();
		Bundle bundle=this.getIntent().getExtras();
		String temp=bundle.getString("strRequestValue");
		cardType=bundle.getString("cardtype");
		twoBarcodeId=bundle.getString("TwoBarcodeId");
		icsn=bundle.getString("ICSN");
		engineerUid=bundle.getString("engineerUid");
		// When engineerUid is null or empty, the stored userName is used only if isLogin is true
		// in the private temp preferences. Otherwise engineerUid stays missing.
		if(TextUtils.isEmpty(engineerUid)){
			prefs=getSharedPreferences("temp", MODE_PRIVATE);
			if(prefs.getBoolean("isLogin", false)){
				engineerUid=prefs.getString("userName", "");
			}
		}
		isEngineer=bundle.getBoolean("engineer");
		if("1".equals(cardType)){
		  new Thread(new CardInfoLoader(this)).start();
		}
		if(temp!=null){
			requestValue=temp;
		}else{
			new Thread(new ProductNameLoader(this)).start();
		}	
		return temp;
	}
	
	//初始化控件
	private void findViews()
	{
		repairStationView=findViewById(R.id.repair_RepairStation);
		shareNameView=findViewById(R.id.textView_ishareName);
		submitView=findViewById(R.id.repair_submit);
		backView=findViewById(R.id.imageView_backTV);
		titleView=findViewById(R.id.tv_Title);
		userNameEdit=findViewById(R.id.editText_userName);
		addressEdit=findViewById(R.id.editText_addRess);
		faultEdit=findViewById(R.id.editText_fault);
	
		provinceWheel=findViewById(R.id.id_province);
		cityWheel=findViewById(R.id.id_city);
		districtWheel=findViewById(R.id.id_district);
		
	}
		
	@Override
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.repair_submit:
			// Disabling the button stops a second tap from starting a duplicate submit thread.
			// Within this method, only the validation-failure branch turns it back on.
			submitView.setClickable(false);
			// The value submitted is whatever shareNameView shows at tap time, not the extra read
			// in loadRequestData.
			requestValue=shareNameView.getText().toString();
			userName=userNameEdit.getText().toString();
			address=addressEdit.getText().toString();
			fault=faultEdit.getText().toString();
			// Length is checked without trimming, so text made only of spaces passes.
			if(userName.length()>0&&address.length()>0&&fault.length()>0){
				//报修提交
				if(isEngineer){
					new Thread(new OperatorRepairSubmitTask(this)).start();
				}else{
					new Thread(new UserRepairSubmitTask(this)).start();
				}
			}else{
				Toast.makeText(this, "请填写完整信息进行提交", Toast.LENGTH_SHORT).show();
				submitView.setClickable(true);
			}
			break;
		case R.id.repair_RepairStation:
			Intent intent=new Intent(this,RepairStationActivity.class);
			Bundle bundle=new Bundle();
			// The barcode id wins over the card ICSN. Both go under the same ICSN key, and when
			// both are null the key is left out.
			if(twoBarcodeId!=null){
				bundle.putString("ICSN", twoBarcodeId);
			}else if (icsn!=null) {
				bundle.putString("ICSN", icsn);
			}			
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Runs on a worker thread. RtnCode 1 sends MSG_SUCCESS. Any other code stores RtnMsg in
	 * errorMessage before sending MSG_FAILURE. Any exception sends MSG_ERROR, whether from the
	 * network, unparsable JSON or a missing key.
	 */
	public void submitRecord(Map<String, String> params,Message msg)
	{
		try {
			String httpUrl="http://m.repair.example/FormRequest/CardRecordInsert";
			
			String rtnMsg=HttpClient2.post(httpUrl, params, null);
			
			System.out.println("返回结果："+rtnMsg);
	
			JSONObject jsonObject=new JSONObject(rtnMsg);
			String rtnCode=jsonObject.getString("RtnCode");
			if(rtnCode.equals("1")){
				msg.what=MSG_SUCCESS;
			    handler.sendMessage(msg);
			}else{
				 errorMessage=jsonObject.getString("RtnMsg");
				 msg.what=MSG_FAILURE;
				 handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			msg.what=MSG_ERROR;
		    handler.sendMessage(msg);
			System.out.println("网络问题");
		}
				
	}
	
	/**
	 * 为各个控件的响应事件添加监听器 
	 */
	private void bindListeners() {
		
		provinceWheel.addChangingListener(this);
		cityWheel.addChangingListener(this);
		districtWheel.addChangingListener(this);
		backView.setOnClickListener(new RepairFinishClickListener(this));
		submitView.setOnClickListener(this);
		repairStationView.setOnClickListener(this);
	}
	
	/** 初始化视图中的控件 */
	private void initViews() {
		// initProvinceData must fill provinceNames before the adapter is built. The wheels then
		// start on the first province, its first city and that city's first district.
		if(requestValue!=null){
			shareNameView.setText(requestValue);
		}
		titleView.setText("保修申请");
		initProvinceData();
		provinceWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, provinceNames));
		provinceWheel.setVisibleItems(7);
		cityWheel.setVisibleItems(7);
		districtWheel.setVisibleItems(7);
		refreshCities();
		refreshDistricts();
	}
	
	/**
	 * 地区选择变化时刷新下级列表
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// A province change cascades through refreshCities down to the districts. A district
		// change only records the district and looks up its zipcode.
		if (wheel == provinceWheel) {
			refreshCities();
		} else if (wheel == cityWheel) {
			refreshDistricts();
		} else if (wheel == districtWheel) {
			selectedDistrict = districtMap.get(selectedCity)[newValue];
			selectedZipcode = zipcodeMap.get(selectedDistrict);
		}
	}
	
	/** 刷新区县列表 */
	private void refreshDistricts() {
		// Relies on selectedProvince having been set by refreshCities. A city with no districts
		// gets a single empty entry, so the wheel is never empty.
		int pCurrent = cityWheel.getCurrentItem();
		selectedCity = cityMap.get(selectedProvince)[pCurrent];
		String[] districts = districtMap.get(selectedCity);
		if (districts == null) {
			districts = new String[] { "" };
		}
		districtWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, districts));
		districtWheel.setCurrentItem(0);
	}

	/** 刷新城市列表*/
	private void refreshCities() {
		// For example, wheel item 2 selects provinceNames[2]. The city wheel is reset to item 0
		// before the districts are refreshed for that city.
		int pCurrent = provinceWheel.getCurrentItem();
		selectedProvince = provinceNames[pCurrent];
		String[] cities = cityMap.get(selectedProvince);
		if (cities == null) {
			cities = new String[] { "" };
		}
		cityWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		cityWheel.setCurrentItem(0);
		refreshDistricts();
	}
	
	/**
	 * 初始化手机nfc
	 */
	private void initNfc() {
		// When setup fails, the user is told to turn NFC on, and onResume and onPause leave the
		// helper alone.
		nfcHelper = new NfcActivityHelper(this);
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
