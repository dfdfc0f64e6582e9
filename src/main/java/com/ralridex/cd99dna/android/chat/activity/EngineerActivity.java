/*
 * Shows an engineer's card screen and reacts to NFC tags scanned while it is open. onCreate binds
 * the views and wires the back, capture and repair-record buttons to onClick, then reads
 * engineerUid from the Intent and starts EngineerCardInfoTask on a new thread. resolveTagIntent
 * chooses a reader task by tag technology and runs it on the inherited executor, or shows a dialog
 * when neither supported technology is present. onClick passes engineerUid on to the capture and
 * repair-list screens, and ImageLoadTask downloads a bitmap into an ImageView.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcV;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralridex.cd99dna.android.chy.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 描述：维修工程师
 */
public class EngineerActivity extends MyIdentifyActivity implements View.OnClickListener {

    TextView maintenanceName;
    TextView maintenanceAddress;
    TextView maintenanceMobile;
    TextView maintenanceFax;
    TextView maintenanceInchargePerson;
    TextView maintenanceInchargeTel;
    WebView engWebView;
    ImageView companyImage;
    TextView companyName;
    TextView companyEnName;
    TextView duty;
    TextView mobile;
    TextView userSex;
    TextView userId;
    TextView userName;

    /**
     * These value fields are package-private, so classes in this package can read and set them;
     * none of them is assigned within this class.
     */
    String companyInfoValue;
    String companyImageValue;
    String companyNameValue;
    String companyEnNameValue;
    String dutyValue;
    String mobileValue;
    String userSexValue;
    String userIdValue;
    String userNameValue;
    String maintenanceNameValue;
    String maintenanceAddressValue;
    String maintenanceMobileValue;
    String maintenanceFaxValue;
    String inchargePersonValue;
    String inchargePersonTelValue;
    String icsn;
    String productName;
    String returnMessage;
    String dnaCodeHead;
    String dnaCodeTail;
    String engineerValueZ;
    /**
     * Set from the launching Intent in loadEngineerCardInfo and forwarded by onClick to both child
     * screens; it is null until then.
     */
    String engineerUid;

    private TextView repairRecordButton;
    private TextView captureButton;
    private ImageView backButton;
    private TextView titleView;

