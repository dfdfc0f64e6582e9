/*
 * Shows a successful inspection from a serialized InspectionInfo and a GuidKey extra. The user can
 * pick a template in TemplateActivity, pick an image, and edit a remark, then submit through
 * ResultSubmitTask on the executor. readExtras must run before initViews and showInspectionResult,
 * since both read guidKey and inspectionInfo. A null or "0" guidKey hides the editing views, and
 * submit then only finishes the page. NFC foreground dispatch follows the same setup, resume and
 * pause pattern as the error page.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.entity.InspectionInfo;
import com.ralridex.cd99dna.android.chy.entity.Template;
import com.ralridex.cd99dna.android.chy.util.BitmapUtil;
import com.ralridex.cd99dna.android.chy.util.UriUtil;
import app.nfc.NfcActivityHelper;

import java.io.File;

/**
 * 巡检成功结果页
 *
 */
public class InspectionResultRightActivity extends MyBaseActivity implements View.OnClickListener {

	private TextView titleText;
	private ImageView backImage;

	private NfcActivityHelper nfcHelper;
	private boolean nfcEnabled;

	private InspectionInfo inspectionInfo;

	private final int codeFive = 5;
	private final int codeSix = 6;

	/**
	 * Compile-time constants, so onActivityResult can use them as switch case labels.
	 */
	private final int requestTemplate = 7;
	private final int requestPickImage = 8;

	Bitmap bitmap;
	private final String nfcInspectionUrl2 = "http://m.patrolservice.example/PhoneWebAPI/NfcInspection2";
	/**
	 * The image-pick result fills savedFile, fileExtension and bitmap, and these keep the latest
	 * pick until the activity is destroyed.
	 */
	File savedFile = null;
	//选择文件的扩展名
	String fileExtension = null;
	/**
	 * Sent to TemplateActivity as ChoiceItem, so a previous selection is passed back in; it starts
	 * at 0.
	 */
	private int choiceItem = 0;
	//文本框内容
	String remark = null;

	String guidKey;

