/*
 * Lets the user pick one template from the list in an InspectionInfo passed in the intent, and
 * returns it to the caller. The tapped position indexes the same getInspectionR1() list the
 * adapter was built from. That entry's remark and content go back as RESULT_OK extras along with
 * the position, and then the activity finishes. NFC foreground dispatch is set up at creation, and
 * is started on resume and stopped on pause when setup worked.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.chat.TemplateAdapter;
import com.ralridex.cd99dna.android.chy.entity.InspectionInfo;
import com.ralridex.cd99dna.android.chy.entity.Template;

import app.nfc.NfcActivityHelper;

public class TemplateActivity extends MyBaseActivity implements AdapterView.OnItemClickListener {
	
	private TextView titleText;
	private ImageView backImage;
	private NfcActivityHelper nfcHelper;
	private boolean nfcOpen;
	
	private ListView templateList;
	/**
	 * Read from the "ChoiceItem" extra, which defaults to 0. It is used only to build the adapter.
	 */
	private int choiceItem;
	
	private TemplateAdapter templateAdapter;
	private InspectionInfo inspectionInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_template);
		// Must run before initViews because the adapter is built here. The "InspectionInfo"
		// extra must be present, or getInspectionR1 is called on null.
		initTemplateAdapter();
		
		initNfc();
		initViews();
	}
	
	private void initTemplateAdapter() {
		Intent intent = getIntent();
		inspectionInfo = (InspectionInfo) intent.getSerializableExtra("InspectionInfo");
		choiceItem = intent.getIntExtra("ChoiceItem", 0);
		templateAdapter = new TemplateAdapter(this, choiceItem, inspectionInfo.getInspectionR1());
	}
	
	private void initViews() {
		templateList = findViewById(R.id.template_listview);
		templateList.setAdapter(templateAdapter);
		templateList.setDivider(new ColorDrawable(Color.GRAY));
		templateList.setDividerHeight(1);
		templateList.setOnItemClickListener(this);
		
		titleText = findViewById(R.id.tv_Title);
		backImage = findViewById(R.id.imageView_backTV);
		backImage.setOnClickListener(new TemplateCloseListener(this));
		
		titleText.setText("调用模版");
	}
	
	/**
	 * When dispatch cannot be set up, the user sees only a toast, and nfcOpen stays false so
	 * onResume and onPause skip dispatch.
	 */
	private void initNfc() {
		nfcHelper = new NfcActivityHelper(this);
		nfcOpen = nfcHelper.setupForegroundDispatch();
		
		if (!nfcOpen) {
			Toast.makeText(this, "您的NFC模块未打开，请打开", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		if (this.nfcOpen) {
			this.nfcHelper.startForegroundDispatch();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (this.nfcOpen) {
			this.nfcHelper.stopForegroundDispatch();
		}
	}
	
	

	/**
	 * Every tap ends this screen. The caller receives "Position", "Remark" and "Content", with
	 * Remark and Content taken from the Template at that same position.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int itemIndex, long id) {
		
		Intent intent = new Intent(this, InspectionResultRightActivity.class);
		int position = itemIndex;
		intent.putExtra("Position", position);
		intent.putExtra("Remark", ((Template) inspectionInfo.getInspectionR1().get(position)).getRemark());
		intent.putExtra("Content", ((Template) inspectionInfo.getInspectionR1().get(position)).getContent());
		setResult(RESULT_OK, intent);
		finish();
		
	}
	
}