    private SharedPreferences preferences;
    /**
     * The editor is created once in initViews and kept for the life of the activity.
     */
    private SharedPreferences.Editor preferencesEditor;
    NfcV nfcV3;
    private final int stateOne = 1;
    private final int stateFour = 4;
    private final int stateFive = 5;
    private final int stateSeven = 7;
    private final int stateEight = 8;
    /**
     * Public, and overwritten on every resolveTagIntent call.
     */
    public Activity currentActivity2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_engineer);

        // Views must be bound first, because bindClickListeners sets listeners on them and loadEngineerCardInfo
        // starts a task with this activity.
        initViews();
        bindClickListeners();
        loadEngineerCardInfo();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        System.out.println(" onRestart ");
    }

    @Override
    public void resolveTagIntent(Intent intent, Activity activity) {
        // Recorded before the action check, so it is updated even for intents that are not tag
        // discoveries.
        currentActivity2 = activity;
        if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())) {
            showProgressDialog("正在鉴定,请稍候...");
            // The progress dialog is dismissed at once, so it does not stay up while a reader task
            // runs.
            dismissProgressDialog();
            Tag tag = (Tag) intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            // An Intent without EXTRA_TAG gives a null tag, and this call then throws
            // NullPointerException.
            String[] techList = tag.getTechList();
            for (int i = 0; i < techList.length; i++) {
                System.out.println("a i is :" + techList[i]);
            }
            // NfcV is tested first, so a tag offering both technologies takes the NfcV path; each
            // task receives this activity.
            if (nfcReader.hasNfcVTech(intent)) {
                System.out.println("进入读取15693程序");
                executor.execute(new EngineerNfcTagReadTask(this, tag, intent));
            } else if (nfcReader.hasMifareClassicTech(intent)) {
                System.out.println("进入读取14443程序");
                CD99DNAActivity.showToastOnResume = false;
                executor.execute(new EngineerProductInfoTask(this, intent));
            } else {
                System.out.println("什么都不干");
                // With neither technology present, a dialog reports that no valid chip was found.
                // It cannot be closed by touching outside, and its confirm button uses
                // EngineerSubmitClickListener.
                dismissProgressDialog();
                showLoadingDialog();
                loadingDialog.setMessageText("未检测到合法的XTag芯片");
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.setPositiveButton("确定", new EngineerSubmitClickListener(this));
            }
        }
    }

    /**
     * 读取工程师ID并启动加载线程
     */
    private void loadEngineerCardInfo() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // getExtras returns null when the Intent has no extras, and this call then throws. The ID
        // is stored before the thread starts, and onClick later forwards this same value.
        engineerUid = extras.getString("engineerUid");
        // A plain Thread, not the executor, runs EngineerCardInfoTask with this activity.
        new Thread(new EngineerCardInfoTask(this)).start();
    }

    /**
     * 设置点击监听
     */
    private void bindClickListeners() {
        repairRecordButton.setOnClickListener(this);
        captureButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.imageView_backTV:
            this.finish();
            break;

        case R.id.eng_tv_capture:
            // The capture screen gets the ID together with engineer=true in one Bundle, while the
            // repair list gets the ID as a single extra; both use the key "engineerUid".
            Intent i = new Intent(this, CaptureforEngActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("engineerUid", engineerUid);
            boolean engineer = true;
            bundle.putBoolean("engineer", engineer);
            i.putExtras(bundle);
            startActivity(i);
            break;

        case R.id.eng_tv_repairrecord:
            Intent j = new Intent(this, RepairListActivity.class);
            j.putExtra("engineerUid", engineerUid);
            startActivity(j);
            break;

        default:
            break;
        }
    }

    private void initViews() {
        maintenanceName = findViewById(R.id.Maintenance_Name);
        maintenanceAddress = findViewById(R.id.Maintenance_Address);
        maintenanceMobile = findViewById(R.id.Maintenance_Mobile);
        maintenanceFax = findViewById(R.id.Maintenance_Fax);
        maintenanceInchargePerson = findViewById(R.id.Maintenance_InchargePerson);
        maintenanceInchargeTel = findViewById(R.id.Maintenance_InchargePersonTel);
        companyImage = findViewById(R.id.eng_img_CompanyImage);
        engWebView = findViewById(R.id.engWebView);
        companyName = findViewById(R.id.CompanyName);
        companyEnName = findViewById(R.id.CompanyEnName);
        duty = findViewById(R.id.Duty);
        mobile = findViewById(R.id.Mobile);
        userSex = findViewById(R.id.UserSex);
        userId = findViewById(R.id.UserID);
        userName = findViewById(R.id.UserName);

        repairRecordButton = findViewById(R.id.eng_tv_repairrecord);
        captureButton = findViewById(R.id.eng_tv_capture);
        backButton = findViewById(R.id.imageView_backTV);
        titleView = findViewById(R.id.tv_Title);

        // Opens the private preference file named "Engineer".
        preferences = getSharedPreferences("Engineer", MODE_PRIVATE);
        preferencesEditor = preferences.edit();

        titleView.setText("维修工程师");
    }

    /**
     * Field initializers run at construction, before onCreate, so these helpers receive an
     * activity whose views are not yet bound.
     */
    Html.ImageGetter imageGetter = new EngineerImageGetter(this);

    Handler engineerHandler = new EngineerMessageHandler(this);

    /**
     * 后台下载图片并显示到ImageView
     */
    class ImageLoadTask extends AsyncTask<Integer, String, Void> {
        private ImageView imageView;
        private String url;
        private Bitmap bitmap;

        public ImageLoadTask(ImageView imageView, String url) {
            this.imageView = imageView;
            this.url = url;
        }

        @Override
        protected Void doInBackground(Integer... params) {
            // The Integer params are passed through, and loadImage ignores them.
            return loadImage(params);
        }

        protected Void loadImage(Integer... params) {
            try {
                // url is appended to a fixed base address, so it must be the path part only. Any
                // failure, such as a bad URL or an HTTP error, is caught and leaves bitmap null.
                HttpURLConnection connection = (HttpURLConnection) new URL("http://m.imagehost.example" + url)
                        .openConnection();
                InputStream inputStream = connection.getInputStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
            } catch (Exception e) {
                System.out.println("MainAdapter--ImageAsyncTask:error");
                e.printStackTrace();
            }
            // publishProgress runs even after a failure, so onProgressUpdate sets the ImageView on
            // the UI thread, possibly to a null bitmap that clears it.
            publishProgress();
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            imageView.setImageBitmap(bitmap);
        }

    }
}
