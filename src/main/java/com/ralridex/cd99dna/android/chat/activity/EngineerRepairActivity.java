/*
 * Shows an engineer the details of one product card and lets them submit added fault text. The
 * card is identified by the ICSN passed in the launching intent. onCreate reads the extras, sets
 * up NFC foreground dispatch, binds views and click listeners, then starts a background task.
 * parseResponse turns a JSON object into fields holding the first repair record, product data,
 * extra property rows and card info; refreshViews copies those fields into the views, and
 * ImageLoadTask fetches the product picture. On submit, the two step flags decide which of two
 * background tasks starts.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.nfc.NfcActivityHelper;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.chat.CardInfoAdapter;
import com.ralridex.cd99dna.android.chy.entity.CardInfo;
import com.ralridex.cd99dna.android.chy.entity.CardInfoAdd;
import com.ralridex.cd99dna.android.chy.entity.CardRecord;
import com.ralridex.cd99dna.android.chy.entity.ProductRegist;
import com.ralridex.cd99dna.android.chy.view.ClearEditText;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *  工程师申请表
 */
public class EngineerRepairActivity extends MyBaseActivity implements View.OnClickListener {


    private ImageView backImageView;          //顶部返回
    TextView titleView;                //顶部标题

    /**
     * Card serial read from the "ICSN" intent extra and passed on to the repair record screen.
     */
    String icsn;
    /**
     * Read from the "engineerUid" extra; onClick forwards it under the different key "engineerID".
     */
    String engineerUid;

    private ListView cardInfoAddListView;
    /**
     * Rows for the property list; the adapter wraps this same list, so clearing it in place
     * empties what the list view shows.
     */
    private List<CardInfoAdd> cardInfoAddList;
    private List<CardRecord> cardRecordList;
    private CardInfoAdapter adapter;
    private ImageView productImageView;
    private StringBuffer htmlBuilder;

    /**
     * Replaced by parseResponse on every successful pass, with an empty CardRecord when the
     * response has no repair records.
     */
    private CardRecord cardRecord;
    private CardInfo cardInfo;
    private ProductRegist productRegist;

    private TextView customerView;
    private TextView buyDateView;
    private TextView periodView;
    private TextView addressView;
    private TextView mobileView;
    private TextView bodyNumView;
    private TextView faxView;
    private TextView emailView;
    private TextView telphoneView;
    private TextView agencyView;
    private TextView fixAddressView;
    private TextView remarkView;
    private TextView fixDateView;
    private TextView fixMethodView;
    private TextView repairFixAddressView;
    private TextView nameView;
    private TextView faultDescView;
    private TextView fixStatusView;
    private TextView productNameView;
    private TextView specificView;
    private TextView priceView;
    private TextView typeView;
    private TextView captionView;
    private TextView checkAllView;        //查看维修记录
    TextView addButton;                     //提交按钮
    ClearEditText faultEditText;

    String pendingText;
    /**
     * Stored in a field rather than a local so the trimmed text stays readable after onClick
     * returns and the submit task starts.
     */
    String faultText;

    /**
     * onClick reads these flags to pick a submit task and clears each flag it acts on before
     * starting that task.
     */
    boolean hasFirstStep=false;
    boolean hasSecondStep=false;

    private final int stateIdle = 1;
    private final int stateLoading = 2;
    private final int stateSuccess = 3;
    private final int stateFailed = 4;

    Handler handler = new EngineerRepairMessageHandler(this);