	Handler handler = new ResultRightHandler(this);


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insp_right);

		Log.d(logTag, "InspectionResultRightActivity onCreate");

		initNfc();

		//加载设置
		readExtras();

		//初始化控件
		initViews();

		//设置结果
		showInspectionResult();
	}

	/**
	 * 设置结果值
	 */
	private void showInspectionResult() {

		//巡更人员
		patrollerText.setText(patrollerText.getText() + inspectionInfo.getPatrolUserName());
		//巡更地点
		patrolPointText.setText(patrolPointText.getText() + inspectionInfo.getPatrolPointName());
		//巡更时间
		patrolDateText.setText(patrolDateText.getText() + inspectionInfo.getActualTime());
		//计划时间
		planTimeText.setText(planTimeText.getText() + inspectionInfo.getPlanTime());

		//巡更要点
		if (inspectionInfo.getInspectionR1().size() > 0) {
			// Only the first template in getInspectionR1 prefills the text fields and content; an
			// empty list leaves them as laid out.
			content = ((Template) inspectionInfo.getInspectionR1().get(0)).getContent();
			templateMsgText.setText(((Template) inspectionInfo.getInspectionR1().get(0)).getContent());
			remarkEdit.setText(((Template) inspectionInfo.getInspectionR1().get(0)).getRemark());
		}
	}

	/**
	 * 加载设置
	 */
	private void readExtras() {

		//获取数据
		Intent intent = getIntent();
		guidKey = intent.getStringExtra("GuidKey");

		inspectionInfo = (InspectionInfo) intent.getSerializableExtra("InspectionInfo");
	}

	@Override
	public void onClick(View v) {

		super.onClick(v);

		switch(v.getId()) {
			case R.id.insp_rl_patrol_template:
				Intent intent = new Intent(InspectionResultRightActivity.this, TemplateActivity.class);
				intent.putExtra("InspectionInfo", inspectionInfo);
				intent.putExtra("ChoiceItem", choiceItem);
				startActivityForResult(intent, requestTemplate);
				break;
			case R.id.insp_rl_patrol_camera:
				Intent picture = new Intent();
				// 选择图片
				picture.setType("image/*");
				picture.setAction(Intent.ACTION_GET_CONTENT);
				//启动activity
				startActivityForResult(picture, requestPickImage);
				break;
			case R.id.insp_btn_submit:
				// Disabled before branching, so a double tap cannot queue a second submit task.
				submitButton.setClickable(false);
				// With no usable GuidKey there is nothing to submit, so the page just closes.
				if ("0".equals(guidKey) || guidKey == null) {
					finish();
				} else {
					// The remark is read from the EditText at submit time, so manual edits
					// override any remark returned from the template screen.
					remark = remarkEdit.getText().toString();
					Log.d(logTag, "mRemark = " + remark);
					//执行异步处理
					Runnable task = new ResultSubmitTask(InspectionResultRightActivity.this);
					executor.execute(task);
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch(requestCode) {
			case requestTemplate:
				if (resultCode == RESULT_OK) {
					// Position defaults to 0 when the extra is missing. Null Remark or Content
					// values are shown as empty text below.
					choiceItem = data.getIntExtra("Position", 0);

					remark = data.getStringExtra("Remark");
					content = data.getStringExtra("Content");
					Log.d(logTag, "mRemark = " + remark + " mContent = " + content);
					remarkEdit.setText((remark != null) ? remark : "");
					templateMsgText.setText((content != null) ? content : "");
				}
				break;
			case requestPickImage:
				if (resultCode == RESULT_OK) {
					//将uri转换为绝对路径
					String path = UriUtil.getPathFromUri(this, data.getData());

					try{
						File file = new File(path);
						String fileName = file.getName();
						if(fileName!=null && fileName.lastIndexOf(".") >= 0){
							// The extension keeps its dot, for example "photo.jpg" gives ".jpg". A
							// name with no dot leaves the previous fileExtension, which starts as
							// null.
							fileExtension = fileName.substring(fileName.lastIndexOf("."));
						}

						// The sampled decode is passed through compressBitmap and saved as
						// "mybitmap". A null path makes new File throw NullPointerException, which
						// is caught and printed, and no preview is shown.
						bitmap = BitmapUtil.decodeSampledBitmap(path, 800, 400);
						bitmap = BitmapUtil.compressBitmap(bitmap);

						savedFile = BitmapUtil.saveBitmap(bitmap, "mybitmap");

						// The preview and the success toast depend only on the bitmap being
						// non-null; a failure shows the "获取失败" toast instead.
						if (bitmap != null) {
							Log.d(logTag, "true");
							previewImage.setImageBitmap(bitmap);
							previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
							Toast.makeText(InspectionResultRightActivity.this, "获取成功", Toast.LENGTH_SHORT).show();
						} else {
							Log.d(logTag, "false");
							Toast.makeText(InspectionResultRightActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
		}
	}

	//巡更人员
	private TextView patrollerText;
	//巡更地点
	private TextView patrolPointText;
	//巡更时间
	private TextView patrolDateText;
	//巡更要点
	private RelativeLayout templateLayout;
	//拍摄
	private RelativeLayout cameraLayout;
	//模板内容
	private TextView templateMsgText;
	//备注
	private EditText remarkEdit;

	//计划时间
	private TextView planTimeText;

	//提交按钮
	Button submitButton;

	//初始化控件
	private void initViews() {

		patrollerText = findViewById(R.id.insp_tv_patroller);
		//巡更地点
		patrolPointText = findViewById(R.id.insp_tv_patrol_point);
		//巡更时间
		patrolDateText = findViewById(R.id.insp_tv_patrol_date);
		//巡更要点
		templateLayout = findViewById(R.id.insp_rl_patrol_template);
		//拍摄
		cameraLayout = findViewById(R.id.insp_rl_patrol_camera);
		//模板内容
		templateMsgText = findViewById(R.id.insp_tv_patrol_template_msg);
		//备注
		remarkEdit = findViewById(R.id.insp_et_patrol_content);

		planTimeText = findViewById(R.id.insp_tv_patrol_plantime);

		submitButton = findViewById(R.id.insp_btn_submit);
		previewImage = findViewById(R.id.insp_iv_camera);

		//提交按钮事件
		submitButton.setOnClickListener(this);
		templateLayout.setOnClickListener(this);
		cameraLayout.setOnClickListener(this);

		titleText = findViewById(R.id.tv_Title);
		backImage = findViewById(R.id.imageView_backTV);
		backImage.setOnClickListener(new ResultRightCloseListener(this));

		titleText.setText("巡检结果");

		// Without a GuidKey the template, remark and camera views are hidden, matching the submit
		// branch that only finishes the page.
		if ("0".equals(guidKey) || guidKey == null) {
			templateLayout.setVisibility(View.GONE);
			remarkEdit.setVisibility(View.GONE);
			cameraLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		//回收拍摄的照片
		if (bitmap != null) {
			// Frees the picked image's pixel memory and drops the reference when the page goes
			// away.
			bitmap.recycle();
			bitmap = null;
		}
	}



	//初始化Nfc
	private void initNfc() {
		nfcHelper = new NfcActivityHelper(this);
		// nfcEnabled gates the start and stop calls in onResume and onPause.
		nfcEnabled = nfcHelper.setupForegroundDispatch();

		if (!nfcEnabled) {
			Toast.makeText(InspectionResultRightActivity.this, "您的NFC模块未打开，请打开", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onResume() {

		super.onResume();

		//处理可能挂起的意图
		if (nfcEnabled) {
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

	private ImageView previewImage;

	String logTag = "MainActivity";
	String content;
}
