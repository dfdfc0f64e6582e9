/*
 * Builds the settings screen. On creation it sets up NFC foreground dispatch, wires the bottom
 * navigation bar, the account links and the setting rows, reads two saved switch states through
 * DefaultPrefsUtil, starts a background version lookup and checks the stored credentials. Every
 * row and bottom-bar icon registered with this activity sends its clicks to onClick, which runs
 * handleBottomClick first and then switches on the view id. Login state lives in the private
 * "Engineer" SharedPreferences under eName and ePwd, and both autoLogin and the apply-repair row
 * count the user as logged in only when both strings are non-empty.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.chat.MenuAdapter;
import com.ralridex.cd99dna.android.chy.fetch.DataHolder;
import com.ralridex.cd99dna.android.chy.entity.DNAMenuItem;
import com.ralridex.cd99dna.android.chy.entity.Engineer;
import com.ralridex.cd99dna.android.chy.guide.GuideMainActivity;
import com.ralridex.cd99dna.android.chy.ishare.activity.IshareSettingsActivity;
import com.ralridex.cd99dna.android.chy.user.LoginUser;
import com.ralridex.cd99dna.android.chy.util.DefaultPrefsUtil;
import com.ralridex.cd99dna.android.chy.util.ToggleSwitchListener;
import com.ralridex.cd99dna.android.chy.view.ClearEditText;
import com.ralridex.cd99dna.android.chy.xml.model.Version;

import app.nfc.NfcActivityHelper;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsActivity extends MyBaseActivity {

    String savedText;
    ListView menuListView;

    LinearLayout loginLayout;
    LinearLayout exitLayout;
    LinearLayout applyRepairLayout;
    MenuAdapter menuAdapter;
    List<DNAMenuItem> menuItems;
    /**
     * Set only by parseEngineer, which builds a new Engineer from the "Address" field alone.
     */
    Engineer engineer;
    String eName;
    String ePwd;
    LoginUser versionChecker;

    ClearEditText usernameEdit;
    ClearEditText passwordEdit;


    private TextView loginText;
    private TextView exitText;
    private TextView registerText;
    private TextView findPwdText;
    /**
     * The private "Engineer" preferences, opened in initViews. The field stays null until then, so
     * autoLogin and the apply-repair branch of onClick must run after initViews.
     */
    private SharedPreferences prefs;
    /**
     * Created together with prefs in initViews, from that same preferences file.
     */
    SharedPreferences.Editor prefsEditor;
    List<Map<String,Version>> versionList;


    /**
     * Assigned in loadVersionInfo before the version task thread is started.
     */
    String serverUrl;

    //进度条
    ProgressDialog progressDialog4;
    String latestVersion;
    String currentVersion;

    //*****************底部导航栏******************


    private ImageView bottomReturnIcon;
    private ImageView bottomScanIcon;
    private ImageView bottomGenuineIcon;

    private ImageView bottomSettingIcon;

    //********************************************************

    private LinearLayout autoPlayLayout;
    private LinearLayout startOnBootLayout;
    private ToggleButton autoPlayToggle;
    private ToggleButton startOnBootToggle;

    private ImageButton autoPlayButton;
    private ImageButton startOnBootButton;
    private TextView backLabel;
    private LinearLayout ishareLayout;
    private LinearLayout userGuideLayout;
    private LinearLayout checkUpdateLayout;
    private LinearLayout suggestionBackLayout;
    private LinearLayout sysInfoLayout;
    private LinearLayout partnerLayout;

    /**
     * Holds the result of setupForegroundDispatch in initNfc. onResume and onPause start and stop
     * dispatch only while it is true.
     */
    public boolean nfcOpen = false;
    public NfcActivityHelper nfcHelper = null;
    DataHolder dataHolder = new DataHolder();
    Handler loginHandler = new SettingsDialogHandler(this);
    Handler versionHandler = new UpdateHandler(this);

    /**
     * Message codes. In this class, onClick sends only msgCode8, and only when an apply request is
     * already in progress.
     */
    private final int msgCode1 = 1;
    private final int msgCode2 = 2;
    private final int msgCode3 = 3;
    private final int msgCode4 = 4;
    private final int msgCode5 = 5;
    private final int msgCode6 = 6;
    private final int msgCode7 = 7;
    private final int msgCode8 = 8;
    private final int msgCode9 = 9;

    /**
     * While true, a tap on the apply-repair row only posts msgCode8 to applyHandler and starts no
     * login task.
     */
    boolean applyInProgress = false;
    Handler applyHandler = new MainHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. initViews opens prefs and finds the views that bindAccountClickListeners
        // and autoLogin use, and initSettingToggles finds the views that bindClickListeners wires,
        // so neither pair can be swapped.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);



        initNfc();

        initBottomBar();       //初始化底部主要按钮

        initViews();
        bindAccountClickListeners();

        initSettingToggles();

        bindClickListeners();

        // The version lookup thread starts before autoLogin, so it may run at the same time as the
        // login check thread.
        loadVersionInfo();


        autoLogin();
    }

    /**
     * When foreground dispatch cannot be set up, the user sees a short toast and the screen
     * carries on without NFC dispatch. onResume and onPause then skip dispatch because nfcOpen is
     * false.
     */
    private void initNfc() {
        nfcHelper = new NfcActivityHelper(this);
        nfcOpen = nfcHelper.setupForegroundDispatch();

        if (!nfcOpen) {
            Toast.makeText(this, "您的NFC模块未打开，请打开", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * A missing key reads as "", so the user counts as logged in only when both name and password
     * are non-empty. Otherwise the login panel hidden in initViews is shown.
     */
    public void autoLogin() {
        // These locals shadow the eName and ePwd fields, and this method leaves those fields
        // unchanged.
        String eName = prefs.getString("eName", "");
        String ePwd=prefs.getString("ePwd", "");
        // The stored name and password are handed to UserLoginCheckTask, which runs on a new
        // thread so the check does not block the UI thread.
        if (eName.length()>0&&ePwd.length()>0) {
            //加载线程——新建一个线程
            new Thread(new UserLoginCheckTask(this, eName, ePwd)).start();
        } else {
            loginLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each account link gets its own listener that holds this activity. The four TextViews must
     * already have been found by initViews, or setOnClickListener is called on null.
     */
    public void bindAccountClickListeners() {
        registerText.setOnClickListener(new RegisterClickListener(this));
        findPwdText.setOnClickListener(new PendingFeatureClickListener(this));
        exitText.setOnClickListener(new LogoutClickListener(this));
        loginText.setOnClickListener(new LoginClickListener(this));
    }

    /**
     * engineer is replaced before the address is read. If "Address" is missing, getString throws
     * JSONException after engineer already points to the new object.
     */
    public void parseEngineer(JSONObject engineerData) throws JSONException {
        engineer = new Engineer();
        engineer.setAddress(engineerData.getString("Address"));
    }

    //设置listview的自适应高度
    public void setListHeightToContent(ListView listView) {
        ListAdapter mAdapter = listView.getAdapter();
        //获取ListView对应的适配器


        int totalHeight = 0;
        // Each row is built fresh with a null convertView and measured with spec 0, which is
        // UNSPECIFIED, so every row reports its natural height.
        for (int i = 0, len = mAdapter.getCount(); i < len; i++) {

            View listItem = mAdapter.getView(i, null, listView);
            listItem.measure(0, 0);

            //计算子项View的宽高

            totalHeight += listItem.getMeasuredHeight();

            //统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();

        // Dividers sit only between rows, so there are count - 1 of them. For example, 3 rows of
        // 48 px with a 1 px divider give 144 + 2 = 146. With an empty adapter the result is minus
        // one divider height.
        params.height = totalHeight + (listView.getDividerHeight() * (mAdapter.getCount() - 1));

        //listView.getDividerHeight()获取子项间分隔符占用的高度

        //params.height最后得到整个ListView完整显示需要的高度

        listView.setLayoutParams(params);
    }

    /**
     * serverUrl is built from the serverurl string resource plus the version XML path, and then
     * SettingsVersionCheckTask starts on a new thread that is given this activity.
     */
    private void loadVersionInfo() {
        serverUrl = resources.getString(R.string.serverurl) + "/Xml/version_server.xml";
        new Thread(new SettingsVersionCheckTask(SettingsActivity.this)).start();
    }


    /**
     * Dispatch is started here and stopped in onPause, so it is active only while the activity is
     * in the foreground and only if initNfc set it up.
     */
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
     * Handles clicks for every view registered with this activity. handleBottomClick sees every id
     * first, and the switch below has no bottom-bar ids, so each id is acted on by at most one of
     * the two.
     */
    @Override
    public void onClick(View paramView) {

        handleBottomClick(paramView);

        switch (paramView.getId()) {
            case R.id.settings_backTV:
                finish();
                break;
            case R.id.settings_ishareLL:
                Intent intent1 = new Intent();
                intent1.setClass(SettingsActivity.this, IshareSettingsActivity.class);
                startActivity(intent1);
                break;
            case R.id.settings_userguideLL:
                Intent intent2 = new Intent();
                intent2.setClass(SettingsActivity.this, GuideMainActivity.class);
                startActivity(intent2);
                break;
            // The dialog is kept in the progressDialog4 field rather than a local, and touching
            // outside it does not dismiss it. DataLoadTask then runs on its own thread with this
            // activity.
            case R.id.settings_checkupdateLL:
                progressDialog4 = new ProgressDialog(SettingsActivity.this);
                progressDialog4.setTitle("正在检测升级，请稍候...");
                progressDialog4.setCanceledOnTouchOutside(false);
                progressDialog4.show();
                new Thread(new DataLoadTask(SettingsActivity.this)).start();
                break;
            case R.id.settings_sysinfoLL:
                Intent intent4 = new Intent();
                intent4.setClass(SettingsActivity.this, AboutSystemActivity.class);
                startActivity(intent4);
                break;
            case R.id.settings_partnerLL:
                Intent intent5 = new Intent();
                intent5.setClass(SettingsActivity.this, ClassicMarketingActivity.class);
                startActivity(intent5);
                break;
            case R.id.settings_apply_repair: {
                // The row is made unclickable right away. Both early-exit branches make it
                // clickable again, while the branch that starts UserLoginTask leaves it
                // unclickable.
                applyRepairLayout.setClickable(false);

                if (applyInProgress) {
                    applyRepairLayout.setClickable(true);

                    Message newMessage = new Message();
                    newMessage.what = msgCode8;
                    applyHandler.sendMessage(newMessage);
                    break;
                }

                String eName = prefs.getString("eName", "");
                String ePwd = prefs.getString("ePwd", "");

                // Same rule as autoLogin: both stored strings must be non-empty. Otherwise a toast
                // asks the user to log in and the login panel is shown.
                if (!(eName.length() > 0 && ePwd.length() > 0)) {

                    applyRepairLayout.setClickable(true);
                    Toast.makeText(SettingsActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
                    loginLayout.setVisibility(View.VISIBLE);
                    break;
                }
                //加载线程——新建一个线程
                new Thread(new UserLoginTask(SettingsActivity.this, eName, ePwd)).start();
                break;
            }
            default:
                break;
        }
    }

    /**
     * An item click listener whose handler does nothing when an item is tapped.
     */
    class NoOpItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
        }

    }

    /**
     * The setting icon is registered as well, but neither handleBottomClick nor the switch in
     * onClick has a case for its id, so tapping it does nothing.
     */
    private void initBottomBar() {
        bottomReturnIcon = findViewById(R.id.bottom_return);
        bottomScanIcon = findViewById(R.id.bottom_scan);
        bottomGenuineIcon = findViewById(R.id.bottom_genuine);

        bottomSettingIcon = findViewById(R.id.bottom_setting);

        bottomReturnIcon.setOnClickListener(this);
        bottomScanIcon.setOnClickListener(this);
        bottomGenuineIcon.setOnClickListener(this);

        bottomSettingIcon.setOnClickListener(this);
    }

    /**
     * The return icon sets CD99DNAActivity.showToastOnResume before finishing. The scan and
     * genuine icons start their activity and then finish this one, so settings leaves the back
     * stack.
     */
    private void handleBottomClick(View view) {
        Intent intent = new Intent();

        switch (view.getId()) {
            case R.id.bottom_return:
                CD99DNAActivity.showToastOnResume = true;

                finish();
                break;
            case R.id.bottom_scan:
                intent.setClass(this, CaptureActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.bottom_genuine:
                intent.setClass(SettingsActivity.this, ClassicMarketingActivity.class);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Opens prefs and its editor before any view work, because autoLogin and onClick read prefs
     * later. Then it looks up the account views that bindAccountClickListeners and autoLogin use.
     */
    public void initViews() {
        prefs = getSharedPreferences("Engineer", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        applyRepairLayout = this.findViewById(R.id.settings_apply_repair);
        usernameEdit = this.findViewById(R.id.setting_username);
        passwordEdit = this.findViewById(R.id.setting_password);
        exitLayout = this.findViewById(R.id.setting_exit);
        loginLayout = this.findViewById(R.id.setting_login);
        // The login and exit panels start hidden. autoLogin shows the login panel later when no
        // credentials are stored.
        loginLayout.setVisibility(View.GONE);
        menuListView = this.findViewById(R.id.main_listView);
        loginText = this.findViewById(R.id.loginTV);
        exitText = this.findViewById(R.id.exitTV);
        // The logout link starts hidden, together with the exit panel below.
        exitText.setVisibility(View.GONE);
        registerText = this.findViewById(R.id.settings_register);
        findPwdText = this.findViewById(R.id.settings_findpwd);
        loginLayout.setVisibility(View.GONE);
        exitLayout.setVisibility(View.GONE);
    }

    /**
     * For each of the two switches, reads a saved boolean, sets the toggle's checked state and
     * places the thumb image. A true value aligns the thumb to the toggle's right edge and sets
     * the label gravity to the left, and a false value aligns it to the left edge with the gravity
     * on the right.
     */
    private void initSettingToggles() {
        backLabel = findViewById(R.id.settings_backTV);
        ishareLayout = findViewById(R.id.settings_ishareLL);
        userGuideLayout = findViewById(R.id.settings_userguideLL);
        checkUpdateLayout = findViewById(R.id.settings_checkupdateLL);
        suggestionBackLayout = findViewById(R.id.settings_suggestionbackLL);
        sysInfoLayout = findViewById(R.id.settings_sysinfoLL);
        partnerLayout = findViewById(R.id.settings_partnerLL);

        autoPlayLayout = findViewById(R.id.layout_AutoPlay);
        startOnBootLayout = findViewById(R.id.layout_StartOnBoot);

        autoPlayToggle = findViewById(R.id.toggle_AutoPlay);
        startOnBootToggle = findViewById(R.id.toggle_StartOnBoot);

        autoPlayButton = findViewById(R.id.toggleButton_AutoPlay);
        startOnBootButton = findViewById(R.id.toggleButton_StartOnBoot);


        // This local shadows the nfcOpen field. It reflects the saved "nfc_open" preference,
        // defaulting to false, while the field reflects whether dispatch setup worked, so the two
        // can differ.
        boolean nfcOpen = DefaultPrefsUtil.getBoolean2(this, "nfc_open", false);
        autoPlayToggle.setChecked(nfcOpen);

        RelativeLayout.LayoutParams autoPlayLayoutParams =
                (RelativeLayout.LayoutParams) autoPlayButton.getLayoutParams();


        if (nfcOpen) {
            autoPlayLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, -1);
            autoPlayLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.toggle_AutoPlay);
            autoPlayButton.setLayoutParams(autoPlayLayoutParams);
            autoPlayButton.setImageResource(R.drawable.switch_btn);
            autoPlayToggle.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        } else {
            autoPlayLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.toggle_AutoPlay);
            autoPlayLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, -1);
            autoPlayButton.setLayoutParams(autoPlayLayoutParams);
            autoPlayButton.setImageResource(R.drawable.switch_btn);
            autoPlayToggle.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        }

        // The second switch reflects "sys_voice", which defaults to true, unlike nfc_open.
        boolean sysVoiceOpen = DefaultPrefsUtil.getBoolean2(this, "sys_voice", true);
        startOnBootToggle.setChecked(sysVoiceOpen);


        RelativeLayout.LayoutParams startOnBootLayoutParams =
                (RelativeLayout.LayoutParams) startOnBootButton.getLayoutParams();

        if (sysVoiceOpen) {
            startOnBootLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, -1);
            startOnBootLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.toggle_StartOnBoot);
            startOnBootButton.setLayoutParams(startOnBootLayoutParams);
            startOnBootButton.setImageResource(R.drawable.switch_btn);
            startOnBootToggle.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        } else {
            startOnBootLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.toggle_StartOnBoot);
            startOnBootLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, -1);
            startOnBootButton.setLayoutParams(startOnBootLayoutParams);
            startOnBootButton.setImageResource(R.drawable.switch_btn);
            startOnBootToggle.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        }
    }

    /**
     * Must run after initViews and initSettingToggles, because every view used here is found
     * there. Row clicks go to onClick, and each switch gets a ToggleSwitchListener with its label,
     * toggle and thumb image.
     */
    private void bindClickListeners() {
        backLabel.setOnClickListener(this);
        applyRepairLayout.setOnClickListener(this);

        ishareLayout.setOnClickListener(this);
        userGuideLayout.setOnClickListener(this);
        checkUpdateLayout.setOnClickListener(this);
        sysInfoLayout.setOnClickListener(this);
        partnerLayout.setOnClickListener(this);

        autoPlayToggle.setOnCheckedChangeListener(new ToggleSwitchListener(this, "打开NFC", autoPlayToggle, autoPlayButton));
        startOnBootToggle.setOnCheckedChangeListener(new ToggleSwitchListener(this, "系统声音", startOnBootToggle, startOnBootButton));
    }

}