    /**
     * Call this only after parseResponse has set cardRecord, because showCardRecord reads it
     * without a null check.
     */
    public void refreshViews() {
        // Card info is read inside a try block there, so a null cardInfo leaves those views
        // unchanged instead of stopping the refresh.
        showCardRecord();

        // After an empty CardInfoAddList response the list is cleared but kept, so notifying still
        // empties the rows on screen.
        if (cardInfoAddList != null) {
            adapter.notifyDataSetChanged();
            // Setting the adapter again covers parseResponse having built a new one; it must come
            // before fitListViewHeight, which reads getAdapter.
            cardInfoAddListView.setAdapter(adapter);
            EngineerRepairActivity.this.fitListViewHeight(cardInfoAddListView);
        }

        if (cardRecordList != null) {
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_engineerrepair);
        // Precondition: the launching intent must carry extras, because getExtras returns null
        // otherwise and the next line would throw.
        Bundle bundle = getIntent().getExtras();
        icsn = bundle.getString("ICSN");
        engineerUid = bundle.getString("engineerUid");
        System.out.println(getClass().getSimpleName()+" onCreate: "+icsn+" engineerUid = "+engineerUid);
        initNfc();
        // Views must exist before bindListeners attaches click handlers and before any loaded data
        // is displayed.
        findViews();
        bindListeners();
        // Loading runs off the main thread; the task receives this activity so it can reach its
        // fields and methods.
        new Thread(new EngineerRepairProductTask(this)).start();
    }

    /**
     * NFC 加载设置，NFC模块未打开时提示用户
     */
    public NfcActivityHelper nfcHelper = null;
    /**
     * Fixed once in onCreate, so turning NFC on later takes effect only after the activity is
     * created again.
     */
    public boolean nfcEnabled = false;
    private void initNfc() {
        // 确认NFC模块开启
        nfcHelper = new NfcActivityHelper(EngineerRepairActivity.this);
        nfcEnabled = nfcHelper.setupForegroundDispatch();
        if (!nfcEnabled) {
            Toast.makeText(EngineerRepairActivity.this, "您的NFC模块未打开，请打开", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Start and stop are paired across onResume and onPause and run only when setup succeeded
        // at creation.
        if (nfcEnabled) {
            nfcHelper.startForegroundDispatch();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (nfcEnabled) {
            nfcHelper.stopForegroundDispatch();
        }
    }


    /**
     * Sums the measured height of every row plus the dividers between them, so the list is as tall
     * as all its rows. The adapter must already be set.
     */
    public void fitListViewHeight(ListView listView)
    {
        ListAdapter adapter = listView.getAdapter();

        int totalHeight = 0;
        final int count = adapter.getCount();
        for (int i = 0; i < count; i++)
        {
            View listItem = adapter.getView(i, null, listView);
            // A spec of 0 is MeasureSpec.UNSPECIFIED, so each row reports its natural height with
            // no parent limit.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }


        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Three rows of 40px with a 2px divider give 120 + 2 × 2 = 124px; with zero rows the
        // divider term becomes negative.
        params.height = totalHeight + listView.getDividerHeight() * (count - 1);
        listView.setLayoutParams(params);
    }

    /**
     * Downloads one bitmap off the main thread and sets it on the given ImageView.
     */
    class ImageLoadTask extends AsyncTask<Integer, String, Void> {

        private ImageView imageView;
        private Bitmap bitmap;
        private String imageUrl;

        public ImageLoadTask(ImageView imageView, String imageUrl) {
            this.imageView = imageView;
            this.imageUrl = imageUrl;
        }

        @Override
        protected Void doInBackground(Integer... arg0) {
            try {
                // imageUrl from the product JSON is appended to a fixed host, so it is expected to
                // be a path starting with a slash.
                String URLDENGLU = "http://m.app-host.example" + imageUrl;
                URL dengluurl = new URL(URLDENGLU);
                HttpURLConnection connection = (HttpURLConnection) dengluurl.openConnection();
                InputStream in = connection.getInputStream();
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                System.out.println("MainAdapter--ImageAsyncTask:error");
                e.printStackTrace();
            }
            // Called outside the try, so onProgressUpdate runs even after a failed download and
            // then sets a null bitmap, clearing the image.
            publishProgress();
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            // onProgressUpdate runs on the UI thread, which is why the ImageView is touched here
            // and not in doInBackground.
            super.onProgressUpdate(values);
            // 用于更新界面
            imageView.setImageBitmap(bitmap);
        }

    }

    /**
     * Fills cardRecord, productRegist, cardInfoAddList with its adapter, and cardInfo from one
     * response. Any JSONException is caught and printed, so parsing stops where it fails and
     * anything already assigned stays as it is.
     */
    public void parseResponse(JSONObject result) {
        try {
            // All four top-level keys are fetched first, so if any of them is missing, none of the
            // fields is updated.
            JSONObject jsonObjectCardInfo = result.getJSONObject("CardInfo");
            JSONArray jsonArrayCardInfoAddList = result.getJSONArray("CardInfoAddList");
            JSONObject jsonObjectProductRegist = result.getJSONObject("ProductRegist");
            JSONArray jsonArrayCardRecordList = result.getJSONArray("CardRecordList");

            // Only element 0 is read. A missing key inside it throws after cardRecord has been
            // replaced, which leaves a partly filled record.
            if (jsonArrayCardRecordList.length() > 0) {
                // Only the first repair record is shown. An empty array leaves an empty record.
                JSONObject cardRecordJson = jsonArrayCardRecordList.getJSONObject(0);    // 只取第一个
                cardRecord = new CardRecord();
                cardRecord.setCustomer(cardRecordJson.getString("Customer"));
                cardRecord.setFixDate(cardRecordJson.getString("FixDate"));
                cardRecord.setFixMethod(cardRecordJson.getString("FixMethod"));
                cardRecord.setFixAddress(cardRecordJson.getString("FixAddress"));
                cardRecord.setFaultDesc(cardRecordJson.getString("FaultDesc"));
                cardRecord.setFixStatus(cardRecordJson.getString("FixStatus"));
            } else {
                cardRecord = new CardRecord();
            }

            // getJSONObject throws rather than returning null, so this branch runs whenever
            // parsing gets this far.
            if (jsonObjectProductRegist != null) {
                productRegist = new ProductRegist();
                productRegist.setProduType(jsonObjectProductRegist.getString("ProduType"));
                productRegist.setProductName(jsonObjectProductRegist.getString("ProductName"));
                productRegist.setSpecific(jsonObjectProductRegist.getString("Specific"));
                productRegist.setProduIntro(jsonObjectProductRegist.getString("ProduIntro"));
                productRegist.setImageUrl(jsonObjectProductRegist.getString("ImageUrl"));
                productRegist.setPrice(jsonObjectProductRegist.getString("Price"));
            }

            if (jsonArrayCardInfoAddList.length() > 0) {
                cardInfoAddList = new ArrayList<>();
                for (int i = 0; i < jsonArrayCardInfoAddList.length(); i++) {
                    CardInfoAdd cardInfoAdd = new CardInfoAdd();
                    JSONObject cardInfoAddJson = jsonArrayCardInfoAddList.getJSONObject(i);
                    cardInfoAdd.setProperty(cardInfoAddJson.getString("Property"));
                    cardInfoAdd.setValue(cardInfoAddJson.getString("Value"));
                    cardInfoAddList.add(cardInfoAdd);
                }
                // A new adapter is built on every non-empty response; refreshViews attaches it to
                // the list view.
                adapter = new CardInfoAdapter(EngineerRepairActivity.this, cardInfoAddList);
            } else {
                // Clearing in place keeps the old adapter valid. On a first response with no rows,
                // both the list and the adapter remain null.
                if (cardInfoAddList != null) {
                    cardInfoAddList.clear();
                }
            }

            if (jsonObjectCardInfo != null) {
                cardInfo = new CardInfo();
                cardInfo.setCustomer(jsonObjectCardInfo.getString("Customer"));
                cardInfo.setBuyDate(jsonObjectCardInfo.getString("BuyDate"));
                cardInfo.setPeriod(jsonObjectCardInfo.getString("Period"));
                cardInfo.setAddress(jsonObjectCardInfo.getString("Address"));
                cardInfo.setMobile(jsonObjectCardInfo.getString("Mobile"));
                cardInfo.setBodyNum(jsonObjectCardInfo.getString("BodyNum"));
                cardInfo.setFax(jsonObjectCardInfo.getString("Fax"));
                cardInfo.setEmail(jsonObjectCardInfo.getString("Email"));
                cardInfo.setTelphone(jsonObjectCardInfo.getString("Telphone"));
                cardInfo.setAgency(jsonObjectCardInfo.getString("Agency"));
                cardInfo.setFixAddress(jsonObjectCardInfo.getString("FixAddress"));
                // The JSON key "Remark" is stored through setRemar.
                cardInfo.setRemar(jsonObjectCardInfo.getString("Remark"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the record fields unconditionally, card info fields only when non-null, and product
     * fields only when productRegist exists. This must run on the UI thread because it touches
     * views and starts an AsyncTask.
     */
    private void showCardRecord() {
        nameView.setText(cardRecord.getCustomer());

        fixDateView.setText(cardRecord.getFixDate());
        fixMethodView.setText(cardRecord.getFixMethod());
        repairFixAddressView.setText(cardRecord.getFixAddress());
        faultDescView.setText(cardRecord.getFaultDesc());
        fixStatusView.setText(cardRecord.getFixStatus());

        try {
            // A null value leaves the view's earlier text in place instead of blanking it.
            if (cardInfo.getCustomer() != null) {
                customerView.setText(cardInfo.getCustomer());
            }
            if (cardInfo.getBuyDate() != null) {
                buyDateView.setText(cardInfo.getBuyDate());
            }
            if (cardInfo.getPeriod() != null) {
                periodView.setText(cardInfo.getPeriod());
            }
            if (cardInfo.getMobile() != null) {
                mobileView.setText(cardInfo.getMobile());
            }
            if (cardInfo.getAddress() != null) {
                addressView.setText(cardInfo.getAddress());
            }
            if (cardInfo.getBodyNum() != null) {
                bodyNumView.setText(cardInfo.getBodyNum());
            }
            if (cardInfo.getFax() != null) {
                faxView.setText(cardInfo.getFax());
            }
            if (cardInfo.getEmail() != null) {
                emailView.setText(cardInfo.getEmail());
            }
            if (cardInfo.getTelphone() != null) {
                telphoneView.setText(cardInfo.getTelphone());
            }
            if (cardInfo.getAgency() != null) {
                agencyView.setText(cardInfo.getAgency());
            }
            if (cardInfo.getFixAddress() != null) {
                fixAddressView.setText(cardInfo.getFixAddress());
            }
            if (cardInfo.getRemar() != null) {
                remarkView.setText(cardInfo.getRemar());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (productRegist != null) {
            productNameView.setText(productRegist.getProductName());
            specificView.setText(productRegist.getSpecific());
            priceView.setText(productRegist.getPrice());
            typeView.setText(productRegist.getProduType());

            System.out.println(getClass().getSimpleName() + " ----------------> productRegist.getProduIntro() = "
                    + productRegist.getProduIntro());
            // The field is rebuilt on each call, so the caption reflects only the latest product
            // intro.
            htmlBuilder = new StringBuffer();
            htmlBuilder.append("<html><head></head><body>");
            htmlBuilder.append(productRegist.getProduIntro());
            htmlBuilder.append("</body></html");
            System.out.println(getClass().getSimpleName() + " ----------------> sb = " + htmlBuilder);
            // fromHtml turns the intro markup into styled text. The image task started next must
            // be executed from the UI thread, as AsyncTask requires.
            captionView.setText(Html.fromHtml(htmlBuilder.toString()));

            // 创建并执行图片异步加载线程
            new ImageLoadTask(productImageView, productRegist.getImageUrl()).execute();
        }
    }

    /**
     * Must run after findViews, since both views are looked up there.
     */
    private void bindListeners() {
        checkAllView.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.engRepair_CheckAll:
                // Opens the repair record screen for the same card.
                Intent intent = new Intent(EngineerRepairActivity.this, RepairRecordActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("ICSN", icsn);
                // The receiving activity reads the engineer id under "engineerID", not the
                // "engineerUid" key this screen was given.
                bundle.putString("engineerID", engineerUid);
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            case R.id.engineer_add:
                System.out.println("============================== 进入提交 ==============================");
                // Disabling first blocks repeated taps while a submission is being chosen and
                // started.
                addButton.setClickable(false);

                // 检查故障追加信息是否为空
                faultText = faultEditText.getText().toString().trim();
                // Empty or whitespace-only input re-enables the button and starts nothing.
                if (faultText.length() == 0) {
                    addButton.setClickable(true);
                    Toast.makeText(EngineerRepairActivity.this, "请填写故障追加信息", Toast.LENGTH_SHORT).show();
                    return;
                }

                // With both flags set, both are cleared before the task starts, so the next check
                // fails and only CardRecordFixingTask runs.
                if (hasFirstStep && hasSecondStep) {
                    hasFirstStep = false;
                    hasSecondStep = false;
                    new Thread(new CardRecordFixingTask(this)).start();
                }
                // Reached with hasFirstStep still true only when hasSecondStep was false. If
                // neither flag is set, no task starts and the button stays disabled after this
                // click.
                if (hasFirstStep) {
                    hasFirstStep = false;
                    new Thread(new CardRecordFixedTask(this)).start();
                }
                break;
        }
    }

    
    /**
     * Looks up every view this screen writes to and sets the fixed title, so it must run before
     * any refresh.
     */
    private void findViews() {
        checkAllView = findViewById(R.id.engRepair_CheckAll);
        priceView = findViewById(R.id.eng_Price);
        typeView = findViewById(R.id.eng_Type);
        captionView = findViewById(R.id.eng_Caption);
        //其他
        fixDateView = findViewById(R.id.engRepair_FixDate);
        fixMethodView = findViewById(R.id.engRepair_FixMethod);
        repairFixAddressView = findViewById(R.id.engRepair_FixAddress);
        nameView = findViewById(R.id.engRepair_Name);
        faultDescView = findViewById(R.id.engRepair_FaultDesc);
        fixStatusView = findViewById(R.id.engRepair_FixStatus);
        productImageView = findViewById(R.id.ProductRegist_img);
        productNameView = findViewById(R.id.eng_ProductName);
        specificView = findViewById(R.id.eng_Specific);
        cardInfoAddListView = findViewById(R.id.engineer_listViewforCardInfoAdd);
        addButton = findViewById(R.id.engineer_add);
        faultEditText = findViewById(R.id.engineer_editText);
        customerView = findViewById(R.id.style_engineerTv_Customer);
        buyDateView = findViewById(R.id.style_engineerTv_BuyDate);
        periodView = findViewById(R.id.style_engineerTv_Period);
        addressView = findViewById(R.id.style_engineerTv_Address);
        mobileView = findViewById(R.id.style_engineerTv_Mobile);
        bodyNumView = findViewById(R.id.style_engineerTv_BodyNum);
        faxView = findViewById(R.id.style_engineerTv_Fax);
        emailView = findViewById(R.id.style_engineerTv_Email);
        telphoneView = findViewById(R.id.style_engineerTv_Telphone);
        agencyView = findViewById(R.id.style_engineerTv_Agency);
        fixAddressView = findViewById(R.id.style_engineerTv_FixAddress);
        remarkView = findViewById(R.id.style_engineerTv_Remark);
        //顶部栏
        titleView =  findViewById(R.id.tv_Title);
        titleView.setText("工程师申请表");
        backImageView = findViewById(R.id.imageView_backTV);
        // The back arrow's listener receives this activity so it can act on it.
        backImageView.setOnClickListener(new EngineerRepairCloseListener(this));
    }

}
